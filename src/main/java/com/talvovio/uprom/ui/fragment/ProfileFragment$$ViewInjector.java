/*
 * Binds ProfileFragment's avatar, name, mobile-number and email views. inject must run before the
 * fragment reads these fields, and reset clears them afterwards.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvovio.uprom.R;

public class ProfileFragment$$ViewInjector {
  /**
   * Each view is looked up by id in source and cast into its field. findRequiredView fails with
   * the quoted field name when an id is missing, so a layout lacking any of the four stops
   * injection.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_profile_avatar_imageview, "field 'mAvatarImageView'");
    target.mAvatarImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.frag_profile_name_textview, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_profile_mobile_number_textview, "field 'mMobileNumberTextView'");
    target.mMobileNumberTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_profile_email_textview, "field 'mEmailTextView'");
    target.mEmailTextView = (TextView) view;
  }

  /**
   * Nulls exactly the fields inject filled, so the fragment no longer holds the views.
   */
  public static void reset(ProfileFragment target) {
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mMobileNumberTextView = null;
    target.mEmailTextView = null;
  }
}
