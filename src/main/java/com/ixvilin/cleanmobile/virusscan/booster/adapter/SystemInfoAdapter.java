/*
 * Shows read-only pairs of a title and a feature string, one pair per row, from a list of
 * SystemInfo entries. Rows are recycled through a ViewHolder stored in the view's tag, and each
 * bind overwrites both texts, so no stale text survives reuse. The adapter has no click handling
 * and only displays.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.R;
import com.ixvilin.cleanmobile.virusscan.booster.model.SystemInfo;

import java.util.ArrayList;

public class SystemInfoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SystemInfo> infoList;

    public SystemInfoAdapter(Context context, ArrayList<SystemInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }


    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public SystemInfo getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, and it stays valid only as long as infoList is not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row take its layout parameters
            // from the list while leaving the list to add the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.system_info_list_row, parent, false);
            holder =  new ViewHolder();
            holder.txtTitle = convertView.findViewById(R.id.txtSysTitle);
            holder.txtFeature = convertView.findViewById(R.id.txtSysFeature);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SystemInfo info = infoList.get(position);
        holder.txtTitle.setText(info.getTitle());
        holder.txtFeature.setText(info.getFeature());

        return convertView;
    }

    private class ViewHolder {
        TextView txtTitle;
        TextView txtFeature;
    }

}
