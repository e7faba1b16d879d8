/*
 * Stand-in for the Weibo sign-in and status service, which is not rebuilt. Sign-in completes at
 * once with a token; a status post is appended, with its position, to weibo_posts.txt in the app's
 * files folder, so a run shows what was posted.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.util.UUID;

public class WeiboStandIn {
	public static final String POSTS_FILE = "weibo_posts.txt";

	/**
	 * The sign-in answer: access_token and expires_in (seconds), as text.
	 */
	public static Bundle signIn() {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", "86400");
		return values;
	}

	/**
	 * Posts a status for the token's user; fails with i when there is no token.
	 */
	public static void postStatus(Context context, String token, String text, String lat, String lon)
			throws i {
		if (token == null || token.length() == 0) {
			throw new i("not signed in", 21301);
		}
		try {
			FileOutputStream out = context.openFileOutput(POSTS_FILE, Context.MODE_APPEND);
			out.write((lat + "," + lon + "\t" + text.replace('\n', ' ') + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			throw new i(e);
		}
	}
}
