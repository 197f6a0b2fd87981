/*
 * Shows a list of findings, each row giving the app label and its risky permissions in short form.
 * Tapping a row opens the system uninstall screen for that app. setData copies the given problems
 * into the fragment's own list, which the adapter wraps directly, so a notify call is enough to
 * refresh the rows.
 */
package com.ixvilin.cleanmobile.virusscan.booster.antivirus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the problems found, one row per app; tapping a row asks the system to uninstall it.
 */
public class ResultsFragment extends Fragment
{
    /**
     * This list is final and backs the adapter, so it is edited in place and never replaced.
     */
    private final ArrayList<IProblem> _problems = new ArrayList<IProblem>();
    private ArrayAdapter<IProblem> _adapter;

    /** Can be called before or after the fragment's view is created. */
    public void setData(AntivirusActivity activity, List<IProblem> problems)
    {
        // Clearing and then adding gives the fragment its own copy, so later changes to the
        // caller's list are not seen.
        _problems.clear();
        _problems.addAll(problems);
        // The adapter is null before onCreateView, and in that case the rows are read from
        // _problems when the adapter is built.
        if (_adapter != null)
            _adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(R.layout.results_fragment, container, false);
        ListView listView = (ListView) fragmentView.findViewById(R.id.resultsListView);

        // getView is overridden to bind two text views per row, inflating results_list_row only
        // when no recycled row is given.
        _adapter = new ArrayAdapter<IProblem>(getActivity(), R.layout.results_list_row, _problems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View row = convertView;
                if (row == null)
                    row = LayoutInflater.from(getContext()).inflate(R.layout.results_list_row, parent, false);

                IProblem problem = getItem(position);
                ((TextView) row.findViewById(R.id.resultsRowAppName)).setText(problem.getAppName());
                ((TextView) row.findViewById(R.id.resultsRowPermissions)).setText(_permissionsText(problem.getPermissions()));
                return row;
            }
        };
        listView.setAdapter(_adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads _problems by position, which matches the rows because the adapter wraps
                // this same list.
                IProblem problem = _problems.get(position);
                // ACTION_DELETE with a package: URI opens the system uninstall confirmation, and
                // nothing is removed unless the user confirms.
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + problem.getPackageName()));
                startActivity(intent);
            }
        });

        return fragmentView;
    }

    /** "android.permission.SEND_SMS" and "android.permission.CAMERA" give "SEND_SMS, CAMERA". */
    static String _permissionsText(List<String> permissions)
    {
        // Keeps the part after the last dot, and a name with no dot gives lastIndexOf -1, so it is
        // kept whole.
        List<String> names = new ArrayList<String>();
        for (String permission : permissions)
            names.add(permission.substring(permission.lastIndexOf('.') + 1));
        // An empty permission list gives an empty string.
        return TextUtils.join(", ", names);
    }
}
