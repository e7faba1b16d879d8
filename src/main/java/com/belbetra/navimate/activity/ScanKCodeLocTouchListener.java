/*
 * Turns raw touches on the place-on-map screen into JavaScript calls on its webView. A second
 * finger's down starts the gesture, each two-finger move changes it, and the end comes when the
 * touches finish.
 */
package com.belbetra.navimate.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards two-finger gestures to the map page in dp, with gestureActive marking a gesture in progress;
 * touches are consumed while it lasts.
 */
class ScanKCodeLocTouchListener implements View.OnTouchListener {
	final ScanKCodeLocActivity activity;

	ScanKCodeLocTouchListener(ScanKCodeLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// ACTION_MASK removes the pointer index bits so ACTION_POINTER_DOWN compares equal.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (event.getPointerCount() == 2) {
			if (!activity.gestureActive && action == MotionEvent.ACTION_POINTER_DOWN) {
				activity.webView.loadUrl("javascript:Careland.CLDTouth.gestureStart(" + points(event) + ");");
				activity.gestureActive = true;
			} else if (activity.gestureActive && action == MotionEvent.ACTION_MOVE) {
				activity.webView.loadUrl("javascript:Careland.CLDTouth.gestureChange(" + points(event) + ");");
			}
		} else if (event.getPointerCount() == 1 && activity.gestureActive
				&& (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL)) {
			// Only an up or cancel that reports one pointer ends the gesture; a third finger, or a
			// second finger lifting, matches neither branch.
			activity.webView.loadUrl("javascript:Careland.CLDTouth.gestureEnd();");
			activity.gestureActive = false;
		}
		return activity.gestureActive;
	}

	private String points(MotionEvent event) {
		// Each coordinate goes through pxToDp, giving two object literals such as
		// {x:a,y:b},{x:c,y:d} as the two call arguments.
		return "{x:" + activity.pxToDp(event.getX(0)) + ",y:" + activity.pxToDp(event.getY(0)) + "},{x:"
				+ activity.pxToDp(event.getX(1)) + ",y:" + activity.pxToDp(event.getY(1)) + "}";
	}
}
