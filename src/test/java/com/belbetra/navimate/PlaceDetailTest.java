/*
 * Drives the place-detail screens end to end under Robolectric. Each test builds an intent or
 * clicks through an earlier screen, then reads views of the PoiDetailInfoActivity hosted inside a
 * PoiDtlActivityGroup. It then checks what that screen's buttons produce: dialogs, toasts, the
 * clipboard, history rows and started intents. The detail helper reaches the child activity
 * through the group's LocalActivityManager under the id "PoiDetailInfoActivity". A loopback server
 * is started before every test, and Phone and CarDevice are closed after each one, including tests
 * that never start CarDevice.
 */
package com.belbetra.navimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetra.navimate.activity.KLocateTipActivity;
import com.belbetra.navimate.activity.PoiDetailInfoActivity;
import com.belbetra.navimate.activity.PoiDtlActivityGroup;
import com.belbetra.navimate.activity.PoiResultActivity;
import com.belbetra.navimate.activity.RecentlyUsedActivity;
import com.belbetra.navimate.activity.ScanKCodeLocActivity;
import com.belbetra.navimate.activity.ShareWeiboActivity;
import com.belbetra.navimate.activity.WirelessMainActivity;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.entity.PoiEntity;
import com.belbetra.navimate.jni.CldAppJni;
import com.belbetra.navimate.jni.LocCoord;
import com.belbetra.navimate.network.ApController;
import com.weibo.sdk.android.WeiboStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import standin.CarDevice;
import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {
	/**
	 * NAME, ADDRESS and KCODE describe the one place every test uses; KCODE has exactly nine
	 * digits because placeIntent cuts it into three groups of three.
	 */
	private static final String NAME = "天安门";
	private static final String ADDRESS = "北京市东城区长安街";
	private static final String KCODE = "663160732";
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
	public void resultOpensTheDetailPageWhoseBackClosesTheGroup() throws Exception {
		PoiEntity place = new PoiEntity();
		place.setName(NAME);
		place.setAdress(ADDRESS);
		place.setKcode(KCODE);
		LinkedList<PoiEntity> places = new LinkedList<PoiEntity>();
		places.add(place);
		// The result screen gets a one-element list under "poilist"; a LinkedList is Serializable
		// and not Parcelable, so it goes in through the Serializable overload of putExtra.
		Activity results = Phone.launch(new Intent(app, PoiResultActivity.class).putExtra("kldcount", 1)
				.putExtra("cityname", "北京").putExtra("searchedCity", "10000").putExtra("searchedKeyword", NAME)
				.putExtra("poilist", places)).get();
		ListView list = (ListView) results.findViewById(R.id.poiResultList);
		// performItemClick with a null view and id 0 fires the list's item listener for position
		// 0, the only row; Phone.next then yields the activity that click started, here the detail
		// group.
		list.performItemClick(null, 0, 0);
		Activity group = Phone.next(results);
		PoiDetailInfoActivity detail = detail(group);
		assertEquals(NAME, text(detail, R.id.poi_dtl_name));
		assertEquals(ADDRESS, text(detail, R.id.poi_dtl_address));
		// The K code 663160732 is shown split across three fields as 663, 160 and 732.
		assertEquals("663", text(detail, R.id.poi_dtl_k_1));
		assertEquals("160", text(detail, R.id.poi_dtl_k_2));
		assertEquals("732", text(detail, R.id.poi_dtl_k_3));
		// The back button is labelled with the screen the detail came from, and clicking it must
		// finish the whole group, not only the child.
		assertEquals("搜索结果", text(detail, R.id.dtl_btn_back));

		detail.findViewById(R.id.dtl_btn_back).performClick();
		assertTrue(group.isFinishing());
	}

	@Test
	public void escapedNameIsShownWithItsCharacters() throws Exception {
		// The name arrives with XML entities and must be shown decoded: &amp; becomes &, &lt; and
		// &gt; become < and >, and &apos; becomes an apostrophe, giving "A&B <C> D's".
		Intent place = placeIntent("北京", KCODE).putExtra("poiName", "A&amp;B &lt;C&gt; D&apos;s");
		assertEquals("A&B <C> D's", text(detail(Phone.launch(place).get()), R.id.poi_dtl_name));
	}

	@Test
	public void recentlyUsedListsSavedPlacesNewestFirstOrSaysThereAreNone() throws Exception {
		Activity recent = Phone.launch(new Intent(app, RecentlyUsedActivity.class)).get();
		assertEquals(View.VISIBLE, recent.findViewById(R.id.rcl_no_data).getVisibility());
		assertEquals(View.GONE, recent.findViewById(R.id.rcl_elv_list_recipral).getVisibility());

		// Two places are saved, NAME second; the relaunched screen must list NAME at position 0,
		// so the newest saved row comes first.
		HistoryStore store = new HistoryStore(app);
		store.savePoi(HistoryStore.POI_TABLE, "广州塔", "广州市海珠区阅江西路222号", "618958711", "广州");
		store.savePoi(HistoryStore.POI_TABLE, NAME, ADDRESS, KCODE, "北京");
		store.close();
		recent = Phone.launch(new Intent(app, RecentlyUsedActivity.class)).get();
		ListView list = (ListView) recent.findViewById(R.id.rcl_elv_list_recipral);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(NAME, ((PoiEntity) list.getAdapter().getItem(0)).getName());
		assertEquals("广州塔", ((PoiEntity) list.getAdapter().getItem(1)).getName());

		list.performItemClick(null, 0, 0);
		// A detail opened from this list gets a different back label from one opened from search
		// results.
		PoiDetailInfoActivity detail = detail(Phone.next(recent));
		assertEquals(NAME, text(detail, R.id.poi_dtl_name));
		assertEquals("732", text(detail, R.id.poi_dtl_k_3));
		assertEquals("最近使用", text(detail, R.id.dtl_btn_back));
	}

	@Test
	public void copiedKCodeIsSavedAndLeadsToTheNavigationApp() throws Exception {
		PoiDetailInfoActivity detail = detail(Phone.launch(placeIntent("北京", KCODE)).get());
		// copy_k_alt both puts the K code on the clipboard and writes a history row; a search of
		// that table by KCODE must find exactly one row.
		detail.findViewById(R.id.dtl_btn_copy_k_alt).performClick();
		assertEquals(KCODE, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		HistoryStore store = new HistoryStore(app);
		Cursor saved = store.search(HistoryStore.POI_TABLE, KCODE);
		assertEquals(1, saved.getCount());
		saved.close();
		store.close();
		// With no navigation app installed the click raises an install prompt; its positive button
		// starts an ACTION_VIEW intent for the download page, which is read after Phone.run(100)
		// lets the click's follow-up work run.
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到您还未安装示例导航，是否立即安装？", shadowOf(install).getMessage());
		install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(100);
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://download.example/android.html", page.getDataString());

		// Installing a package under the name the app looks for changes the path: the same
		// prompt's positive button now starts the navigation activity instead.
		PackageInfo navigationApp = new PackageInfo();
		navigationApp.packageName = "cld.navi.mainframe";
		shadowOf(app.getPackageManager()).installPackage(navigationApp);
		// This half clicks dtl_btn_copy_k, the other copy button, so both copy buttons are
		// exercised.
		detail.findViewById(R.id.dtl_btn_copy_k).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(100);
		Intent navigate = shadowOf(detail).getNextStartedActivity();
		assertEquals("cld.navi.mainframe.NaviOneActivity", navigate.getComponent().getClassName());
		// The expected coordinates come from calling cld90bbd7951e67fd72 with the K code into a
		// LocCoord, so the geo URI is checked against that call's dLatitue and dLongitue, latitude
		// first, rather than against fixed numbers.
		LocCoord position = new LocCoord();
		CldAppJni.cld90bbd7951e67fd72(KCODE, position);
		assertEquals("geo:" + position.dLatitue + "," + position.dLongitue + "," + NAME + "?z=35,type=baidu", navigate.getDataString());
	}

	@Test
	public void kTipShowsTheThreePartsAndItsPictures() throws Exception {
		PoiDetailInfoActivity detail = detail(Phone.launch(placeIntent("北京", KCODE)).get());
		detail.findViewById(R.id.btn_k_tip).performClick();
		Activity tip = Phone.next(detail);
		assertTrue(tip instanceof KLocateTipActivity);
		assertEquals("663", text(tip, R.id.locatetip_title));
		assertEquals("160", text(tip, R.id.locatetip_msg));
		assertEquals("732", text(tip, R.id.locatetip_hint));
		ViewPager pictures = (ViewPager) tip.findViewById(R.id.kviewpager);
		// The picture pager fills in after the screen opens, so runUntil polls for up to 5 s until
		// the adapter holds six pages.
		assertTrue(Phone.runUntil(() -> pictures.getAdapter().getCount() == 6, 5000));
		tip.findViewById(R.id.locatetip_confirm).performClick();
		assertTrue(tip.isFinishing());
	}

	@Test
	public void placeIsSharedBySmsAndByWeiboAfterSignIn() throws Exception {
		PoiDetailInfoActivity detail = detail(Phone.launch(placeIntent("北京", KCODE)).get());
		detail.findViewById(R.id.dtl_btn_share).performClick();
		// In the share dialog, item 1 is SMS and item 0 is Weibo; the SMS body gives the K code
		// both space-separated and as dash-separated groups in a link.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("位置在: " + ADDRESS + "附近\n示例K码: 663 160 732\n在示例导航中查看：Navione://663-160-732。", sms.getStringExtra("sms_body"));

		detail.findViewById(R.id.dtl_btn_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity share = Phone.next(detail);
		assertTrue(share instanceof ShareWeiboActivity);
		share.findViewById(R.id.btn_share_weibo_share).performClick();
		assertTrue(share.isFinishing());
		// The Weibo post is checked through a file in the app's files directory named by
		// WeiboStandIn.POSTS_FILE, read as UTF-8.
		String posted = new String(Files.readAllBytes(new File(app.getFilesDir(), WeiboStandIn.POSTS_FILE).toPath()), "UTF-8");
		assertTrue(posted, posted.contains(NAME) && posted.contains("663 160 732"));
	}

	@Test
	public void sendingNeedsTheLinkThenTheDestinationReachesTheDevice() throws Exception {
		// The first half needs a send to be refused, so the test waits up to 10 s for ApController
		// to report no link.
		assertTrue(Phone.runUntil(() -> !ApController.isConnected(), 10000));
		PoiDetailInfoActivity detail = detail(Phone.launch(placeIntent("北京", KCODE)).get());
		detail.findViewById(R.id.dtl_btn_map_share).performClick();
		AlertDialog noLink = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无线热联未建立，发送失败", shadowOf(noLink).getTitle());
		noLink.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(100);
		assertEquals(WirelessMainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// With the hotspot flag on and both the car side and Phone started, ApController can
		// connect; the test waits up to 20 s for it.
		ShadowHotspotWifiManager.hotspotOn = true;
		CarDevice.start();
		Phone.start();
		assertTrue(Phone.runUntil(() -> ApController.isConnected(), 20000));
		detail.findViewById(R.id.dtl_btn_map_share_alt).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(Phone.runUntil(() -> CarDevice.lastDestination != null, 5000));
		// The device receives name, address, the unsplit K code and a trailing 2, separated by
		// tabs; the success toast is checked 200 ms later.
		assertEquals(NAME + "\t" + ADDRESS + "\t" + KCODE + "\t2", CarDevice.lastDestination);
		Phone.run(200);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanFlipsToTheMapOfTheCityAndBack() throws Exception {
		Phone.start();
		ActivityGroup group = (ActivityGroup) Phone.launch(placeIntent("北京", KCODE)).get();
		assertTrue(Phone.runUntil(() -> RuntimeEnvironment.getApplication() != null
				&& ((com.belbetra.navimate.appframe.NaviMateApplication) RuntimeEnvironment.getApplication()).getAppConfig().getCityByName("北京") != null, 5000));
		detail(group).findViewById(R.id.dtl_btn_scan).performClick();
		assertTrue(Phone.runUntil(() -> group.getLocalActivityManager().getCurrentActivity() instanceof ScanKCodeLocActivity, 5000));
		ScanKCodeLocActivity map = (ScanKCodeLocActivity) group.getLocalActivityManager().getCurrentActivity();
		WebView page = (WebView) map.findViewById(R.id.locWebView);
		// Robolectric's WebView only records the URLs it is given and runs no page, so once the
		// asset page is requested the test calls onPageFinished itself; that must make the screen
		// search the map by the unsplit K code, name and address.
		assertTrue(Phone.runUntil(() -> "file:///android_asset/index.html".equals(shadowOf(page).getLastLoadedUrl()), 10000));
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/index.html");
		assertEquals("javascript:ex_searchPoiByKeyCode('663160732','" + NAME + "','" + ADDRESS + "');", shadowOf(page).getLastLoadedUrl());

		// The group shows one child at a time as the first child of dtl_activity_group; comparing
		// that child with each activity's decor view tells which screen is visible.
		ViewGroup shown = (ViewGroup) group.findViewById(R.id.dtl_activity_group);
		assertTrue(Phone.runUntil(() -> shown.getChildAt(0) == map.getWindow().getDecorView(), 5000));

		map.findViewById(R.id.buttonReturn).performClick();
		PoiDetailInfoActivity detail = detail(group);
		assertTrue(Phone.runUntil(() -> shown.getChildAt(0) == detail.getWindow().getDecorView(), 5000));

		// For a city the app cannot locate, the scan button shows a toast instead of opening the
		// map.
		ActivityGroup unknown = (ActivityGroup) Phone.launch(placeIntent("拉萨", KCODE)).get();
		detail(unknown).findViewById(R.id.dtl_btn_scan).performClick();
		assertTrue(Phone.runUntil(() -> "无法定位当前城市".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void mapScreenButtonsReachThePageShareAndSend() throws Exception {
		// The map screen is launched on its own, with the K code already split over poiK_1..3 and
		// no car link, so its navigate button must end in the same refusal dialog as the detail
		// screen.
		assertTrue(Phone.runUntil(() -> !ApController.isConnected(), 10000));
		Activity map = Phone.launch(new Intent(app, ScanKCodeLocActivity.class).putExtra("cityname", "北京")
				.putExtra("scanName", NAME).putExtra("scanAddress", ADDRESS).putExtra("poiK_1", "663").putExtra("poiK_2", "160")
				.putExtra("poiK_3", "732").putExtra("name_returnbtn", "搜索结果")).get();
		List<String> page = ShadowPageWebView.loaded((WebView) map.findViewById(R.id.locWebView));
		map.findViewById(R.id.zoomInButton).performClick();
		// Zoom-in sends two calls, first setting isOnButton and then the zoom; zoom-out and locate
		// are checked by their last call only.
		assertEquals(Arrays.asList("javascript:isOnButton=true;", "javascript:map.zoomIn();"), page.subList(page.size() - 2, page.size()));
		map.findViewById(R.id.zoomOutButton).performClick();
		assertEquals("javascript:map.zoomOut();", page.get(page.size() - 1));
		map.findViewById(R.id.locateImgButton).performClick();
		assertEquals("javascript:ex_searchPoiByKeyCode('663160732','" + NAME + "','" + ADDRESS + "');", page.get(page.size() - 1));

		map.findViewById(R.id.shareSmsButton).performClick();
		assertTrue(shadowOf(map).getNextStartedActivity().getStringExtra("sms_body").contains("Navione://663-160-732"));
		map.findViewById(R.id.shareWeiboButton).performClick();
		assertEquals(ShareWeiboActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		map.findViewById(R.id.navigateButton).performClick();
		AlertDialog noLink = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("无线热联未建立，发送失败", shadowOf(noLink).getTitle());
		noLink.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(100);
		assertEquals(WirelessMainActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds a PoiDtlActivityGroup intent for NAME and ADDRESS in the given city. kcode is cut at
	 * 0–3, 3–6 and 6–9, so 663160732 gives 663, 160 and 732. A code shorter than nine characters
	 * throws StringIndexOutOfBoundsException, and characters past the ninth are dropped.
	 */
	private Intent placeIntent(String city, String kcode) {
		return new Intent(app, PoiDtlActivityGroup.class).putExtra("cityname", city).putExtra("poiName", NAME)
				.putExtra("poiAddr", ADDRESS).putExtra("poiK_1", kcode.substring(0, 3)).putExtra("poiK_2", kcode.substring(3, 6))
				.putExtra("poiK_3", kcode.substring(6, 9)).putExtra("returnpage", "搜索结果");
	}

	/**
	 * Casts to ActivityGroup, so a plain activity throws ClassCastException;
	 * LocalActivityManager.getActivity returns null when no child was started under that id.
	 */
	private static PoiDetailInfoActivity detail(Activity group) {
		return (PoiDetailInfoActivity) ((ActivityGroup) group).getLocalActivityManager().getActivity("PoiDetailInfoActivity");
	}

	/**
	 * A view of any type other than TextView throws ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
