/*
 * Binds three parallel arrays to rows of a list: row i shows names[i], values[i] and the drawable
 * icons[i] inside a card. The row count comes from names, which is passed to the ArrayAdapter
 * base, so values and icons need at least that many entries.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class DetailListAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] names;
    private final String[] values;
    private final Integer[] icons;

    /**
     * Keeps references to the caller's arrays, so later writes into them show up the next time
     * rows are drawn.
     */
    public DetailListAdapter(Activity activity, String[] names, String[] values, Integer[] icons)
    {
        super(activity, R.layout.detail_list_row, names);
        this.activity = activity;
        this.names = names;
        this.icons = icons;
        this.values = values;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflates a new row on every call and ignores the recycled view argument. With a null
        // root, the attach flag has no effect.
        View rowView = inflater.inflate(R.layout.detail_list_row, null, true);

        CardView card = (CardView) rowView.findViewById(R.id.about_1);

        TextView detailNameText = (TextView) rowView.findViewById(R.id.text_detail_name);
        TextView detailValueText = (TextView) rowView.findViewById(R.id.text_detail_value);
        ImageView icon = (ImageView) rowView.findViewById(R.id.detailImageView);

        detailNameText.setText(names[position]);
        detailValueText.setText(values[position]);
        icon.setImageResource(icons[position]);
        card.setCardBackgroundColor(activity.getResources().getColor(R.color.cardcolor));
        return rowView;
    }
}
