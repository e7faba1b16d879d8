package com.belbetra.navimate.activity;

import android.content.Context;
import android.os.Bundle;

import com.belbetra.navimate.share.weibo.BaseHelper;

/**
 * Once the Weibo sign-in completes, opens the share screen for the place.
 */
class ScanKCodeLocShareListener extends BaseHelper {
	final ScanKCodeLocActivity activity;

	ScanKCodeLocShareListener(ScanKCodeLocActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void a(Bundle values) {
		super.a(values);
		activity.openShareActivity();
	}
}
