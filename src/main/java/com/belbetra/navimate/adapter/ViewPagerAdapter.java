/*
 * Pages through a caller-supplied list of views. The view for a position is added when the pager
 * asks for it and removed again when the page is destroyed. Each page's key object is the view
 * itself, which isViewFromObject compares by identity. The list can be replaced with setViews, and
 * a null list gives a count of zero.
 */
package com.belbetra.navimate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private View placeholder;
	private Context context;

	public ViewPagerAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
		this.placeholder = new View(this.context);
	}

	public List<View> getViews() {
		return this.views;
	}

	public void setViews(List<View> views) {
		this.views = views;
	}

	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView(views.get(position));
	}

	public int getCount() {
		return this.views != null ? this.views.size() : 0;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		View child = this.views.get(position);
		if (child instanceof ImageView) {
			ImageView view = (ImageView) child;
			Drawable drawable = view.getDrawable();
			// No drawable, or one that is not a bitmap, is added as it is below.
			Bitmap bitmap = drawable instanceof BitmapDrawable
					? ((BitmapDrawable) drawable).getBitmap() : null;

			if ((bitmap != null) && (!bitmap.isRecycled())) {
				container.addView(this.views.get(position), 0);
				return this.views.get(position);
			}
		}

		// Either way the view is inserted at index 0 of the container and returned as its own key.
		container.addView(child, 0);
		return child;
	}

	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}

}
