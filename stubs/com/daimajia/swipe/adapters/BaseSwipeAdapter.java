// Stand-in for AndroidSwipeLayout 1.1.x's BaseSwipeAdapter: that version is not served, and the
// served swipelayout 1.1.9/1.2.0 moved Mode to util.Attributes and needs the old support library.
// Rows are plain layouts here (no swiping): getView builds a row with generateView when there is
// none to reuse, then fills it with fillValues.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private SwipeItemMangerImpl.Mode mode = SwipeItemMangerImpl.Mode.Single;

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    /**
     * Only stores the mode here, since rows never swipe; in the library Single lets one row stay
     * swiped open at a time and Multiple lets several.
     */
    public void setMode(SwipeItemMangerImpl.Mode mode) {
        this.mode = mode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        fillValues(position, v);
        return v;
    }
}
