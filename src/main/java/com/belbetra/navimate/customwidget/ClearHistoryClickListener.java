/*
 * Runs when the clear-history dialog is confirmed. It wipes the stored search table and drops the
 * list footer. It empties the in-memory entries, then shows the activity's empty view. It reads
 * SearchHistoryFragment's package fields directly, so the fragment's list, adapter and database
 * must still exist when it fires.
 */
package com.belbetra.navimate.customwidget;

import android.content.DialogInterface;
import android.view.View;

import com.belbetra.navimate.activity.SearchActivity;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.entity.NamedCode;

import java.util.List;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {
	final SearchHistoryFragment owner;
	private final View footerView;
	
	ClearHistoryClickListener(SearchHistoryFragment owner, View footerView) {
		this.owner = owner;
		this.footerView = footerView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both the adapter's item list and the fragment's historyList are cleared before the
		// adapter is notified, so the list redraws empty.
		List<NamedCode> list = owner.historyAdapter.getItems();
		owner.historyDb.clearTable(HistoryStore.SEARCH_TABLE);
		owner.listView.removeFooterView(footerView);
		list.clear();
		owner.historyList.clear();
		owner.historyAdapter.notifyDataSetChanged();
		((SearchActivity)owner.getActivity()).setEmptyVisible(true);
	}
}
