/*
 * Shows BackupApp entries as rows with an icon, name, size, version and check box, and keeps each
 * box's state in the BackupApp itself. getView reuses recycled rows through a ViewHolder stored as
 * the row tag, and every bind stores the row's position on its check box. The adapter is the box's
 * click listener, and onClick uses that position to write the new state into the matching model
 * entry, so checks survive scrolling and can be read back from the list.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.model.BackupApp;

import java.util.ArrayList;

public class BackupListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<BackupApp> appList;

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private class ViewHolder {
        ImageView imgAppIcon;
        TextView txtAppTitle;
        TextView txtAppSize;
        TextView txtAppVersion;
        CheckBox chkAppChecked;
    }

    public BackupListAdapter(Context context,ArrayList<BackupApp> appList) {

        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public BackupApp getItem(int pos) {
        return appList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.backup_list_row, parent, false);

            holder = new ViewHolder();
            holder.imgAppIcon       = (ImageView) view.findViewById(R.id.imgAppIcon);
            holder.txtAppTitle      = (TextView) view.findViewById(R.id.txtAppTitle);
            holder.txtAppSize       = (TextView) view.findViewById(R.id.txtAppSize);
            holder.txtAppVersion    = (TextView) view.findViewById(R.id.txtAppVersion);
            holder.chkAppChecked    = (CheckBox) view.findViewById(R.id.chkAppChecked);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        BackupApp app = appList.get(pos);

        holder.imgAppIcon.setImageDrawable(app.getIcon());
        holder.txtAppTitle.setText(app.getAppName());
        holder.txtAppSize.setText("Size: " + Formatter.formatFileSize(context, app.getMem()));
        holder.txtAppVersion.setText("Version: " + app.getVersionName());
        // Restored from the model on each bind, because a recycled row would otherwise still show
        // the previous item's box state.
        holder.chkAppChecked.setChecked(app.isChecked());

        // Reset on every bind: a row first built for position 3 and reused for position 10 must
        // update entry 10 when clicked.
        holder.chkAppChecked.setTag(pos);
        holder.chkAppChecked.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        CheckBox cb = (CheckBox) v;

        // The tag was set in getView. The box has already toggled by the time onClick runs, so
        // isChecked gives the new state.
        int posi = (Integer) cb.getTag();

        appList.get(posi).setChecked(cb.isChecked());
    }
}
