package com.talvovio.uprom.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talvovio.uprom.ui.fragment.NavigationDrawerFragment;

import java.util.List;

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerFragment.NavigationDrawerItem> {
	public NavigationDrawerAdapter(Context context, List<NavigationDrawerFragment.NavigationDrawerItem> objects) {
		// Passes 0 as the layout resource id, so no item layout is given to ArrayAdapter here.
		super(context, 0, objects);
	}
}
