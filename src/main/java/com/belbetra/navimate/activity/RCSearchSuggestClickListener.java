package com.belbetra.navimate.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Each suggestion item is a map whose "value" entry holds the suggestion text.
 */
class RCSearchSuggestClickListener implements AdapterView.OnItemClickListener {
	final RCSearchActivity activity;

	RCSearchSuggestClickListener(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		Adapter localListAdapter = paramAdapterView.getAdapter();
		String string = ((HashMap<String,Object>)localListAdapter.getItem(paramInt)).get("value")
				.toString();
		// The input is filled first because startSearch runs on the text shown in the field.
		activity.searchInput.setText(string);
		activity.startSearch();
	}
}
