/*
 * Receives Baidu map SDK callbacks for SearchActivity and uses only the POI result; the other
 * callbacks are empty. On success, each POI that has a point becomes a PoiEntity with coordinates
 * from CldAppJni and is appended to activity.poiResults. Message 2 then tells SearchResultHandler
 * that the map side is done.
 */
package com.belbetra.navimate.activity;

import android.util.Log;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.belbetra.navimate.entity.PoiEntity;
import com.belbetra.navimate.jni.CldAppJni;
import com.belbetra.navimate.jni.CldCoord;

public class PoiSearchListener implements MKSearchListener {

	final SearchActivity activity;
	public PoiSearchListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	public void onSearchStatus(String status, int error) {
	}
	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
	}
	
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
	}
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}
	
	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}
	
	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		Log.e("error", String.valueOf(error));
		switch (error) {
		// Error 2 sends nothing, so the 25-second message 2 queued by KeywordSearchTask is what
		// finishes the search.
		case 2:
			break;
		// Case 0 has no break and falls into default, so a success also sends message 2, after the
		// entities are added.
		case 0:
        	if (result.getAllPoi() != null) {
        		PoiEntity entity;
        		// One CldCoord is reused for every POI; each call overwrites it before its fields
        		// are copied out.
        		CldCoord cldCoord = new CldCoord();
        		for (MKPoiInfo info : result.getAllPoi()) {
        			entity = new PoiEntity();
        			entity.setPoitype(PoiEntity.BAIDUPOI);
        	        entity.setAdress(info.address);
        	        entity.setName(info.name);
        	        // A POI without a point is skipped even though its entity was already filled,
        	        // so that entity is dropped.
        	        if (info.pt == null) {
        	        	continue;
        	        }
        	        // E6 values are millionths of a degree, so 116397128 becomes 116.397128.
        	        CldAppJni.cld0edb95bd1779300f(info.pt.getLongitudeE6()/1000000.0, info.pt.getLatitudeE6()/1000000.0, 50, 2, cldCoord);
        	        // kcode is zero-padded to nine digits, so 12345 becomes "000012345".
        	        entity.setKcode(String.format("%09d", cldCoord.kcode));
        	        entity.setCldX(cldCoord.lX);
        	        entity.setCldY(cldCoord.lY);
        	        activity.poiResults.add(entity);
        		}
        	}
		// Any other error code also lands here and sends message 2 without adding entities.
		default:
			activity.resultHandler.sendEmptyMessage(2);
			break;
		}
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {
		
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}


}
