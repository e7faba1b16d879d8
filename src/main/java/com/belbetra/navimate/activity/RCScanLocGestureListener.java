/*
 * Turns two-pointer touches into script calls on the activity's web view. The second finger going
 * down starts a gesture, moves while two fingers are down update it, and a lift or cancel ends it.
 * Each coordinate goes through pxToDp before it is written into the script.
 */
package com.belbetra.navimate.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards two-finger gestures to the web map and uses gestureActive to mean a gesture is in progress.
 */
class RCScanLocGestureListener implements View.OnTouchListener {
	final RCScanLocActivity activity;

	RCScanLocGestureListener(RCScanLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The mask drops the pointer index.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (event.getPointerCount() == 2) {
			// A gesture starts only when none is running, so a repeated two-finger pointer-down
			// does not restart it.
			if ((!this.activity.gestureActive) && (action == MotionEvent.ACTION_POINTER_DOWN)) {
				activity.webView
						.loadUrl("javascript:Careland.CLDTouth.gestureStart({x:"
								+ this.activity.pxToDp(
										event.getX(0)) + ",y:"
								+ this.activity.pxToDp(
										event.getY(0)) + "},{x:"
								+ this.activity.pxToDp(
										event.getX(1)) + ",y:"
								+ this.activity.pxToDp(
										event.getY(1)) + "});");
				this.activity.gestureActive = true;
			} else {
				// A move is forwarded only after a start has been sent.
				if ((this.activity.gestureActive) && (action == MotionEvent.ACTION_MOVE)) {
					activity.webView
							.loadUrl("javascript:Careland.CLDTouth.gestureChange({x:"
									+ this.activity.pxToDp(
											event.getX(0)) + ",y:"
									+ this.activity.pxToDp(
											event.getY(0)) + "},{x:"
									+ this.activity.pxToDp(
											event.getX(1)) + ",y:"
									+ this.activity.pxToDp(
											event.getY(1)) + "});");
				}
			}
		} else {
			// The end check needs a count of one. getPointerCount still includes the finger being
			// lifted, so a two-to-one lift arrives here with a count of two and only the final
			// ACTION_UP ends the gesture.
			if (event.getPointerCount() == 1) {
				if (this.activity.gestureActive) {
					if ((action == MotionEvent.ACTION_POINTER_UP) || (action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
						activity.webView
								.loadUrl("javascript:Careland.CLDTouth.gestureEnd();");
						this.activity.gestureActive = false;
					}
				}
			}
		}
		// While a gesture runs, returning true consumes the event, so the view's own touch
		// handling does not also see it; otherwise the event passes on.
		return this.activity.gestureActive;
	}
}
