/*
 * Waits for the outgoing page animation to end, then posts a PageSwitchRunnable for the given page
 * id to the group's container.
 */
package com.belbetra.navimate.activity;

import android.view.animation.Animation;

class PageAnimationListener implements Animation.AnimationListener {

	final PoiDtlActivityGroup group;

	public PageAnimationListener(PoiDtlActivityGroup group, String id) {
		this.group = group;

		// The runnable, and with it the flip animation, is built here, so it reads the container's
		// size at this moment.
		runnable = new PageSwitchRunnable(group, id);
	}

	private PageSwitchRunnable runnable;

	public PageSwitchRunnable getRunnable() {
		return runnable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting defers the page switch until after this animation callback has returned.
		group.container.post(runnable);
		return;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		return;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		return;
	}

}
