/*
 * Vertical scroll container that lets its children keep gestures that are mostly sideways. From
 * each down event it adds up absolute horizontal and vertical travel, and stops intercepting once
 * horizontal travel leads. Otherwise the normal ScrollView interception decides.
 */
package com.belbetra.navimate.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CldScrollView extends ScrollView {
	private float lastX = 0;
	private float lastY = 0;
	private float totalDx = 0;  
	private float totalDy = 0;  

	public CldScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {  
		case MotionEvent.ACTION_DOWN:  
			totalDx = 0;  
			totalDy = 0;  
			lastX = event.getX();  
			lastY = event.getY();  
			break;  
		case MotionEvent.ACTION_MOVE:  
			float curX = event.getX();  
			float curY = event.getY();  
			// Example: moves of (5,2) then (4,1) give totals of 9 and 3, so this move is not
			// intercepted.
			totalDx += Math.abs(curX - lastX);  
			totalDy += Math.abs(curY - lastY);  
			lastX = curX;  
			lastY = curY;  
			// mostly horizontal movement is left to the children
			if (totalDx > totalDy) {  
				return false;  
			}  
			break;  
		case MotionEvent.ACTION_UP:  
			break;  
		default:  
			break;  
		}  
		return super.onInterceptTouchEvent(event);
	}
}
