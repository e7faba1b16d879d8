/*
 * Lists POI entities in one of two row layouts, picked by displayMode. Mode 0 uses the search
 * layout and highlights the keyword in each name; any other mode uses the show-on-map layout with
 * plain names. Mode 0 rows read the keyword last given to setKeyword. The highlight is built as
 * HTML font tags and parsed with Html.fromHtml.
 */
package com.belbetra.navimate.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.customwidget.NoResultFragment;
import com.belbetra.navimate.entity.PoiEntity;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {
	private Context context = null;
	private List<PoiEntity> poiList = null;
	private String keyword = null;
	/**
	 * 0 selects the search layout with highlighting; every other value selects the show-on-map
	 * layout. There is no setter, so the mode is fixed after construction.
	 */
	private int displayMode = 0;

	public PoiSearchAdapter(Context context, List<PoiEntity> poiList, int displayMode) {
		super();
		this.context = context;
		this.poiList = poiList;
		this.displayMode = displayMode;
	}

	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiViewHolder holder = null;

		// The layout is chosen only when a row is first inflated. This stays consistent because
		// displayMode never changes.
		if (convertView == null) {
			holder = new PoiViewHolder(this);

			if (displayMode == 0) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_poisearch, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.location_name);
				holder.addressView = (TextView) convertView.findViewById(R.id.location_address);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_showonmap, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.poi_name);
				holder.addressView = (TextView) convertView.findViewById(R.id.poi_address);
			}

			convertView.setTag(holder);
		} else {
			holder = (PoiViewHolder) convertView.getTag();
		}

		if (displayMode == 0) {
			holder.nameView.setText(highlightText(poiList.get(position).getName()));
		} else {
			holder.nameView.setText(poiList.get(position).getName());
		}

		holder.addressView.setText(poiList.get(position).getAdress());

		return convertView;
	}

	/**
	 * Wraps the whole name in the default color when the keyword is not found. Otherwise it splits
	 * the name into before, match and after segments, with the match in the highlight color; only
	 * the first occurrence is marked. If conversion leaves "City Hall" and "Hall" as they are,
	 * start is 5 and end is 9, giving "City ", "Hall" and "".
	 */
	private Spanned highlightText(String source) {
		String keyword = NoResultFragment.toHalfWidth(this.keyword);

		// 在转换后的文本中查找关键字位置，截取时仍使用原文
		int start = NoResultFragment.toHalfWidth(source).indexOf(keyword);
		StringBuffer buffer = new StringBuffer();

		if (start == -1) {
			buffer.append("<font color='#212121'>")
					.append(source)
					.append("</font>");
		} else {
			// The match length is taken from the keyword as given, not from its converted form.
			int end = start + this.keyword.length();
			buffer.append("<font color='#212121'>")
					.append(source.substring(0, start))
					.append("</font>")
					.append("<font color='#FF8205'>")
					.append(source.substring(start, end))
					.append("</font>")
					.append("<font color='#212121'>")
					.append(source.substring(end, source.length()))
					.append("</font>");
		}

		return Html.fromHtml(buffer.toString());
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
