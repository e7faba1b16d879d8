/*
 * Polls the hotspot and link state once a second while the screen is in front, through a Timer
 * task, and paints the result into the switch, the icon and the status text. A tap on the switch
 * shows the progress panel and hands the requested state to a WirelessCheckThread with its own
 * handler. The manual button opens the tip screen.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.network.ApController;

import java.util.Timer;

/**
 * 热点引导页面: switches the phone's hotspot for the car device and shows whether it is on and the
 * device linked. Where the hotspot cannot be switched here, the manual steps are offered. It
 * returns RESULT_OK with "result", whether the device is linked.
 */
public class WirelessGuideActivity extends Activity implements View.OnClickListener {
	View progressPanel;
	View guidePanel;
	Handler uiHandler = new WirelessGuideRefreshHandler(this);
	private CheckBox hotspotSwitch;
	private View statusView;
	private TextView statusText;
	private Timer refreshTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wireless_guide);
		progressPanel = findViewById(R.id.ll_wireless_guide_progress);
		guidePanel = findViewById(R.id.ll_wireless_guide_manual);
		hotspotSwitch = (CheckBox) findViewById(R.id.cb_wireless_guide_hotspot);
		statusView = findViewById(R.id.iv_wireless_guide_status);
		statusText = (TextView) findViewById(R.id.tv_wireless_guide_status);
		hotspotSwitch.setOnClickListener(this);
		findViewById(R.id.btn_wireless_guide_manual).setOnClickListener(this);
		findViewById(R.id.btn_wireless_guide_finish).setOnClickListener(this);
		// Paints the state once at creation, so the screen is right before the first timer tick a
		// second later.
		updateWirelessBackground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cancelled Timer cannot be scheduled again, so each resume makes a fresh one, which
		// onPause cancels.
		refreshTimer = new Timer();
		refreshTimer.schedule(new WirelessGuideTimerTask(this), 1000, 1000);
	}

	@Override
	protected void onPause() {
		refreshTimer.cancel();
		super.onPause();
	}

	void updateWirelessBackground() {
		boolean hotspotOn = ApController.isApEnabled();
		boolean linked = ApController.isConnected();
		hotspotSwitch.setChecked(hotspotOn);
		statusView.setBackgroundResource(linked ? R.drawable.ic_connect : R.drawable.ic_unconnect);
		// The link takes priority: when linked, the connected text shows whatever the hotspot
		// reads. Otherwise a hotspot that is on gives the waiting text, and one that is off gives
		// the not-on text.
		statusText.setText(linked ? "无线热联已连接" : (hotspotOn ? "热点已开启，等待车机连接" : "热点未开启"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_wireless_guide_hotspot:
			progressPanel.setVisibility(View.VISIBLE);
			// A CheckBox toggles itself before its click listener runs, so isChecked is the state
			// the user asked for, not the old one.
			new WirelessCheckThread(this, hotspotSwitch.isChecked(), new WirelessGuideHandler(this)).start();
			break;
		case R.id.btn_wireless_guide_manual:
			startActivity(new Intent(this, WirelessManualTipActivity.class));
			break;
		case R.id.btn_wireless_guide_finish:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		// Every close that goes through finish, Back's default included, reports whether the
		// device is linked at that moment.
		setResult(RESULT_OK, new Intent().putExtra("result", ApController.isConnected()));
		super.finish();
	}
}
