/*
 * Shows the installed version name and, when the check button is pressed, starts a
 * VersionCheckThread behind a progress dialog. Results come back through updateHandler, a
 * VersionHandler on this activity. The running thread is kept in checkThread so
 * cancelUpdateThread, which other classes in the package can reach, can interrupt it.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.belbetra.navimate.R;

/**
 * 版本页面: shows the installed version and checks the upgrade service for a newer one.
 */
public class VersionActivity extends Activity implements View.OnClickListener {
	Handler updateHandler = new VersionHandler(this);
	ProgressDialog progressDialog = null;
	Context context;
	AlertDialog dialog = null;
	private Thread checkThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version);
		context = this;
		// If the package lookup throws, the label still shows the version word followed by a space
		// and an empty name.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_version_version)).setText(getString(R.string.version) + " " + versionName);
		findViewById(R.id.btn_version_back).setOnClickListener(this);
		findViewById(R.id.btn_version_check).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_version_back:
			finish();
			break;
		case R.id.btn_version_check:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在检查新版本...");
			progressDialog.setOnDismissListener(new VersionDismissListener(this));
			progressDialog.show();
			checkThread = new VersionCheckThread(this);
			checkThread.start();
			break;
		}
	}

	void cancelUpdateThread() {
		// interrupt only sets the thread's interrupt flag or breaks an interruptible wait; it does
		// not stop the thread by force. The field is cleared in every case, so a second call does
		// nothing.
		if (checkThread != null && checkThread.isAlive()) {
			checkThread.interrupt();
		}
		checkThread = null;
	}
}
