/*
 * Loads the city list in the background while a progress dialog shows. It fetches the list for the
 * first parameter, stores it on the activity and in the application's weak cache, then closes the
 * dialog. Finally it signals RegionActivity's static handler with 0 on success or 1 on any
 * exception.
 */
package com.belbetra.navimate.activity;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.belbetra.navimate.R;
import com.belbetra.navimate.appframe.NaviMateApplication;
import com.belbetra.navimate.entity.AreaNode;
import com.belbetra.navimate.util.DialogUtil;
import com.belbetra.navimate.util.PoiSearchClient;

import java.lang.ref.WeakReference;
import java.util.List;

public class RegionLoadTask extends AsyncTask {
	DialogUtil progressDialog;
	final RegionActivity activity;

	protected RegionLoadTask(RegionActivity activity) {
		this.activity = activity;
	}

	protected String loadRegions(String[] param) {
		try {
			PoiSearchClient client = new PoiSearchClient(this.activity);
			List<AreaNode> regions = client.getCityList(param[0]);

			// Only a list of more than 8 entries replaces the activity's regions. A shorter one
			// still sends 0, so the handler builds from whatever regions the activity already
			// holds.
			if (regions.size() > 8) {
				this.activity.regions = regions;
				if (this.activity.appConfig != null
						&& this.activity.appConfig.getPref("cityName", "未知") != null) {
					Resources resources = this.activity.getResources();
					// Entry 1 is overwritten with the saved city name and code. This needs at
					// least two entries, which the size check guarantees.
					this.activity.regions.get(1).setName(
							this.activity.appConfig.getPref("cityName", resources
									.getString(R.string.regs_loc_ing)));
					this.activity.regions.get(1).setCode(
							this.activity.appConfig.getPref("cityCode", "0"));
				}
				NaviMateApplication.cachedPoiList = new WeakReference<List<AreaNode>>(
						regions);
			}
			progressDialog.dismissProgress();
			RegionActivity.uiHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			progressDialog.dismissProgress();
			RegionActivity.uiHandler.sendEmptyMessage(1);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes the null result on to AsyncTask's default onPostExecute.
	 */
	protected void showResult(String s) {
		super.onPostExecute(s);
	}

	@Override
	protected Object doInBackground(Object... param) {
		return loadRegions((String[]) param);
	}

	@Override
	protected void onPostExecute(Object obj) {
		showResult((String) obj);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new DialogUtil(this.activity);
		// onPreExecute runs on the main thread before doInBackground, so progressDialog is set
		// before loadRegions dismisses it.
		progressDialog.showProgressResource(R.string.loading_region_tip);
	}
}
