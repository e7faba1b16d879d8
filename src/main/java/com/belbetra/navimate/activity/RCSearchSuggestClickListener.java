/*
 * Tapping a suggestion copies its "value" entry into the search input and starts a search, just as
 * if the user had typed it.
 */
package com.belbetra.navimate.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.HashMap;

class RCSearchSuggestClickListener implements AdapterView.OnItemClickListener {
	final RCSearchActivity activity;

	RCSearchSuggestClickListener(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// The item must hold a non-null value entry, since toString is called on it.
		String value = ((HashMap<String,Object>)adapter.getItem(position)).get("value")
				.toString();
		activity.searchInput.setText(value);
		activity.startSearch();
	}
}
