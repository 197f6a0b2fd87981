/*
 * Fills a grid with one image per entry, where each entry in the list is a drawable resource id.
 * Each call to getView inflates a new cell and sets its image from that id. getItem and getItemId
 * carry no data.
 */
package com.ixvilin.cleanmobile.virusscan.booster.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.cleanmobile.virusscan.booster.R;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Integer> listFlag;

	public GridviewAdapter(Activity activity, ArrayList<Integer> listFlag){
		this.listFlag = listFlag;
		this.activity = activity;
	}


	@Override
	public int getCount() {
		return listFlag.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		ViewHolder viewHolder = new ViewHolder();

		// With a null parent, the layout parameters on the cell's root are not resolved against
		// the grid.
		View vi = layoutInflater.inflate(R.layout.gridview_row, null);

		viewHolder.imgViewFlag = (ImageView) vi.findViewById(R.id.imageView1);
		vi.setTag(viewHolder);

		// The Integer is unboxed to the drawable resource id shown in this cell.
		viewHolder.imgViewFlag.setImageResource(listFlag.get(position));


		
		return vi;
	}

	public static class ViewHolder {
		public TextView txtViewTitle;
		public ImageView imgViewFlag;
	}
}
