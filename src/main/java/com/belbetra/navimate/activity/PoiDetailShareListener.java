/*
 * BaseHelper subclass tied to PoiDetailInfoActivity; its override of a runs the inherited handling
 * and then calls shareToWeibo.
 */
package com.belbetra.navimate.activity;

import android.content.Context;
import android.os.Bundle;

import com.belbetra.navimate.share.weibo.BaseHelper;

class PoiDetailShareListener extends BaseHelper {

	final PoiDetailInfoActivity activity;

	public PoiDetailShareListener(PoiDetailInfoActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * 回调完成后执行分享
	 */
	@Override
	public void a(Bundle values) {
		// The inherited step always runs before the share.
		super.a(values);
		activity.shareToWeibo();
	}

}
