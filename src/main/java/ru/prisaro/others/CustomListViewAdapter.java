/*
 * Adapts a list of RowItem to rows inflated from the layout id given to the constructor, setting
 * each row's R.id.language image to the item's drawable. A recycled row is reused, and its image
 * is set again on every call, so it never keeps an earlier flag.
 */
package ru.prisaro.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.prisaro.R;

import java.util.List;

/**
 * Shows each RowItem's flag in the "language" view of the given row layout.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

	private int resource;

	public CustomListViewAdapter(Context context, int resource, List<RowItem> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself.
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ImageView language = (ImageView) convertView.findViewById(R.id.language);
		language.setImageResource(getItem(position).getImageId());
		return convertView;
	}
}
