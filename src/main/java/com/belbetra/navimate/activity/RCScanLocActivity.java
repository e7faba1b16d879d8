/*
 * Hosts the map WebView. onCreate reads the server URL and city coordinates from AppConfig and the
 * K code, name and address from the intent, then registers JavaScriptObj as "javatojs". It then
 * loads the bundled index.html, or, when no server URL is stored, shows a progress message and
 * starts RCScanLocConfigLoader instead. Other code drives the page by loading "javascript:" URLs
 * through the static webView, so those calls work only after onCreate has set that field.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.appframe.AppConfig;
import com.belbetra.navimate.appframe.NaviMateApplication;
import com.belbetra.navimate.util.DialogUtil;

import org.json.JSONObject;

/**
 * 图上浏览页面
 *
 */
public class RCScanLocActivity extends Activity{
	private static final int FLAG_ENABLED = 1;

	/**
	 * Static so that the static search methods can reach it. It holds the view of the most
	 * recently created instance.
	 */
	public static WebView webView;

	// 处理屏幕的密度
	private float density = 1.0F;

	private ImageButton zoomButton;

	boolean gestureActive = false;
	String serverUrl = null;
	String scanKCode = null;
	private String scanName = null;
	private String scanAddress = null;
	
	String displayName = null;
	String displayAddress = null;

	private AppConfig appConfig = null;

	private Button cancelButton;
	private Button locateButton;
	private Button roadButton;
	private Button searchButton;
	private TextView titleView;

	DialogUtil messageHelper = null;

	long cityX = 0l;
	long cityY = 0l;

	/**
	 * Converts pixels to dp using the density from onCreate. For example, 300 px at density 2.0
	 * gives 150.
	 */
	int pxToDp(float px){
		return Math.round(px/density);
	}

	Handler handler =  new RCScanLocHandler(this);



	private OnClickListener closeClickListener = new RCScanLocCloseListener(this);

	private OnClickListener zoomOutClickListener = new RCScanLocZoomOutListener(this);

	private OnClickListener zoomInClickListener = new RCScanLocZoomInListener(this);

	private OnTouchListener webTouchListener = new RCScanLocGestureListener(this);


	// 参数转为转义后的脚本字符串，防止脚本注入
	public static void searchPoi(final String keyword){
		// quote turns the keyword into an escaped JSON string literal, so a keyword containing a
		// quote, such as a"b, still arrives as one script argument.
		webView.loadUrl("javascript:searchPOIKen(" + JSONObject.quote(keyword) + ");");
	}

	public static void showSearchPoi(final String keyword){
		webView.loadUrl("javascript:ShowSearchPOI(" + JSONObject.quote(keyword) + ");");
	}

	public void markButtonPressed(){
		webView.loadUrl("javascript:isOnButton=true;");
	}

	public void requestRoadInfo(Point pt){
		// The coordinates are ints, so they go into the script without quoting.
		webView.loadUrl("javascript:getRoadInfo("+ pt.x + ","+ pt.y + ");");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// Stored for pxToDp.
		density = displayMetrics.density;



		this.setContentView(R.layout.activity_scankcodeloc);

		this.appConfig = ((NaviMateApplication)this.getApplication()).getAppConfig();			
		// Whether this URL is null decides, near the end of onCreate, if the page loads now or the
		// config loader runs first.
		this.serverUrl = this.appConfig.getPref("mapAPIServerUrl", null);
		
		String cityXText = this.appConfig.getPref("cityCldX", null);
		String cityYText = appConfig.getPref("cityCldY", null);

		// Both values must be present. A value that fails to parse is logged and leaves its
		// coordinate at 0, but cityX keeps its parsed value when only cityY fails.
		if(cityXText!=null && cityYText!=null){
			try{
				cityX = Long.parseLong(cityXText);
				cityY = Long.parseLong(cityYText);
			}catch(NumberFormatException e){
				Log.d("ScanKCodeLocActivity", e.toString());
			}
		}

		Intent intent = this.getIntent();
		if(intent!=null){
			this.scanKCode = intent.getStringExtra("scanKCode");
			this.scanName = intent.getStringExtra("scanName");
			this.scanAddress = intent.getStringExtra("scanAddress");
		}
		
		this.messageHelper = new DialogUtil(this);

		
		webView = (WebView)findViewById(R.id.wfkcode_map_web);
		webView.setFocusable(false);
		webView.setScrollContainer(false);
		webView.setPadding(0, 0, 0, 0);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setOnTouchListener(this.webTouchListener);
		// Page script reaches JavaScriptObj as the global "javatojs", for example to ask for
		// serverUrl.
		webView.addJavascriptInterface(new JavaScriptObj(this), "javatojs");


		this.zoomButton = (ImageButton)findViewById(R.id.st_map_zoom_in_btn);
		
		cancelButton = (Button)findViewById(R.id.st_map_close_btn);
		locateButton = (Button)findViewById(R.id.st_locate_in_btn);
		roadButton = (Button)findViewById(R.id.st_map_road_in_btn);
		searchButton = (Button)findViewById(R.id.st_map_pre_search_btn);
		titleView = (TextView)findViewById(R.id.st_path_name);
		
		this.locateButton.setOnClickListener(this.zoomOutClickListener);
		this.roadButton.setOnClickListener(this.zoomInClickListener);
		this.searchButton.setOnClickListener(this.closeClickListener);
		this.zoomButton.setVisibility(View.INVISIBLE);
		this.cancelButton.setVisibility(View.INVISIBLE);
		this.titleView.setText("图上浏览");
		this.searchButton.setText("搜索");
		
		
		// scanName and scanAddress must be non-null here, so the launching intent has to carry
		// both extras.
		this.displayName  = this.scanName;
		this.displayAddress  = this.scanAddress;
		
		// A name longer than 12 characters keeps its first 12 plus "...", so a 15-character name
		// shows 12 characters and "...". The address is cut the same way at 14.
		if( this.displayName.length() > 12){
			this.displayName = this.displayName.substring(0, 12) + "...";
		}
		if( this.displayAddress.length() > 14){
			this.displayAddress = this.displayAddress.substring(0, 14) + "...";
		}

		RCScanLocWebClient webViewClient = new RCScanLocWebClient(this);
		webView.setWebViewClient(webViewClient);
		
		// Without a stored URL the page is not loaded here, and the loader started below is left
		// to complete the setup.
		if(this.serverUrl == null){
			this.messageHelper.showProgress("正在连接服务器,请稍后...");
			RCScanLocConfigLoader loader = new RCScanLocConfigLoader(this);
			loader.start();
		}else{
			webView.loadUrl("file:///android_asset/index.html");			
		}

	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with a fade, and the event is still passed to super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {			
			this.finish();
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
