/*
 * ViewPager whose swiping stays off until setScrollEnabled(true) is called. While it is off, both
 * touch hooks return false, so the pager neither intercepts nor consumes swipes and pages change
 * only from code such as setCurrentItem.
 */
package com.belbetra.navimate.customwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NscrollViewPager extends ViewPager {
    
    /**
     * Starts false, so a freshly inflated pager ignores swipes.
     */
    private boolean scrollEnabled = false;
    
    public NscrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * 设置ViewPager是否可以滚动
     */
    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}
