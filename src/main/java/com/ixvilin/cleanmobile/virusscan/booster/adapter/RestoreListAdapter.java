/*
 * Binds a list of RestoreApp entries to rows that show an icon, a name and the size of the entry's
 * file. The adapter only reads the list the caller passed in and never changes it. Recycled rows
 * carry a ViewHolder in their tag, so the view lookups happen only on first inflation.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import java.util.ArrayList;

public class RestoreListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RestoreApp> appList;

    public RestoreListAdapter(Context context, ArrayList<RestoreApp> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public RestoreApp getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id and matches the index into appList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.restore_list_row, parent, false);
            holder =  new ViewHolder();
            holder.imgTaskIcon = convertView.findViewById(R.id.imgTaskIcon);
            holder.txtTaskTitle = convertView.findViewById(R.id.txtTaskTitle);
            holder.txtTaskMemory = convertView.findViewById(R.id.txtTaskMemory);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RestoreApp app = appList.get(position);
        holder.imgTaskIcon.setImageDrawable(app.getIcon());
        holder.txtTaskTitle.setText(app.getName());
        // The size is read from the file each time the row is bound, so it shows the file as it is
        // at that moment rather than a stored value. Formatter then renders the byte count as a
        // unit string.
        holder.txtTaskMemory.setText("Size: " + Formatter.formatFileSize(context, app.getFile().length()));
        return convertView;
    }

    private class ViewHolder {
        ImageView imgTaskIcon;
        TextView txtTaskTitle;
        TextView txtTaskMemory;
    }

}
