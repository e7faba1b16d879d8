/*
 * Wireless link screen: it shows whether ApController reports a connection, a guide image pager
 * driven by ViewPagerHelper, and a button that opens WirelessGuideActivity. The connection state
 * is checked in onCreate and onResume and updated from the guide's result, which is also saved in
 * default shared preferences under isConnected. The pager timer runs only between onResume and
 * onPause; images are loaded in onResume and recycled in onDestroy.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.ViewPagerAdapter;
import com.belbetra.navimate.network.ApController;
import com.belbetra.navimate.util.ViewPagerHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class WirelessMainActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "WirelessMainActivity";

	/**
	 * Request code that onActivityResult matches to pick out the guide's reply.
	 */
	private static final int REQUEST_CODE_GUIDE = 1;
	private Button backButton; // 返回
	private Button guideButton; // WIFI引导
	private ViewGroup noticeLayout;
	private View statusView; // 状态视图
	private TextView statusText; // 状态文字说明
	private TextView titleText; // 标题
	private Context context;

	private static final int PAGE_FIRST = 0;
	private static final int PAGE_SECOND = 1;
	private static final int PAGE_THIRD = 2;

	/**
	 * Created during field initialization, so it exists before initViews hands it to
	 * ViewPagerHelper.
	 */
	private Handler handler = new WirelessMainHandler(this);
	ViewPager viewPager;
	ViewPagerAdapter adapter;
	ViewPagerHelper guideHelper;

	/**
	 * Needs context set and the content view inflated first, as onCreate does, because the helper
	 * and findViewById use them.
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.home);
		statusView = findViewById(2131230975);
		statusText = (TextView) findViewById(R.id.message);
		guideButton = (Button) findViewById(R.id.guide);
		noticeLayout = (ViewGroup) findViewById(R.id.guide_text_layout);
		titleText = (TextView) findViewById(R.id.title);

		// The four guide images, shown in this order.
		final List<Integer> imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.ic_wireless_guide_first);
		imageIdList.add(R.drawable.ic_wireless_guide_second);
		imageIdList.add(R.drawable.ic_wireless_guide_third);
		imageIdList.add(R.drawable.ic_wireless_guide_fourth);
		// The helper finds the pager and pager_point_layout by id; viewPager and adapter are read
		// back from it.
		guideHelper = new ViewPagerHelper(context, handler,
				R.id.pager, imageIdList, R.id.pager_point_layout);
		viewPager = guideHelper.getViewPager();
		adapter = guideHelper.getAdapter();

		backButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_GUIDE == requestCode) {
			// A cancelled guide or missing data leaves the notice and the saved value unchanged.
			if (Activity.RESULT_OK == resultCode && data != null) {
				final Bundle bundle = data.getExtras();
				// A missing result key reads as false, which shows the notice.
				boolean isConnected = bundle.getBoolean("result");
				if (isConnected) {
					noticeLayout.setVisibility(View.GONE);
				} else {
					noticeLayout.setVisibility(View.VISIBLE);
				}

				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(this).edit();
				editor.putBoolean("isConnected",
						isConnected);
				// commit writes the preference synchronously.
				editor.commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home: // 返回
			this.finish();
			break;
		case R.id.guide: // 引导
			Intent intent = new Intent(context, WirelessGuideActivity.class);
			// The guide's outcome comes back through onActivityResult with REQUEST_CODE_GUIDE.
			startActivityForResult(intent, REQUEST_CODE_GUIDE);
			// 编码统计
			MobclickAgent.onEvent(this, "NMW_003");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wireless_main);

		context = this;
		initViews();

		//标识是否已连接
		if (ApController.isConnected()) {
			noticeLayout.setVisibility(View.GONE);
		} else {
			noticeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		guideHelper.stopTimer();
		guideHelper.recycleImages();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕捉回退键的监听
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		guideHelper.stopTimer();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is rechecked on every resume, so returning from the guide shows the current state.
		if (ApController.isConnected()) { //判断是否已连接无线热联
			statusView.setBackgroundResource(R.drawable.ic_connect);
			statusText.setText("无线热联已连接");
			noticeLayout.setVisibility(View.GONE);
		} else {
			statusView.setBackgroundResource(R.drawable.ic_unconnect);
			statusText.setText("无线热联未建立，暂不可用");
			noticeLayout.setVisibility(View.VISIBLE);
		}
		// Images are loaded here and recycled in onDestroy; the timer started here is stopped in
		// onPause.
		guideHelper.loadImages();
		guideHelper.startTimer();

		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			// While a move is in progress, the pager's parents may not take over the gesture; up
			// or cancel gives control back.
			viewPager.requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			viewPager.requestDisallowInterceptTouchEvent(false);
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}
