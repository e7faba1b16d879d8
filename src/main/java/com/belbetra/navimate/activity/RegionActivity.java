/*
 * Lets the user pick a province or city from an expandable list and returns the pick to the caller
 * with RESULT_OK, as a Serializable "regionEntity" extra. The region list comes from the
 * application-wide cachedPoiList while it still holds one, and otherwise from RegionLoadTask
 * fetching CITY_URL. The static uiHandler and the weak reference to this activity let code outside
 * the instance reach it.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.ExpandableCategoryAdapter;
import com.belbetra.navimate.appframe.AppConfig;
import com.belbetra.navimate.appframe.NaviMateApplication;
import com.belbetra.navimate.entity.AreaNode;

import java.lang.ref.WeakReference;
import java.util.List;

public class RegionActivity extends Activity {

	public static final int TYPE_PROVINCE = 0;
	public static final int TYPE_CITY = 1;

	private static final String CITY_URL = "http://www.roadinfo.example/app/getcity.php?ac=allcity";

	/**
	 * Set in onCreate before initViews runs loadRegions, so it already points at this activity
	 * when a load ends or a handler message arrives. Being weak, it does not keep a finished
	 * activity in memory.
	 */
	static WeakReference<RegionActivity> instance = null;
	public static Handler uiHandler = new RegionHandler();

	List<AreaNode> regions;	
	private EditText searchInput = null;
	ExpandableListView regionListView = null;
	ExpandableCategoryAdapter regionAdapter = null;	
	/**
	 * -1 means no group is selected.
	 */
	int selectedGroup = -1;
	AppConfig appConfig = null;

	private TextWatcher textWatcher = new RegionTextWatcher(this);


	/**
	 * The caller finds the node in the result intent's extras under "regionEntity".
	 */
	final void finishWithRegion(AreaNode item){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();		
		bundle.putSerializable("regionEntity", item);		
		intent.putExtras(bundle);
		this.setResult(Activity.RESULT_OK, intent);		
		this.finish();			
	}

	private void initViews(){
		// Keeps the soft keyboard hidden when the page opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.searchInput = (EditText)this.findViewById(R.id.region_autoeditxt);
		this.regionListView = (ExpandableListView)this.findViewById(R.id.region_lvlist);		
		this.searchInput.addTextChangedListener(this.textWatcher);
		this.regionListView.setGroupIndicator(null);
		this.regionListView.setDividerHeight(0);				
		this.regionListView.setOnGroupClickListener(new RegionGroupClickListener(this));
		this.regionListView.setOnChildClickListener(new RegionChildClickListener(this));
		Button closeButton = (Button)this.findViewById(R.id.putin_title_close_btn);
		closeButton.setOnClickListener(new RegionCloseListener(this));
		this.loadRegions();
	}

	private void loadRegions(){
		//判断缓存里城市信息是否存在
		if(NaviMateApplication.cachedPoiList != null){
			this.regions = NaviMateApplication.cachedPoiList.get();
			if(this.regions==null){
				new RegionLoadTask(this).execute(new String[]{CITY_URL});
			}else{				
				uiHandler.sendEmptyMessage(0);
			}			
		}else{	
			new RegionLoadTask(this).execute(new String[]{CITY_URL});
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_region);
		instance = new WeakReference<RegionActivity>(this);
		this.appConfig = ((NaviMateApplication)this.getApplication()).getAppConfig();			
		this.initViews();
	}





}
