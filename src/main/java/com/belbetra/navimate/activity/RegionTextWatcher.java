package com.belbetra.navimate.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the region list with what is typed, once the list is there.
 */
class RegionTextWatcher implements TextWatcher {
	final RegionActivity activity;

	RegionTextWatcher(RegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.regionAdapter != null) {
			activity.regionAdapter.getFilter().filter(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
