/*
 * Handles taps on region groups by level. A level-2 group is chosen at once. A level-1 group is
 * chosen while the adapter is filtering; otherwise it toggles open, with selectedGroup keeping at
 * most one group expanded and -1 meaning none.
 */
package com.belbetra.navimate.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.belbetra.navimate.entity.AreaNode;

class RegionGroupClickListener implements
		ExpandableListView.OnGroupClickListener {
	final RegionActivity activity;

	RegionGroupClickListener(RegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		AreaNode area = this.activity.regionAdapter.getGroups().get(
				groupPosition);
		if (area.getLevel() == 2) {
			// Level-2 groups with an empty or null code are ignored.
			if (!TextUtils.isEmpty(area.getCode())) {
				this.activity.finishWithRegion(area);
			}
		} else if ((area.getLevel() == 1)
				&& (!this.activity.regionAdapter.isFiltering())) {
			this.activity.regionListView.setSelectedGroup(groupPosition);
			// For example, with group 2 open, tapping 2 collapses it and resets to -1. Tapping 5
			// instead collapses 2, expands 5 and records 5.
			if (this.activity.selectedGroup == -1) {
				this.activity.regionListView.expandGroup(groupPosition);
				this.activity.regionListView.setSelectedGroup(groupPosition);
				this.activity.selectedGroup = groupPosition;
			} else if (this.activity.selectedGroup == groupPosition) {
				this.activity.regionListView
						.collapseGroup(this.activity.selectedGroup);
				this.activity.selectedGroup = -1;
			} else {
				this.activity.regionListView
						.collapseGroup(this.activity.selectedGroup);
				this.activity.regionListView.expandGroup(groupPosition);
				this.activity.regionListView.setSelectedGroup(groupPosition);
				this.activity.selectedGroup = groupPosition;
			}
		} else if ((area.getLevel() == 1)
				&& (this.activity.regionAdapter.isFiltering())) {
			this.activity.finishWithRegion(area);
		}
		// Returning true consumes every group click, so the list's own expand and collapse never
		// runs on top of this.
		return true;
	}
}
