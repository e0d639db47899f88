/*
 * Binds the views of a ShareFragment layout to its fields and sends taps on them to its handlers.
 * inject looks up each required view in source and stores it in the matching field. It attaches a
 * click listener that calls the fragment to the three network buttons and to the share button.
 * reset later clears the fields, and inject must run before the fragment reads any of them.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvovio.uprom.R;

public class ShareFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the given field or method when an id is missing
   * from source, so every one of these views must exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.talvovio.uprom.ui.fragment.ShareFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_share_fb_btn, "field 'facebookBtn' and method 'onFacebookClicked'");
    target.facebookBtn = (ImageView) view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // toggles the button only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFacebookClicked((android.widget.ImageView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.frag_share_vk_btn, "field 'vkontakteBtn' and method 'onVkontakteClicked'");
    target.vkontakteBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onVkontakteClicked((android.widget.ImageView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.frag_share_tw_btn, "field 'twitterBtn' and method 'onTwitterClicked'");
    target.twitterBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTwitterClicked((android.widget.ImageView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.frag_share_discount_textview, "field 'discountTextView'");
    target.discountTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_share_message_textview, "field 'messageTextView'");
    target.messageTextView = (TextView) view;
    // The share button only gets a click handler; no field holds it.
    view = finder.findRequiredView(source, R.id.frag_share_btn, "method 'share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners set by inject stay on the views.
   */
  public static void reset(com.talvovio.uprom.ui.fragment.ShareFragment target) {
    target.facebookBtn = null;
    target.vkontakteBtn = null;
    target.twitterBtn = null;
    target.discountTextView = null;
    target.messageTextView = null;
  }
}
