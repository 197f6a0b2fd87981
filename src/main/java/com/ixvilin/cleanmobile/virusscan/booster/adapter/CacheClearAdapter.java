/*
 * Binds a list of CacheApp entries to rows that show an icon, a title and a byte size. The adapter
 * keeps the caller's list by reference, so changes the caller makes show up after
 * notifyDataSetChanged. getView reuses recycled rows through a ViewHolder kept in the row's tag,
 * so the lookups by id run only when a row is first inflated.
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
import com.ixvilin.cleanmobile.virusscan.booster.model.CacheApp;

import java.util.ArrayList;

public class CacheClearAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CacheApp> appList;

    public CacheClearAdapter(Context context, ArrayList<CacheApp> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public CacheApp getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cache_list_row, parent, false);
            holder =  new ViewHolder();
            holder.img = convertView.findViewById(R.id.imgCacheicon);
            holder.txtTitle = convertView.findViewById(R.id.txtCacheTitle);
            holder.txtSize = convertView.findViewById(R.id.txtCacheSize);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CacheApp app = appList.get(position);
        holder.img.setImageDrawable(app.getIcon());
        holder.txtTitle.setText(app.getTitle());
        // getSize is a byte count, and Formatter turns it into a short unit string for the device
        // locale.
        holder.txtSize.setText("Size: " + Formatter.formatFileSize(context, app.getSize()));
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView txtTitle;
        TextView txtSize;
    }

}
