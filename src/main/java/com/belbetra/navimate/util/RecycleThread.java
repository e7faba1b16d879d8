/*
 * Frees the bitmaps of the image views between the blank first and last views, then sends the
 * handler message 2, marks the images recycled and requests garbage collection.
 */
package com.belbetra.navimate.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

class RecycleThread extends Thread
{
	final ViewPagerHelper helper;

	RecycleThread(ViewPagerHelper helper) {
		this.helper = helper;
	}

	@Override
    public void run() {
		// 退出时回收图片
		if (helper.views.size() >= 2) {
			// Skips index 0 and the last index, the blank views, which hold no bitmap.
			for (int i = 1; i < helper.views.size() -1; i++) {
				Bitmap bitmap = ((BitmapDrawable) ((ImageView) helper.views.get(i))
						.getDrawable()).getBitmap();
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle(); // 进行图片资源回收
					Log.d("ViewPagerHelper", "recycle: "+i);
				}
			}	
			Log.d("ViewPagerHelper", "recycle pic finish!");
			helper.handler.sendEmptyMessage(2);
			helper.imagesRecycled = true;
			System.gc();
		}
	}
}
