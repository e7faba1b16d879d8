package com.belbetra.navimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetra.navimate.activity.LogoActivity;
import com.belbetra.navimate.activity.RecentlyUsedActivity;
import com.belbetra.navimate.activity.RoadConditionsActivity;
import com.belbetra.navimate.activity.SearchActivity;
import com.belbetra.navimate.activity.SettingActivity;
import com.belbetra.navimate.activity.WirelessMainActivity;
import com.belbetra.navimate.adapter.ViewPagerAdapter;
import com.belbetra.navimate.appframe.AppEnv;
import com.belbetra.navimate.ui.UpgradeConfig;
import com.belbetra.navimate.ui.UpgradeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import standin.CarDevice;
import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Default shared preferences of the application under test, so prefs reads back what the
	 * screens stored.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void servers() throws Exception {
		LoopbackServer.start();
	}

	@After
	public void close() throws Exception {
		// Screens close first, then the car device is stopped after every test, including tests
		// that never start it.
		Phone.close();
		CarDevice.stop();
	}

	@Test
	public void splashReturnsOkThenTutorialPageOneAndFirstRunNotice() throws Exception {
		long started = System.currentTimeMillis();
		// LogoActivity is launched on its own here, not through Phone.start, so its timing and its
		// result can be checked directly.
		Activity logo = Phone.launch(new Intent(app, LogoActivity.class)).get();
		assertEquals(R.drawable.logo, shadowOf(((ImageView) shadowOf(logo).getContentView()).getDrawable()).getCreatedFromResId());
		assertTrue(Phone.runUntil(() -> logo.isFinishing(), 10000));
		// The splash must stay up for at least 3000 ms of wall-clock time from launch.
		assertTrue(System.currentTimeMillis() - started >= 3000);
		assertEquals(Activity.RESULT_OK, shadowOf(logo).getResultCode());

		Activity main = Phone.start();
		// The pager opens at item 1, not 0; the tutorial test shows indicator 0 selected at that
		// item.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(main.getString(R.string.usage_title), shadowOf(notice).getTitle());
	}

	@Test
	public void tutorialPicturesScrollEveryFiveSecondsUntilTouched() throws Exception {
		Activity main = Phone.start();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		LinearLayout indicators = (LinearLayout) main.findViewById(R.id.main_layout);
		ViewPagerAdapter pictures = (ViewPagerAdapter) pager.getAdapter();
		// Six pages, and the picture at index 4 must already have a drawable when the screen comes
		// up.
		assertEquals(6, pictures.getCount());
		assertTrue(((ImageView) pictures.getViews().get(4)).getDrawable() != null);
		assertTrue(indicators.getChildAt(0).isSelected());

		// Without a touch the pager moves on by itself: from item 1 it must reach 2 within 8000 ms
		// with indicator 1 selected, so the indicator index is the page minus one.
		assertTrue(Phone.runUntil(() -> pager.getCurrentItem() == 2, 8000));
		assertTrue(indicators.getChildAt(1).isSelected());
		assertFalse(indicators.getChildAt(0).isSelected());

		// One ACTION_DOWN counts as a touch. The 5600 ms run is longer than one five-second
		// period, so a scroll still running would have moved past item 2.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Phone.run(5600);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void linkStatusFollowsTheCarDevice() throws Exception {
		// Hotspot on and car device up before start; the connected status is waited for up to
		// 20000 ms, not read at once.
		ShadowHotspotWifiManager.hotspotOn = true;
		CarDevice.start();
		Activity main = Phone.start();
		TextView status = (TextView) main.findViewById(R.id.status_text);
		View icon = main.findViewById(R.id.status_icon);
		assertTrue(Phone.runUntil(() -> status.getText().toString().equals(main.getString(R.string.activity_status_connected)), 20000));
		assertEquals(R.drawable.shape_status_connected, shadowOf(icon.getBackground()).getCreatedFromResId());

		CarDevice.stop();
		assertTrue(Phone.runUntil(() -> status.getText().toString().equals(main.getString(R.string.activity_status_nonetwork)), 15000));
		assertEquals(R.drawable.shape_status_disconnected, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void menuOpensEachScreenAndSearchNeedsTheNetwork() throws Exception {
		Activity main = Phone.start();
		int[] views = { R.id.test_layout_1, R.id.test_layout_2, R.id.test_layout_3, R.id.btn_prev, R.id.btn_next };
		Class<?>[] screens = { SearchActivity.class, RoadConditionsActivity.class, WirelessMainActivity.class,
				RecentlyUsedActivity.class, SettingActivity.class };
		// Views and screens pair by index. getNextStartedActivity removes the intent it returns,
		// so each pass sees only the screen its own click started.
		for (int i = 0; i < views.length; i++) {
			main.findViewById(views[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// With no active network, search and road conditions start nothing, and the two blocked
		// clicks leave a single toast in all: the wifi_guide text.
		networkOff();
		main.findViewById(R.id.test_layout_1).performClick();
		main.findViewById(R.id.test_layout_2).performClick();
		Phone.run(200);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(main.getString(R.string.wifi_guide), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstRunNoticeIsStoredThenTheNetworkChecked() throws Exception {
		// The network is off before start, so once the notice is accepted the network check shows
		// the msg_2g_off toast.
		networkOff();
		Phone.start();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.usage_detail), shadowOf(notice).getMessage());
		// Accepting stores isShowFlowDlg as true; the 200 ms run lets the follow-up check post its
		// toast.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(200);
		assertTrue(prefs.getBoolean("isShowFlowDlg", false));
		assertEquals(app.getString(R.string.msg_2g_off), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		Activity main = Phone.start();
		// The first-run notice is accepted first, then the update dialog is awaited as the latest
		// dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Phone.runUntil(() -> app.getString(R.string.naviMateMain_check_update_title)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 10000));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.naviMateMain_check_update_msg), shadowOf(update).getMessage());

		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Phone.runUntil(() -> main.isFinishing(), 10000));
		assertTrue(UpgradeManager.progressDialog != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/data/navimate-2.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath())));
	}

	@Test
	public void downloadWithoutALengthFailsWithAToast() throws Exception {
		Properties upgrade = LoopbackServer.upgrade();
		// With chunked answers the download has no Content-Length. The app must then show the
		// failure toast, close its progress dialog and keep the main screen open.
		upgrade.setProperty("chunked", "true");
		try {
			Activity main = Phone.start();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(Phone.runUntil(() -> app.getString(R.string.naviMateMain_check_update_title)
					.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 10000));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertTrue(Phone.runUntil(() -> app.getString(R.string.alert_download_failed).equals(ShadowToast.getTextOfLatestToast()), 10000));
			assertFalse(UpgradeManager.progressDialog.isShowing());
			assertFalse(main.isFinishing());
		} finally {
			// upgrade is the server's live settings object, so the flag is removed even if the
			// test fails, keeping later tests on the default answer.
			upgrade.remove("chunked");
		}
	}

	@Test
	public void startLocatesTheCityAndLoadsTheMapConfiguration() throws Exception {
		// A GPS last fix and a geocoder answer give the app a place to resolve. The assertions pin
		// the stored names and codes, the map coordinates, the whole webconfig.json text as
		// mapAPIServerUrl, and the GS code.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address place = new Address(Locale.CHINA);
		place.setAdminArea("广东");
		place.setLocality("广州");
		ShadowPhoneGeocoder.place = place;

		Phone.start();
		// Polls for up to 10000 ms until both cityName and mapGScode are stored; the other keys
		// are read only after that.
		assertTrue(Phone.runUntil(() -> prefs.getString("cityName", null) != null && prefs.getString("mapGScode", null) != null, 10000));
		assertEquals("广州", prefs.getString("cityName", null));
		assertEquals("440100", prefs.getString("cityCode", null));
		assertEquals("广东", prefs.getString("provinceName", null));
		assertEquals("440000", prefs.getString("provinceCode", null));
		assertEquals("407750400", prefs.getString("cityCldX", null));
		assertEquals("83264400", prefs.getString("cityCldY", null));
		assertEquals(new String(Files.readAllBytes(new File("stubs/data/webconfig.json").toPath()), "UTF-8"),
				prefs.getString("mapAPIServerUrl", null));
		assertEquals("GS(2012)1234号", prefs.getString("mapGScode", null));
	}

	@Test
	public void gpsOffIsPromptedAndLeadsToLocationSettings() throws Exception {
		// GPS off, the notice flag preset as an accepted notice leaves it, and no network, so the
		// dialog awaited is the location prompt.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		prefs.edit().putBoolean("isShowFlowDlg", true).commit();
		networkOff();
		Activity main = Phone.start();
		// a pause without a stop leaves a single check running
		Timer first = ReflectionHelpers.getField(main, "checkTimer");
		// Pause and resume through the activity's own Instrumentation skip onStop. Timer.schedule
		// throws IllegalStateException on a cancelled Timer, so the throw proves the first
		// checkTimer was cancelled.
		Instrumentation phone = ReflectionHelpers.getField(main, "mInstrumentation");
		phone.callActivityOnPause(main);
		phone.callActivityOnResume(main);
		assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
		// Up to 25000 ms for the cannot-locate prompt; its positive button must open the location
		// source settings and dismiss the prompt.
		assertTrue(Phone.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(R.string.cannot_locate_title).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 25000));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.cannot_locate_message), shadowOf(prompt).getMessage());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(100);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		assertFalse(prompt.isShowing());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() throws Exception {
		Activity main = Phone.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back is consumed and only warns with the exit_once_more toast, and the screen
		// stays open.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Phone.run(100);
		assertEquals(app.getString(R.string.exit_once_more), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The second Back calls System.exit. A SecurityManager that allows every permission but
		// throws on exit turns the call into a catchable exception carrying the status, so the
		// test JVM survives.
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			throw new AssertionError("the second Back did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(host);
		}
		// Because exit threw, the finishing state shows that finish ran before System.exit.
		assertTrue(main.isFinishing());
	}

	@Test
	public void configurationAnswerIsReadPackedAndPlain() throws Exception {
		Properties upgrade = LoopbackServer.upgrade();
		// Both service URLs must make checkUpgrade find an upgrade, once with a packed answer and
		// once with a plain one; the clone restores the server's settings afterwards.
		Properties saved = (Properties) upgrade.clone();
		try {
			upgrade.setProperty("packed", "true");
			upgrade.setProperty("service", "http://service.example/packed");
			assertTrue(UpgradeConfig.checkUpgrade());
			upgrade.setProperty("packed", "false");
			upgrade.setProperty("service", "http://service.example/plain");
			assertTrue(UpgradeConfig.checkUpgrade());
		} finally {
			upgrade.putAll(saved);
		}
	}

	@Test
	public void noUpgradeForTheCurrentVersion() throws Exception {
		int installed = AppEnv.versionCode;
		// With the installed code equal to the server's versionCode, no upgrade must be reported,
		// so an equal version does not count as newer.
		AppEnv.versionCode = Integer.parseInt(LoopbackServer.upgrade().getProperty("versionCode"));
		try {
			assertFalse(UpgradeConfig.checkUpgrade());
		} finally {
			AppEnv.versionCode = installed;
		}
	}

	private void networkOff() {
		// A null active network makes the app see the phone as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
