/*
 * Dialog button handler in SettingActivity. It revokes authorization through authManager when that
 * is present and authorized, then shows a toast and updates the status only if revoking took
 * effect.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;

import com.belbetra.navimate.util.DialogUtil;

class RevokeAuthClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    RevokeAuthClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.authManager != null && activity.authManager.isAuthorized()) {
            activity.authManager.revoke();
            // Checked again after revoke, so a revoke that leaves the user authorized changes
            // nothing on screen.
            if (!activity.authManager.isAuthorized()) {
                DialogUtil.showToast(activity.context, "已取消授权");
                activity.updateAuthStatus(false);
            }
        }
    }
}
