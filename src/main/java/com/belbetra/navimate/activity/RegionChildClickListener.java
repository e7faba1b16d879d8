package com.belbetra.navimate.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.belbetra.navimate.entity.AreaNode;

/**
 * Child position 0 stands for the group itself. Other positions pick that child.
 */
class RegionChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final RegionActivity activity;
	
	RegionChildClickListener(RegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView view, View paramView,
			int paramInt1, int paramInt2, long paramLong) {
		AreaNode group = activity.regionAdapter.getGroups().get(paramInt1);
		AreaNode child = group.getChildren().get(paramInt2);
		if (paramInt2 == 0 || child != null) {
			if (paramInt2 == 0) {
				activity.finishWithRegion(group);
			} else {
				activity.finishWithRegion(child);
			}
		}
		return false;
	}
}
