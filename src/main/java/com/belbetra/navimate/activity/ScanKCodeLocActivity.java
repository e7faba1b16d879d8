/*
 * Shows a scanned location on a map page in a WebView and offers sharing, navigating, zooming and
 * relocating around it. onCreate copies the intent extras into fields and resolves the city
 * through AppConfig. It then either starts a thread to fetch the server URL or loads the local
 * index.html, and without a known city the page is not loaded at all. Sends run on
 * ScanKCodeLocSendThread, which reports to resultHandler while a reusable progress dialog is
 * shown. isRequestAllowed throttles requests through one shared click timestamp, and the back key
 * hands control to PoiDetailInfoActivity inside the parent PoiDtlActivityGroup.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.IconTitleAdapter;
import com.belbetra.navimate.appframe.AppConfig;
import com.belbetra.navimate.appframe.NaviMateApplication;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.entity.CityInfo;
import com.belbetra.navimate.share.weibo.ShareManager;
import com.belbetra.navimate.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanKCodeLocActivity extends Activity {
	private static final String TAG = "ScanKCodeLocActivity";
	/**
	 * Only TYPE_DEFAULT is tested in isRequestAllowed; any other value gets the 3500 ms window.
	 */
	private static final int TYPE_DEFAULT = 0;
	private static final int TYPE_WEIBO   = 1;
	private static final int TYPE_SMS     = 2;
	private static final int TYPE_UNKNOWN = -1;
	WebView webView = null;
	private ViewGroup topLayout;
	private ViewGroup middleLayout;
	private ViewGroup bottomLayout;
	private Button shareWeiboButton = null;
	private Button shareSmsButton = null;
	private Button returnButton = null;
	private Button navigateButton = null;
	private ImageButton zoomInButton = null;
	private ImageButton zoomOutButton = null;
	private ImageButton locateButton = null;
	private float density = 1;
	boolean gestureActive = false;

	String serviceUrl = null;
	ShareManager shareManager = null;
	Dialog alertDialog;
	Dialog shareDialog;
	Dialog confirmDialog;
	IconTitleAdapter shareGridAdapter;
	/**
	 * The fields below are filled from intent extras in onCreate, and each is null when its extra
	 * is absent.
	 */
	String cityName = null;
	String poiKey = null;
	String poiKey1 = null;
	String poiKey2 = null;
	String poiKey3 = null;
	String poiName = null;
	String poiAddress = null;
	private String returnButtonText = null;
	/**
	 * Shortened copies of poiName and poiAddress, made in onCreate.
	 */
	String displayName = null;
	String displayAddress = null;
	private AppConfig appConfig = null;
	DialogUtil dialogHelper = null;
	/**
	 * City map coordinates, left at 0 when the city name is not found.
	 */
	long cityX = 0;
	long cityY = 0;
	HistoryStore historyStore = null;
	Context context;
	Thread sendThread;
	protected ProgressDialog progressDialog;

	/**
	 * Receives the send thread's results; startSending passes this handler to each new thread.
	 */
	Handler resultHandler =  new ScanKCodeLocMessageHandler(this);
	/**
	 * Shared by every request type in isRequestAllowed. Its starting value of 0 lets the first
	 * call through.
	 */
	private long lastClickTime = 0;
	private View.OnClickListener buttonClickListener = new ScanKCodeLocClickListener(this);
	private View.OnTouchListener webTouchListener = new ScanKCodeLocTouchListener(this);

	/**
	 * density is set in onCreate. Before that it is 1, and the input is only rounded.
	 */
	int pxToDp(float px) {
		return Math.round(px / density);
	}

	void startSending(int mapType) {
		if (progressDialog == null) {
			progressDialog = createProgressDialog();
		}
		// The dialog is created once and reused by later sends.
		progressDialog.show();
		// Any earlier send still alive is interrupted before its replacement starts, so the field
		// ends up referencing only the newest thread.
		stopSending();

		sendThread = new ScanKCodeLocSendThread(this, resultHandler, mapType);
		sendThread.start();
	}

	/**
	 * Centers the dialog and sets its window alpha to 0.9, which makes it slightly see-through.
	 */
	private void setDialogCentered(Dialog dialog) {
		Window win = dialog.getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.alpha = 0.9f;
		win.setAttributes(lp);
	}

	final boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// A flags value of 0 asks for basic PackageInfo only. The name is then found by a linear
		// search over the copied names, and a null list gives false.
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		List<String> installedPackagesName = new ArrayList<String>();
		if (installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				installedPackagesName.add(installedPackages.get(i).packageName);
			}
		}
		return installedPackagesName.contains(packageName);
	}

	final void openShareActivity() {
		// Passes the full poiName and poiAddress, not the shortened display copies.
		Intent intent = new Intent(this, ShareWeiboActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("poiName", poiName);
		bundle.putString("poiAddr", poiAddress);
		bundle.putString("poiK_1", poiKey1);
		bundle.putString("poiK_2", poiKey2);
		bundle.putString("poiK_3", poiKey3);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// throttles repeated requests: 2 s for type 0, 3.5 s otherwise
	final boolean isRequestAllowed(int type) {
		boolean ret = true;
		if (type == TYPE_DEFAULT) {
			// Example: after an allowed type 0 request at t = 10000 ms, a request at 11500 ms is
			// 1500 ms later, which is not over 2000, so it is refused and lastClickTime stays
			// 10000. A request at 12100 ms is allowed.
			if ((System.currentTimeMillis() - lastClickTime) > 2000) {
				lastClickTime = System.currentTimeMillis();
			} else {
				ret = false;
			}
		} else if ((System.currentTimeMillis() - lastClickTime) > 3500) {
			lastClickTime = System.currentTimeMillis();
		} else {
			ret = false;
		}
		return ret;
	}

	private void stopSending() {
		// interrupt only signals the thread. The reference is cleared only if the thread was
		// alive, and startSending replaces it either way.
		if (sendThread != null && sendThread.isAlive()) {
			try {
				sendThread.interrupt();
				sendThread = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private ProgressDialog createProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在发送，请稍候...");
		dialog.setIndeterminate(false);
		// The user can cancel the dialog, and the dismiss listener set below also runs on cancel,
		// because cancelling a dialog dismisses it.
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setOnDismissListener(new ScanKCodeLocDismissListener(this));
		return dialog;
	}

	final String getPoiKey() {
		// Same join as poiKey in onCreate, but read from the current fields. A null part is joined
		// as the text null, so A, B and null give ABnull.
		return poiKey1 + poiKey2 + poiKey3;
	}

	public void markOnButton() {
		webView.loadUrl("javascript:isOnButton=true;");
	}
	public void copyToClipboard(String text) {
		if (text != null) {
			// Uses the older android.text.ClipboardManager, which takes plain text through
			// setText. Null text leaves the clipboard unchanged.
			ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		setContentView(R.layout.show_location);

		Intent intent = getIntent();
		if (intent != null) {
			cityName = intent.getStringExtra("cityname");
			poiKey1 = intent.getStringExtra("poiK_1");
			poiKey2 = intent.getStringExtra("poiK_2");
			poiKey3 = intent.getStringExtra("poiK_3");
			poiName = intent.getStringExtra("scanName");
			poiAddress = intent.getStringExtra("scanAddress");
			returnButtonText = intent.getStringExtra("name_returnbtn");
			// Joined once here; getPoiKey recomputes the same value from the fields later.
			poiKey = poiKey1 + poiKey2 + poiKey3;
		}

		appConfig = ((NaviMateApplication) getApplication()).getAppConfig();
		serviceUrl = appConfig.getPref("mapAPIServerUrl", null);

		dialogHelper = new DialogUtil(this);

		webView = (WebView) this.findViewById(R.id.locWebView);
		webView.setFocusable(false);
		webView.setScrollContainer(false);
		webView.setPadding(0, 0, 0, 0);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setOnTouchListener(webTouchListener);
		ScanKCodeLocJsInterface jsInterface = new ScanKCodeLocJsInterface(this);
		// The page reaches the methods of ScanKCodeLocJsInterface under the name javatojs.
		webView.addJavascriptInterface(jsInterface, "javatojs");

		shareWeiboButton = (Button) findViewById(R.id.shareWeiboButton);
		shareSmsButton = (Button) findViewById(R.id.shareSmsButton);
		returnButton = (Button) findViewById(R.id.buttonReturn);
		navigateButton= (Button) findViewById(R.id.navigateButton);
		zoomInButton = (ImageButton) findViewById(R.id.zoomInButton);
		zoomOutButton = (ImageButton) findViewById(R.id.zoomOutButton);
		locateButton = (ImageButton) findViewById(R.id.locateImgButton);
		topLayout = (ViewGroup) findViewById(R.id.topLayout);
		middleLayout = (ViewGroup) findViewById(R.id.middleLayout);
		bottomLayout = (ViewGroup) findViewById(R.id.bottomLayout);

		// One listener is shared by all seven buttons and the three layout areas.
		shareWeiboButton.setOnClickListener(buttonClickListener);
		shareSmsButton.setOnClickListener(buttonClickListener);
		returnButton.setOnClickListener(buttonClickListener);
		navigateButton.setOnClickListener(buttonClickListener);
		zoomInButton.setOnClickListener(buttonClickListener);
		zoomOutButton.setOnClickListener(buttonClickListener);
		locateButton.setOnClickListener(buttonClickListener);
		topLayout.setOnClickListener(buttonClickListener);
		middleLayout.setOnClickListener(buttonClickListener);
		bottomLayout.setOnClickListener(buttonClickListener);

		shareManager = new ShareManager(this);
		returnButton.setText(returnButtonText);

		displayName = poiName;
		displayAddress = poiAddress;
		// Names over 12 characters keep the first 12 plus "...", so a 20-character name shows as
		// 15 characters. Addresses are cut the same way at 14.
		if (displayName.length() > 12) {
			displayName = displayName.substring(0, 12) + "...";
		}

		if (displayAddress.length() > 14) {
			displayAddress = displayAddress.substring(0, 14) + "...";
		}

		webView.setWebViewClient(new ScanKCodeLocWebViewClient(this));
		historyStore = new HistoryStore(this);

		ScanKCodeLocShareListener listener = new ScanKCodeLocShareListener(this, this);
		shareManager.setShareListener(listener);

		// Two grid entries, each a map with picID and title keys, feed the share grid adapter in
		// this order.
		List<Map<String, Object>> gridData = new ArrayList<Map<String,Object>>();
		Map<String, Object> gridItem = new HashMap<String, Object>();
		gridItem.put("picID", R.drawable.icon_weibo);
		gridItem.put("title", "微博");
		gridData.add(gridItem);

		gridItem = new HashMap<String, Object>();
		gridItem.put("picID", R.drawable.icon_sms);
		gridItem.put("title", "短信");
		gridData.add(gridItem);
		shareGridAdapter = new IconTitleAdapter(this, gridData);

		CityInfo city = appConfig.getCityByName(cityName);
		if (city != null) {
			cityX = city.getX();
			cityY = city.getY();

			// The server URL is fetched on a thread behind a progress dialog only when none is
			// stored. Otherwise the local page loads at once.
			if (serviceUrl == null) {
				dialogHelper.showProgress("正在连接服务器,请稍后...");
				Thread serverConnectThread = new ScanKCodeLocConnectThread(this);
				serverConnectThread.start();
			} else {
				webView.loadUrl("file:///android_asset/index.html");
			}
		} else {
			// Without a known city the page is never loaded, and cityX and cityY stay 0.
			DialogUtil.showToast(ScanKCodeLocActivity.this, "无法定位当前城市");
		}
	}

	@Override
	protected void onDestroy() {
		if (historyStore != null) {
			historyStore.close();
			historyStore = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "ScanKCodeLocActivity::onKeyDown");
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// getParent must return a PoiDtlActivityGroup, or the cast throws. The group then
			// switches to PoiDetailInfoActivity.
			PoiDtlActivityGroup group = (PoiDtlActivityGroup) getParent();
			group.joinActivity("PoiDetailInfoActivity");
			overridePendingTransition(android.R.anim.fade_in, android.R.anim	.fade_out);
			// Returning true consumes the back key, so super never receives it.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
