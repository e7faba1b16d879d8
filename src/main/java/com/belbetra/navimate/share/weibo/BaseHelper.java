package com.belbetra.navimate.share.weibo;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.h;
import com.weibo.sdk.android.i;

/**
 * Hears how a Weibo sign-in ended: a() cancelled, a(Bundle) completed, a(h) a sign-in dialog
 * error, a(i) an exception. Each tells the user the outcome; subclasses add what follows.
 */
public class BaseHelper {
	protected final Context context;

	public BaseHelper(Context context) {
		this.context = context;
	}

	public void a() {
		Toast.makeText(context, "微博授权已取消", Toast.LENGTH_SHORT).show();
	}

	public void a(Bundle values) {
		Toast.makeText(context, "微博授权成功", Toast.LENGTH_SHORT).show();
	}

	public void a(h error) {
		Toast.makeText(context, "微博授权失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	public void a(i exception) {
		Toast.makeText(context, "微博授权出错：" + exception.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
