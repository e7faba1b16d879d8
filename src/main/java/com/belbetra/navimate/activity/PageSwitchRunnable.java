/*
 * Swaps PoiDtlActivityGroup's container to the named page and plays the incoming half of a flip.
 * run clears the container, adds the page view from activityRecords, starts that page through
 * localActivityManager, animates, and then clears isAnimating.
 */
package com.belbetra.navimate.activity;

import android.view.animation.DecelerateInterpolator;

import com.belbetra.navimate.customwidget.FlipAnimation;

class PageSwitchRunnable implements Runnable {

	final PoiDtlActivityGroup group;

	public PageSwitchRunnable(PoiDtlActivityGroup group, String name) {
		this.group = group;

		this.name = name;

		// 计算中心点
		// 构造一个动画类
		final int width = group.container.getWidth();
		final int height = group.container.getHeight();
		// For a 480x800 container the flip pivots at (240, 400); a container that has not been
		// laid out yet gives (0, 0).
		final float centerX = width / 2f;
		final float centerY = height / 2f;
		animation = new FlipAnimation(270f, 360f, centerX, centerY, 310.0f,
				false);

		animation.setDuration(500);
		// fillAfter keeps the final 360-degree state once the 500 ms animation ends.
		animation.setFillAfter(true);
		animation.setInterpolator(new DecelerateInterpolator());
	}

	private FlipAnimation animation;
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void run() {
		group.container.removeAllViews();

		// 把activity的界面，放到ViewGroup上
		if (group.activityRecords.get(name) != null) {
			group.container.addView(group.activityRecords.get(name).getView());

			// 针对新的activity，重新启动它的生命周期
			group.localActivityManager.startActivity(name, group.activityRecords
					.get(name).getIntent());
		}

		// 动画
		group.container.startAnimation(animation);

		group.isAnimating = false;
		return;
	}

}
