/*
 * Background POI query for PoiResultActivity: doInBackground runs queryPois with the first string
 * parameter and appends the results to allPois. It reports to resultHandler with what 0 and the
 * count, or with what 1 on a null result or an error.
 */
package com.belbetra.navimate.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.belbetra.navimate.entity.PoiEntity;
import com.belbetra.navimate.util.PoiSearchClient;

import java.util.List;

public class PoiSearchTask extends AsyncTask {

	final PoiResultActivity activity;

	protected PoiSearchTask(PoiResultActivity activity) {
		this.activity = activity;
	}

	protected String queryPois(String... params) {
		try {
			final PoiSearchClient client = new PoiSearchClient(activity);
			// Locking on the activity keeps the fetch and the updates to allPois and kldCount from
			// overlapping with other code locked on it.
			synchronized (activity) {
				List<PoiEntity> pois = client.getPoiList(params[0]);
				Message msg = activity.resultHandler.obtainMessage();
				if (pois != null) {
					activity.kldCount += pois.size();
					activity.allPois.addAll(pois);
					msg.what = 0;
					msg.arg1 = pois.size();
					msg.sendToTarget();
				} else {
					msg.what = 1;
					msg.sendToTarget();
				}
			}
		} catch (Exception e) {
			{
				Message msg = activity.resultHandler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
				e.printStackTrace();
			}
		}

		// The result is always null, and onPostExecute passes it on to finishSearch.
		return null;

	}

	protected void finishSearch(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryPois((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSearch((String) result);
	}

}
