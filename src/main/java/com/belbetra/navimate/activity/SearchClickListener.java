/*
 * Click dispatcher for SearchActivity. Back finishes the activity, and clear empties the input.
 * The city name opens RegionActivity for a result with request code 0. Search hides the keyboard
 * and calls searchByRegion(null) once the input has at least two characters.
 */
package com.belbetra.navimate.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belbetra.navimate.R;

class SearchClickListener implements View.OnClickListener {
	
	final SearchActivity activity;
	
	SearchClickListener(SearchActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.imgbtn_back_home:
				activity.finish();
				break;
			case R.id.et_input_clear:
				activity.searchInput.setText("");
				break;
			case R.id.tv_cityname:
				Intent intent = new Intent();
				intent.setClass(activity, RegionActivity.class);
				activity.startActivityForResult(intent, 0);
				break;
			case R.id.btn_search:
				// Empty or one-character input shows search_input_toast and starts no search; "ab"
				// passes.
				if (activity.searchInput.length() < 2) {
					Toast.makeText(activity, activity.getResources().getString(R.string.search_input_toast), Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
					inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					activity.searchByRegion(null);
				}
				break;
		}
	}
}
