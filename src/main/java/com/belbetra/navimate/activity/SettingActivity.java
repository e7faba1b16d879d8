/*
 * Shows and drives the Weibo sign-in state on the settings screen; the other rows only open
 * screens or close this one. authManager is created with a SettingAuthCallback. The status text is
 * set once in onCreate from isAuthorized() through updateAuthStatus.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.share.weibo.ShareManager;

/**
 * 设置页面: the Weibo sign-in (sign in, or revoke it through a dialog), the version screen and
 * the statement.
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in onCreate; every check and sign-in on this screen goes through this one instance.
	 */
	ShareManager authManager;
	Context context;
	private TextView authStatusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		context = this;
		authManager = new ShareManager(this);
		authManager.setShareListener(new SettingAuthCallback(this, this));
		authStatusText = (TextView) findViewById(R.id.tv_setting_authorization);
		findViewById(R.id.btn_setting_back).setOnClickListener(this);
		findViewById(R.id.rl_setting_weibo).setOnClickListener(this);
		findViewById(R.id.rl_setting_version).setOnClickListener(this);
		findViewById(R.id.rl_setting_statement).setOnClickListener(this);
		updateAuthStatus(authManager.isAuthorized());
	}

	void updateAuthStatus(boolean authorized) {
		authStatusText.setText(authorized ? "已授权" : "未授权");
		// Text and colour follow the same flag: signed in gives 已授权 with weibo_autho, otherwise
		// 未授权 with weibo_unautho.
		authStatusText.setTextColor(getResources().getColor(authorized ? R.color.weibo_autho : R.color.weibo_unautho));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting_back:
			finish();
			break;
		case R.id.rl_setting_weibo:
			// When signed in, a new revoke dialog is built on each tap, and both of its buttons
			// share one listener that holds the dialog. When not signed in, authorize() starts
			// sign-in directly.
			if (authManager.isAuthorized()) {
				Dialog dialog = new Dialog(this);
				dialog.setTitle("微博授权");
				dialog.setContentView(R.layout.dialog_revoke_auth);
				AuthDialogClickListener listener = new AuthDialogClickListener(this, dialog);
				dialog.findViewById(R.id.btn_revoke_auth).setOnClickListener(listener);
				dialog.findViewById(R.id.btn_cancel_auth).setOnClickListener(listener);
				dialog.show();
			} else {
				authManager.authorize();
			}
			break;
		case R.id.rl_setting_version:
			startActivity(new Intent(this, VersionActivity.class));
			break;
		case R.id.rl_setting_statement:
			startActivity(new Intent(this, StatementActivity.class));
			break;
		}
	}
}
