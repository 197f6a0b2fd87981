/*
 * Shows the processes running for installed apps, each with a check box, pre-ticking those
 * BatteryUsageActivity does not mark as important. The Kill button asks ActivityManager to kill
 * the background processes of every ticked entry's package. loadList rebuilds taskList and creates
 * a fresh ProcessAdapter each time, so it runs once on view creation and again after each kill,
 * and earlier ticks are replaced by the defaults. Row check boxes write directly into the TaskInfo
 * objects that onClick reads.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvilin.cleanmobile.virusscan.booster.activity.BatteryUsageActivity;
import com.ixvilin.cleanmobile.virusscan.booster.process.AppShort;
import com.ixvilin.cleanmobile.virusscan.booster.process.PackagesInfo;
import com.ixvilin.cleanmobile.virusscan.booster.process.TaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Running processes of installed apps, each with a check box; Kill stops the checked ones in the
 * background and reloads the list.
 */
public class ProcessFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept so that loadList can set a new adapter after each kill.
     */
    private ListView lvProcessList;
    /**
     * Replaced on every loadList call and holds only the good processes, sorted by AppShort.
     */
    private ArrayList<TaskInfo> taskList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.process_fragment, container, false);
        lvProcessList = (ListView) v.findViewById(R.id.lvProcessList);
        v.findViewById(R.id.btnKill).setOnClickListener(this);
        loadList();
        return v;
    }

    private void loadList() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // This call may return null, which the check below treats as an empty list.
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        // One PackagesInfo is shared by all the TaskInfo lookups in a single pass.
        PackagesInfo packagesInfo = new PackagesInfo(getActivity());
        taskList = new ArrayList<TaskInfo>();
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo inf : procList) {
                TaskInfo taskInfo = new TaskInfo(getActivity(), inf);
                // Looks up the process's app in packagesInfo, which has to happen before the
                // isGoodProcess check below.
                taskInfo.getAppInfo(packagesInfo);
                // Processes without an installed app are not good and are left out.
                if (taskInfo.isGoodProcess()) {
                    // Processes that isImportant reports start unticked and all others start
                    // ticked, so pressing Kill without changes stops every non-important app.
                    taskInfo.setChceked(!BatteryUsageActivity.isImportant(inf.processName));
                    taskList.add(taskInfo);
                }
            }
        }
        // Sorting happens after filtering, so the adapter shows only good processes in AppShort's
        // order.
        Collections.sort(taskList, new AppShort());
        lvProcessList.setAdapter(new ProcessAdapter(getActivity(), taskList));
    }

    @Override
    public void onClick(View v) {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (TaskInfo info : taskList) {
            if (info.isChceked()) {
                // killBackgroundProcesses acts on the whole package, so one ticked entry targets
                // every background process of that package.
                am.killBackgroundProcesses(info.getPackageName());
            }
        }
        // Reloading rebuilds the list from the processes still running and resets every tick to
        // its default.
        loadList();
    }

    /**
     * The resource id passed to the superclass is 0 because getView inflates process_list_row
     * itself.
     */
    private class ProcessAdapter extends ArrayAdapter<TaskInfo> {

        ProcessAdapter(Context context, List<TaskInfo> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, and only a missing row is inflated.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.process_list_row, parent, false);
            }
            final TaskInfo info = getItem(position);
            ((ImageView) view.findViewById(R.id.imgProcessIcon))
                    .setImageDrawable(info.getAppinfo().loadIcon(getContext().getPackageManager()));
            ((TextView) view.findViewById(R.id.txtProcessTitle)).setText(info.getTitle());
            CheckBox chkProcess = (CheckBox) view.findViewById(R.id.chkProcess);
            // The box state is taken from the model on every bind, so rows that scroll away and
            // back keep their ticks.
            chkProcess.setChecked(info.isChceked());
            // A new listener is set on each bind, replacing the one from the row's previous item,
            // so a recycled box always writes to the TaskInfo it currently shows.
            chkProcess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.setChceked(((CheckBox) v).isChecked());
                }
            });
            return view;
        }
    }
}
