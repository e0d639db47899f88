/*
 * Screen that hosts a PlaceDetailsFragment created without arguments.
 */
package com.talvovio.uprom.ui;

import android.support.v4.app.Fragment;

import com.talvovio.uprom.ui.fragment.PlaceDetailsFragment;

public class PlaceDetailsActivity extends BaseSingleFragmentActivity {
   @Override public Fragment getFragment() {
      return PlaceDetailsFragment.newInstance();
   }
}
