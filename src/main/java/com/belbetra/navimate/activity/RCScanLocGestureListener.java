package com.belbetra.navimate.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards two-finger gestures to the web map and uses isLoading to mean a gesture is in progress.
 */
class RCScanLocGestureListener implements View.OnTouchListener {
	final RCScanLocActivity activity;

	RCScanLocGestureListener(RCScanLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// The 0xFF mask drops the pointer index, so 5 is pointer-down, 2 move, 6 pointer-up, 1 up
		// and 3 cancel.
		int i = paramMotionEvent.getAction() & 0xFF;
		if (paramMotionEvent.getPointerCount() == 2) {
			// The gesture starts only when a second finger lands. Coordinates are converted to dp
			// for the page.
			if ((!this.activity.isLoading) && (i == 5)) {
				activity.webView
						.loadUrl("javascript:Careland.CLDTouth.gestureStart({x:"
								+ this.activity.pxToDp(
										paramMotionEvent.getX(0)) + ",y:"
								+ this.activity.pxToDp(
										paramMotionEvent.getY(0)) + "},{x:"
								+ this.activity.pxToDp(
										paramMotionEvent.getX(1)) + ",y:"
								+ this.activity.pxToDp(
										paramMotionEvent.getY(1)) + "});");
				this.activity.isLoading = true;
			} else {
				if ((this.activity.isLoading) && (i == 2)) {
					activity.webView
							.loadUrl("javascript:Careland.CLDTouth.gestureChange({x:"
									+ this.activity.pxToDp(
											paramMotionEvent.getX(0)) + ",y:"
									+ this.activity.pxToDp(
											paramMotionEvent.getY(0)) + "},{x:"
									+ this.activity.pxToDp(
											paramMotionEvent.getX(1)) + ",y:"
									+ this.activity.pxToDp(
											paramMotionEvent.getY(1)) + "});");
				}
			}
		} else {
			if (paramMotionEvent.getPointerCount() == 1) {
				if (this.activity.isLoading) {
					// The gesture ends only once one pointer remains.
					if ((i == 6) || (i == 1) || (i == 3)) {
						activity.webView
								.loadUrl("javascript:Careland.CLDTouth.gestureEnd();");
						this.activity.isLoading = false;
					}
				}
			}
		}
		// Returning true consumes events while a gesture is in progress.
		return this.activity.isLoading;
	}
}
