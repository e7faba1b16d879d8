/*
 * Robolectric tests of the search flow: keyword entry on SearchActivity, the PoiResultActivity
 * list it starts, the RegionActivity picker and the search history kept by HistoryStore. Before
 * each test LoopbackServer is started and 北京 with city code 10000 is stored as the current city in
 * the default shared preferences; Phone.close runs after each. The private helpers act as a user
 * would: type fills et_search_input, search presses btn_search and launches the activity that
 * press started, and comeBack takes an open screen through pause, stop, restart and resume.
 * Started intents, toasts, dialogs and results are read from Robolectric shadows.
 */
package com.belbetra.navimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetra.navimate.activity.PoiResultActivity;
import com.belbetra.navimate.activity.RegionActivity;
import com.belbetra.navimate.activity.SearchActivity;
import com.belbetra.navimate.adapter.SuggestionAdapter;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.entity.AreaNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.database.Cursor;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * The application context used for preferences, HistoryStore and every launch intent.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void located() throws Exception {
		LoopbackServer.start();
		// commit writes synchronously, so the city is stored before any screen opens; 10000 is the
		// value the first test later reads back from the history row's citycode column.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cityName", "北京").putString("cityCode", "10000").commit();
	}

	@After
	public void close() {
		Phone.close();
	}

	@Test
	public void keywordFoundInTheCityIsListedHighlightedAndKeptInHistory() throws Exception {
		Activity results = search(openSearch(), "天安门");
		ListView list = (ListView) results.findViewById(R.id.poiResultList);
		// Exactly one row, with no extra trailing row counted, unlike the paged 银行 search below.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		Spanned name = (Spanned) ((TextView) row.findViewById(R.id.location_name)).getText();
		assertEquals("天安门", name.toString());
		// At least one ForegroundColorSpan must cover the name, and the first one found must carry
		// the ARGB colour 0xFFFF8205 (fully opaque).
		ForegroundColorSpan mark = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFFFF8205, mark.getForegroundColor());
		assertEquals("北京市东城区长安街", ((TextView) row.findViewById(R.id.location_address)).getText().toString());

		HistoryStore history = new HistoryStore(app);
		// An empty filter is passed; the first row must be the keyword just searched, stored with
		// the city code 10000 set in located.
		Cursor rows = history.search(HistoryStore.SEARCH_TABLE, "");
		assertTrue(rows.moveToFirst());
		assertEquals("天安门", rows.getString(rows.getColumnIndex("keyword")));
		assertEquals(10000, rows.getInt(rows.getColumnIndex("citycode")));
		rows.close();
		history.close();
	}

	@Test
	public void moreThanTenResultsArePagedLocallyThenFromTheServer() throws Exception {
		final PoiResultActivity results = (PoiResultActivity) search(openSearch(), "银行");
		final ListView list = (ListView) results.findViewById(R.id.poiResultList);
		// The adapter counts one extra row after the items, so 11 in all here means ten results;
		// clicking that last row, at position count - 1, asks for the next page.
		assertEquals(10, list.getAdapter().getCount() - 1);
		// Three clicks, each expected to bring the item count to 20, then 30, then 40.
		for (int shown = 20; shown <= 40; shown += 10) {
			// Copied into a final local because the lambda cannot capture the changing loop
			// variable.
			final int expected = shown;
			list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
			assertTrue(Phone.runUntil(() -> list.getAdapter().getCount() - 1 == expected, 10000));
		}
		// Position 39 is the fortieth item, the last one of the fourth page.
		assertEquals("交通银行昌平支行", ((com.belbetra.navimate.entity.PoiEntity) list.getAdapter().getItem(39)).getName());

		// One more click on the last row once 40 items are shown must end in the toast 数据加载完毕, and
		// the count of 40 means the extra last row is gone.
		list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
		assertTrue(Phone.runUntil(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(40, list.getAdapter().getCount());
	}

	@Test
	public void noResultOffersTheParentAreaAndAnotherRegion() throws Exception {
		SearchActivity search = openSearch();
		// setPinyin is given 440000 here, and that value is what comes back as searchedCity when
		// the parent area 广东 is tapped below.
		AreaNode shenzhen = new AreaNode("深圳", "440300");
		shenzhen.setFullName("广东");
		shenzhen.setPinyin("440000");
		// Tapping the city name must start RegionActivity for a result.
		search.findViewById(R.id.tv_cityname).performClick();
		Intent pick = startedForResult(search);
		assertEquals(RegionActivity.class.getName(), pick.getComponent().getClassName());
		// Delivers the answer as if RegionActivity had returned RESULT_OK with the area under the
		// key regionEntity.
		shadowOf(search).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("regionEntity", shenzhen));

		type(search, "广州塔");
		search.findViewById(R.id.btn_search).performClick();
		ViewPager pager = (ViewPager) search.findViewById(R.id.vp_search_pages);
		// A search without results is shown on page 1 of the search pager, not as a new activity.
		assertTrue(Phone.runUntil(() -> pager.getCurrentItem() == 1, 10000));
		TextView parent = (TextView) search.findViewById(R.id.tv_rd_tipSurround);
		assertEquals("在\" 深圳 \"搜索\" 广州塔 \"无结果", ((TextView) search.findViewById(R.id.clickHint)).getText().toString());
		assertEquals("广东", parent.getText().toString());

		// The select-another-region link must start RegionActivity for a result again.
		search.findViewById(R.id.tv_rd_pr_select).performClick();
		assertEquals(RegionActivity.class.getName(), startedForResult(search).getComponent().getClassName());

		// Tapping the parent area must search with its code, 440000, and show 广东 as the current
		// city name.
		parent.performClick();
		assertTrue(Phone.runUntil(() -> shadowOf(search).peekNextStartedActivity() != null, 10000));
		Intent found = shadowOf(search).getNextStartedActivity();
		assertEquals("440000", found.getStringExtra("searchedCity"));
		assertEquals("广东", ((TextView) search.findViewById(R.id.tv_cityname)).getText().toString());
	}

	@Test
	public void oneCharacterIsTooShortToSearch() throws Exception {
		// A single character is below the length the search accepts, so no result screen may
		// start.
		SearchActivity search = openSearch();
		type(search, "塔");
		search.findViewById(R.id.btn_search).performClick();
		// Gives the click time to show its toast before the checks.
		Phone.run(500);
		assertEquals(app.getString(R.string.search_input_toast), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void regionIsPickedByTapAndAfterFiltering() throws Exception {
		Activity picker = Phone.launch(new Intent(app, RegionActivity.class)).get();
		final ExpandableListView regions = (ExpandableListView) picker.findViewById(R.id.region_lvlist);
		assertTrue(Phone.runUntil(() -> regions.getExpandableListAdapter() != null, 10000));
		// Groups are read after the adapter is set; group 6 must be 深圳.
		assertEquals("深圳", ((AreaNode) regions.getExpandableListAdapter().getGroup(6)).getName());
		// Two taps at flat list positions 10 and 13 must together pick 深圳, with code 440300 and
		// full name 广东, and finish the picker with that area in the result intent.
		regions.performItemClick(null, 10, 0);
		regions.performItemClick(null, 13, 0);
		assertTrue(picker.isFinishing());
		AreaNode picked = (AreaNode) shadowOf(picker).getResultIntent().getSerializableExtra("regionEntity");
		assertEquals("深圳", picked.getName());
		assertEquals("440300", picked.getCode());
		assertEquals("广东", picked.getFullName());

		// A second, fresh picker checks the filter box instead of tapping through the list.
		picker = Phone.launch(new Intent(app, RegionActivity.class)).get();
		final ExpandableListView filtered = (ExpandableListView) picker.findViewById(R.id.region_lvlist);
		assertTrue(Phone.runUntil(() -> filtered.getExpandableListAdapter() != null, 10000));
		((EditText) picker.findViewById(R.id.region_autoeditxt)).setText("hz");
		// Typing hz must narrow the list to one group, and tapping position 0 must return 杭州 with
		// code 330100.
		assertTrue(Phone.runUntil(() -> filtered.getExpandableListAdapter().getGroupCount() == 1, 5000));
		filtered.performItemClick(null, 0, 0);
		picked = (AreaNode) shadowOf(picker).getResultIntent().getSerializableExtra("regionEntity");
		assertEquals("杭州", picked.getName());
		assertEquals("330100", picked.getCode());
	}

	@Test
	public void historyIsListedNewestFirstFilteredReusedAndCleared() throws Exception {
		// Two searches saved in order, so 广州塔 is the newer one.
		HistoryStore history = new HistoryStore(app);
		history.saveSearch(HistoryStore.SEARCH_TABLE, "北京", "天安门", 10000);
		history.saveSearch(HistoryStore.SEARCH_TABLE, "广州", "广州塔", 440100);
		history.close();

		// The controller is kept so comeBack can cycle the same screen later.
		ActivityController<? extends Activity> screen = Phone.launch(new Intent(app, SearchActivity.class));
		SearchActivity search = (SearchActivity) screen.get();
		Phone.run(200);
		ListView list = (ListView) search.findViewById(R.id.lv_rd_tipList);
		// The list has a footer row, so its adapter is a HeaderViewListAdapter wrapping the
		// SuggestionAdapter; each item's getCode holds the stored keyword.
		SuggestionAdapter rows = (SuggestionAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Newest first: 广州塔 was saved after 天安门.
		assertEquals("广州塔", rows.getItems().get(0).getCode());
		assertEquals("天安门", rows.getItems().get(1).getCode());

		// Typing 天 must filter the history down to 天安门 alone; clearing the text must bring both
		// rows back.
		type(search, "天");
		assertTrue(Phone.runUntil(() -> rows.getCount() == 1, 5000));
		assertEquals("天安门", rows.getItems().get(0).getCode());
		type(search, "");
		assertTrue(Phone.runUntil(() -> rows.getCount() == 2, 5000));

		// Tapping 广州塔 must search with the city stored in its history row, 440100, not the city in
		// the preferences.
		list.performItemClick(null, 0, 0);
		assertTrue(Phone.runUntil(() -> shadowOf(search).peekNextStartedActivity() != null, 10000));
		Intent found = shadowOf(search).getNextStartedActivity();
		assertEquals("440100", found.getStringExtra("searchedCity"));
		assertEquals("广州塔", found.getStringExtra("searchedKeyword"));

		// The last position is the footer, passed as the clicked view; it must open a confirm
		// dialog with the clear-history message.
		list.performItemClick(list.getChildAt(list.getCount() - 1), list.getCount() - 1, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.sure_clear_search_history), shadowOf(confirm).getMessage());
		// Confirming must empty the list and show the empty-history label.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.run(200);
		assertEquals(0, rows.getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_history_empty).getVisibility());

		// searches made on the open screen, now in 广州, are listed when the user comes back
		search(search, "广州火车站");
		// The new search is only expected in the list after the screen has come back.
		comeBack(screen);
		assertEquals("广州火车站", rows.getItems().get(0).getCode());
		assertEquals(View.GONE, search.findViewById(R.id.tv_search_history_empty).getVisibility());
		// Searching 广州塔 again must not add a duplicate: after clearing the filter there are two
		// rows, with 广州塔 first as the newest, and still one footer.
		search(search, "广州塔");
		comeBack(screen);
		type(search, "");
		assertTrue(Phone.runUntil(() -> rows.getCount() == 2, 5000));
		assertEquals("广州塔", rows.getItems().get(0).getCode());
		assertEquals(1, list.getFooterViewsCount());
	}

	/**
	 * Mirrors the user returning from the result screen; the final run gives the screen time to
	 * reload its list on restart and resume.
	 */
	private static void comeBack(ActivityController<? extends Activity> screen) {
		screen.pause().stop();
		screen.restart().resume();
		Phone.run(200);
	}

	/**
	 * The run before returning lets the screen finish its startup work before a test touches it.
	 */
	private SearchActivity openSearch() throws Exception {
		SearchActivity search = (SearchActivity) Phone.launch(new Intent(app, SearchActivity.class)).get();
		Phone.run(200);
		return search;
	}

	/**
	 * The first call drops the intent from the plain started-activity queue, which later
	 * peekNextStartedActivity checks read; the returned intent comes from the queue of activities
	 * started for a result.
	 */
	private static Intent startedForResult(Activity activity) {
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/**
	 * Focus is taken first, as a user's tap would, then the whole text is replaced; an empty
	 * string clears the field.
	 */
	private static void type(Activity search, String text) {
		EditText input = (EditText) search.findViewById(R.id.et_search_input);
		input.requestFocus();
		input.setText(text);
	}

	/** Types the keyword, searches and opens the result list the search hands on. */
	private static Activity search(SearchActivity search, String keyword) throws Exception {
		type(search, keyword);
		search.findViewById(R.id.btn_search).performClick();
		// The search must start an activity; that intent must name PoiResultActivity and is then
		// launched so its list can be checked.
		assertTrue(Phone.runUntil(() -> shadowOf(search).peekNextStartedActivity() != null, 10000));
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals(PoiResultActivity.class.getName(), results.getComponent().getClassName());
		return Phone.launch(results).get();
	}
}
