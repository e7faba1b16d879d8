/*
 * Weibo authorization callback for SettingActivity. Each overridden a method runs BaseHelper's
 * version first and then sets the shown status. The status is set true only by the overload taking
 * a Bundle, and false by the other three.
 */
package com.belbetra.navimate.activity;

import android.content.Context;
import android.os.Bundle;

import com.belbetra.navimate.share.weibo.BaseHelper;

class SettingAuthCallback extends BaseHelper {
    
    final SettingActivity activity;
    private Context context;

    public SettingAuthCallback(SettingActivity activity, Context context) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void a() {
        super.a();
        activity.updateAuthStatus(false);
    }

    @Override
    public void a(Bundle values) {
        super.a(values);
        activity.updateAuthStatus(true);
    }

    @Override
    public void a(com.weibo.sdk.android.h arg0) {
        super.a(arg0);
        activity.updateAuthStatus(false);
    }

    @Override
    public void a(com.weibo.sdk.android.i arg0) {
        super.a(arg0);
        activity.updateAuthStatus(false);
    }
}
