/*
 * Shows a list of NamedCode items, each row with the name as title and the code as subtitle.
 * Filtering goes through SuggestionFilter, which matches on the code and replaces items with the
 * matches. The count, items and rows then follow the new list. getItems returns the list currently
 * shown, filtered or not.
 */
package com.belbetra.navimate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.entity.NamedCode;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {
	private Context context = null;

	/**
	 * Package-visible so SuggestionFilter can swap in its result list.
	 */
	List<NamedCode> items = null;

	private SuggestionFilter filter;

	public SuggestionAdapter(Context context, List<NamedCode> items) {
		this.context = context;
		this.items = items;
	}

	public List<NamedCode> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// Created once, over the list current at that moment, so every later query searches
			// that list rather than the last result.
			filter = new SuggestionFilter(this, this.items);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder holder = null;

		if (convertView == null) {
			holder = new SuggestionViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_suggestion, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle_view);
			convertView.setTag(holder);
		} else {
			holder = (SuggestionViewHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).getName());
		holder.subtitleView.setText(items.get(position).getCode());

		return convertView;
	}

}
