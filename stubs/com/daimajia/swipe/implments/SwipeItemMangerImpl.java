// Stand-in for AndroidSwipeLayout 1.1.x's SwipeItemMangerImpl: that version is not served, and the
// served swipelayout 1.1.9/1.2.0 moved Mode to util.Attributes and needs the old support library.
// Only the Mode enum the app passes to BaseSwipeAdapter.setMode.
package com.daimajia.swipe.implments;

public class SwipeItemMangerImpl {

    public enum Mode {
        Single, Multiple
    }
}
