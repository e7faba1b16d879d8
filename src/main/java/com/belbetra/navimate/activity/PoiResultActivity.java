/*
 * Shows POI search results in pages of ten, taken from a full list passed in the intent. The first
 * page is copied into shownPois during onCreate. onScroll tracks the last visible row, and
 * onScrollStateChanged calls loadNextPage when the end is reached. loadNextPage either appends the
 * next ten local results or starts a PoiSearchTask to fetch more. The isLoading flag blocks a
 * second load while one is running, and the newest instance is kept in a static weak reference.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.PoiSearchAdapter;
import com.belbetra.navimate.entity.PoiEntity;
import com.belbetra.navimate.util.PoiSearchClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * POI 搜索结果页面 
 *
 */
public class PoiResultActivity extends Activity implements AbsListView.OnScrollListener {

	 /**
	  * Replaced in every onCreate. Because the reference is weak, it does not keep a finished
	  * activity alive.
	  */
	 static WeakReference<PoiResultActivity> instance = null;

	static final int PAGE_SIZE = 10;
	private int lastVisibleItem;
	ListView listView = null;
	PoiSearchAdapter adapter = null;

	List<PoiEntity> allPois = null;
	List<PoiEntity> shownPois = null;
	PoiResultHandler resultHandler;
	private ProgressBar loadingBar = null;
	boolean isLoading = false;
	private TextView loadingText = null;
	View footerView = null;
	String cityName = null;

	int remainingCount = 0;
	int searchedCity = 0;
	/**
	 * Number of allPois entries already copied into shownPois. It stays 0 when the first page
	 * holds every result.
	 */
	int shownCount = 0;
	int kldCount = 0;
	String keyword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poiresult);
		instance = new WeakReference<PoiResultActivity>(this);

		initViews();

	}

	private void initViews() {
		resultHandler = new PoiResultHandler();
		shownPois = new LinkedList<PoiEntity>();
		listView = (ListView) findViewById(R.id.poiResultList);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new PoiResultItemClickListener(this));
		Button backBtn = (Button) findViewById(R.id.poiResult_btn_back);
		backBtn.setOnClickListener(new BackClickListener(this));

		footerView = getLayoutInflater().inflate(R.layout.footer_loadmore, null);
		loadingText = (TextView) footerView.findViewById(R.id.loadingText);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.loadmorePbar);

		loadInitialPois();

		adapter = new PoiSearchAdapter(this, shownPois, 0);
		adapter.setKeyword(keyword);
		listView.setAdapter(adapter);
	}

	/*
	 * 首次加载POI数据
	 */
	private void loadInitialPois() {
		Intent intent = getIntent();
		kldCount = intent.getIntExtra("kldcount", 0);
		allPois = (List<PoiEntity>) intent.getSerializableExtra("poilist");
		// searchedCity arrives as a string and must parse as an int, or parseInt throws.
		searchedCity = Integer.parseInt(intent.getStringExtra("searchedCity"));
		cityName = intent.getStringExtra("cityname");
		keyword = intent.getStringExtra("searchedKeyword");

		// With more than ten results, the first ten are shown and the load-more footer is added
		// with its spinner hidden. With ten or fewer, all results are shown and the scroll
		// listener is removed, so paging never starts.
		if (allPois.size() > PAGE_SIZE) {
			shownCount = PAGE_SIZE;

			for (int i = 0; i < PAGE_SIZE; i++) {
				shownPois.add(allPois.get(i));
			}
	// 添加进度条
			listView.addFooterView(footerView);
			loadingBar.setVisibility(View.GONE);
		} else { // 少于一页
			for (int i = 0; i < allPois.size(); i++) {
				shownPois.add(allPois.get(i));
			}

			listView.setOnScrollListener(null);
		}
	}

	/**
	 * 加载下一页
	 */
	final void loadNextPage() {
		// Example: with 25 results and 10 shown, 15 remain, so items 10 to 19 are appended and
		// shownCount becomes 20. Next time only 5 remain, fewer than a page, so a request for
		// results kldCount+1 to kldCount+31 is started instead of appending those five.
		remainingCount = allPois.size() - shownCount;

		if (remainingCount >= PAGE_SIZE) {
			for (int i = shownCount; i < shownCount + PAGE_SIZE; i++) {
				shownPois.add(allPois.get(i));
			}

			shownCount += PAGE_SIZE;

			loadingText.setText(getResources().getString(R.string.poi_loadmore));
			loadingBar.setVisibility(View.GONE);

			adapter.notifyDataSetChanged();
			isLoading = false;
		} else {

			String moreUrl = PoiSearchClient.buildPoiUrl(keyword, searchedCity, kldCount + 1, kldCount
					+ 31);

			new PoiSearchTask(this).execute(new String[] { moreUrl });
		}

	}

	public void logSearchEvent(String keyword, String searchedCityName,
			String targetCity) {
		HashMap<String, String> eventArgs = new HashMap<String, String>();
		eventArgs.put("NMS_002_1", searchedCityName + " + " + keyword + " -> "
				+ targetCity);
		MobclickAgent.onEvent(this, "NMS_002", eventArgs);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	
	public void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last row on screen. The footer counts as a row.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("scrollState", scrollState + "   " + adapter.getCount()
				+ lastVisibleItem + "   " + isLoading);

		// Loads when scrolling stops with either the last adapter row or the footer visible; with
		// ten items, lastVisibleItem 9 or 10 both match. The spinner is shown before loadNextPage
		// runs.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& (lastVisibleItem == adapter.getCount() - 1 || lastVisibleItem == adapter
						.getCount()) && !isLoading) {
			isLoading = true;
			loadingText.setText(getResources().getString(R.string.poi_loading));
			loadingBar.setVisibility(View.VISIBLE);

			loadNextPage();
		}
	}

}
