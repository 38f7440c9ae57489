/*
 * Binds each NavDrawerItem to one row of a caller-chosen layout, looking up the icon, label and
 * counter views by the ids given to the constructor. Recycled rows are refilled in full, so no
 * field of a previous item leaks into the next.
 */
package com.ixvino.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows drawer items in the given row layout, with the given icon, label and counter views.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private final Context context;
	private final List<NavDrawerItem> navDrawerItems;
	private final int rowLayout;
	/**
	 * These three are view ids inside rowLayout, not layouts or drawables.
	 */
	private final int iconId;
	private final int labelId;
	private final int counterId;

	public NavDrawerListAdapter(Context context, List<NavDrawerItem> navDrawerItems, int rowLayout,
			int iconId, int labelId, int counterId) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
		this.rowLayout = rowLayout;
		this.iconId = iconId;
		this.labelId = labelId;
		this.counterId = counterId;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids hold only while the list is not changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(rowLayout, parent, false);
		NavDrawerItem item = navDrawerItems.get(position);
		ImageView icon = (ImageView) convertView.findViewById(iconId);
		if (item.getIcon() == -1) {
			// INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned with the
			// rows that have icons.
			icon.setVisibility(View.INVISIBLE);
		} else {
			// A recycled row may have been hidden for an icon-less item, so visibility is set back
			// every time.
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(item.getIcon());
		}
		((TextView) convertView.findViewById(labelId)).setText(item.getTitle());
		// The items carry no count.
		convertView.findViewById(counterId).setVisibility(View.GONE);
		return convertView;
	}
}
