/*
 * Content observer that reads the failed and outbox SMS folders on each change and logs every
 * row's id, address, body, date and status. It only logs: nothing is passed to
 * PoiDetailInfoActivity or shown to the user. Both queries go through the stored context, and each
 * cursor is closed after its loop.
 */
package com.belbetra.navimate.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

public class SmsStatusObserver extends ContentObserver {

	final PoiDetailInfoActivity activity;
	private Context context; // 上下文对象

	public SmsStatusObserver(PoiDetailInfoActivity activity, Handler handler,
			Context context) {
		super(handler);
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Runs on the handler given to the constructor when the observed content changes; selfChange
	 * is only logged.
	 */
	public void onChange(boolean selfChange) {
		Log.e("PoiDetailInfoActivity", "onChange : " + selfChange);
		super.onChange(selfChange);

		// 第一种方式：观察发送失败的短信
		Cursor cur = context.getContentResolver().query(Uri.parse("content://sms/failed"), 
				null, null, null, null);

		while (cur.moveToNext()) {
			StringBuilder sb = new StringBuilder();
			// getColumnIndex returns -1 for a column that is absent, so each name read here must
			// exist in the provider's rows.
			int id = cur.getInt(cur.getColumnIndex("id"));
			sb.append("id=").append(id);

			String address = cur.getString(cur.getColumnIndex("address"));
			sb.append(",address=").append(address);
			// 发送文本
			String body = cur.getString(cur.getColumnIndex("body"));
			sb.append(";body=").append(body);
			// 发送时间
			long time = cur.getLong(cur.getColumnIndex("date"));
			sb.append(";time=").append(time);
			// 最后sms content provider 查询 来确定是否已发送成功
			int status = cur.getInt(cur.getColumnIndex("status"));
			sb.append(";status=").append(status);
			Log.e("PoiDetailInfoActivity", sb.toString());
			// Only status 128 and 0 get a line of their own; other values appear only in the row
			// summary.
			if (status == 128) {
				Log.e("PoiDetailInfoActivity", "发送失败----发送短信失败---------------------------");
			} else if (status == 0) {
				Log.e("PoiDetailInfoActivity", "发送失败----发送短信成功---------------------------");
			}
		}
		cur.close();

		// 第二种方式：观察发件箱的改变
		Cursor outbox = context.getContentResolver().query(
				Uri.parse("content://sms/outbox"), null, null, null, null);

		while (outbox.moveToNext()) {
			StringBuilder sb = new StringBuilder();
			int id = outbox.getInt(outbox.getColumnIndex("id"));
			sb.append("id=").append(id);

			String address = outbox.getString(outbox.getColumnIndex("address"));
			sb.append(",address=").append(address);
			// 发送文本
			String body = outbox.getString(outbox.getColumnIndex("body"));
			sb.append(";body=").append(body);
			// 发送时间
			long time = outbox.getLong(outbox.getColumnIndex("date"));
			sb.append(";time=").append(time);

			// 发件箱中短信的类型
			String type = outbox.getString(outbox.getColumnIndex("type"));
			sb.append(";type=").append(type);
			// 可以由此来确定是否已发送成功
			int status = outbox.getInt(outbox.getColumnIndex("status"));
			sb.append(";status=").append(status);
			Log.e("PoiDetailInfoActivity", sb.toString());
			if (status == 128) {
				Log.e("PoiDetailInfoActivity", "发件箱----发送短信失败---------------------------");
			} else if (status == 0) {
				Log.e("PoiDetailInfoActivity", "发件箱----发送短信成功---------------------------");
			}
		}
		outbox.close();
	}
}
