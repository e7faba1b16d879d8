/*
 * Prepares a Weibo post for a place passed in the starting intent and posts it through
 * ShareManager. The intent supplies the name, the address and three key parts, which fill the
 * header views and the starting status text. The counter follows the text as it changes, and
 * posting finishes the screen right after share() is called.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.share.weibo.ShareManager;

/**
 * 分享到微博页面: the place and an editable status text with its length; sharing signs in first
 * when needed.
 */
public class ShareWeiboActivity extends Activity implements View.OnClickListener, TextWatcher {
	/**
	 * Used only to print the counter, for example 25/140.
	 */
	private static final int MAX_LENGTH = 140;

	private ShareManager shareManager;
	private EditText contentInput;
	private TextView countText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_weibo);
		// getExtras() returns null when the intent has no extras, and the next line would then
		// throw; the caller must pass poiName, poiAddr and poiK_1 to poiK_3.
		Bundle extras = getIntent().getExtras();
		String name = extras.getString("poiName");
		String address = extras.getString("poiAddr");
		String kcode = extras.getString("poiK_1") + " " + extras.getString("poiK_2") + " " + extras.getString("poiK_3");
		((TextView) findViewById(R.id.tv_share_weibo_name)).setText(name);
		((TextView) findViewById(R.id.tv_share_weibo_addr)).setText(address);
		((TextView) findViewById(R.id.tv_share_weibo_kcode)).setText("K码：" + kcode);
		contentInput = (EditText) findViewById(R.id.et_share_weibo_content);
		countText = (TextView) findViewById(R.id.tv_share_weibo_count);
		// Added before setText so the counter already counts the starting text.
		contentInput.addTextChangedListener(this);
		contentInput.setText("我在" + name + "（" + address + "），K码：" + kcode);
		findViewById(R.id.btn_share_weibo_back).setOnClickListener(this);
		findViewById(R.id.btn_share_weibo_share).setOnClickListener(this);

		shareManager = new ShareManager(this);
		shareManager.setShareListener(new ShareWeiboAuthCallback(this, this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share_weibo_back:
			finish();
			break;
		case R.id.btn_share_weibo_share:
			if (shareManager.isAuthorized()) {
				shareToWeibo();
			} else {
				// Not signed in: only sign-in starts, and nothing is posted from this click.
				shareManager.authorize();
			}
			break;
		}
	}

	final void shareToWeibo() {
		shareManager.share(contentInput.getText().toString(), "0.0", "0.0");
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		countText.setText(s.length() + "/" + MAX_LENGTH);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
