/*
 * Coordinates an app download and install through static state shared with DownloadThread and
 * UpgradeHandler. startUpgrade stores the context and starts a download of AppEnv.cacheDir; the
 * thread updates the byte counters and sends progress messages, and onDownloadFinished posts a
 * StopTask. installApk opens the downloaded file with the package-archive type and finishes the
 * context, so that context must be an Activity.
 */
package com.belbetra.navimate.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.belbetra.navimate.appframe.AppEnv;

import java.io.File;

public class UpgradeManager {

	public static ProgressDialog progressDialog;
	static int downloadedBytes;
	static long totalBytes;
	static Context context;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first initialises this class.
	 */
	static Handler handler = new UpgradeHandler();
	
	static void onDownloadFinished() {
		handler.post(new StopTask());
	}

	public static void startUpgrade(Context ctx) {
		context = ctx;
		String url = AppEnv.cacheDir;
		downloadApk(url);
	}
	
	
	static void downloadApk(String url) {
		new DownloadThread(url).start();
	}

	static void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File apkFile = new File(AppEnv.appDataDir, AppEnv.lastPath);
		
		
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
	    context.startActivity(intent);
    	((Activity) context).finish();
		((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	static void sendProgressMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}
}
