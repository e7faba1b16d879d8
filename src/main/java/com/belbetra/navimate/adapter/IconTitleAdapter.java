/*
 * Shows a list of maps as icon-and-title rows. Each map must hold an Integer drawable resource
 * under "picID" and a CharSequence under "title". getView casts both values, so a missing picID or
 * a value of the wrong type throws when that row is drawn.
 */
package com.belbetra.navimate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbetra.navimate.R;

import java.util.List;
import java.util.Map;

public class IconTitleAdapter extends BaseAdapter {

	private Context context;

	private List<? extends Map<String, Object>> items;

	private LayoutInflater inflater;

	public IconTitleAdapter(Context context, List<? extends Map<String, Object>> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows carry no holder, so both views are looked up again on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_common_item, null);
		}
		View view = convertView.findViewById(R.id.common_icon);
		TextView titleView = (TextView) convertView.findViewById(R.id.common_title);

		Map<String, Object> item = items.get(position);
		view.setBackgroundResource((Integer) item.get("picID"));
		titleView.setText((CharSequence) item.get("title"));

		return convertView;
	}
}
