/*
 * Robolectric tests of the settings screens: the Weibo authorization row and its dialog, the
 * version check with its install offer, and the statement page. LoopbackServer is started before
 * each test and Phone.close runs after each. Screens opened from the settings screen are taken
 * with Phone.next from the activity that started them, while one test launches VersionActivity
 * directly.
 */
package com.belbetra.navimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetra.navimate.activity.SettingActivity;
import com.belbetra.navimate.activity.StatementActivity;
import com.belbetra.navimate.activity.VersionActivity;
import com.belbetra.navimate.appframe.AppEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void servers() throws Exception {
		LoopbackServer.start();
	}

	@After
	public void close() {
		Phone.close();
	}

	@Test
	public void weiboIsAuthorizedThenRevokedThroughTheDialog() throws Exception {
		Activity settings = Phone.launch(new Intent(app, SettingActivity.class)).get();
		TextView status = (TextView) settings.findViewById(R.id.tv_setting_authorization);
		// With nothing stored, the row reads 未授权 in the weibo_unautho colour.
		assertEquals("未授权", status.getText().toString());
		assertEquals(app.getResources().getColor(R.color.weibo_unautho), status.getCurrentTextColor());

		// The first tap authorizes without a dialog; the row switches to 已授权 in the weibo_autho
		// colour.
		settings.findViewById(R.id.rl_setting_weibo).performClick();
		assertEquals("已授权", status.getText().toString());
		assertEquals(app.getResources().getColor(R.color.weibo_autho), status.getCurrentTextColor());

		// Once authorized, a tap opens a dialog; cancelling must close it and keep the
		// authorization.
		settings.findViewById(R.id.rl_setting_weibo).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.btn_cancel_auth).performClick();
		assertFalse(ask.isShowing());
		assertEquals("已授权", status.getText().toString());

		settings.findViewById(R.id.rl_setting_weibo).performClick();
		ask = ShadowDialog.getLatestDialog();
		// Revoking must close the dialog, reset the row to 未授权 and show the toast 已取消授权; the short
		// run lets those updates happen.
		ask.findViewById(R.id.btn_revoke_auth).performClick();
		Phone.run(100);
		assertFalse(ask.isShowing());
		assertEquals("未授权", status.getText().toString());
		assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void expiredSignInCountsAsNotAuthorized() throws Exception {
		// A token stored with an expiry one second in the past must still show as 未授权.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("weiboToken", "old")
				.putLong("weiboExpiresAt", System.currentTimeMillis() - 1000).commit();
		Activity settings = Phone.launch(new Intent(app, SettingActivity.class)).get();
		assertEquals("未授权", ((TextView) settings.findViewById(R.id.tv_setting_authorization)).getText().toString());
	}

	@Test
	public void versionCheckOffersTheNewerVersionAndInstallsIt() throws Exception {
		Activity settings = Phone.launch(new Intent(app, SettingActivity.class)).get();
		settings.findViewById(R.id.rl_setting_version).performClick();
		// Phone.next returns the activity that the tap on the version row started.
		Activity version = Phone.next(settings);
		assertEquals("版本 1.0", ((TextView) version.findViewById(R.id.tv_version_version)).getText().toString());
		version.findViewById(R.id.btn_version_check).performClick();
		// The check must end in an alert dialog titled 检测到新版本; the null test comes first because
		// no dialog may exist yet while waiting.
		assertTrue(Phone.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "检测到新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 10000));
		// Accepting must finish the version screen and start an ACTION_VIEW intent with the
		// Android package archive MIME type.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Phone.runUntil(() -> version.isFinishing(), 10000));
		Intent install = shadowOf(version).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void versionCheckSaysNewestForTheCurrentVersion() throws Exception {
		// The app's version code is set to the versionCode that LoopbackServer.upgrade offers, so
		// the check must answer with the toast 已经是最新版本 instead of a dialog.
		AppEnv.versionCode = Integer.parseInt(LoopbackServer.upgrade().getProperty("versionCode"));
		Activity version = Phone.launch(new Intent(app, VersionActivity.class)).get();
		version.findViewById(R.id.btn_version_check).performClick();
		assertTrue(Phone.runUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void statementOpensAndItsBackButtonClosesIt() throws Exception {
		Activity settings = Phone.launch(new Intent(app, SettingActivity.class)).get();
		settings.findViewById(R.id.rl_setting_statement).performClick();
		Activity statement = Phone.next(settings);
		assertTrue(statement instanceof StatementActivity);

		// the text still draws in a view narrower than one character
		View back = statement.findViewById(R.id.btn_statement_back);
		// The text view is found by position: the second child of the back button's grandparent,
		// then that child's first child.
		View text = ((ViewGroup) ((ViewGroup) back.getParent().getParent()).getChildAt(1)).getChildAt(0);
		// One pixel wide and 400 high.
		text.layout(0, 0, 1, 400);
		// Drawing runs on a daemon thread joined for at most 5000: a draw that never returns
		// leaves the thread alive and fails the check, and as a daemon it does not keep the JVM
		// from exiting.
		Thread draw = new Thread(() -> text.draw(new Canvas(Bitmap.createBitmap(1, 400, Bitmap.Config.ARGB_8888))));
		draw.setDaemon(true);
		draw.start();
		draw.join(5000);
		assertFalse(draw.isAlive());

		// The back button must finish the statement screen.
		back.performClick();
		assertTrue(statement.isFinishing());
	}
}
