/*
 * Dispatches the clicks of the place-on-map screen by view id and answers both dialogs it builds.
 * Every click first calls markOnButton. Zoom and locate drive the page through webView JavaScript,
 * return switches the parent group back to the detail screen, and the share buttons store the
 * place in history before sharing. Navigate checks the ApController link. The dialogs are kept on
 * the activity and reused, and this listener is their click listener, so the dialog argument tells
 * the two apart.
 */
package com.belbetra.navimate.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belbetra.navimate.R;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.network.ApController;
import com.belbetra.navimate.util.ByteFormatUtil;
import com.belbetra.navimate.util.DialogUtil;

/**
 * The buttons of the place-on-map screen, and the two dialogs its navigate button opens: the
 * route choice (which starts sending) and the no-link notice (which opens the wireless screen).
 * Taps on the three panels only tell the page that a control was touched.
 */
class ScanKCodeLocClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final ScanKCodeLocActivity activity;

	ScanKCodeLocClickListener(ScanKCodeLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Called before the switch, so it runs even for ids not handled below.
		activity.markOnButton();
		switch (view.getId()) {
		case R.id.zoomInButton:
			activity.webView.loadUrl("javascript:map.zoomIn();");
			break;
		case R.id.zoomOutButton:
			activity.webView.loadUrl("javascript:map.zoomOut();");
			break;
		case R.id.locateImgButton:
			activity.webView.loadUrl("javascript:ex_searchPoiByKeyCode('" + RCScanLocWebClient.jsString(activity.poiKey)
					+ "','" + RCScanLocWebClient.jsString(activity.displayName) + "','"
					+ RCScanLocWebClient.jsString(activity.displayAddress) + "');");
			break;
		// getParent() must be a PoiDtlActivityGroup, or the cast throws ClassCastException.
		case R.id.buttonReturn:
			((PoiDtlActivityGroup) activity.getParent()).joinActivity("PoiDetailInfoActivity");
			break;
		case R.id.shareWeiboButton:
			// With no network nothing is saved, and the toast depends on isRequestAllowed(1).
			if (!ByteFormatUtil.isNetworkAvailable(activity)) {
				if (activity.isRequestAllowed(1)) {
					DialogUtil.showToast(activity, "网络异常，请检查网络连接");
				}
			} else {
				savePoi();
				if (!activity.shareManager.isAuthorized()) {
					activity.shareManager.authorize();
				} else {
					activity.openShareActivity();
				}
			}
			break;
		case R.id.shareSmsButton:
			savePoi();
			shareBySms();
			break;
		case R.id.navigateButton:
			if (!ApController.isConnected()) {
				// Built on first need and reused; only its positive button has a listener, which
				// the else branch of the dialog onClick handles.
				if (activity.alertDialog == null) {
					activity.alertDialog = new AlertDialog.Builder(activity)
							.setIcon(android.R.drawable.ic_dialog_alert).setTitle("无线热联未建立，发送失败")
							.setPositiveButton("查看无线热联", this).setNegativeButton("知道了", null).create();
				}
				activity.alertDialog.show();
			} else {
				if (activity.confirmDialog == null) {
					activity.confirmDialog = new AlertDialog.Builder(activity).setTitle("选路方式")
							.setItems(new String[] { "系统推荐", "高速优先", "少走高速", "距离优先" }, this).create();
				}
				activity.confirmDialog.show();
			}
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == activity.confirmDialog) {
			// Items map to route codes 1 to 4: index 0, 系统推荐, gives 1, and index 3, 距离优先, gives 4.
			activity.startSending(which + 1);
		} else {
			// Any other dialog means the no-link notice, whose positive button opens the wireless
			// screen.
			activity.startActivity(new Intent(activity, WirelessMainActivity.class));
		}
	}

	private void savePoi() {
		activity.historyStore.savePoi(HistoryStore.POI_TABLE, activity.poiName, activity.poiAddress,
				activity.getPoiKey(), activity.cityName);
	}

	private void shareBySms() {
		String text = "位置在: " + activity.poiAddress + "附近\n示例K码: " + activity.poiKey1 + " "
				+ activity.poiKey2 + " " + activity.poiKey3 + "\n在示例导航中查看：Navione://" + activity.poiKey1
				+ "-" + activity.poiKey2 + "-" + activity.poiKey3 + "。";
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", text);
		sendIntent.putExtra("exit_on_sent", true);
		try {
			activity.startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			DialogUtil.showToast(activity, "无法发送短信，请检查手机是否有安装短信功能");
		}
	}
}
