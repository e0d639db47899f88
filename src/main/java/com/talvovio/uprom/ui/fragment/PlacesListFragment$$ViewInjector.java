/*
 * Binds PlacesListFragment's list and its load-failed view by id on inject, and clears both on
 * reset; only the list is cast, since loadFailedView is kept as a plain View.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talvovio.uprom.R;

/**
 * Binds the views of {@link PlacesListFragment}.
 */
public class PlacesListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlacesListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_places_list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.frag_places_list_failed, "field 'loadFailedView'");
    target.loadFailedView = view;
  }

  public static void reset(PlacesListFragment target) {
    target.listView = null;
    target.loadFailedView = null;
  }
}
