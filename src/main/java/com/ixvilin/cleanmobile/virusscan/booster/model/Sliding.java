/*
 * Sets a matching pair of horizontal translate animations on a ViewFlipper and then switches the
 * displayed child, so the outgoing and incoming views move together.
 */
package com.ixvilin.cleanmobile.virusscan.booster.model;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Moves a ViewFlipper to a child with a horizontal slide.
 */
public class Sliding {

	/**
	 * The new child comes in from the right while the shown one leaves to the left.
	 */
	public static void slideFromRightToLeft(int childIndex, ViewFlipper flipper) {
		flipper.setInAnimation(slide(1f, 0f));
		flipper.setOutAnimation(slide(0f, -1f));
		// The animations must be set before this call, because the flipper uses whatever in and
		// out animations are set at the moment of the switch.
		flipper.setDisplayedChild(childIndex);
	}

	/**
	 * The new child comes in from the left while the shown one leaves to the right.
	 */
	public static void slideFromLeftToRight(int childIndex, ViewFlipper flipper) {
		flipper.setInAnimation(slide(-1f, 0f));
		flipper.setOutAnimation(slide(0f, 1f));
		flipper.setDisplayedChild(childIndex);
	}

	/**
	 * fromX and toX are fractions of the parent's width.
	 */
	private static Animation slide(float fromX, float toX) {
		// Y stays at 0 in both ends, so the motion is purely horizontal; for example, fromX 1
		// starts one full parent width to the right.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		// Every slide lasts 300 ms, in and out alike, so the two views stay side by side while
		// moving.
		animation.setDuration(300);
		return animation;
	}
}
