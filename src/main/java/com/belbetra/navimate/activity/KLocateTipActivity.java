/*
 * Shows a tip screen whose title, message and hint text come from the launching intent's extras,
 * above a pager of four highlighted tutorial images built by ViewPagerHelper. The helper follows
 * the lifecycle: onResume loads its images and starts its timer, onPause stops the timer, and
 * onDestroy stops it again and recycles the images. initViews must run after setContentView,
 * because every view it looks up lives in the kdiglocate layout.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.ViewPagerAdapter;
import com.belbetra.navimate.util.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

public class KLocateTipActivity extends Activity {

	private Button confirmButton;
	private TextView titleText;
	private TextView messageText;
	private TextView hintText;
	private Handler handler = new LocateTipHandler(this);
	static final private int MODE_NONE = 0;
	static final private int MODE_FIRST = 1;
	static final private int MODE_SECOND = 2;
	ViewPager viewPager;
	ViewPagerAdapter pictureAdapter;
	ViewPagerHelper pagerHelper;
	
	private void initViews() {
		this.confirmButton = (Button)this.findViewById(R.id.locatetip_confirm);
		this.confirmButton.setOnClickListener(new KLocateTipCloseListener(this));
		this.titleText = (TextView)this.findViewById(R.id.locatetip_title);
		this.messageText = (TextView)this.findViewById(R.id.locatetip_msg);
		this.hintText = (TextView)this.findViewById(R.id.locatetip_hint);
		Intent intent = super.getIntent();
		// The launching intent must carry extras, because getExtras returns null when there are
		// none and the getString calls below would then throw.
		Bundle bundle = intent.getExtras();
		titleText.setText(bundle.getString("K_1"));
		messageText.setText(bundle.getString("K_2"));
		hintText.setText(bundle.getString("K_3"));
		
		List<Integer> picIdList = new ArrayList<Integer>();
		picIdList.add(R.drawable.tutorial1_highlight);
		picIdList.add(R.drawable.tutorial2_highlight);
		picIdList.add(R.drawable.tutorial3_highlight);
		picIdList.add(R.drawable.tutorial4_highlight);
		// The list order is the page order. The helper also receives the handler and the pager and
		// layout ids, and viewPager and pictureAdapter are read back from it rather than looked up
		// again.
		pagerHelper = new ViewPagerHelper(this, handler, R.id.kviewpager, picIdList, R.id.klocatetip_layout);
		this.viewPager = this.pagerHelper.getViewPager();
		this.pictureAdapter = this.pagerHelper.getAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kdiglocate);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		pagerHelper.stopTimer();
		pagerHelper.recycleImages();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	this.finish();
        	// The fade pair is applied to this exit only because it is requested right after
        	// finish.
        	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.pagerHelper.stopTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Images are loaded on every resume, including the first one after onCreate, and are
		// released only in onDestroy.
		this.pagerHelper.loadImages();
		this.pagerHelper.startTimer();
	}
}
