/*
 * Runs a keyword POI search along two paths. When the native library is loaded,
 * mapSearch.poiSearchInCity starts the map SDK search. PoiSearchClient fetches a client list that
 * is appended to activity.poiResults. SearchResultHandler learns the outcome from message codes: 0
 * or 1 when the client list ends, 2 when the map side is done or its timeout fires, and 5 on any
 * exception. onPreExecute creates and shows the progress helper before runSearch starts in the
 * background.
 */
package com.belbetra.navimate.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.belbetra.navimate.R;
import com.belbetra.navimate.appframe.AppEnv;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.entity.PoiEntity;
import com.belbetra.navimate.util.DialogUtil;
import com.belbetra.navimate.util.PoiSearchClient;

import java.util.List;

/**
 * Runs the client POI search off the UI thread. It reports through resultHandler messages and
 * always returns null.
 */
public class KeywordSearchTask extends AsyncTask<String, Void, String> {
    //-----------------------------
    // 重载方法
    //-----------------------------
    @Override
    protected String doInBackground(String... params) {
        return runSearch(params);
    }

    //-----------------------------
    // 重载方法
    //-----------------------------
    @Override
    protected void onPostExecute(final String result) {
        onSearchDone(result);
    }

    //-----------------------------
    // 重载方法
    //-----------------------------
	@Override
	protected void onPreExecute() {
		// messageHelper is static on SearchActivity, so the catch in runSearch and
		// SearchResultHandler both reach this same instance.
		activity.messageHelper = new DialogUtil(activity);
		activity.messageHelper.showProgressResource(R.string.tip_searching);
	}
	
	protected KeywordSearchTask(SearchActivity activity) {
		super();
		this.activity = activity;
	}
	
	final SearchActivity activity;

    protected String runSearch(String...params) {
    	try {
    		// At least three params are expected; with fewer, this line throws
    		// ArrayIndexOutOfBoundsException, which the catch turns into message 5.
    		Log.e("url", params[0]+"  "+params[1]+"  "+params[2]);
    		if (AppEnv.nativeLoaded) {
    			// Message 2 is queued 25000 ms ahead as a timeout, so the map side counts as done
    			// even if PoiSearchListener never reports.
    			activity.resultHandler.sendEmptyMessageDelayed(2, 25000);
    			activity.mapSearch.poiSearchInCity(params[0], params[1]);
    		} else {
    			// Without the native library no map search runs, so that side is flagged done at
    			// once.
    			SearchResultHandler.searchDone = true;
    		}
    		activity.lastQuery = params[1];
        	PoiSearchClient client = new PoiSearchClient(activity);
        	List<PoiEntity> results = client.getPoiList(params[2]);
        	
			if (results != null) {
				// clientResultCount counts only the client results added here.
				activity.clientResultCount = results.size();
				activity.poiResults.addAll(results);
				// Message 0 marks the client list as loaded; PoiSearchListener adds its results to
				// the same poiResults list.
				activity.resultHandler.sendEmptyMessage(0);
				// 将查询成功且无误的记录插入到搜素历史表中
				activity.historyStore.saveSearch(HistoryStore.SEARCH_TABLE, params[0], params[1], Integer.parseInt(activity.currentRegion.getCode()));
			} else {
				// When there are no client results, params[0] goes back as msg.obj, and
				// SearchResultHandler shows it in the no-result text in place of the current
				// region name.
				Message message = activity.resultHandler.obtainMessage();
				message.what = 1;
				message.obj = params[0];
				message.sendToTarget();
			}
        } catch (Exception e) {
            // The progress shown in onPreExecute is closed before message 5 tells the handler to
            // reset.
            SearchActivity.messageHelper.dismissProgress();
            activity.resultHandler.sendEmptyMessage(5);
            e.printStackTrace();
        }
    	
    	return null;
    }

    /**
     * Called from onPostExecute; result is always null because runSearch returns null.
     */
    protected void onSearchDone(String result) {
        super.onPostExecute(result);
    }
}
