/*
 * Caches the name, arrow and divider views of one category row so a recycled row skips repeated
 * lookups; child rows fill only nameView.
 */
package com.belbetra.navimate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder {
	public TextView nameView;
	public TextView arrowView;
	public ImageView dividerView;
	final ExpandableCategoryAdapter owner;

	public CategoryViewHolder(ExpandableCategoryAdapter parent) {
		this.owner = parent;
	}
}
