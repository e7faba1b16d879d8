/*
 * Drives the road-conditions screens: the map screen whose WebView page the app scripts, its
 * search and search-result map screens, and the event detail screen. Because the WebView runs no
 * page, each test plays the page's part by hand. It calls onPageFinished itself and reads the
 * javascript: URLs the app loaded through ShadowPageWebView.loaded. It answers through call, which
 * invokes the app's "javatojs" bridge by reflection. Answers come from a road service on the
 * loopback server, reached by road at the roadService URL in the map config. Shared preferences
 * carry the stored city and the map config, and tests that store neither exercise the paths that
 * obtain them.
 */
package com.belbetra.navimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetra.navimate.activity.RCDetailActivity;
import com.belbetra.navimate.activity.RCScanLocActivity;
import com.belbetra.navimate.activity.RCSearchActivity;
import com.belbetra.navimate.activity.RoadConditionsActivity;
import com.belbetra.navimate.appframe.AppConfig;
import com.belbetra.navimate.appframe.NaviMateApplication;
import com.belbetra.navimate.jni.CldAppJni;
import com.belbetra.navimate.jni.CldCoord;
import com.belbetra.navimate.net.HttpUtil;
import com.weibo.sdk.android.WeiboStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class RoadConditionsTest {
	/**
	 * INDEX is the asset page each map screen loads first; once it shows up in the loaded list,
	 * the test finishes the page by hand.
	 */
	private static final String INDEX = "file:///android_asset/index.html";
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * JSON text of stubs/data/webconfig.json, read relative to the working directory before each
	 * test; it is stored as mapAPIServerUrl and parsed by road for roadService.
	 */
	private String mapConfig;

	@Before
	public void servers() throws Exception {
		LoopbackServer.start();
		Phone.newProcess();
		mapConfig = new String(Files.readAllBytes(new File("stubs/data/webconfig.json").toPath()), "UTF-8");
	}

	@After
	public void close() throws Exception {
		Phone.close();
		// The server is started again after each test, because two tests stop it partway through.
		LoopbackServer.start();
	}

	@Test
	public void storedCityIsLoadedAndRoadsPolledUntilThePageHasThem() throws Exception {
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity roads = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		WebView web = (WebView) roads.findViewById(R.id.webView);
		List<String> page = ShadowPageWebView.loaded(web);
		// The first load is the asset page; after onPageFinished comes MapLoad with the stored
		// cityCldX and cityCldY, 419029200 and 143668800.
		assertEquals(INDEX, page.get(0));
		shadowOf(web).getWebViewClient().onPageFinished(web, INDEX);
		assertEquals("javascript:MapLoad(419029200,143668800);", page.get(1));
		// The road poll repeats until the page answers; two LoadRoadMess calls must appear within
		// 7 s.
		assertTrue(Phone.runUntil(() -> count(page, "javascript:LoadRoadMess();") == 2, 7000));

		// After LoadRoadMessOk reaches the bridge, a success toast shows, and 5.5 s later there
		// are still exactly two polls, so the answer stopped the poll.
		call(web, "LoadRoadMessOk");
		assertEquals("路况获取成功", ShadowToast.getTextOfLatestToast());
		Phone.run(5500);
		assertEquals(2, count(page, "javascript:LoadRoadMess();"));
		assertEquals(new ArrayList<String>(), ShadowPageWebView.offMainThread(web));
	}

	@Test
	public void withoutAStoredCityThePageWaitsForTheFixAndAsksForTheCitysRoads() throws Exception {
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity main = Phone.start();
		// No city is stored, so the screen must find one from a network fix in Guangzhou and a
		// geocoder answer with locality 广州, both set before the road screen opens from
		// test_layout_2.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Address place = new Address(Locale.CHINA);
		place.setAdminArea("广东");
		place.setLocality("广州");
		ShadowPhoneGeocoder.place = place;

		main.findViewById(R.id.test_layout_2).performClick();
		Activity roads = Phone.next(main);
		WebView web = (WebView) roads.findViewById(R.id.webView);
		List<String> page = ShadowPageWebView.loaded(web);
		assertTrue(Phone.runUntil(() -> page.contains(INDEX), 10000));
		// The geocoded locality is saved as cityName by the time the page loads.
		assertEquals("广州", prefs.getString("cityName", null));
		Phone.run(200);
		// Another 200 ms later the asset page has still been loaded only once.
		assertEquals(1, count(page, INDEX));
		shadowOf(web).getWebViewClient().onPageFinished(web, INDEX);
		// MapLoad carries the coordinates the app holds for the geocoded city, not the Beijing
		// ones that storedCity writes in other tests.
		assertEquals("javascript:MapLoad(407750400,83264400);", page.get(1));
		assertTrue(Phone.runUntil(() -> page.contains("javascript:LoadRoadMess();"), 2000));
	}

	@Test
	public void leavingBeforeThePageAnsweredStopsThePoll() throws Exception {
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity main = Phone.start();
		main.findViewById(R.id.test_layout_2).performClick();
		// Phone.launch returns the ActivityController, so the first screen can be driven through
		// pause, stop and destroy after its back button.
		ActivityController<? extends Activity> first = Phone.launch(shadowOf(main).getNextStartedActivity());
		WebView firstWeb = (WebView) first.get().findViewById(R.id.webView);
		shadowOf(firstWeb).getWebViewClient().onPageFinished(firstWeb, INDEX);
		assertTrue(Phone.runUntil(() -> ShadowPageWebView.loaded(firstWeb).contains("javascript:LoadRoadMess();"), 2000));
		first.get().findViewById(R.id.buttonBack).performClick();
		first.pause().stop().destroy();

		main.findViewById(R.id.test_layout_2).performClick();
		// The second screen never gets onPageFinished, so any LoadRoadMess on its page within 5.5
		// s could only come from the first screen's poll still running.
		List<String> page = ShadowPageWebView.loaded((WebView) Phone.next(main).findViewById(R.id.webView));
		Phone.run(5500);
		assertFalse(page.contains("javascript:LoadRoadMess();"));
	}

	@Test
	public void withoutAStoredConfigItIsFetchedFirstOrSearchIsDisabled() throws Exception {
		storedCity();
		Activity roads = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		List<String> page = ShadowPageWebView.loaded((WebView) roads.findViewById(R.id.webView));
		assertTrue(Phone.runUntil(() -> page.contains(INDEX), 10000));
		// Without mapAPIServerUrl the config is fetched before the page loads; by the time INDEX
		// appears, the stored value equals the file's text.
		assertEquals(mapConfig, prefs.getString("mapAPIServerUrl", null));

		prefs.edit().remove("mapAPIServerUrl").commit();
		// With no stored config and the server stopped, the fetch fails: a connect-failure toast,
		// a search button that is not clickable, and no page load.
		LoopbackServer.stop();
		Activity offline = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		assertTrue(Phone.runUntil(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(offline.findViewById(R.id.buttonSearch).isClickable());
		assertFalse(ShadowPageWebView.loaded((WebView) offline.findViewById(R.id.webView)).contains(INDEX));
	}

	@Test
	public void locateWithoutAFixSaysSo() throws Exception {
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity roads = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		// No location was given to the LocationManager shadow, so the locate button only yields a
		// toast.
		roads.findViewById(R.id.imgButtonHome).performClick();
		Phone.run(300);
		assertEquals("暂时无法获取当前位置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locateCentresOnTheGpsFix() throws Exception {
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity roads = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		List<String> page = ShadowPageWebView.loaded((WebView) roads.findViewById(R.id.webView));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setBearing(100);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation delivers the GPS fix, with bearing 100, to listeners, and 300 ms lets
		// the screen take it before locate is clicked.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Phone.run(300);

		View locate = roads.findViewById(R.id.imgButtonHome);
		locate.performClick();
		CldCoord map = new CldCoord();
		// Expected map coordinates come from cld0edb95bd1779300f with longitude before latitude
		// and two zeros; a GPS fix centres with true and '3.png', and the button then shows
		// gps_working.
		CldAppJni.cld0edb95bd1779300f(116.3975, 39.9087, 0, 0, map);
		assertEquals("javascript:setCenter(true," + map.lX + "," + map.lY + ",'3.png');", page.get(page.size() - 1));
		Phone.run(100);
		assertEquals(R.drawable.gps_working, shadowOf(locate.getBackground()).getCreatedFromResId());
	}

	@Test
	public void locateFallsBackToTheNetworkFixAtThePhonesPosition() throws Exception {
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		// Only a last-known network fix exists, set before launch; locate then centres with
		// 'heartbeat.png' and the button shows gps_not_locate.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		Activity roads = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		List<String> page = ShadowPageWebView.loaded((WebView) roads.findViewById(R.id.webView));
		Phone.run(300);

		View locate = roads.findViewById(R.id.imgButtonHome);
		locate.performClick();
		// The regex captures the two integer coordinates of the last load, so they can be compared
		// with a tolerance of 100 units instead of exactly.
		Matcher centre = Pattern.compile("javascript:setCenter\\(true,(\\d+),(\\d+),'heartbeat.png'\\);").matcher(page.get(page.size() - 1));
		assertTrue(centre.matches());
		CldCoord phone = new CldCoord();
		CldAppJni.cld0edb95bd1779300f(116.3975, 39.9087, 0, 0, phone);
		// within a few metres: a unit of a map coordinate is about 3 cm
		assertEquals(phone.lX, Long.parseLong(centre.group(1)), 100);
		assertEquals(phone.lY, Long.parseLong(centre.group(2)), 100);
		Phone.run(100);
		assertEquals(R.drawable.gps_not_locate, shadowOf(locate.getBackground()).getCreatedFromResId());
	}

	@Test
	public void heartbeatCentresOnEachGpsFixEveryTenSecondsAndResumesAfterOffAndZoomAndCityCentreReachThePage() throws Exception {
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity main = Phone.start();
		main.findViewById(R.id.test_layout_2).performClick();
		Activity roads = Phone.next(main);
		List<String> page = ShadowPageWebView.loaded((WebView) roads.findViewById(R.id.webView));
		gpsFix(116.3975, 39.9087);
		View heartbeat = roads.findViewById(R.id.buttonHeartbeat);
		// The first click selects the button and must centre on the fix already delivered, within
		// 2 s.
		heartbeat.performClick();
		assertTrue(heartbeat.isSelected());
		assertTrue(Phone.runUntil(() -> page.contains(followed(116.3975, 39.9087)), 2000));

		gpsFix(116.4100, 39.9200);
		String moved = followed(116.4100, 39.9200);
		// A new fix must show up within 11 s, one ten-second tick plus a margin.
		assertTrue(Phone.runUntil(() -> page.contains(moved), 11000));
		heartbeat.performClick();
		assertFalse(heartbeat.isSelected());
		// Turning follow off deselects the button and sets its background to bg_ch.
		assertEquals(R.drawable.bg_ch, shadowOf(heartbeat.getBackground()).getCreatedFromResId());
		heartbeat.performClick();
		// Turning follow on again centres on the last fix at once, so moved appears twice within 2
		// s. Turned off again, it stays at two after 10.5 s, so no tick runs while off.
		assertTrue(Phone.runUntil(() -> count(page, moved) == 2, 2000));
		heartbeat.performClick();
		Phone.run(10500);
		assertEquals(2, count(page, moved));

		// the page calls the app from its own thread
		AppConfig cities = ((NaviMateApplication) app).getAppConfig();
		// The bridge call needs the app config to know city code 440300, so the test waits for
		// that first.
		assertTrue(Phone.runUntil(() -> cities.getCityByCode("440300") != null, 5000));
		// DoubleClickCityCenter is called from a new thread and joined. Its setCenter must still
		// appear within 1 s, and offMainThread must stay empty, so the app hands that load to the
		// main thread.
		Thread bridge = new Thread(() -> call((WebView) roads.findViewById(R.id.webView), "DoubleClickCityCenter", "440300"));
		bridge.start();
		bridge.join();
		assertTrue(Phone.runUntil(() -> page.contains("javascript:map.setCenter(new Careland.CLDPoint(410605200,81154800));"), 1000));
		assertEquals(new ArrayList<String>(), ShadowPageWebView.offMainThread((WebView) roads.findViewById(R.id.webView)));

		// buttonAdd zooms like the other map screens, sending isOnButton before map.zoomIn.
		roads.findViewById(R.id.buttonAdd).performClick();
		assertEquals("javascript:isOnButton=true;", page.get(page.size() - 2));
		assertEquals("javascript:map.zoomIn();", page.get(page.size() - 1));
	}

	@Test
	public void twoFingerGesturesReachThePage() throws Exception {
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity roads = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		WebView web = (WebView) roads.findViewById(R.id.webView);
		List<String> page = ShadowPageWebView.loaded(web);
		// One finger is left to the WebView, so ACTION_DOWN is not consumed. ACTION_POINTER_DOWN
		// (5) with pointer index 1 shifted by ACTION_POINTER_INDEX_SHIFT (8), 261 in all, is
		// consumed and sends gestureStart with both points.
		assertFalse(web.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20)));
		assertTrue(web.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 110, 220)));
		assertEquals("javascript:Careland.CLDTouth.gestureStart({x:10,y:20},{x:110,y:220});", page.get(page.size() - 1));
		// A two-pointer move sends gestureChange with the new points; the final ACTION_UP sends
		// gestureEnd and is not consumed.
		assertTrue(web.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 10, 130, 240)));
		assertEquals("javascript:Careland.CLDTouth.gestureChange({x:5,y:10},{x:130,y:240});", page.get(page.size() - 1));
		assertFalse(web.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 10)));
		assertEquals("javascript:Careland.CLDTouth.gestureEnd();", page.get(page.size() - 1));
	}

	@Test
	public void roadSearchListsTheAnswerAndKeepsTheLastFiveKeywords() throws Exception {
		// The keyword history is a private file of keywords joined by '@', newest first; five are
		// written before the search screen opens, and its empty-state list shows all five.
		FileOutputStream history = app.openFileOutput("CarelandRTRC.txt", Context.MODE_PRIVATE);
		history.write("天河路@长安街东@建国路@深南大道@中关村大街".getBytes());
		history.close();
		RCSearchActivity search = openRoadSearch();
		ListView earlier = (ListView) search.findViewById(R.id.st_empty_list);
		assertTrue(Phone.runUntil(() -> earlier.getAdapter() != null, 2000));
		assertEquals(5, earlier.getAdapter().getCount());

		search.findViewById(R.id.search_action_btn).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		answer(search, "长安街");
		ListView results = (ListView) search.findViewById(R.id.st_poi_list);
		assertTrue(Phone.runUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1, 5000));
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("长安街", ((TextView) row.findViewById(R.id.list_rc_txt)).getText().toString());
		assertEquals("北京市东城区东单路口", ((TextView) row.findViewById(R.id.list_address_txt)).getText().toString());
		assertEquals("663", ((TextView) row.findViewById(R.id.list_kcode_1)).getText().toString());
		// After a search for 长安街, the file holds that keyword first and drops the oldest, 中关村大街,
		// so it still keeps five.
		assertEquals("长安街@天河路@长安街东@建国路@深南大道", new String(Files.readAllBytes(new File(app.getFilesDir(), "CarelandRTRC.txt").toPath())));

		RCSearchActivity again = openRoadSearch();
		ListView keywords = (ListView) again.findViewById(R.id.st_empty_list);
		assertTrue(Phone.runUntil(() -> keywords.getAdapter() != null, 2000));
		// Row 2 is 长安街东 (row 0 is 长安街, row 1 is 天河路); clicking it fills the input and searches,
		// and the test answers through GetSearchData with the service's reply.
		keywords.performItemClick(null, 2, 0);
		assertEquals("长安街东", ((EditText) again.findViewById(R.id.st_input_search)).getText().toString());
		// The search screen sends searchPOIKen to the page of the static
		// RoadConditionsActivity.webView, so requests are read and answered there.
		List<String> page = ShadowPageWebView.loaded(RoadConditionsActivity.webView);
		assertTrue(Phone.runUntil(() -> page.contains("javascript:searchPOIKen('长安街东');"), 5000));
		call(RoadConditionsActivity.webView, "GetSearchData", road("search?keyword=" + URLEncoder.encode("长安街东", "UTF-8")));
		ListView found = (ListView) again.findViewById(R.id.st_poi_list);
		assertTrue(Phone.runUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 5000));
	}

	@Test
	public void searchWithoutDataGivesTheAlert() throws Exception {
		RCSearchActivity search = openRoadSearch();
		answer(search, "没有的路");
		assertTrue(Phone.runUntil(() -> "没有搜索到数据".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 5000));
		// An empty service reply is passed as "0" by answer, gives the no-data alert, and leaves
		// the history file unwritten.
		assertFalse(new File(app.getFilesDir(), "CarelandRTRC.txt").exists());

		// the page hands back a blank text, or nothing
		List<String> page = ShadowPageWebView.loaded(RoadConditionsActivity.webView);
		for (String blank : new String[] { new String(" "), null }) {
			// Each round notes the latest dialog and the number of searchPOIKen calls so far. It
			// then waits for a new request and a new alert, not the one already on screen.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			int asked = count(page, "javascript:searchPOIKen('没有的路');");
			search.findViewById(R.id.search_action_btn).performClick();
			assertTrue(Phone.runUntil(() -> count(page, "javascript:searchPOIKen('没有的路');") > asked, 5000));
			// The blank answer is a single space in one round and null in the other; call types it
			// as String, so null still reaches GetSearchData.
			call(RoadConditionsActivity.webView, "GetSearchData", blank);
			assertTrue(Phone.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
					&& "没有搜索到数据".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 5000));
		}
		assertFalse(new File(app.getFilesDir(), "CarelandRTRC.txt").exists());
	}

	@Test
	public void searchResultIsBrowsedOnTheMap() throws Exception {
		RCSearchActivity search = openRoadSearch();
		answer(search, "长安街");
		ListView results = (ListView) search.findViewById(R.id.st_poi_list);
		assertTrue(Phone.runUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1, 5000));
		// Opening a result loads, after onPageFinished, the map at the stored city, the road layer
		// and a search by the joined K code, name and address, in that order.
		results.performItemClick(null, 0, 0);
		Activity browse = Phone.next(search);
		assertTrue(browse instanceof RCScanLocActivity);
		WebView web = (WebView) browse.findViewById(R.id.wfkcode_map_web);
		List<String> page = ShadowPageWebView.loaded(web);
		assertEquals(INDEX, page.get(0));
		shadowOf(web).getWebViewClient().onPageFinished(web, INDEX);
		assertEquals("javascript:MapLoad(419029200,143668800);", page.get(1));
		assertEquals("javascript:LoadRoadMess();", page.get(2));
		assertEquals("javascript:ex_searchPoiByKeyCode('663160732','长安街','北京市东城区东单路口');", page.get(3));
		browse.findViewById(R.id.st_map_road_in_btn).performClick();
		assertEquals("javascript:map.zoomIn();", page.get(page.size() - 1));
		browse.findViewById(R.id.st_map_pre_search_btn).performClick();
		assertTrue(browse.isFinishing());

		// Offline with no stored config, opening the result again ends within 15 s in a
		// connect-failure toast, with the latest dialog dismissed and no page load.
		prefs.edit().remove("mapAPIServerUrl").commit();
		LoopbackServer.stop();
		results.performItemClick(null, 0, 0);
		Activity offline = Phone.next(search);
		assertTrue(Phone.runUntil(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowPageWebView.loaded((WebView) offline.findViewById(R.id.wfkcode_map_web)).contains(INDEX));
	}

	@Test
	public void pickedEventIsDetailedAndSharedBySmsAndWeibo() throws Exception {
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity roads = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		// The first event the road service returns at the stored city coordinates is passed to
		// ShowRoadConditions as JSON text, as the page does when an event is picked.
		JSONObject event = new JSONArray(road("events?x=419029200&y=143668800")).getJSONObject(0);
		call((WebView) roads.findViewById(R.id.webView), "ShowRoadConditions", event.toString());
		Activity detail = Phone.next(roads);
		assertTrue(detail instanceof RCDetailActivity);
		assertEquals("交通事故", ((TextView) detail.findViewById(R.id.rcdetail_tr_enterprise_name)).getText().toString());
		assertEquals("东单", ((TextView) detail.findViewById(R.id.rcdetail_start_point_text)).getText().toString());
		assertEquals("732", ((TextView) detail.findViewById(R.id.rcdetail_kcode_3_text)).getText().toString());
		// The type icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.trc_type1, shadowOf(((ImageView) detail.findViewById(R.id.rcdetail_tr_type_icon)).getDrawable()).getCreatedFromResId());

		detail.findViewById(R.id.rcdetail_share_btn).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(share).clickOnItem(1);
		// Item 1 sends an SMS whose body gives the road, the start point, the space-separated K
		// code, the end point and a link.
		assertEquals("#星途路况#长安街东单路口。起点：东单,K码：663 160 732,终点：建国门。http://www.road-info.example/ ",
				shadowOf(detail).getNextStartedActivity().getStringExtra("sms_body"));

		detail.findViewById(R.id.rcdetail_share_btn).performClick();
		shadowOf(share).clickOnItem(0);
		// Item 0 opens a confirm dialog; its positive button posts to Weibo, checked through the
		// file named by WeiboStandIn.POSTS_FILE.
		AlertDialog weibo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到微博", shadowOf(weibo).getTitle());
		weibo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(100);
		String posted = new String(Files.readAllBytes(new File(app.getFilesDir(), WeiboStandIn.POSTS_FILE).toPath()), "UTF-8");
		assertTrue(posted, posted.contains("#示例路况#长安街东单路口"));
	}

	/**
	 * Takes longitude first, like followed; sets both wall time and elapsed realtime on the fix
	 * before delivering it.
	 */
	private void gpsFix(double longitude, double latitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Phone.run(1000); // the app asks for a fix a second at most
	}

	/** The follow mode's centring on a GPS fix heading north. */
	private static String followed(double longitude, double latitude) {
		CldCoord map = new CldCoord();
		CldAppJni.cld0edb95bd1779300f(longitude, latitude, 0, 0, map);
		// Unlike locate's setCenter, the follow call setGPSCenter has no leading true and always
		// uses '0.png' here.
		return "javascript:setGPSCenter(" + map.lX + "," + map.lY + ",'0.png');";
	}

	/**
	 * Stores Beijing with city code 10000 and map coordinates 419029200 and 143668800 as strings;
	 * the MapLoad assertions expect exactly these numbers.
	 */
	private void storedCity() {
		prefs.edit().putString("cityName", "北京").putString("cityCode", "10000").putString("cityCldX", "419029200")
				.putString("cityCldY", "143668800").commit();
	}

	/** The road screen, then its search screen, as the search button opens it. */
	private RCSearchActivity openRoadSearch() throws Exception {
		// Storing the map config as well means the road screen needs no fetch before its search
		// button works.
		storedCity();
		prefs.edit().putString("mapAPIServerUrl", mapConfig).commit();
		Activity roads = Phone.launch(new Intent(app, RoadConditionsActivity.class)).get();
		roads.findViewById(R.id.buttonSearch).performClick();
		RCSearchActivity search = (RCSearchActivity) Phone.next(roads);
		Phone.run(100);
		return search;
	}

	/**
	 * Searches the keyword and plays the page: it asks the road-info service and hands back its
	 * answer, "0" when the answer is empty.
	 */
	private void answer(RCSearchActivity search, String keyword) throws Exception {
		((EditText) search.findViewById(R.id.st_input_search)).setText(keyword);
		search.findViewById(R.id.search_action_btn).performClick();
		List<String> page = ShadowPageWebView.loaded(RoadConditionsActivity.webView);
		// The answer is sent only after the page has been asked searchPOIKen for this keyword, so
		// it follows the request.
		assertTrue(Phone.runUntil(() -> page.contains("javascript:searchPOIKen('" + keyword + "');"), 5000));
		String roads = road("search?keyword=" + URLEncoder.encode(keyword, "UTF-8"));
		// An empty JSON array "[]" becomes "0"; any other reply passes through unchanged.
		call(RoadConditionsActivity.webView, "GetSearchData", roads.equals("[]") ? "0" : roads);
	}

	private String road(String request) throws Exception {
		// The request is appended to roadService after a slash, for example
		// events?x=419029200&y=143668800, and the reply bytes are decoded as UTF-8.
		return new String(HttpUtil.httpGet(new JSONObject(mapConfig).getString("roadService") + "/" + request, 5000, 5000), "UTF-8");
	}

	/** Calls the app's bridge the way the page does. */
	private static void call(WebView web, String method, String... arguments) {
		Object bridge = shadowOf(web).getJavascriptInterface("javatojs");
		// Each argument is typed as String, so the bridge method is looked up with that many
		// String parameters and a null argument still matches.
		ReflectionHelpers.ClassParameter<?>[] parameters = new ReflectionHelpers.ClassParameter<?>[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			parameters[i] = ReflectionHelpers.ClassParameter.from(String.class, arguments[i]);
		}
		ReflectionHelpers.callInstanceMethod(bridge, method, parameters);
	}

	/** A touch with one pointer per coordinate pair. */
	private static MotionEvent touch(int action, float... xy) {
		// Pairs are read in order, so four values make two pointers with ids 0 and 1; an odd last
		// value is ignored.
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < pointers.length; i++) {
			pointers[i] = new MotionEvent.PointerProperties();
			pointers[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0 and both precisions 1; meta state, buttons, device, edge
		// flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static int count(List<String> calls, String call) {
		int n = 0;
		// Holds the list's own lock while counting, so writers that lock the same list cannot
		// change it mid-count.
		synchronized (calls) {
			for (String each : calls) {
				if (each.equals(call)) {
					n++;
				}
			}
		}
		return n;
	}
}
