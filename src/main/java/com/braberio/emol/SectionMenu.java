/*
 * Supplies the drawer's list rows. Each Item holds an id, label, icon resource and an optional
 * URL, and the Adapter renders them, drawing the row at its selected index darker than the rest.
 */
package com.braberio.emol;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SectionMenu {
	public static class Adapter extends ArrayAdapter<Item> {

		int resource;
		int selected;
		Item[] items;

		public Adapter(Context context, int resource, Item[] items) {
			super(context, resource, items);
			this.resource = resource;
			selected = 0;
		}

		/**
		 * notifyDataSetChanged makes the list call getView again, so the new highlight appears.
		 */
		public void setSelectedPosition(int position) {
			selected = position;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so the background and icon are set fresh for
			// each position.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.drawer_item, parent, false);
			TextView label = (TextView) view.findViewById(R.id.drawer_item_label);

			if(position == this.selected) {
				view.setBackgroundColor(Color.parseColor("#232323"));
			}
			else {
				view.setBackgroundColor(Color.parseColor("#333333"));
			}

			Item item = getItem(position);
			label.setText(item.label);
			// The icon resource is drawn to the left of the label.
			label.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);

			return view;
		}
	}

	public static class Item {
		int icon;
		String label;
		String id;
		String url;

		public Item(String id, String label, int icon, String url) {
			this.id = id;
			this.label = label;
			this.icon = icon;
			this.url = url;
		}
	}
}
