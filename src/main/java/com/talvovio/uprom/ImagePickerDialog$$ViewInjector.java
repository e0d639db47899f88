/*
 * Sets ImagePickerDialog's listView from the view with id list in the given source, and clears it
 * again on reset.
 */
package com.talvovio.uprom;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ImagePickerDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImagePickerDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(ImagePickerDialog target) {
    target.listView = null;
  }
}
