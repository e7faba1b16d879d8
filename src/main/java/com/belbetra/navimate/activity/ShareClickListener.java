/*
 * Builds the share text for RCDetailActivity from its JSON data and shows a "share to" dialog
 * whose items are handled by ShareDialogClickListener.
 */
package com.belbetra.navimate.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;

import org.json.JSONException;

class ShareClickListener implements View.OnClickListener {

	final RCDetailActivity activity;

	ShareClickListener(RCDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringBuffer sb = new StringBuffer();
		try {
			String kCode = activity.data.getString("k");
			sb.append("#星途路况#");
			// rdn and tn are joined with nothing between them; ls and le are added only when they
			// are not empty.
			sb.append(activity.data.getString("rdn"))
					.append(activity.data.getString("tn"));

			if (!"".equals(activity.data.getString("ls"))) {
				sb.append("。").append("起点：").append(activity.data.getString("ls"));
			}
			// The K code appears in three space-separated groups of three, e.g. "123456789"
			// becomes "123 456 789".
			sb.append(",").append("K码：").append(kCode.subSequence(0, 3));
			sb.append(" ").append(kCode.subSequence(3, 6));
			sb.append(" ").append(kCode.subSequence(6, 9));
			if (!"".equals(activity.data.getString("le"))) {
				sb.append(",").append("终点：").append(activity.data.getString("le"));
			}
			sb.append("。").append("http://www.road-info.example/")
					.append(" ");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The dialog is built once and reused, so its listener keeps the buffer from the first
		// click.
		if (activity.dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity.context);
			builder.setTitle("分享到")
					.setIcon(android.R.drawable.ic_menu_more)
					.setAdapter(activity.shareAdapter,
							new ShareDialogClickListener(this, sb))
					.setNegativeButton("取消", null);
			activity.dialog = builder.create();
			activity.dialog.getWindow().setGravity(Gravity.CENTER);
		}
		activity.dialog.show();
	}

}
