package com.belbetra.navimate.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.belbetra.navimate.entity.AreaNode;

/**
 * Level 2 groups with a non-empty code are picked directly.
 */
class RegionGroupClickListener implements
		ExpandableListView.OnGroupClickListener {
	final RegionActivity activity;

	RegionGroupClickListener(RegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView view, View paramView,
			int paramInt, long paramLong) {
		AreaNode area = (AreaNode) this.activity.regionAdapter.getGroups().get(
				paramInt);
		// Level 1 groups work as an accordion unless a filter is active, in which case they are
		// picked. selectedGroup is -1 when none is open.
		if (area.getLevel() == 2) {
			if (!TextUtils.isEmpty(area.getCode())) {
				this.activity.finishWithRegion(area);
			}
		} else if ((area.getLevel() == 1)
				&& (!this.activity.regionAdapter.isFiltering())) {
			this.activity.regionListView.setSelectedGroup(paramInt);
			if (this.activity.selectedGroup == -1) {
				this.activity.regionListView.expandGroup(paramInt);
				this.activity.regionListView.setSelectedGroup(paramInt);
				this.activity.selectedGroup = paramInt;
			} else if (this.activity.selectedGroup == paramInt) {
				this.activity.regionListView
						.collapseGroup(this.activity.selectedGroup);
				this.activity.selectedGroup = -1;
			} else {
				this.activity.regionListView
						.collapseGroup(this.activity.selectedGroup);
				this.activity.regionListView.expandGroup(paramInt);
				this.activity.regionListView.setSelectedGroup(paramInt);
				this.activity.selectedGroup = paramInt;
			}
		} else if ((area.getLevel() == 1)
				&& (this.activity.regionAdapter.isFiltering())) {
			this.activity.finishWithRegion(area);
		}
		// Returning true stops the list's own expand handling, which would fight the accordion.
		return true;
	}
}
