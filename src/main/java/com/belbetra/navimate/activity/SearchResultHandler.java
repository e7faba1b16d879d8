/*
 * Waits for both halves of a keyword search before acting: the client list (message 0 or 1 from
 * KeywordSearchTask) and the map SDK search (message 2 from PoiSearchListener or the timeout).
 * When both flags are set, it resets them. It then either shows a no-result page, or truncates and
 * sorts poiResults and passes them to PoiResultActivity. Message 5 clears both flags after a
 * failure.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.belbetra.navimate.entity.PoiEntity;
import com.belbetra.navimate.jni.CldAppJni;

import java.util.LinkedList;

public class SearchResultHandler extends Handler {

    /**
     * Static, so KeywordSearchTask can set it directly when the native library is missing.
     */
    public static boolean searchDone = false;
    private boolean listLoaded = false;
    /**
     * City name taken from message 1; message 0 sets it back to null, which means the current
     * region's name is used.
     */
    private String fallbackCity = null;

	@Override
	public void handleMessage(Message msg) {
		// The activity is read through SearchActivity.instance on each message; if it is gone, the
		// message is dropped.
		SearchActivity activity = SearchActivity.instance.get();
		if (activity == null) {
			return;
		}
		
        switch (msg.what) {
        // 正常完成加载
        case 0:
            fallbackCity = null;
            listLoaded = true;
            break;
            
        // 无结果，记录所搜索的城市
        case 1:
        	fallbackCity = (String) msg.obj;
            listLoaded = true;
            break;
        
        // 搜索线程完成，无论结果状况，是否有效，都认为完成处理
        case 2:
            searchDone = true;
            // Removes the pending 25-second timeout so the map side is not reported as done a
            // second time.
            removeMessages(2);
            break;
        
        // 异常，强制中断
        case 5:
        	listLoaded = false;
            searchDone = false;
        	removeMessages(2);
        	Toast.makeText(activity, "获取列表失败，请检查网络情况或者输入搜索内容有未知字符", Toast.LENGTH_LONG).show();
        	break;
        }
        
        Log.e("tag", listLoaded + "  " + searchDone);
        // Acts only after both sides have reported; their order does not matter, since each case
        // only sets its own flag.
        if (listLoaded && searchDone) {
        	activity.resultHandler.removeMessages(2);
            listLoaded = false;
            searchDone = false;
        	// With both sides done and nothing collected, the progress closes and the pager shows
        	// the no-result page.
        	if (activity.poiResults.size() <= 0) {
	        	SearchActivity.messageHelper.dismissProgress();
	        	activity.resultPage.showTip(activity.currentRegion);
	        	activity.resultPage.showNoResult(fallbackCity == null ? activity.currentRegion.getName() : fallbackCity, activity.searchInput.getText().toString());
	        	activity.pager.setCurrentItem(1);
	        	activity.pager.setScrollEnabled(true);
	        	// 记录搜索结果为0
	        	activity.reportSearchEvent(activity.lastQuery, activity.currentRegion.getCode(), "false");
        	} else {
        		// Names over 20 characters and addresses over 40 are cut in the entities
        		// themselves; a 25-character name keeps its first 20.
        		PoiEntity[] array = new PoiEntity[activity.poiResults.size()];
		        for (int i = 0; i < activity.poiResults.size(); i++) {
		                array[i] = activity.poiResults.get(i);
		                if (array[i].getName().length() > 20) {
		                	array[i].setName(array[i].getName().substring(0, 20));
		                }
		                if (array[i].getAdress().length() > 40) {
		                	array[i].setAdress(array[i].getAdress().substring(0, 40));
		                }
		        }
		        // The sorted array is written back by position; removing and then adding at j
		        // keeps the list's size.
		        CldAppJni.PoiSort(array, 0, activity.searchInput.getText().toString());
		        for (int j = 0, length = array.length; j < length; j++) {
		                activity.poiResults.remove(j);
		                activity.poiResults.add(j, array[j]);
		        }
		        SearchActivity.messageHelper.dismissProgress();
		        
		        activity.reportSearchEvent(activity.lastQuery, activity.currentRegion.getCode(), "true");
		        Intent intent = new Intent();
		        Bundle bundle = new Bundle();
		        // kldcount carries only the client result count, not the map results.
		        bundle.putInt("kldcount", activity.clientResultCount);
		        bundle.putString("cityname", activity.currentRegion.getName());
		        bundle.putString("searchedCity", activity.currentRegion.getCode());
		        bundle.putString("searchedKeyword", activity.lastQuery);
		        // The cast needs poiResults to be a LinkedList at run time, otherwise it throws
		        // ClassCastException.
		        bundle.putSerializable("poilist", (LinkedList<PoiEntity>) activity.poiResults);
		        intent.setClass(activity, PoiResultActivity.class);
		        intent.putExtras(bundle);
		        activity.startActivity(intent);
        	}
        }
    }
}
