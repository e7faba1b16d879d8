/*
 * Shows one place's name, address and three key codes taken from intent extras, and runs the
 * actions offered for them from one id-based click handler. The activity is hosted by
 * PoiDtlActivityGroup: the back button finishes that parent, and the scan button asks the parent
 * to switch to a scan page. The copy and share actions also record the place in a HistoryStore,
 * which is opened in onCreate and closed in onDestroy. Sending uses a background thread, a
 * progress dialog and the SMS result callback, and lastClickTime throttles repeated taps.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.IconTitleAdapter;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.network.ApController;
import com.belbetra.navimate.share.weibo.ShareManager;
import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PoiDetailInfoActivity extends Activity implements View.OnClickListener {

	Context context;
	private TextView nameView;
	TextView addressView;
	TextView key1View;
	TextView key2View;
	TextView key3View;
	private Button returnButton;
	private View scanButton;
	private View kLocateTipButton;
	private View wirelessShareButton;
	private View wirelessShareButtonAlt;
	private View copyButton;
	private View copyButtonAlt;
	private View shareMenuButton;
	private View shareButton;
	private Dialog shareDialog;
	private IconTitleAdapter shareMenuAdapter;

	private Dialog routeChoiceDialog;

	private Dialog wifiHotlinkDialog;
	
	 ShareManager shareManager;	 

	private static final int REQUEST_SEND_SMS = 100;
	private static final String SMS_SEND_ACTION_KEY = "SMS_SEND_ACTIOIN";
	private static final int DEFAULT_MODE = 0;
	public static final String SMS_SENT_ACTION = "android.provider.Telephony.SMS_SENT";
	private static final String TAG = "PoiDetailInfoActivity";
	protected ProgressDialog progressDialog;
	private SmsSentReceiver smsSentReceiver;
	private SmsStatusObserver smsStatusObserver;
	/**
	 * One handler for the activity's whole lifetime, passed to each SendInfoThread that
	 * startSending creates.
	 */
	private Handler handler = new PoiSendHandler(this);
	/**
	 * Holds at most one send thread. startSending interrupts a thread that is still alive before
	 * it stores the replacement.
	 */
	Thread sendThread;
	/**
	 * city name
	 */
	private String cityName = null;
	/**
	 * These default to empty strings, but initViews overwrites them from the extras, and a missing
	 * extra yields null.
	 */
	String poiName = "";
	String poiAddress = "";
	String poiKey1 = "";
	String poiKey2 = "";
	String poiKey3 = "";

	private HistoryStore recentUsedDb = null;
	
	/**
	 * Time in milliseconds of the last tap that isClickAllowed let through. All modes share it, so
	 * an allowed tap in one mode also delays taps in the other.
	 */
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poidetail_info);

		context = this;
		recentUsedDb = new HistoryStore(this);
		initViews();
		
		// Builds two share-menu rows keyed by picID and title, in order: Weibo at position 0 and
		// SMS at position 1. The adapter is used when the share dialog is first built.
		List<HashMap<String, Object>> dataItems = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		
	
		item.put("picID", R.drawable.share_weibo);
		item.put("title", "微博");
		dataItems.add(item);
		item = new HashMap<String, Object>();
		item.put("picID", R.drawable.share_msg);
		item.put("title", "短信");
		dataItems.add(item);
		shareMenuAdapter = new IconTitleAdapter(this, dataItems); 
		
	
	}

	private void initViews() {
		returnButton = (Button) findViewById(R.id.dtl_btn_back);
		scanButton = findViewById(R.id.dtl_btn_scan);

		nameView = (TextView) findViewById(R.id.poi_dtl_name);
		addressView = (TextView) findViewById(R.id.poi_dtl_address);
		key1View = (TextView) findViewById(R.id.poi_dtl_k_1);
		key2View = (TextView) findViewById(R.id.poi_dtl_k_2);
		key3View = (TextView) findViewById(R.id.poi_dtl_k_3);
		kLocateTipButton = findViewById(R.id.btn_k_tip);
	
		
		wirelessShareButton = findViewById(R.id.dtl_btn_map_share);
		copyButton = findViewById(R.id.dtl_btn_copy_k);
		shareMenuButton= findViewById(R.id.dtl_btn_share);
		
		wirelessShareButtonAlt= findViewById(R.id.dtl_btn_map_share_alt);
		copyButtonAlt = findViewById(R.id.dtl_btn_copy_k_alt);
		shareButton= findViewById(R.id.dtl_btn_share_alt);
		
		
		// 获取POI名称、地址、Key
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras, every poi field keeps its empty default and cityName stays null.
		if (extras != null) {
			cityName = extras.getString("cityname");
			poiName = extras.getString("poiName");
			// unescapeHtml calls replaceAll on its argument, so the extras must carry poiName
			// whenever they are present.
			poiName = unescapeHtml(poiName);
			poiAddress = extras.getString("poiAddr");
			poiKey1 = extras.getString("poiK_1");
			poiKey2 = extras.getString("poiK_2");
			poiKey3 = extras.getString("poiK_3");
		}

		// The views are filled only when all five values are non-empty. If any one is empty or
		// null, every view keeps its layout text, and the tip, copy and Weibo actions then read
		// that text.
		if (!TextUtils.isEmpty(poiName) && !TextUtils.isEmpty(poiAddress)
				&& !TextUtils.isEmpty(poiKey1) && !TextUtils.isEmpty(poiKey2)
				&& !TextUtils.isEmpty(poiKey3)) {
			nameView.setText(poiName);
			addressView.setText(poiAddress);
			key1View.setText(poiKey1);
			key2View.setText(poiKey2);
			key3View.setText(poiKey3);
		}
		
		scanButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		if (extras != null) {
			// The back button shows the label passed in as returnpage. The scan page receives this
			// label again as name_returnbtn.
			returnButton.setText(extras.getString("returnpage"));
		}

		// Each primary button and its _alt twin fall into the same case in onClick, so the two
		// behave identically.
		wirelessShareButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		shareMenuButton.setOnClickListener(this);
		wirelessShareButtonAlt.setOnClickListener(this);
		copyButtonAlt.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		kLocateTipButton.setOnClickListener(this);
		
		shareManager = new ShareManager(this);
		PoiDetailShareListener shareListener = new PoiDetailShareListener(this,this);
		shareManager.setShareListener(shareListener);		

	}

	  @Override
	  protected void onActivityResult(int requestCode, int resultCode,
	      Intent returnedIntent) {
	    // Only REQUEST_SEND_SMS, the code used by sendSms, is handled here. Other request codes go
	    // straight to super.
	    switch (requestCode) {
	    case REQUEST_SEND_SMS:
	      Log.e(TAG, "resultCode : " + resultCode);
	      switch (resultCode) {
	      // resultCode 5 also counts as success, besides RESULT_OK. Every other code fails,
	      // including 0, the cancel code.
	      case RESULT_OK:
	        Log.e(TAG, "----发送短信成功---------------------------");
	    	Toast.makeText(PoiDetailInfoActivity.this, "发送短信成功", Toast.LENGTH_SHORT).show();
	        break;

	      case 5:
	    	
	        Log.e(TAG, "----发送短信成功---------------------------");
	    	Toast.makeText(PoiDetailInfoActivity.this, "发送短信成功", Toast.LENGTH_SHORT).show();
	        break;

	      default:
	        Log.e(TAG, "----发送短信失败---------------------------");
	        Toast.makeText(PoiDetailInfoActivity.this, "发送短信失败", Toast.LENGTH_SHORT).show();
	        break;
	      }
	      break;
	    }

	    super.onActivityResult(requestCode, resultCode, returnedIntent);
	  }

	  /**
	   * Builds the progress dialog once and reuses it. The dialog is shown first, then any live
	   * send thread is interrupted, and only then is the new thread started.
	   */
	  void startSending(int mode) {
		    if (progressDialog == null) {
		      progressDialog = createProgressDialog();
		    }
		    progressDialog.show();

		    stopSendThread();
		    sendThread = new SendInfoThread(this, handler, mode);
		    sendThread.start();
	
	  }

	  /**
	   * Acts only on a live thread. A thread that has already finished stays referenced until
	   * startSending overwrites the field.
	   */
	  private void stopSendThread() {
		    if (sendThread != null && sendThread.isAlive()) {
		      try {
		        sendThread.interrupt();
		        sendThread = null;
		      } catch (Exception e) {
		        e.printStackTrace();
		      }
		    }
		  }

	
	 /**
	  * Collects the name of every installed package and checks whether pkg is among them. A null
	  * list from the package manager counts as not installed.
	  */
	 private boolean isPackageInstalled(Context context, String pkg) {
	        PackageManager pm = context.getPackageManager();
	        List<PackageInfo> packages = pm.getInstalledPackages(0);
	        List<String> pkgNames = new ArrayList<String>();
	        if (null != packages) {
	            for (int i = 0; i < packages.size(); i++) {
	                pkgNames.add(packages.get(i).packageName);
	
	            }
	        }
	        return pkgNames.contains(pkg);
	    }

	
	/**
	 * Decodes four entities in one pass. &amp; is replaced last, so a doubly escaped &amp;lt;
	 * becomes &lt; rather than <. Other entities such as &quot; stay as they are.
	 */
	public static String unescapeHtml(String source) {
		String html = "";
		String out = "&";
			source = source.replaceAll("&lt;", "<");
			source = source.replaceAll("&gt;", ">");
			source = source.replaceAll("&apos;", "'");
			html = source.replaceAll("&amp;", out);
		 return html;
	 }
	
	
	/**
	 * Closes the history store and nulls the field before super.onDestroy. The send thread is
	 * stopped after super.onDestroy returns.
	 */
	protected void onDestroy() {
		if (recentUsedDb != null) {
			recentUsedDb.close();
			recentUsedDb = null;
		}
		super.onDestroy();
		stopSendThread();
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	};

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Back finishes the page with a fade instead of the default transition and consumes the key.
	 * PoiDtlActivityGroup forwards its back presses to this method.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("PoiDetailInfoActivity", "PoiDetailInfoActivity::onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			super.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.dtl_btn_back:
			// The cast requires this activity to be hosted by PoiDtlActivityGroup. Finishing the
			// parent closes the whole group, not just this page.
			PoiDtlActivityGroup parentActivity = (PoiDtlActivityGroup) this
					.getParent();
			parentActivity.finish();
			break;

		case R.id.dtl_btn_scan:
			// When offline, the scan page is not opened. The warning uses throttle mode 1, so it
			// shows at most once per 3.5 seconds.
			if (!ByteFormatUtil.isNetworkAvailable(context)) {
				if (isClickAllowed(1)) {
				DialogUtil.showToast(context, "网络异常，请检查网络连接");}
				break;
			}
			PoiDtlActivityGroup parentGroup = (PoiDtlActivityGroup) this
					.getParent();
			Intent intent = new Intent(this, ScanKCodeLocActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cityname", cityName);
			bundle.putString("scanName", poiName);
			bundle.putString("scanAddress", poiAddress);
			bundle.putString("poiK_1", poiKey1);
			bundle.putString("poiK_2", poiKey2);
			bundle.putString("poiK_3", poiKey3);
			bundle.putString("name_returnbtn", returnButton.getText().toString());
			intent.putExtras(bundle);

			// The group starts a page only for a key it has not recorded yet. If
			// ScanKCodeLocActivity is already recorded, this new intent and its extras are
			// ignored.
			parentGroup.joinAndStartActivity("ScanKCodeLocActivity", intent);
			break;

		case R.id.btn_k_tip:
			Intent tipIntent = new Intent(this, KLocateTipActivity.class);
			Bundle tipBundle = new Bundle();
			// The tip page gets the text shown in the views, not the poiKey fields.
			tipBundle.putString("K_1", key1View.getText().toString());
			tipBundle.putString("K_2", key2View.getText().toString());
			tipBundle.putString("K_3", key3View.getText().toString());
			tipIntent.putExtras(tipBundle);
			
			startActivity(tipIntent);
			break;	
			
		case R.id.dtl_btn_map_share_alt:	
			
		case R.id.dtl_btn_map_share:
			// The _alt case falls through to here. The analytics event is logged on every tap,
			// before the connection check.
			MobclickAgent.onEvent(this, "NMW_002");
			boolean connected = ApController.isConnected();
			if (!connected) {
				// Each dialog is built and centred once, on its first use, and then reused on
				// later taps.
				if (wifiHotlinkDialog == null) {
					wifiHotlinkDialog = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("无线热联未建立，发送失败")
							.setPositiveButton("查看无线热联",
									new OpenMainActivityListener(this))
							.setNegativeButton("知道了", null).create();
					showCentered(wifiHotlinkDialog);
				}

				wifiHotlinkDialog.show();	
			} else {
				if (routeChoiceDialog == null) {
					String[] routeChoices = { "系统推荐", "高速优先", "少走高速", "距离优先" };

					routeChoiceDialog = new AlertDialog.Builder(PoiDetailInfoActivity.this)
							.setTitle("选路方式")
							.setItems(routeChoices, new LogWhichButtonListener(this))
							.create();

					showCentered(routeChoiceDialog);
				}

				routeChoiceDialog.show();
	
			}

			break;
		case R.id.dtl_btn_copy_k_alt:	
			
		case R.id.dtl_btn_copy_k:	
			// Copies the three displayed keys joined with no separator, so A, B and C become ABC.
			// The history entry is saved with keys built from the intent values.
			StringBuilder keySb = new StringBuilder();
			keySb.append(key1View.getText().toString());
			keySb.append(key2View.getText().toString());
			keySb.append(key3View.getText().toString());
			
			copyToClipboard(keySb.toString());
			recentUsedDb.savePoi(HistoryStore.POI_TABLE, poiName,
					poiAddress, getPoiKeys(), cityName);

			// 判断是否安装了导航应用
	        boolean naviInstalled = isPackageInstalled(this,"cld.navi.mainframe");
	        if (naviInstalled) {
	            AlertDialog.Builder normalDialog = new AlertDialog.Builder(
	                    this);
	            normalDialog.setTitle("复制成功，可直接在示例导航中使用");

	            normalDialog.setPositiveButton("去使用",
	                    new OpenNaviOneListener(this));
	            normalDialog.setNegativeButton("取消",
	                    new DismissDialogListener(this));
	            normalDialog.show();

	        } else {

	            AlertDialog.Builder normalDialog = new AlertDialog.Builder(
	                    this);
	            normalDialog.setTitle("复制成功，可直接在示例导航中使用");
	            normalDialog.setMessage("检测到您还未安装示例导航，是否立即安装？");

	            normalDialog.setPositiveButton("安装",
	                    new OpenWebsiteListener(this));
	            normalDialog.setNegativeButton("取消",
	                    new CloseDialogListener(this));
	            normalDialog.show();

	        }

			break;
		case R.id.dtl_btn_share_alt:	
			
		case R.id.dtl_btn_share:	
			// The share dialog is built once. The place is saved to history every time the dialog
			// opens, whether or not a target is then picked.
			if (shareDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("分享到")
					.setIcon(android.R.drawable.ic_menu_more)
					.setAdapter(shareMenuAdapter, new PoiShareMenuListener(this))
					.setNegativeButton("取消", null);
	
				shareDialog = builder.create();
				showCentered(shareDialog);
			}

			shareDialog.show();
			recentUsedDb.savePoi(HistoryStore.POI_TABLE, poiName,
					poiAddress, getPoiKeys(), cityName);
			break;
   
		}

	}
	
	/**
	 * 将内容复制到剪贴板
	 * 
	 * @param string
	 */
	@SuppressWarnings("deprecation")
	public void copyToClipboard(String string) {
		// A null string is ignored. The older text-only clipboard class is used, hence the
		// deprecation suppression.
		if (string != null) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(string);
		}
	}

	/**
	 * Opens the SMS composer prefilled with poiKeys. The outcome comes back through
	 * onActivityResult under REQUEST_SEND_SMS.
	 */
	private void sendSms(String poiKeys) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", poiKeys);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("exit_on_sent", true);
		startActivityForResult(sendIntent, REQUEST_SEND_SMS);
	}

	/**
	 * Writing the window attributes back after setGravity applies the new gravity to the dialog's
	 * window.
	 */
	private void showCentered(Dialog dialog) {
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(window.getAttributes());
	}

	/**
	   * 判断触发按钮时间是否允许进行下一步操作
	   * 
	   * @param duration
	   * @return true 允许 false 不允许
	   */
	  
	boolean isClickAllowed(int mode) {
		// Mode 0 allows a tap once more than 2000 ms have passed since the last allowed tap; any
		// other mode needs more than 3500 ms. Example in mode 1: a tap is allowed at t=0, a tap at
		// 3000 ms is refused and leaves lastClickTime unchanged, and a tap at 3600 ms passes.
		// Because lastClickTime starts at 0, the first tap always passes.
		boolean allowed = false;
		long DEFAULT_DURATION = 2000;
		if (mode == DEFAULT_MODE) {
			if (System.currentTimeMillis() - lastClickTime > DEFAULT_DURATION) {
				lastClickTime = System.currentTimeMillis();
				allowed = true;
			}
		} else {
			if (System.currentTimeMillis() - lastClickTime > (DEFAULT_DURATION + 1500)) {
				lastClickTime = System.currentTimeMillis();
				allowed = true;
			}
		}
		return allowed;
	}

	private ProgressDialog createProgressDialog() {
		// A cancelable spinner, so back or cancel dismisses it. The dismissal is reported to a
		// DismissThreadListener bound to this activity.
		ProgressDialog dialog = new ProgressDialog(context);

		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在发送，请稍候...");
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setOnDismissListener(new DismissThreadListener(this));

		return dialog;
	}
	 /**
	  * Joins the raw intent keys. StringBuilder appends a null key as the text null, so A, B and
	  * null give ABnull.
	  */
	 private String getPoiKeys() {
		 StringBuilder keySb = new StringBuilder();
			keySb.append(poiKey1);
			keySb.append(poiKey2);
			keySb.append(poiKey3); 
		return keySb.toString();
	}
	 
	/**
	 * Maps circled digits one to ten to numbers in parentheses, so ②③ becomes (2)(3). These
	 * characters are not regex metacharacters, so replaceAll matches them literally. The input
	 * must be non-null.
	 */
	public static String replaceCircledDigits(String circledValue) {
	
		circledValue = circledValue.replaceAll("①", "(1)");
		circledValue = circledValue.replaceAll("②", "(2)");
		circledValue = circledValue.replaceAll("③", "(3)");
		circledValue = circledValue.replaceAll("④", "(4)");
		circledValue = circledValue.replaceAll("⑤", "(5)");
		circledValue = circledValue.replaceAll("⑥", "(6)");
		circledValue = circledValue.replaceAll("⑦", "(7)");
		circledValue = circledValue.replaceAll("⑧", "(8)");
		circledValue = circledValue.replaceAll("⑨", "(9)");
		circledValue = circledValue.replaceAll("⑩", "(10)");
		
				
		return circledValue;
	}
	 
	 /**
	  * Fills the Weibo page from the text the views show, so views that were never filled send
	  * their layout text.
	  */
	 final void shareToWeibo() {
	
		 Intent intent = new Intent(context,
					ShareWeiboActivity.class);
		 Bundle bundle = new Bundle();
			bundle.putString("poiName", nameView.getText().toString());
			bundle.putString("poiAddr", addressView.getText().toString());
			bundle.putString("poiK_1", key1View.getText().toString());
			bundle.putString("poiK_2", key2View.getText().toString());
			bundle.putString("poiK_3", key3View.getText().toString());
			intent.putExtras(bundle);
			context.startActivity(intent);
	
	 }
}
