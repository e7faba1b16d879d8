/*
 * Narrows an ExpandableCategoryAdapter's list of area nodes by a search text and hands the result
 * back to that adapter. performFiltering always searches the source list given at construction and
 * updates the adapter's filtering flag. publishResults then swaps the adapter's categories for the
 * result and refreshes the view. An empty or null query gives back the whole source list.
 */
package com.belbetra.navimate.adapter;

import android.widget.Filter;

import com.belbetra.navimate.entity.AreaNode;

import java.util.LinkedList;
import java.util.List;

class CategoryFilter extends Filter {
	private List<AreaNode> source;
	final ExpandableCategoryAdapter adapter;

	public CategoryFilter(ExpandableCategoryAdapter adapter, List<AreaNode> source) {
		this.adapter = adapter;
		this.source = source;
	}

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
		this.adapter.categories = (List<AreaNode>) filterResults.values;
		this.adapter.notifyDataSetChanged();
	}

	protected Filter.FilterResults performFiltering(CharSequence charSequence) {

		Filter.FilterResults results = new Filter.FilterResults();

		if (charSequence == null || charSequence.length() == 0) {
			this.adapter.filtering = false;
			results.values = this.source;
			results.count = this.source.size();
			return results;
		}

		List<AreaNode> matches = new LinkedList<AreaNode>();

		for (AreaNode current : this.source) {
			int level = current.getLevel();
			// Only selected nodes above level 0 are searched. A level 1 node's selected children
			// are checked as well, so a child can match even when its parent does not.
			if ((level != 0) && (current.isSelected())) {
				boolean canAdd = false;
				// Names are matched against the query as typed, but short names against the
				// upper-cased query, so the query "ab" matches the short name "XABY" but not the
				// name "Xaby Road"'s "AB".
				if ((current.getName().contains(charSequence.toString())) || (current.getShortName().contains(charSequence.toString().toUpperCase()))) {
					canAdd = true;
				}

				if (canAdd) {
					matches.add(current);
				}

				if (level == 1) {
					for (AreaNode childCurrent : current.getChildren()) {
						if (childCurrent.isSelected() && ((childCurrent.getName().contains(charSequence.toString())) || (childCurrent.getShortName().contains(charSequence.toString().toUpperCase())))) {
							matches.add(childCurrent);
						}
					}
				}
			}
		}

		// Here the flag is only raised. When the match count equals baseCount, it keeps whatever
		// value it had before.
		if (matches.size() != this.adapter.baseCount) {
			this.adapter.filtering = true;
		}

		results.values = matches;
		results.count = matches.size();
		return results;
	}
}
