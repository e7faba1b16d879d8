/*
 * Runs the place search screen: it holds the region to search, starts a KeywordSearchTask for each
 * search and keeps the state the task fills. The task writes lastQuery, clientResultCount and
 * poiResults and posts its outcome to resultHandler, while mapSearch answers through a
 * PoiSearchListener. History picks, and region results with request 1, start a search through
 * searchByRegion, and typing filters the history page.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSearch;
import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.FragmentListAdapter;
import com.belbetra.navimate.appframe.AppConfig;
import com.belbetra.navimate.appframe.NaviMateApplication;
import com.belbetra.navimate.customwidget.HistorySelectionListener;
import com.belbetra.navimate.customwidget.NoResultFragment;
import com.belbetra.navimate.customwidget.NscrollViewPager;
import com.belbetra.navimate.customwidget.SearchHistoryFragment;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.entity.AreaNode;
import com.belbetra.navimate.entity.PoiEntity;
import com.belbetra.navimate.util.DialogUtil;
import com.belbetra.navimate.util.PoiSearchClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 地点搜索页面: a keyword is searched in the current region. The pager shows the search history
 * (page 0) or the no-result page (page 1); results open PoiResultActivity.
 */
public class SearchActivity extends FragmentActivity implements HistorySelectionListener, TextWatcher {

	/** The first server page asks for places 1 to FIRST_PAGE_END. */
	private static final int FIRST_PAGE_END = 30;

	/**
	 * Weak, so this static field does not keep a destroyed activity alive.
	 */
	static WeakReference<SearchActivity> instance = null;
	/**
	 * Replaced by each KeywordSearchTask in onPreExecute; being static, it is shared across
	 * instances of this activity.
	 */
	static DialogUtil messageHelper = null;

	/**
	 * Receives the outcomes that KeywordSearchTask posts: 0 for results added, 1 for none found
	 * with the city as obj, 2 after 25 seconds as the map search limit, and 5 for an error.
	 */
	Handler resultHandler = new SearchResultHandler();
	MKSearch mapSearch = null;
	String lastQuery = null;
	int clientResultCount = 0;
	List<PoiEntity> poiResults = new LinkedList<PoiEntity>();
	HistoryStore historyStore = null;
	/**
	 * Its code must parse as an int, since searchByRegion and the history save both call
	 * Integer.parseInt on it.
	 */
	AreaNode currentRegion = null;
	EditText searchInput = null;
	NoResultFragment resultPage = null;
	NscrollViewPager pager = null;

	private SearchHistoryFragment historyPage = null;
	private TextView cityView = null;
	private View emptyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		instance = new WeakReference<SearchActivity>(this);
		historyStore = new HistoryStore(this);
		mapSearch = new MKSearch(this, new PoiSearchListener(this));

		// The region starts as the city that AppConfig located.
		AppConfig config = ((NaviMateApplication) getApplication()).getAppConfig();
		// With no stored city, the name is the locating text and the code is "0".
		currentRegion = new AreaNode(config.getPref("cityName", getString(R.string.regs_loc_ing)),
				config.getPref("cityCode", "0"));

		searchInput = (EditText) findViewById(R.id.et_search_input);
		cityView = (TextView) findViewById(R.id.tv_cityname);
		emptyView = findViewById(R.id.tv_search_history_empty);
		pager = (NscrollViewPager) findViewById(R.id.vp_search_pages);
		cityView.setText(currentRegion.getName());

		SearchClickListener clickListener = new SearchClickListener(this);
		findViewById(R.id.imgbtn_back_home).setOnClickListener(clickListener);
		findViewById(R.id.et_input_clear).setOnClickListener(clickListener);
		findViewById(R.id.btn_search).setOnClickListener(clickListener);
		cityView.setOnClickListener(clickListener);
		searchInput.addTextChangedListener(this);

		historyPage = new SearchHistoryFragment();
		resultPage = new NoResultFragment();
		ArrayList<Fragment> pages = new ArrayList<Fragment>();
		pages.add(historyPage);
		pages.add(resultPage);
		pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), pages));
	}

	/** Back from a search: the history page lists the searches just made. */
	@Override
	protected void onRestart() {
		super.onRestart();
		historyPage.refreshHistory(true);
		// Filtering again after the refresh keeps the list matching the text still in the box.
		historyPage.filterHistory(searchInput.getText());
	}

	@Override
	protected void onDestroy() {
		historyStore.close();
		super.onDestroy();
	}

	/**
	 * null searches the current region. The no-result page hands its tip, the region that was
	 * searched; its parent area (name in fullName, code in pinyin) becomes the region searched.
	 */
	public void searchByRegion(AreaNode region) {
		if (region != null) {
			setRegion(new AreaNode(region.getFullName(), region.getPinyin()));
		}
		// poiResults must be emptied first because the task only appends to it. searchDone starts
		// false, and the task sets it true itself only when the native library is not loaded.
		poiResults.clear();
		SearchResultHandler.searchDone = false;
		String keyword = searchInput.getText().toString().trim();
		// Example: input " cafe " in region code "101" trims to "cafe" and builds the URL for
		// places 1 to 30 in region 101. The task arguments follow its order: city name, keyword,
		// client query.
		String url = PoiSearchClient.buildPoiUrl(keyword, Integer.parseInt(currentRegion.getCode()), 1,
				FIRST_PAGE_END);
		new KeywordSearchTask(this).execute(currentRegion.getName(), keyword, url);
	}

	public void setEmptyVisible(boolean visible) {
		emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void reportSearchEvent(String query, String cityId, String found) {
		HashMap<String, String> eventArgs = new HashMap<String, String>();
		// One argument joins the city id, the query and found, for example "101 + cafe -> 12".
		eventArgs.put("NMS_001_1", cityId + " + " + query + " -> " + found);
		MobclickAgent.onEvent(this, "NMS_001", eventArgs);
	}

	@Override
	public void onHistoryItemSelected(String keyword, String cityName, int cityCode) {
		// setText fires onTextChanged, so the history list is filtered to the chosen keyword
		// before the search starts.
		searchInput.setText(keyword);
		setRegion(new AreaNode(cityName, String.valueOf(cityCode)));
		searchByRegion(null);
	}

	/**
	 * Request 0 comes from the city name and only changes the region; request 1 comes from the
	 * no-result page and searches again there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, missing data and other request codes are ignored; the region comes
		// back as a serialized AreaNode under regionEntity.
		if (resultCode == RESULT_OK && data != null && (requestCode == 0 || requestCode == 1)) {
			setRegion((AreaNode) data.getSerializableExtra("regionEntity"));
			if (requestCode == 1) {
				searchByRegion(null);
			}
		}
	}

	private void setRegion(AreaNode region) {
		currentRegion = region;
		cityView.setText(region.getName());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every change, including setText from a history pick.
		historyPage.filterHistory(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
