/*
 * Caches a suggestion row's title and subtitle views so recycled rows skip view lookups.
 */
package com.belbetra.navimate.adapter;

import android.widget.TextView;

public class SuggestionViewHolder {
	public TextView titleView;
	public TextView subtitleView;
	final SuggestionAdapter owner;

	public SuggestionViewHolder(SuggestionAdapter parent) {
		this.owner = parent;
	}
}
