/*
 * Main menu screen: onCreate launches LogoActivity for a result and builds the menu buttons, a
 * connection status indicator and a tutorial pager. Until the logo returns RESULT_OK, isLaunching
 * keeps onResume from loading the pager or starting location checks. After that it moves the pager
 * to page 1 and either shows a one-time data-usage dialog or checks the network. Three timers run:
 * statusTimer fires NaviMateTimerTask every 3 s for the activity's lifetime, checkTimer runs
 * LocationCheckTask from resume to stop, and the pager helper's timer runs from resume to pause.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.ViewPagerAdapter;
import com.belbetra.navimate.appframe.AppConfig;
import com.belbetra.navimate.appframe.NaviMateApplication;
import com.belbetra.navimate.network.ApController;
import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogButton;
import com.belbetra.navimate.util.DialogUtil;
import com.belbetra.navimate.util.ViewPagerHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NaviMateActivity extends Activity {
	
	private static final int DEFAULT_PAGE = 1;
	private static final int REQUEST_LOGO = 0;
	static final private int MODE_FIRST = 1;
	static final private int MODE_SECOND = 2;
	ViewPager viewPager;
	ViewPagerAdapter pictureAdapter;
	ViewPagerHelper pagerHelper;
    private RelativeLayout searchLayout = null;
    private RelativeLayout roadLayout = null;
    private RelativeLayout wirelessLayout = null;
    private ImageButton recentlyUsedButton = null;
    private ImageButton settingButton = null;
    private ImageView statusIcon = null;
    private TextView statusText = null;
    private TimerTask statusTask;
    Timer checkTimer = null;
    AppConfig appConfig = null;
    DialogUtil dialogManager = null;
    private final Timer statusTimer = new Timer();
	boolean isFlowTipShow = false;
	boolean isTimerPaused = false;
	boolean isShowingDialog = false;
	private long exitTime = 0;
	/**
	 * exitTime and clickedTime start at 0, so the first back press and the first tap always pass
	 * their time checks.
	 */
	private long clickedTime = 0;
	private boolean isLaunching = false;
 	HashMap<String, String> picDownloadMap = new HashMap<String, String>();
	HashMap<String, String> txtDownloadMap = new HashMap<String, String>();
	Handler upgradeHandler = new UpdateHandler(this);
	private Handler pagerHandler = new NaviMatePagerHandler(this);
	Handler statusHandler = new NaviMateCheckHandler(this);
	
	final void showDisconnectedState() {
		this.statusIcon.setBackgroundResource(R.drawable.shape_status_disconnected);
		this.statusText.setText(R.string.activity_status_nonetwork); 
	}

	/**
	 * Without a network only a toast appears; otherwise a NaviMateCheckThread is started with this
	 * activity on each call.
	 */
	void checkNetwork(boolean isNetworkOn) {
		if (!isNetworkOn) {
			DialogUtil.showToastResource(this, R.string.msg_2g_off);
		} else {
			NaviMateCheckThread checkThread = new NaviMateCheckThread(this);
			checkThread.start();
		}
	}
 	
	// Throttles taps: 2 s between taps for direction 0, 3.5 s otherwise.
	boolean isTapAllowed(int dir) {
		boolean ret = false;
		if (dir == 0) {
			// Both branches share one clickedTime, and a refused tap leaves it unchanged. For
			// example, taps with dir 0 at 0 s, 1.5 s and 2.1 s give true, false, true, since 1500
			// is not over 2000 but 2100 is.
			if (System.currentTimeMillis() - clickedTime > 2000) {
				ret = true;
				clickedTime = System.currentTimeMillis();
			} else {
				ret = false;
			}
		} else {
			if (System.currentTimeMillis() - clickedTime > 3500) {
				ret = true;
				clickedTime = System.currentTimeMillis();
			} else {
				ret = false;
			}
		}
		return ret;
	}
	
	final void showConnectedState() {
		this.statusIcon.setBackgroundResource(R.drawable.shape_status_connected);
		this.statusText.setText(R.string.activity_status_connected);
	}
	
	private void showFlowDialogIfNeeded() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The network state is read before the dialog is built so it can be handed to the confirm
		// listener.
		boolean isNetworkOn = ByteFormatUtil.isNetworkAvailable(this);
		this.isFlowTipShow = preferences.getBoolean("isShowFlowDlg", false);
		// On a first run the key is absent and reads as false, so the dialog is shown. On that
		// path this method does not call checkNetwork; FlowDialogConfirmListener receives the
		// preferences and the network state instead.
		if (!isFlowTipShow) {
			DialogButton[] buttons = new DialogButton[1];
			buttons[0] = new DialogButton(dialogManager);
			buttons[0].setText("\u77e5\u9053\u4e86");
			buttons[0].setListener(new FlowDialogConfirmListener(this, preferences, isNetworkOn));
			String tip = this.getResources().getString(R.string.usage_title);
			String flowDetail = this.getResources().getString(R.string.usage_detail);
			dialogManager.showButtonDialog(DialogUtil.ONE_BUTTON, tip, flowDetail, buttons);
			isShowingDialog = true;
		} else {
			checkNetwork(isNetworkOn);
		}
	}

   	/**
   	 * Button index 0 gets LocationDialogOkListener and index 1 gets DialogCancelListener. The
   	 * caption and message are looked up by numeric resource ids rather than R constants.
   	 */
   	final void showUpdateDialog() {
		DialogButton[] buttons = new DialogButton[2];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new DialogButton(dialogManager);
		}
		buttons[0].setText("\u66f4\u65b0");
		buttons[0].setListener(new LocationDialogOkListener(this));
		buttons[1].setText("\u53d6\u6d88");
		buttons[1].setListener(new DialogCancelListener(this));

		String caption = getResources().getString(2131099657);
		String msg = getResources().getString(2131099658);
		dialogManager.showButtonDialog(DialogUtil.TWO_BUTTONS, caption, msg, buttons);
		isShowingDialog = true;
	}

	private void initViews() {
        wirelessLayout = (RelativeLayout)this.findViewById(R.id.test_layout_3);
        searchLayout = (RelativeLayout)this.findViewById(R.id.test_layout_1);
        roadLayout = (RelativeLayout)this.findViewById(R.id.test_layout_2);
        recentlyUsedButton = (ImageButton)this.findViewById(R.id.btn_prev);
        settingButton = (ImageButton)this.findViewById(R.id.btn_next);
		this.statusIcon = (ImageView) this.findViewById(R.id.status_icon);
		this.statusText = (TextView) this.findViewById(R.id.status_text);
		// One listener serves all five clickable views, so it has to tell them apart by the view
		// it is given.
		NaviMateClickListener clickListener = new NaviMateClickListener(this);
		wirelessLayout.setOnClickListener(clickListener);
		searchLayout.setOnClickListener(clickListener);
        roadLayout.setOnClickListener(clickListener);
        recentlyUsedButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
		List<Integer> picIdList = new ArrayList<Integer>();
		picIdList.add(R.drawable.tutorial1);
		picIdList.add(R.drawable.tutorial2);
		picIdList.add(R.drawable.tutorial3);
		picIdList.add(R.drawable.tutorial4);
		// The logged time covers only building the ViewPagerHelper, which includes the page setup
		// for the four images.
		long timePast = System.currentTimeMillis();
		pagerHelper = new ViewPagerHelper(this, pagerHandler,
				R.id.viewpager, picIdList, R.id.main_layout);
		Log.d("NaviMateActivity", "load pic time : " + (System.currentTimeMillis() - timePast) + "ms");
		this.viewPager = this.pagerHelper.getViewPager();
		this.pictureAdapter = this.pagerHelper.getAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("NaviMateActivity", "onActivityResult()");
		switch (requestCode) {
			case REQUEST_LOGO:
				// Only RESULT_OK clears isLaunching. If the logo finishes any other way, the flag
				// stays true and later resumes never start the pager or location checks.
				if(RESULT_OK == resultCode){
					isLaunching = false;
					// The guard stops page 1 being requested when the adapter has fewer than two
					// pages.
					if (viewPager.getAdapter().getCount() > 1) {
						viewPager.setCurrentItem(1);
					}
					this.showFlowDialogIfNeeded();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("NaviMateActivity", "onCreate()");
		// The flag is set before the logo is started, so the onResume that follows onCreate skips
		// pager loading while the logo is in front.
		this.isLaunching = true;
		Intent intent = new Intent(this, LogoActivity.class);
		this.startActivityForResult(intent, REQUEST_LOGO);
		this.appConfig = ((NaviMateApplication) getApplication())
				.getAppConfig();
		this.appConfig.init();
		this.setContentView(R.layout.main);
        this.initViews();
        statusTask = new NaviMateTimerTask(this);
        // The status task first runs after 3 s and then every 3 s. statusTimer is cancelled in
        // onDestroy.
        statusTimer.schedule(statusTask, 3000, 3000);
		dialogManager = new DialogUtil(this);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void onDestroy() {
		Log.d("NaviMateActivity", "onDestroy()");
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = preferences.edit();
		// commit writes synchronously, so isConnected is stored as false before teardown
		// continues.
		edit.putBoolean("isConnected", false);
		edit.commit();
		// checkTimer may already be null, because onStop clears it.
		if (this.checkTimer != null) {
			this.checkTimer.cancel();
		}
		if (statusTimer != null) {
			statusTimer.cancel();
		}
		pagerHelper.stopTimer();
		pagerHelper.recycleImages();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, or one more than 2 s after the last, shows a toast and records the
		// time. A second press within 2 s finishes the activity and calls System.exit(0), ending
		// the whole process. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and
		// 2.5 s each show the toast. Returning true consumes the key, so the default back handling
		// never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) ) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				DialogUtil.showToastResource(this, R.string.exit_once_more);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		Log.d("NaviMateActivity", "onPause()");
		pagerHelper.stopTimer();
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.d("NaviMateActivity", "onResume()");
		// The status indicator is refreshed from ApController on every resume, independently of
		// the 3 s status task.
		if (ApController.isConnected())
			showConnectedState();
		else
			showDisconnectedState();
		// When returning from the logo, onActivityResult runs before onResume, so isLaunching is
		// already false on that resume and the pager and checks start then.
		if (!this.isLaunching) {
			pagerHelper.loadImages();
			pagerHelper.startTimer();
			if (!isTimerPaused) {
				// Each qualifying resume replaces checkTimer, cancelling one left from a pause
				// without a stop. The first check runs after 15 s, then every 5 s.
				if (checkTimer != null) {
					checkTimer.cancel();
				}
				checkTimer = new Timer();
				checkTimer.schedule(new LocationCheckTask(this), 15000, 5000);
			}
		}
		super.onResume();			
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		// A cancelled Timer cannot schedule again, so it is dropped here and onResume builds a new
		// one.
		if (checkTimer != null) {
			checkTimer.cancel();
			checkTimer = null;
		}
		Log.d("NaviMateActivity", "onStop()");
		super.onStop();
	}
}
