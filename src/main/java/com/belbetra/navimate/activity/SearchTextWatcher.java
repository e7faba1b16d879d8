/*
 * Attaches to the road search box and passes each new text straight to the activity's loadHistory.
 */
package com.belbetra.navimate.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reloads the road search history list with what is typed.
 */
class SearchTextWatcher implements TextWatcher {
	final RCSearchActivity activity;

	SearchTextWatcher(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called on every change, whether typed or set in code, with the whole current text.
		activity.loadHistory(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
