/*
 * Binds MainActivity's drawer layout field to its view and clears it again. findRequiredView
 * throws, naming the field, when the layout lacks that id.
 */
package com.talvovio.uprom.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.talvovio.uprom.R;

/**
 * Binds the views of {@link MainActivity}.
 */
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_main_drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
  }

  public static void reset(MainActivity target) {
    // Dropping the reference lets the view hierarchy be released.
    target.drawerLayout = null;
  }
}
