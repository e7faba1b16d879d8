/*
 * Lists the stored search history and lets the user pick an entry or clear them all. onCreateView
 * opens the history store and creates the list and adapter that share historyList, then loads rows
 * through refreshHistory. Each entry is a NamedCode holding a name, code and type.
 * SearchHistoryItemClickListener and ClearHistoryClickListener read the package-private fields
 * directly. They forward picks to the hosting SearchActivity, or wipe the table after the confirm
 * dialog.
 */
package com.belbetra.navimate.customwidget;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.activity.SearchActivity;
import com.belbetra.navimate.adapter.SuggestionAdapter;
import com.belbetra.navimate.database.HistoryStore;
import com.belbetra.navimate.entity.NamedCode;
import com.belbetra.navimate.util.DialogButton;
import com.belbetra.navimate.util.DialogUtil;

import java.util.LinkedList;
import java.util.List;

public class SearchHistoryFragment extends Fragment {
	HistoryStore historyDb = null;
	List<NamedCode> historyList = null;
	ListView listView = null;
	SuggestionAdapter historyAdapter = null;
	/**
	 * Set from the hosting activity in onCreate, so that activity must be a SearchActivity or the
	 * cast throws.
	 */
	HistorySelectionListener searchCallback = null;
	private Resources resources = null;
	
	void showClearDialog(View footerView) {
		DialogUtil dialogUtil = new DialogUtil(getActivity());
		DialogButton[] buttons = new DialogButton[]{
				new DialogButton(dialogUtil),
				new DialogButton(dialogUtil)
		};
		buttons[0].setText(resources.getString(R.string.sure));
		// Only the confirm button carries a listener. The footer view is handed on so it can be
		// removed once history is cleared.
		buttons[0].setListener(new ClearHistoryClickListener(this, footerView));
		buttons[1].setText(resources.getString(R.string.cancel));
		buttons[1].setListener(null);
		dialogUtil.showButtonDialog(DialogUtil.TWO_BUTTONS, resources.getString(R.string.clear_search_history), resources.getString(R.string.sure_clear_search_history), buttons);
	}
	
	public void filterHistory(CharSequence constraint) {
		if (historyAdapter != null) {
			historyAdapter.getFilter().filter(constraint);
		}
	}
	
	public void refreshHistory(boolean clearFooter) {
		if (historyDb != null) {
			Cursor cursor = historyDb.search(HistoryStore.SEARCH_TABLE, "");
			if (cursor != null) {
				historyList.clear();
				// On an empty cursor, moveToFirst leaves the cursor after the last row, so the
				// loop never runs and historyList stays empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					NamedCode data = new NamedCode();
					data.setName(cursor.getString(cursor.getColumnIndex("cityname")));
					data.setCode(cursor.getString(cursor.getColumnIndex("keyword")));
					// The citycode column is parsed as an int to give the type, and a non-numeric
					// value makes parseInt throw.
					data.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("citycode"))));
					
					cursor.moveToNext();
					historyList.add(data);
				}
				cursor.close();
				
				// With clearFooter set, a non-empty history hides the empty view and gets a
				// clear-all footer, while an empty one shows the empty view instead. Without
				// clearFooter, the adapter just re-runs an empty filter and refreshes.
				if (clearFooter && (historyList.size() > 0)) {
					((SearchActivity)getActivity()).setEmptyVisible(false);
					
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)resources.getDimension(R.dimen.text_size_20_5dp));
					
					TextView clearText = new TextView(getActivity());
					clearText.setGravity(Gravity.CENTER);
					clearText.setLayoutParams(lp);
					clearText.setBackgroundColor(resources.getColor(R.color.white));
					clearText.setTextColor(this.getActivity().getResources().getColor(R.color.clear_text));
					clearText.setTextSize(18);
					clearText.setText("清空搜索历史");
					
					// This check stops repeated refreshes from stacking a second footer. Because
					// the footer sits after the items, a click at a position equal to the item
					// count means clear.
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(clearText);
					}
					// The adapter is set after the footer is added, so the list includes the
					// footer.
					listView.setAdapter(historyAdapter);
				} else if (clearFooter && historyList.size() == 0) {
					((SearchActivity)getActivity()).setEmptyVisible(true);
				} else {
					historyAdapter.getFilter().filter("");
					historyAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		searchCallback = (SearchActivity)getActivity();
		resources = getActivity().getResources();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		historyDb = new HistoryStore(getActivity());
		historyList = new LinkedList<NamedCode>();
		historyAdapter = new SuggestionAdapter(getActivity(), historyList);

		View rootView = inflater.inflate(R.layout.searchhistory_fragment, container, false);
		listView = (ListView)rootView.findViewById(R.id.lv_rd_tipList);
		listView.setOnItemClickListener(new SearchHistoryItemClickListener(this));
		refreshHistory(true);
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Nulled after closing, so any later refreshHistory call skips the database.
		if (historyDb != null) {
			historyDb.close();
			historyDb = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
