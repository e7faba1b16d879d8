/*
 * Routes history list taps: the footer opens the clear dialog, and any other row passes its code,
 * name and type to the fragment's selection callback.
 */
package com.belbetra.navimate.customwidget;

import android.view.View;
import android.widget.AdapterView;

import com.belbetra.navimate.entity.NamedCode;

import java.util.List;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchHistoryFragment owner;
	
	SearchHistoryItemClickListener(SearchHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		List<NamedCode> list = owner.historyAdapter.getItems();
		// The footer row sits after the items, so a position equal to the item count is the clear
		// footer. Its view is what ClearHistoryClickListener later removes.
		if (position == list.size()) {
			owner.showClearDialog(v);
		} else {
			String code = list.get(position).getCode();
			String name = list.get(position).getName();
			int type = list.get(position).getType();
			
			owner.searchCallback.onHistoryItemSelected(code, name, type);
		}
	}
}
