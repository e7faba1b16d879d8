/*
 * Holds one page of PoiDtlActivityGroup: a name, the Intent that starts it and the View shown for
 * it. The one-argument constructor leaves all three null, so the setters must fill them before
 * getView or getIntent is used.
 */
package com.belbetra.navimate.activity;

import android.content.Intent;
import android.view.View;

class GroupPage {

	final PoiDtlActivityGroup group;

	public GroupPage(PoiDtlActivityGroup group) {
		this.group = group;

		name = null;
		intent = null;
		view = null;
	}

	private String name;
	private Intent intent;
	private View view;

	public GroupPage(PoiDtlActivityGroup group, String name, Intent intent,
			View view) {
		this.group = group;

		this.name = name;
		this.intent = intent;
		this.view = view;
	}

	public String getName() {
		return name;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setView(View view) {
		this.view = view;
	}

	public Intent getIntent() {
		return intent;
	}

	public View getView() {
		return view;
	}

}
