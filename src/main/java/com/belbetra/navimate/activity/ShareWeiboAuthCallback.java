/*
 * Weibo authorization callback that, after BaseHelper handles the Bundle overload, goes on to
 * share through ShareWeiboActivity.shareToWeibo; the other overloads keep BaseHelper's behavior.
 */
package com.belbetra.navimate.activity;

import android.content.Context;
import android.os.Bundle;

import com.belbetra.navimate.share.weibo.BaseHelper;

class ShareWeiboAuthCallback extends BaseHelper {
    
    final ShareWeiboActivity activity;
    private Context context;

    public ShareWeiboAuthCallback(ShareWeiboActivity activity, Context context) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void a(Bundle values) {
        super.a(values);
        activity.shareToWeibo();
    }
}
