package com.belbetra.navimate.activity;

import android.content.Context;
import android.os.Bundle;

import com.belbetra.navimate.share.weibo.BaseHelper;

/**
 * Shows the share dialog once the base helper has finished its own creation.
 */
class RCDetailCreateCallback extends BaseHelper {
	final RCDetailActivity activity;
	private Context context;

	public RCDetailCreateCallback(RCDetailActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void a(Bundle values) {
		super.a(values);
		// Runs after super.a, so the base handling is already done when the dialog opens.
		activity.showShareDialog();
	}
}
