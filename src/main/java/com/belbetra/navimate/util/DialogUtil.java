/*
 * Shows toasts, alerts, button dialogs and a progress dialog for the app's screens. The static
 * toast helpers cast the context to an Activity and post a ToastMessageTask or ToastResourceTask
 * to its UI thread, so they can be called from any thread. Instance methods use the context given
 * at construction. They keep the latest button dialog and the progress dialog in fields, so show,
 * dismiss and release calls on one instance act on the same progress dialog.
 */
package com.belbetra.navimate.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 弹出框
 * 
 */
public class DialogUtil {
	public static final int ONE_BUTTON = 1;
	public static final int TWO_BUTTONS = 2;
	public static final int THREE_BUTTONS = 3;
	private ProgressDialog progressDialog = null;
	public AlertDialog alertDialog = null;
	private Context context;

	public DialogUtil(Context context) {
		this.context = context;
	}

	/**
	 * 消息提示
	 * 
	 * @param msg
	 */
	public static void showToastResource(Context context, final int msg) {
		// The context must be an Activity; anything else fails the cast before the toast is
		// posted.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new ToastResourceTask(context, msg));
	}

	/**
	 * 自定义Toast
	 * 
	 * @param context
	 *            上下文Context对象
	 * @param duration
	 *            Toast显示时间
	 * @param gravity
	 *            Toast显示位置
	 * @param bitmap
	 *            图片对象
	 * @param msg
	 *            消息内容
	 */
	public static void showCustomToast(Context context, int duration,
			int gravity, Bitmap bitmap, String msg) {
		Toast toast = Toast.makeText(context, msg, duration);
		toast.setGravity(gravity, 0, 0);
		if (bitmap != null) {
			// The image goes in at index 0 of the toast's own layout, so it shows before the
			// message text.
			LinearLayout toastLayout = (LinearLayout) toast.getView();
			ImageView image = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(params);
			image.setImageBitmap(bitmap);
			toastLayout.addView(image, 0);
		}
		toast.show();
	}

	public static void showToast(Context context, String msg) {
		Activity activity = (Activity) context;
		activity.runOnUiThread(new ToastMessageTask(context, msg));
	}

	/**
	 * 消息框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param buttonText
	 */
	public static void showAlert(Context context, String title, String message,
			String buttonText) {
		try {
			new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setPositiveButton(buttonText, null).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param nButtons
	 *            按钮数目
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 * @param buttons
	 *            按钮类
	 * @return 总是返回 -1
	 * */
	public int showButtonDialog(int nButtons, String title, String msg,
			DialogButton[] buttons) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(true);
		// The context must be an Activity here too, since it is cast to become the dialog's owner.
		alertDialog.setOwnerActivity((Activity) context);
		switch (nButtons) {
		case ONE_BUTTON:
			// setButton, setButton2 and setButton3 fill the positive, negative and neutral slots,
			// and the array needs at least nButtons entries.
			alertDialog.setButton(buttons[0].getText(), buttons[0].getListener());
			break;
		case TWO_BUTTONS:
			alertDialog.setButton(buttons[0].getText(), buttons[0].getListener());
			alertDialog.setButton2(buttons[1].getText(), buttons[1].getListener());
			break;
		case THREE_BUTTONS:
			alertDialog.setButton(buttons[0].getText(), buttons[0].getListener());
			alertDialog.setButton2(buttons[1].getText(), buttons[1].getListener());
			alertDialog.setButton3(buttons[2].getText(), buttons[2].getListener());
			break;
		default:
			return -1;
		}
		alertDialog.show();
		return -1;
	}

	/**
	 * 释放进度条
	 */
	public void dismissProgress() {
		// Hides the dialog but keeps the instance, so a later show call reuses it with its old
		// message; calling this before any show throws.
		progressDialog.dismiss();
	}

	/**
	 * 用稍等...符号显示消息
	 * 
	 * @param msg
	 */
	public void showProgressResource(final int msg) {
		// An existing dialog is shown again as it is, so msg only takes effect when a new dialog
		// is created, for example after releaseProgress.
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(context.getString(msg));
			progressDialog.show();
		}
	}

	public void showProgress(String msg) {
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(true);
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	/**
	 * 释放进度条
	 */
	public void releaseProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
