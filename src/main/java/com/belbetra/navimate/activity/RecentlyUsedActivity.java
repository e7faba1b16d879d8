/*
 * Lists recently used POIs read from HistoryStore's POI table into a PoiSearchAdapter. When the
 * table has no rows, it shows an empty-state text instead. The store opened while loading stays
 * open for the activity's life and is closed in onDestroy.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.PoiSearchAdapter;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.entity.PoiEntity;

import java.util.LinkedList;
import java.util.List;

public class RecentlyUsedActivity extends Activity {

	private ListView listView = null;
	private PoiSearchAdapter adapter = null;
	private HistoryStore dbHelper = null;

	/**
	 * Backs the adapter and is filled once, by loadRecentPois.
	 */
	List<PoiEntity> poiList = null;
	
	private TextView emptyView = null;

	private void initViews() {

		emptyView = (TextView) this.findViewById(R.id.rcl_no_data);

		this.poiList = new LinkedList<PoiEntity>();
		this.listView = (ListView) this.findViewById(R.id.rcl_elv_list_recipral);
		this.adapter = new PoiSearchAdapter(this, this.poiList, 1);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new RecentlyUsedItemClickListener(this));	

		Button cancelBtn = (Button) this.findViewById(R.id.rcl_poi_preview);
		cancelBtn.setOnClickListener(new RecentlyUsedCloseListener(this));

		this.loadRecentPois();
	}	

	/**
	 * 加载最近使用的数据
	 */
	private void loadRecentPois(){

		this.dbHelper = new HistoryStore(this);

		if (this.dbHelper != null) {

			// Each row's poiname, poiaddress, poikcode and cityname columns become one PoiEntity,
			// appended in cursor order.
			Cursor cursor = this.dbHelper.search(HistoryStore.POI_TABLE, "");

			if (cursor != null) {
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					while(cursor.isAfterLast()==false) {
						PoiEntity entity = new PoiEntity();
						entity.setName(cursor.getString(cursor	//名称
								.getColumnIndex("poiname")));
						entity.setAdress(cursor.getString(cursor		//地址
								.getColumnIndex("poiaddress")));
						entity.setKcode(cursor.getString(cursor		//kcode
								.getColumnIndex("poikcode")));
						entity.setCityname(cursor.getString(cursor	//cityname
								.getColumnIndex("cityname")));
						// The row is added after moveToNext, but its fields were already read into
						// entity, so no row is skipped.
						cursor.moveToNext();
						this.poiList.add(entity);

					}                   

					// The adapter is told to redraw only after all rows are added. The cursor is
					// closed on both branches.
					this.adapter.notifyDataSetChanged();
					cursor.close();
				}else{

					// With no rows, the list is hidden and the empty-state text is shown.
					this.listView.setVisibility(View.GONE);
					this.emptyView.setVisibility(View.VISIBLE);
					cursor.close();
				}
			}
		}

	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_recent_useing);
		this.initViews();
	}
		
	
	@Override
	protected void onDestroy() {
		
		// Nulled after closing so that a second pass skips it.
		if(this.dbHelper!=null){
			this.dbHelper.close();
			this.dbHelper = null;
		}
		
		super.onDestroy();	
	}
	
	

}
