package com.talvovio.uprom.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talvovio.uprom.ui.fragment.NavigationDrawerFragment;

import java.util.List;

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerFragment.NavigationDrawerItem> {
	public NavigationDrawerAdapter(Context context, List<NavigationDrawerFragment.NavigationDrawerItem> objects) {
		// Each row shows the item's toString in the platform's one-line item layout.
		super(context, android.R.layout.simple_list_item_1, objects);
	}
}
