/*
 * Holds a constant table of eight opaque ARGB color values that any user of Colors can read.
 */
package com.ixvilin.cleanmobile.virusscan.booster;

public interface Colors {
    int[] colors = new int[]{
            0xFFD55400,
            0xFF2B3E51,
            0xFF00BD9C,
            0xFF227FBB,
            0xFF7F8C8D,
            0xFFFFCC5C,
            0xFFD55400,
            0xFF1AAF5D
    };
}
