/*
 * Connects PlaceDetailsFragment's view fields to its layout: inject looks up six views by id in
 * source through the finder and casts each into the matching fragment field, and reset sets the
 * same six fields back to null. The casts must match the layout, five TextViews and one
 * LinearLayout, or inject throws ClassCastException.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvovio.uprom.R;

/**
 * Binds the views of {@link PlaceDetailsFragment}.
 */
public class PlaceDetailsFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout that lacks one of these ids makes the finder fail, with
   * the quoted string naming the field it was looking for.
   */
  public static void inject(ButterKnife.Finder finder, final PlaceDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_place_details_title, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_place_details_description, "field 'descriptionTextView'");
    target.descriptionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_place_details_address, "field 'addressTextView'");
    target.addressTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_place_details_phone, "field 'phoneTextView'");
    target.phoneTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_place_details_company, "field 'companyTextView'");
    target.companyTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_place_details_images, "field 'imagesLayout'");
    target.imagesLayout = (LinearLayout) view;
  }

  /**
   * After reset, any use of these fields before the next inject throws NullPointerException.
   */
  public static void reset(PlaceDetailsFragment target) {
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.addressTextView = null;
    target.phoneTextView = null;
    target.companyTextView = null;
    target.imagesLayout = null;
  }
}
