/*
 * Manual tip screen: a three-image pager driven by ViewPagerHelper and a skip button that closes
 * the screen through ManualTipCloseListener. The helper's timer runs from onResume to onPause,
 * images are loaded on each onResume, and the timer and images are released in onDestroy.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.ViewPagerAdapter;
import com.belbetra.navimate.util.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作指导页面
 */
public class WirelessManualTipActivity extends Activity {

	private Button skipButton; //跳过

	private static final int PAGE_FIRST = 0;
	private static final int PAGE_SECOND = 1;
	private static final int PAGE_THIRD = 2;

	/**
	 * Created during field initialization, so it exists before initViews passes it to the helper.
	 */
	private Handler handler = new WirelessManualTipHandler(this);
	ViewPager viewPager;
	ViewPagerAdapter adapter;
	ViewPagerHelper guideHelper;

	/**
	 * Must run after setContentView, because the skip button and the pager are found by id in the
	 * inflated layout.
	 */
	private void initViews() {
		skipButton = (Button) findViewById(R.id.guide_skip);
		skipButton.setOnClickListener(new ManualTipCloseListener(
				WirelessManualTipActivity.this));

		final List<Integer> imageIdList = new ArrayList<Integer>();
		imageIdList.add(R.drawable.ic_wireless_manual_first);
		imageIdList.add(R.drawable.ic_wireless_manual_second);
		imageIdList.add(R.drawable.ic_wireless_manual_third);
		// The helper finds the pager and its point layout by id; viewPager and adapter are read
		// back from it.
		guideHelper = new ViewPagerHelper(WirelessManualTipActivity.this,
				handler, R.id.manual_pager, imageIdList,
				R.id.manual_pager_point_layout);
		viewPager = guideHelper.getViewPager();
		adapter = guideHelper.getAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wireless_manual_tip);

		initViews();
	}

	@Override
	protected void onDestroy() {
		// Same teardown order as WirelessMainActivity: stop the timer, then recycle the images.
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
		// Back finishes the screen with a fade, and the key event still reaches the base class.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		guideHelper.stopTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();

		guideHelper.loadImages();
		guideHelper.startTimer();
	}

}
