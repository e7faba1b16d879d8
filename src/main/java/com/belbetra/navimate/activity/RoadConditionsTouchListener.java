package com.belbetra.navimate.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards two-finger gestures to the map page in dp, with locating marking a gesture in
 * progress; touches are consumed while it lasts.
 */
class RoadConditionsTouchListener implements View.OnTouchListener {
	final RoadConditionsActivity activity;

	RoadConditionsTouchListener(RoadConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		int action = paramMotionEvent.getAction() & MotionEvent.ACTION_MASK;
		if (paramMotionEvent.getPointerCount() == 2) {
			if (!activity.locating && action == MotionEvent.ACTION_POINTER_DOWN) {
				RoadConditionsActivity.webView.loadUrl("javascript:Careland.CLDTouth.gestureStart("
						+ points(paramMotionEvent) + ");");
				activity.locating = true;
			} else if (activity.locating && action == MotionEvent.ACTION_MOVE) {
				RoadConditionsActivity.webView.loadUrl("javascript:Careland.CLDTouth.gestureChange("
						+ points(paramMotionEvent) + ");");
			}
		} else if (paramMotionEvent.getPointerCount() == 1 && activity.locating
				&& (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
						|| action == MotionEvent.ACTION_CANCEL)) {
			RoadConditionsActivity.webView.loadUrl("javascript:Careland.CLDTouth.gestureEnd();");
			activity.locating = false;
		}
		return activity.locating;
	}

	private String points(MotionEvent event) {
		return "{x:" + activity.pxToDp(event.getX(0)) + ",y:" + activity.pxToDp(event.getY(0)) + "},{x:"
				+ activity.pxToDp(event.getX(1)) + ",y:" + activity.pxToDp(event.getY(1)) + "}";
	}
}
