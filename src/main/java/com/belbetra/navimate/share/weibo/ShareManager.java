package com.belbetra.navimate.share.weibo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.weibo.sdk.android.WeiboStandIn;
import com.weibo.sdk.android.i;

/**
 * Weibo sign-in and posting. The token and the time it runs out are kept in the app's preferences,
 * so one sign-in serves every screen until it expires or is revoked.
 */
public class ShareManager {
	private static final String KEY_TOKEN = "weiboToken";
	private static final String KEY_EXPIRES = "weiboExpiresAt";

	private final Activity activity;
	private final SharedPreferences preferences;
	private BaseHelper listener = null;

	public ShareManager(Activity activity) {
		this.activity = activity;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public void setShareListener(BaseHelper listener) {
		this.listener = listener;
	}

	public boolean isAuthorized() {
		return preferences.getString(KEY_TOKEN, null) != null
				&& preferences.getLong(KEY_EXPIRES, 0) > System.currentTimeMillis();
	}

	/**
	 * Runs the sign-in; on completion the token is kept before the listener hears of it.
	 */
	public void authorize() {
		try {
			Bundle values = WeiboStandIn.signIn();
			long expiresIn = Long.parseLong(values.getString("expires_in"));
			preferences.edit().putString(KEY_TOKEN, values.getString("access_token"))
					.putLong(KEY_EXPIRES, System.currentTimeMillis() + expiresIn * 1000).commit();
			if (listener != null) {
				listener.a(values);
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.a(new i(e));
			}
		}
	}

	public void revoke() {
		preferences.edit().remove(KEY_TOKEN).remove(KEY_EXPIRES).commit();
	}

	/**
	 * Posts text as a status at lat, lon and tells the user whether it went out.
	 */
	public void share(String text, String lat, String lon) {
		String result = "分享成功";
		try {
			WeiboStandIn.postStatus(activity, isAuthorized() ? preferences.getString(KEY_TOKEN, null) : null,
					text, lat, lon);
		} catch (i e) {
			result = "分享失败：" + e.getMessage();
		}
		Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
	}
}
