/*
 * Filters a SuggestionAdapter's items by whether each item's code contains the query text, keeping
 * source order. performFiltering works on the source list given at construction, and
 * publishResults puts the result into the adapter and refreshes it.
 */
package com.belbetra.navimate.adapter;

import android.widget.Filter;

import com.belbetra.navimate.entity.NamedCode;

import java.util.LinkedList;
import java.util.List;

class SuggestionFilter extends Filter {
	private List<NamedCode> source;
	final SuggestionAdapter adapter;

	public SuggestionFilter(SuggestionAdapter adapter, List<NamedCode> source) {
		this.adapter = adapter;
		this.source = source;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
		this.adapter.items = (List<NamedCode>) filterResults.values;
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected Filter.FilterResults performFiltering(CharSequence charSequence) {

		Filter.FilterResults results = new Filter.FilterResults();

		// An empty or null query returns the source list itself, so clearing the search restores
		// every item.
		if (charSequence == null || charSequence.length() == 0) {
			results.values = this.source;
			results.count = this.source.size();
			return results;
		}

		List<NamedCode> matches = new LinkedList<NamedCode>();

		for (NamedCode current : this.source) {
			// Case-sensitive substring test on the code only; the query "12" matches the codes
			// "0123" and "1200" but not "21".
			if (current.getCode().contains(charSequence.toString())) {
				matches.add(current);
			}
		}

		results.values = matches;
		results.count = matches.size();

		return results;
	}

}
