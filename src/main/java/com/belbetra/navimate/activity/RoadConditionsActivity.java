/*
 * Shows road conditions on a map page inside a WebView, driven from Java through javascript: URLs
 * and answered by the page through an object registered as javatojs. onCreate reads the server URL
 * and city coordinates from AppConfig. A missing value starts a city lookup or a connection
 * thread, each counted in pendingRequests, and onCreate loads the local index.html itself only
 * when neither is needed. Fixes come from locationSource, GPS before network, and updateCenter
 * turns each one into a page center call with a bearing icon, then posts a status message to
 * locationHandler. Two timers run off the main thread: a 5000 ms road poll started by
 * loadRoadConditions and a 10000 ms locate heartbeat. onDestroy cancels both timers and stops the
 * providers.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.belbetra.navimate.R;
import com.belbetra.navimate.appframe.AppConfig;
import com.belbetra.navimate.appframe.NaviMateApplication;
import com.belbetra.navimate.entity.CldLocationInfo;
import com.belbetra.navimate.jni.CldAppJni;
import com.belbetra.navimate.jni.CldCoord;
import com.belbetra.navimate.location.LocationController;
import com.belbetra.navimate.util.DialogUtil;

import java.util.Calendar;
import java.util.Timer;

public class RoadConditionsActivity extends Activity {
	private static final String TAG = "RoadConditionsActivity";
	/**
	 * Modes passed to updateCenter: 0 for a GPS fix and 2 for a network fix, as chosen in
	 * requestLocation. MODE_PLANNED also serves as the message type for mode 0 and as the
	 * centerMode value that selects setCenter.
	 */
	private static final int MODE_REALTIME = 0;
	private static final int MODE_PLANNED = 1;
	private static final int MODE_ROUTE = 2;
	private final int msgShowRoad = 1;
	private final int msgNavigate = 2;
	private final int msgSearch = 3;
	private final int msgStopLocation = 4;
	/**
	 * Static so that searchPoi and showSearchPoi can reach the page without an instance. It holds
	 * the view of the most recently created activity.
	 */
	public static WebView webView;
	Button searchButton;
	private Button locateButton;
	Button mainButton;
	ImageButton locateImageButton;
	private Button backButton;
	boolean roadLoaded = false;
	Timer refreshTimer;
	private Timer heartbeatTimer;
	private Handler uiHandler = new Handler();
	/**
	 * Set from the display metrics in onCreate. Until then it stays 1, so pxToDp only rounds its
	 * input.
	 */
	private float density = 1;
	boolean gestureActive = false;

	String serviceUrl = null;
	private CldLocationInfo currentPoint = null;
	LocationController locationClient = null;
	NaviLocationListener locationSource = null;
	private final int modeFixed = 1;
	private final int modeFollow = 2;
	/**
	 * A value of 1 (modeFixed) makes updateCenter call setCenter, and any other value makes it
	 * call setGPSCenter. It starts at 2, and DoubleClickCityCenter in the JS interface sets 2
	 * again.
	 */
	int centerMode = modeFollow;
	/**
	 * Cleared by requestLocation only after a valid fix has been applied, so a failed attempt
	 * leaves it unchanged.
	 */
	boolean locateInProgress = false;
	AppConfig appConfig = null;
	DialogUtil dialogHelper = null;
	/**
	 * Counts setup steps still outstanding in onCreate, which are the city lookup and the server
	 * connection. The local page loads directly only when this is 0.
	 */
	int pendingRequests = 0;
	int pendingTasks = 0;

	Handler callbackHandler = new RoadConditionsHandler(this);

	private View.OnClickListener backClickListener = new RoadConditionsCloseListener(this);
	private View.OnClickListener locateClickListener = new RoadConditionsLocateClickListener(this);
	private View.OnClickListener zoomInClickListener = new RoadConditionsZoomInListener(this);
	private View.OnClickListener searchClickListener = new RoadConditionsSearchClickListener(this);
	private View.OnClickListener heartbeatClickListener = new RoadConditionsBackListener(this);
	/**
	 * Receives status messages: 1 or 2 from updateCenter, and 4 and 5 from the JS interface.
	 */
	Handler locationHandler = new RoadConditionsStatusHandler(this);
	private View.OnTouchListener webTouchListener = new RoadConditionsTouchListener(this);

	/**
	 * Example: 300 px at density 2.0 gives 150.
	 */
	int pxToDp(float px) {
		return Math.round(px / density);
	}

	/**
	 * Adding 0.5 before the int cast rounds positive values to nearest. For example, 3 dp at
	 * density 1.5 is 4.5, plus 0.5 gives 5.0, so the result is 5 rather than the truncated 4.
	 */
	public static int dpToPx(Context context, int dp) {
		return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5F);
	}

	void loadRoadConditions(long cityX, long cityY) {
		// Hands the city coordinates to the page's MapLoad function. The toast and the poll below
		// start without waiting for the page.
		webView.loadUrl("javascript:MapLoad(" + cityX + "," + cityY + ");");
		DialogUtil.showCustomToast(this,
				2000,
				Gravity.BOTTOM,
				null,
				"正在获取路况...");
		// The poll task runs at once and then every 5000 ms on the timer's own thread, until
		// onDestroy cancels it.
		refreshTimer = new Timer();
		refreshTimer.schedule(new RoadConditionsRefreshTask(this), 0, 5000);
	}

	/**
	 * Converts the fix to map coordinates through the native layer and recenters the page on it.
	 * Mode 0 first passes the fix's date to the native layer; mode 2 does not. Any other mode
	 * leaves mapPoint as constructed.
	 */
	private void updateCenter(CldLocationInfo location, int mode) {
		Log.i(TAG, "lon: " + location.getLongitude() + ", lat: " + location.getLatitude());
		// Filled in by the native call below. With mode 1 it reaches the page as constructed.
		CldCoord mapPoint = new CldCoord();
		if (mode == MODE_REALTIME) {
			Calendar c = Calendar.getInstance();
			long fixTime = location.getTime();
			// the location time is given in seconds
			if (fixTime < -1)
				c.setTimeInMillis(fixTime * 1000);
			// Calendar months count from 0, hence the +1, so the native layer receives 1 to 12.
			CldAppJni.clde20e08d9bfd60d10(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH) + 1,
					c.get(Calendar.DAY_OF_MONTH));
			CldAppJni.cld0edb95bd1779300f(location.getLongitude(),
					location.getLatitude(),
					location.getAltitude(),
					MODE_REALTIME,
					mapPoint);
		} else if (MODE_ROUTE == mode) {
			CldAppJni.cld0edb95bd1779300f(location.getLongitude(),
					location.getLatitude(),
					location.getAltitude(),
					MODE_ROUTE,
					mapPoint);
		}
		// Default icon, kept when the mode is not 0 or when the bearing falls outside 0 to 360.
		String heartbeatIcon = "heartbeat.png";
		int msgType = MODE_PLANNED;
		if (mode == MODE_REALTIME) {
			// pick the arrow icon matching the bearing, in 30-degree sectors
			int bearing = (int)location.getBearing();
			// The cast truncates, so 15.9 degrees becomes 15 and picks 0.png. A bearing of 350
			// also maps to 0.png, and 100 falls in the range above 75 up to 105, which gives
			// 3.png.
			if (bearing >=0 && bearing <= 15 || bearing > 345 && bearing <= 360) {
				heartbeatIcon = "0.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 15 && bearing <= 45) {
				heartbeatIcon = "1.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 45 && bearing <= 75) {
				heartbeatIcon = "2.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 75 && bearing <= 105) {
				heartbeatIcon = "3.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 105 && bearing <= 135) {
				heartbeatIcon = "4.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 135 && bearing <= 165) {
				heartbeatIcon = "5.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 165 && bearing <= 195) {
				heartbeatIcon = "6.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 195 && bearing <= 225) {
				heartbeatIcon = "7.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 225 && bearing <= 255) {
				heartbeatIcon = "8.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 255 && bearing <= 285) {
				heartbeatIcon = "9.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 285 && bearing <= 315) {
				heartbeatIcon = "10.png";
				msgType = MODE_PLANNED;
			}
			else if (bearing > 315 && bearing <= 345) {
				heartbeatIcon = "11.png";
				msgType = MODE_PLANNED;
			}
		} else {
			// Any mode other than 0 reports message type 2 and keeps the default icon.
			msgType = MODE_ROUTE;
		}
		// centerMode decides which page function moves the map. Both functions receive the
		// converted x and y and the icon file name.
		if (MODE_PLANNED == centerMode) {
			webView.loadUrl("javascript:setCenter(true,"
					+ mapPoint.lX + "," + mapPoint.lY + ",'" + heartbeatIcon + "');");
		} else {
			webView.loadUrl("javascript:setGPSCenter("
					+ mapPoint.lX + "," + mapPoint.lY + ",'" + heartbeatIcon + "');");
		}
		// Tells locationHandler which kind of fix was applied: 1 after mode 0, and 2 after any
		// other mode.
		locationHandler.sendEmptyMessage(msgType);
	}

	public static void searchPoi(String keyword) {
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again. For example, a'b becomes a\'b inside the single-quoted JS string. A
		// null keyword is concatenated as the text null.
		String escaped = keyword == null ? null : keyword.replace("\\", "\\\\").replace("'", "\\'");
		webView.loadUrl("javascript:searchPOIKen('" + escaped + "');");
	}

	public static void showSearchPoi(String keyCode) {
		// Same escaping as in searchPoi, and the page's ShowSearchPOI function receives the
		// result.
		String escaped = keyCode == null ? null : keyCode.replace("\\", "\\\\").replace("'", "\\'");
		webView.loadUrl("javascript:ShowSearchPOI('" + escaped + "');");
	}

	/**
	 * Runs the locate task at once and then every 10000 ms. After stopHeartbeat has cleared the
	 * timer, a new one is made.
	 */
	final void startHeartbeat() {
		if (heartbeatTimer == null) {
			heartbeatTimer = new Timer();
		}
		// Each call adds another repeating task to the current timer. stopHeartbeat nulls the
		// field after cancelling it, because a cancelled Timer throws IllegalStateException when
		// schedule is called.
		heartbeatTimer.schedule(new RoadConditionsLocateTask(this), 0, 10000);
	}

	final void requestLocation() {
		// GPS is tried first, with coordinate mode 0. Only an invalid GPS fix falls back to the
		// network fix with mode 2, which updateCenter converts without the date step.
		currentPoint = locationSource.getGpsLocation();
		int coordType = 0;
		if (!currentPoint.isValid()) {
			currentPoint = locationSource.getNetworkLocation();
			coordType = 2;
		}
		if (!currentPoint.isValid()) {
			// When neither fix is valid, the failure task is posted to uiHandler. That handler was
			// created with the activity, so the task runs on the main thread whichever thread
			// called this method.
			Runnable retryTask = new RoadConditionsLocateFailTask(this);
			uiHandler.post(retryTask);
		} else {
			updateCenter(currentPoint, coordType);
			locateInProgress = false;
		}
	}

	public void stopHeartbeat() {
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		// Resets the heartbeat button's background, so mainButton must already have been bound by
		// onCreate.
		mainButton.setBackgroundResource(R.drawable.bg_ch);
	}

	public void fetchRoadInfo(Point mapPoint){
		// The point's coordinates go to the page unchanged; no density conversion happens here.
		webView.loadUrl("javascript:getRoadInfo(" + mapPoint.x + "," + mapPoint.y + ");");
	}

	public void markOnButton() {
		webView.loadUrl("javascript:isOnButton=true;");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		setContentView(R.layout.activity_main);

		appConfig = ((NaviMateApplication) getApplication()).getAppConfig();

		serviceUrl = appConfig.getPref("mapAPIServerUrl", null);
		String cityXText = appConfig.getPref("cityCldX", null);
		String cityYText = appConfig.getPref("cityCldY", null);
		locationSource = new NaviLocationListener();
		locationClient = new LocationController(this);
		Log.d("RoadConditionsActivity::onCreate", "cityX:" + cityXText + ",cityY:" + cityYText);
		// Without stored city coordinates, a city lookup runs through AppConfig and its listener,
		// and the location providers are not started here.
		if (cityXText == null || cityYText == null) {
			++pendingRequests;
			appConfig.registerLocationListener();
			appConfig.setListener(new RoadConditionsCitySearchListener(this));
			appConfig.startBaiduLocation();
		} else {
			locationClient.setCallback(locationSource);
			// Both providers report to locationSource, with a scan span of 30000.
			locationClient.setScanSpan(30000);
			locationClient.startProvider(LocationController.TYPE_GPS);
			locationClient.startProvider(LocationController.TYPE_BAIDU);
		}

		dialogHelper = new DialogUtil(this);
		// startHeartbeat schedules on this timer; stopHeartbeat cancels and clears it.
		heartbeatTimer = new Timer();

		webView = (WebView) this.findViewById(R.id.webView);
		webView.setFocusable(false);
		webView.setScrollContainer(false);
		webView.setPadding(0, 0, 0, 0);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Scripts must be enabled for the javascript: URLs used throughout this class and for the
		// javatojs bridge registered below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setOnTouchListener(webTouchListener);
		RoadConditionsJsInterface jsInterface = new RoadConditionsJsInterface(this);
		webView.addJavascriptInterface(jsInterface, "javatojs");

		searchButton = (Button) findViewById(R.id.buttonSearch);
		locateButton = (Button) findViewById(R.id.buttonAdd);
		mainButton = (Button) findViewById(R.id.buttonHeartbeat);
		backButton = (Button) findViewById(R.id.buttonBack);
		locateImageButton = (ImageButton) findViewById(R.id.imgButtonHome);

		// The buttonAdd button gets the zoom-in listener, and the home image button gets the
		// locate listener.
		locateButton.setOnClickListener(zoomInClickListener);
		searchButton.setOnClickListener(searchClickListener);
		mainButton.setBackgroundResource(R.drawable.bg_ch);
		mainButton.setOnClickListener(heartbeatClickListener);
		locateImageButton.setOnClickListener(locateClickListener);
		backButton.setOnClickListener(backClickListener);

		webView.setWebViewClient(new RoadConditionsWebViewClient(this));
		Log.d("RoadConditionsActivity::onCreate", "mapAPIServerUrl:" + serviceUrl);
		// Without a stored server URL, a thread fetches it first. Otherwise the local page loads
		// right away, unless the city is still pending: RoadConditionsHandler loads it then.
		if (serviceUrl == null) {
			dialogHelper.showProgress("正在连接服务器,请稍后...");
			++pendingRequests;
			Thread serverConnectThread = new RoadConditionsConnectThread(this);
			serverConnectThread.start();
		} else if (pendingRequests == 0) {
			webView.loadUrl("file:///android_asset/index.html");
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the providers, the road poll and the heartbeat started during this activity's life.
		locationClient.stopProvider(LocationController.TYPE_GPS);
		locationClient.stopProvider(LocationController.TYPE_BAIDU);
		// Only the timer from the latest loadRoadConditions call is referenced here. It is null if
		// loading never started.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		stopHeartbeat();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with a fade and still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		return super.onKeyDown(keyCode, event);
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
