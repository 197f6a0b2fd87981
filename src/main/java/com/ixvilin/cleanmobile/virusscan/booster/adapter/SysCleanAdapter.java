/*
 * Shows a checklist of system clean-up categories and keeps each entry's checked flag in step with
 * its checkbox. getView fills a row from a SysInfo, chooses the count text by the entry's id, and
 * tags the checkbox with its position. onClick reads that tag back and writes the new state into
 * the same SysInfo in the shared list. A caller that holds the list can therefore see which
 * categories were ticked without reading the views.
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
import com.ixvilin.cleanmobile.virusscan.booster.system.SysInfo;

import java.util.ArrayList;

public class SysCleanAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<SysInfo> sysList;

    public SysCleanAdapter(Context context, ArrayList<SysInfo> sysList) {
        this.context = context;
        this.sysList = sysList;
    }

    @Override
    public int getCount() {
        return sysList.size();
    }

    @Override
    public SysInfo getItem(int position) {
        return sysList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.system_clean_list_row, parent, false);
            holder =  new ViewHolder();
            holder.img = convertView.findViewById(R.id.imgSystemClean);
            holder.txtTitle = convertView.findViewById(R.id.txtSysCleanTitle);
            holder.txtCount = convertView.findViewById(R.id.txtSysCount);
            holder.chk = convertView.findViewById(R.id.chkSysClean);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SysInfo info = sysList.get(position);
        holder.img.setImageResource(info.getIcon());
        holder.txtTitle.setText(info.getName());

        // The id decides how count is shown. Ids 1 and 3 treat it as bytes, 2 as a file count and
        // 9 as a folder count. A count of zero or less shows a "nothing found" message instead.
        switch (info.getId()) {
            case 1:
                if (info.getCount() > 0)
                    holder.txtCount.setText("Size: " + Formatter.formatFileSize(context, info.getCount()));
                else
                    holder.txtCount.setText("No cache found");
                break;
            case 2:
                if (info.getCount() > 0)
                    holder.txtCount.setText("Total File: " + info.getCount());
                else
                    holder.txtCount.setText("No thumbnail cache found");
                break;
            case 3:
                if (info.getCount() > 0)
                    holder.txtCount.setText("Size: " + Formatter.formatFileSize(context, info.getCount()));
                else
                    holder.txtCount.setText("No log file found");
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Rows are recycled, so clearing the text stops a row for ids 4 to 8 from keeping
                // the count text left by another category.
                holder.txtCount.setText("");
                break;
            case 9:
                if (info.getCount() > 0)
                    holder.txtCount.setText("Total Folder: " + info.getCount());
                else
                    holder.txtCount.setText("No empty folder found");
                break;
        }

        // The checked state is pushed from the model on each bind, so a recycled checkbox never
        // keeps the previous row's tick.
        holder.chk.setChecked(info.isChecked());
        // The tag is rewritten on every bind because a reused checkbox may have belonged to
        // another position.
        holder.chk.setTag(position);
        holder.chk.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the row checkboxes get this listener. A CheckBox toggles itself before its click
        // listener runs, so isChecked already gives the new value.
        CheckBox box = (CheckBox) v;
        int pos = (Integer) box.getTag();
        sysList.get(pos).setChecked(box.isChecked());
    }

    private class ViewHolder {
        ImageView img;
        CheckBox chk;
        TextView txtTitle;
        TextView txtCount;
    }

}
