/*
 * Picks a region from an expanded group: the first child row selects the group itself, any other
 * row selects that child, and either way the activity finishes with the choice.
 */
package com.belbetra.navimate.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.belbetra.navimate.entity.AreaNode;

class RegionChildClickListener implements
		ExpandableListView.OnChildClickListener {
	final RegionActivity activity;
	
	RegionChildClickListener(RegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		AreaNode group = activity.regionAdapter.getGroups().get(groupPosition);
		AreaNode child = group.getChildren().get(childPosition);
		// Child 0 stands for the whole group, so it is accepted even when its child entry is null.
		if (childPosition == 0 || child != null) {
			if (childPosition == 0) {
				activity.finishWithRegion(group);
			} else {
				activity.finishWithRegion(child);
			}
		}
		// Returning false leaves the click to default handling.
		return false;
	}
}
