/*
 * Caches a POI row's name and address views so recycled rows skip view lookups.
 */
package com.belbetra.navimate.adapter;

import android.widget.TextView;

public class PoiViewHolder {
	public TextView nameView;
	public TextView addressView;
	final PoiSearchAdapter owner;

	public PoiViewHolder(PoiSearchAdapter parent) {
		this.owner = parent;
	}
}
