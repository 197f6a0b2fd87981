/*
 * Binds a list of PInfo entries to swipeable rows. The swipe base adapter inflates each row
 * through generateView and then calls fillValues. fillValues sets the icon, name, version and
 * size, and attaches two row actions: a system uninstall request for the app's package and a
 * launch of the app itself. The list passed to the constructor is stored as is, not copied, and is
 * read directly by position.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.model.PInfo;

import java.util.ArrayList;

public class AppsInfoListAdapter extends BaseSwipeAdapter {

    private Context context;
    /**
     * Read by getCount, getItem and fillValues, so it must not be null when the list view queries
     * the adapter.
     */
    private ArrayList<PInfo> taskList = null;

    public AppsInfoListAdapter(Context c, ArrayList<PInfo> tList) {
        super();

        context = c;
        taskList = tList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public PInfo getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across a reload.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the swipe layout inside listview_item that the base adapter opens and closes.
        return R.id.swipe;
    }

    @Override
    public void fillValues(int position, View convertView) {

        ImageView imgTaskIcon       = (ImageView)convertView.findViewById(R.id.imgTaskIcon);
        TextView txtTaskTitle       = (TextView)convertView.findViewById(R.id.txtTaskTitle);
        TextView txtTaskMemory      = (TextView)convertView.findViewById(R.id.txtTaskMemory);
        TextView txtTaskCPU         = (TextView)convertView.findViewById(R.id.txtTaskCPU);

        ImageView btnUnintall       = (ImageView) convertView.findViewById(R.id.btnUnintall);
        Button btnOpenApp           = (Button) convertView.findViewById(R.id.btnOpenApp);

        final PInfo info            = taskList.get(position);

        imgTaskIcon.setImageDrawable(info.getIcon());
        txtTaskTitle.setText(info.getAppName());
        txtTaskCPU.setText("Version: " + info.getVersionName());
        // For an item with mem 0 the size text is cleared.
        if (info.mem == 0) {
            txtTaskMemory.setText("");
        }
        else{
            txtTaskMemory.setText("Size: " + Formatter.formatFileSize(context, info.mem));
        }

        btnUnintall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The package: URI names the app to remove, and the system shows its own
                // confirmation before uninstalling.
                Uri packageUri = Uri.parse("package:" + info.getpName());
                Intent uninstallIntent =
                        new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
                context.startActivity(uninstallIntent);
            }
        });

        btnOpenApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An app with no launchable activity yields no launch intent; any exception from
                // the lookup or launch is caught and printed, so the tap just does nothing.
                try {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(info.getpName());
                    context.startActivity(launchIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated without being attached to the parent; fillValues fills it afterwards.
        View v = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);

        return v;
    }
}
