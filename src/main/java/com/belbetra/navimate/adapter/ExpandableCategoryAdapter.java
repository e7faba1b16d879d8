/*
 * Shows a list of area nodes as an expandable list. Each node is a group row, and a level 1 node's
 * children are its child rows. Searching goes through CategoryFilter, which replaces categories
 * with the matches and sets filtering; getGroupView reads that flag to hide the expand arrows.
 * Group rows are styled by level and selection: unselected level 0 nodes become short heading
 * rows, and a group's divider is hidden when the next group is level 0. Group and child ids are
 * just positions.
 */
package com.belbetra.navimate.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.entity.AreaNode;

import java.util.List;

public class ExpandableCategoryAdapter extends BaseExpandableListAdapter implements Filterable {
	private Context context;
	private Resources resources;
	/**
	 * Package-visible so CategoryFilter can swap in the filtered list; every position-based method
	 * reads whichever list is current.
	 */
	List<AreaNode> categories;
	private CategoryFilter filter;
	/**
	 * Set by CategoryFilter: false on an empty query, true when a search result's size differs
	 * from baseCount.
	 */
	boolean filtering = false;
	/**
	 * Size of the list passed to the constructor; CategoryFilter compares its match count against
	 * it.
	 */
	int baseCount = 0;

	public ExpandableCategoryAdapter(List<AreaNode> categories, Context context) {
		this.categories = categories;
		this.context = context;
		this.baseCount = categories.size();
		this.resources = context.getResources();
	}

	public boolean isFiltering() {
		return this.filtering;
	}

	public List<AreaNode> getGroups() {
		return this.categories;
	}

	public Object getChild(int groupPosition, int childPosition) {
		List<AreaNode> groupList = this.categories.get(groupPosition).getChildren();
		// Returns null when the group has no child list instead of indexing into it.
		return groupList == null ? null : groupList.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CategoryViewHolder holder = new CategoryViewHolder(this);

		AreaNode category = null;
		AreaNode parentCategory = this.categories.get(groupPosition);
		List<AreaNode> groupList = parentCategory.getChildren();

		if (groupList != null) {
			category = groupList.get(childPosition);
			LayoutInflater inflater = LayoutInflater.from(this.context);

			// A child row inflated here caches only nameView. A recycled row brings back the
			// holder tagged on it, and the fresh holder built above is dropped.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_filter_sencond, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(holder);
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}

			holder.nameView.setText(category.getName());
			return convertView;
		}

		return null;
	}

	public int getChildrenCount(int groupPosition) {
		AreaNode category = this.categories.get(groupPosition);

		// Only level 1 nodes expand. Any other level, or a missing child list, reports zero
		// children, so a level 0 or level 2 group never opens.
		if (category.getLevel() == 1) {
			List<AreaNode> groups = category.getChildren();

			if (groups != null) {
				return groups.size();
			}
		}

		return 0;
	}

	public Filter getFilter() {
		if (this.filter == null)
			this.filter = new CategoryFilter(this, this.categories);
		return this.filter;
	}

	public Object getGroup(int groupPosition) {
		return this.categories.get(groupPosition);
	}

	public int getGroupCount() {
		return this.categories.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		AreaNode area = this.categories.get(groupPosition);
		// This holder is kept only when a row is inflated; a recycled row uses the holder stored
		// in its tag.
		CategoryViewHolder holder = new CategoryViewHolder(this);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_filter_first, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			holder.arrowView = (TextView) convertView.findViewById(R.id.arrow);
			holder.dividerView = (ImageView) convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
			// A recycled row may keep a heading background, a shown arrow or a hidden divider from
			// its previous group. These are reset to no background, an invisible arrow and a
			// visible divider.
			convertView.setBackgroundDrawable(null);
			holder.arrowView.setVisibility(View.INVISIBLE);
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		// This gives the full item height with a 20 pixel left margin, which
		// short heading rows replace below.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.resources.getDimension(R.dimen.filter_category_item_h));
		layoutParams.leftMargin = 20;
		holder.nameView.setLayoutParams(layoutParams);

		// 下一项为 0 级时隐藏分隔线
		if (groupPosition < this.categories.size() - 1 && this.categories.get(groupPosition + 1).getLevel() == 0) {
			// The last group never enters this branch, so it keeps its divider unless the level
			// checks below remove it.
			holder.dividerView.setVisibility(View.INVISIBLE);
		}

		// 0 级未选中项使用较矮的行高，1 级项按展开状态显示箭头
		if (area.getLevel() == 0 && !area.isSelected()) {
			// The cast truncates before the integer scaling, so a 50.6 dimension gives 50 * 2 / 3
			// = 33.
			RelativeLayout.LayoutParams shortRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) this.resources.getDimension(R.dimen.filter_category_item_h) * 2 / 3);
			shortRowParams.leftMargin = 20;
			holder.nameView.setLayoutParams(shortRowParams);
			// Heading rows drop both divider and arrow and take a selector background, which the
			// recycling reset above clears again when the row is reused.
			holder.dividerView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.selector_list_divider);
		} else if (area.getLevel() == 1 && !isExpanded && !this.filtering) {
			// Arrows appear only on level 1 groups while not filtering.
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.arrowView.setBackgroundResource(R.drawable.icon_arrow_down);
		} else if (area.getLevel() == 1 && isExpanded && !this.filtering) {
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.arrowView.setBackgroundResource(R.drawable.icon_arrow_up);
		} else {
			// Reached by selected level 0 rows, rows of any other level, and every level 1 row
			// while filtering.
			holder.arrowView.setVisibility(View.GONE);
		}

		String name = area.getName();

		holder.nameView.setText(name);
		return convertView;
	}

	public boolean hasStableIds() {
		// Ids are positions, which shift whenever the filter replaces the list.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
