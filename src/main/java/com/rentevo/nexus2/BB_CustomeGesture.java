/*
 * Follows one stroke from down to up in static fields and, on up, names it by its longer axis; the
 * name stays until initCustomeGestureName clears it.
 */
package com.rentevo.nexus2;

import android.view.MotionEvent;

/**
 * Names a single-finger stroke by its main direction, for NexusTouch.
 */
public class BB_CustomeGesture {

	// shorter strokes (and taps) are GESTURE_NONE
	private static final float MIN_DISTANCE = 100.0f;

	/**
	 * Static, so every caller shares a single stroke in progress.
	 */
	private static boolean isStroke = false;
	private static float startX, startY, endX, endY;
	private static String gestureName = null;

	public static void setTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		// Only the first finger starts a stroke, but a move reads pointer 0 via getX().
		case MotionEvent.ACTION_DOWN:
			isStroke = true;
			startX = endX = ev.getX();
			startY = endY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isStroke) {
				endX = ev.getX();
				endY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isStroke) {
				isStroke = false;
				endX = ev.getX();
				endY = ev.getY();
				// E.g. dx = 150, dy = -40 gives a length near 155, at least 100, and |dx| >= |dy|,
				// so GESTURE_RIGHT.
				gestureName = nameStroke(endX - startX, endY - startY);
			}
			break;
		// A cancelled stroke gets no name, so the previous name is kept.
		case MotionEvent.ACTION_CANCEL:
			isStroke = false;
			break;
		}
	}

	private static String nameStroke(float dx, float dy) {
		if (Math.hypot(dx, dy) < MIN_DISTANCE) {
			return "GESTURE_NONE";
		}

		// Equal sides count as horizontal.
		if (Math.abs(dx) >= Math.abs(dy)) {
			return dx > 0 ? "GESTURE_RIGHT" : "GESTURE_LEFT";
		}

		// screen y grows downwards
		return dy > 0 ? "GESTURE_DOWN" : "GESTURE_UP";
	}

	public static String getCustomeGestureName() {
		return gestureName;
	}

	public static void initCustomeGestureName() {
		gestureName = null;
	}
}
