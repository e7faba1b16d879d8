/*
 * Handles the two buttons of a Dialog shown by SettingActivity. Revoke removes the authorization
 * through activity.authManager. Cancel only dismisses the dialog.
 */
package com.belbetra.navimate.activity;

import android.app.Dialog;
import android.view.View;

import com.belbetra.navimate.R;
import com.belbetra.navimate.util.DialogUtil;

class AuthDialogClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;
    private Dialog dialog;

    public AuthDialogClickListener(SettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_revoke_auth:
            // If authManager is null or not authorized, the dialog stays open, because dismiss is
            // reached only inside this check.
            if (activity.authManager != null && activity.authManager.isAuthorized()) {
                activity.authManager.revoke();
                // The status is checked again after revoke, so the toast and
                // updateAuthStatus(false) happen only if revoking took effect.
                if (!activity.authManager.isAuthorized()) {
                    DialogUtil.showToast(activity.context, "已取消授权");
                    activity.updateAuthStatus(false);
                }
                dialog.dismiss();
            }
            break;
            
        case R.id.btn_cancel_auth:
            dialog.dismiss();
            break;
        }
    }
}
