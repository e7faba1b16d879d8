/*
 * Handles taps on the no-result screen's two links, telling them apart by view id.
 */
package com.belbetra.navimate.customwidget;

import android.content.Intent;
import android.view.View;

import com.belbetra.navimate.R;
import com.belbetra.navimate.activity.RegionActivity;
import com.belbetra.navimate.activity.SearchActivity;

class NoResultClickListener implements View.OnClickListener {
	final NoResultFragment fragment;
	
	NoResultClickListener(NoResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_rd_tipSurround: {
				if (fragment.tip != null)
					((SearchActivity)fragment.getActivity()).searchByRegion(fragment.tip);
				break;
			}
			case R.id.tv_rd_pr_select: {
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), RegionActivity.class);
				// This is started from the activity rather than the fragment, so the region pick
				// with request code 1 comes back to the activity's onActivityResult.
				fragment.getActivity().startActivityForResult(intent, 1);
				break;
			}
		}
	}
}
