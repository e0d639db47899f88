/*
 * Fills a list-row ViewHolder's five views from its row layout and clears them again in reset.
 * Every lookup is required, so a row layout missing any of the ids fails during inject. Both the
 * photo view and the text-only defaultLayout are bound because getView switches between them for
 * each card.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talvovio.uprom.R;

/**
 * Reached from the ViewHolder constructor through ButterKnife.inject, with the row view as the
 * source.
 */
public class CardListFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.talvovio.uprom.ui.fragment.CardListFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_card_list_item_photo, "field 'photo'");
    target.photo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.card_name, "field 'name'");
    target.name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card_description, "field 'description'");
    target.description = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card_discount, "field 'discount'");
    target.discount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.default_card_list_item, "field 'defaultLayout'");
    target.defaultLayout = (android.widget.RelativeLayout) view;
  }

  public static void reset(com.talvovio.uprom.ui.fragment.CardListFragment.ViewHolder target) {
    target.photo = null;
    target.name = null;
    target.description = null;
    target.discount = null;
    target.defaultLayout = null;
  }
}
