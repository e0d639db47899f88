/*
 * Binds ShareResultActivity's five result views to its fields by id, and clears them again. inject
 * must run before the activity reads the fields, and reset drops the references once the views are
 * no longer needed.
 */
package com.talvovio.uprom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvovio.uprom.R;

public class ShareResultActivity$$ViewInjector {
  /**
   * Each view is cast to the field's type, so the layout element must be an ImageView or TextView
   * to match, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final ShareResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_share_result_service_code_imageview, "field 'serviceBarcodeImageView'");
    target.serviceBarcodeImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.act_share_result_timestamp, "field 'timestampTextView'");
    target.timestampTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.act_share_result_service_code_textview, "field 'serviceCodeTextView'");
    target.serviceCodeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.act_share_result_discount_textview, "field 'discountTextView'");
    target.discountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.act_share_result_image_view, "field 'companyImageView'");
    target.companyImageView = (ImageView) view;
  }

  /**
   * Nulls all five fields so the activity stops referencing its views.
   */
  public static void reset(ShareResultActivity target) {
    target.serviceBarcodeImageView = null;
    target.timestampTextView = null;
    target.serviceCodeTextView = null;
    target.discountTextView = null;
    target.companyImageView = null;
  }
}
