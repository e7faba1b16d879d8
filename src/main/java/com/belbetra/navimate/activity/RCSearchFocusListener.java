/*
 * Keeps the soft keyboard in step with focus: it shows the keyboard for the search input on
 * gaining focus and hides it from the input's window on losing focus.
 */
package com.belbetra.navimate.activity;

import android.view.View;

class RCSearchFocusListener implements View.OnFocusChangeListener {
	final RCSearchActivity activity;

	RCSearchFocusListener(RCSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			this.activity.inputMethodManager.showSoftInput(
					activity.searchInput, 0);
		else
			this.activity.inputMethodManager.hideSoftInputFromWindow(
					activity.searchInput.getWindowToken(), 0);
	}
}
