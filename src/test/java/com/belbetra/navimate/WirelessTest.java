/*
 * Robolectric tests of the wireless link screens: WirelessMainActivity, WirelessGuideActivity and
 * WirelessManualTipActivity. The hotspot state is set through the static
 * ShadowHotspotWifiManager.hotspotOn flag, and the first test starts CarDevice and Phone so that
 * ApController.isConnected turns true. LoopbackServer is started before each test; Phone.close and
 * then CarDevice.stop run after each. Because hotspotOn is static, the second test sets it to
 * false itself and waits for the link to drop before opening the guide.
 */
package com.belbetra.navimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belbetra.navimate.activity.WirelessGuideActivity;
import com.belbetra.navimate.activity.WirelessMainActivity;
import com.belbetra.navimate.activity.WirelessManualTipActivity;
import com.belbetra.navimate.network.ApController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CarDevice;
import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class WirelessTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void servers() throws Exception {
		LoopbackServer.start();
	}

	@After
	public void close() throws Exception {
		Phone.close();
		CarDevice.stop();
	}

	@Test
	public void screenShowsTheLinkPagesTheGuideAndTakesTheGuideResult() throws Exception {
		Activity wireless = Phone.launch(new Intent(app, WirelessMainActivity.class)).get();
		View status = wireless.findViewById(R.id.iv_wirelessMain_status);
		// Without a link the status image is ic_unconnect, the message says the link is not
		// available and the guide notice is shown.
		assertEquals(R.drawable.ic_unconnect, shadowOf(status.getBackground()).getCreatedFromResId());
		assertEquals("无线热联未建立，暂不可用", ((TextView) wireless.findViewById(R.id.message)).getText().toString());
		View notice = wireless.findViewById(R.id.guide_text_layout);
		assertEquals(View.VISIBLE, notice.getVisibility());
		ViewPager pictures = (ViewPager) wireless.findViewById(R.id.pager);
		// The picture pager must hold six pages and, with no input, reach page 2 on its own.
		assertTrue(Phone.runUntil(() -> pictures.getAdapter().getCount() == 6, 5000));
		assertTrue(Phone.runUntil(() -> pictures.getCurrentItem() == 2, 7000));

		wireless.findViewById(R.id.guide).performClick();
		// The plain started-activity entry is dropped first; the guide intent is read from the
		// queue of activities started for a result.
		shadowOf(wireless).getNextStartedActivity();
		Intent guide = shadowOf(wireless).getNextStartedActivityForResult().intent;
		assertEquals(WirelessGuideActivity.class.getName(), guide.getComponent().getClassName());
		// A guide result of true must hide the notice and store isConnected as true in the default
		// preferences.
		shadowOf(wireless).receiveResult(guide, Activity.RESULT_OK, new Intent().putExtra("result", true));
		assertEquals(View.GONE, notice.getVisibility());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isConnected", false));

		// The back key must finish the screen.
		wireless.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(wireless.isFinishing());

		// With the hotspot reported on and CarDevice and Phone started, ApController must report a
		// link; a newly launched main screen then shows ic_connect, 已连接 and no guide notice.
		ShadowHotspotWifiManager.hotspotOn = true;
		CarDevice.start();
		Phone.start();
		assertTrue(Phone.runUntil(() -> ApController.isConnected(), 20000));
		Activity linked = Phone.launch(new Intent(app, WirelessMainActivity.class)).get();
		assertEquals(R.drawable.ic_connect, shadowOf(linked.findViewById(R.id.iv_wirelessMain_status).getBackground()).getCreatedFromResId());
		assertEquals("无线热联已连接", ((TextView) linked.findViewById(R.id.message)).getText().toString());
		assertEquals(View.GONE, linked.findViewById(R.id.guide_text_layout).getVisibility());
	}

	@Test
	public void guideSwitchFallsBackToTheManualTips() throws Exception {
		// The hotspot is reported off and the link must be gone before the guide opens, so its
		// status reads 热点未开启.
		ShadowHotspotWifiManager.hotspotOn = false;
		assertTrue(Phone.runUntil(() -> !ApController.isConnected(), 10000));
		Activity guide = Phone.launch(new Intent(app, WirelessGuideActivity.class)).get();
		assertEquals("热点未开启", ((TextView) guide.findViewById(R.id.tv_wireless_guide_status)).getText().toString());
		// Tapping the hotspot switch shows progress; once the switch fails the manual section must
		// appear and the progress goes INVISIBLE, not GONE.
		guide.findViewById(R.id.cb_wireless_guide_hotspot).performClick();
		View progress = guide.findViewById(R.id.ll_wireless_guide_progress);
		View manual = guide.findViewById(R.id.ll_wireless_guide_manual);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertTrue(Phone.runUntil(() -> manual.getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.INVISIBLE, progress.getVisibility());

		// The manual tips screen must hold five pictures, and its skip button must finish it.
		guide.findViewById(R.id.btn_wireless_guide_manual).performClick();
		Activity tips = Phone.next(guide);
		assertTrue(tips instanceof WirelessManualTipActivity);
		ViewPager pictures = (ViewPager) tips.findViewById(R.id.manual_pager);
		assertTrue(Phone.runUntil(() -> pictures.getAdapter().getCount() == 5, 5000));
		tips.findViewById(R.id.guide_skip).performClick();
		assertTrue(tips.isFinishing());

		// Finishing must set RESULT_OK with result false; the default of true in getBooleanExtra
		// means the false must actually be stored in the intent.
		guide.findViewById(R.id.btn_wireless_guide_finish).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		assertFalse(shadowOf(guide).getResultIntent().getBooleanExtra("result", true));
	}
}
