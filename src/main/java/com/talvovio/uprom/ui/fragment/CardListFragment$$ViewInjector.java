/*
 * Binds CardListFragment's four view fields from its inflated layout and wires the add-card
 * button. reset clears the same fields so the fragment keeps no stale views after its view is torn
 * down. Each lookup uses findRequiredView, so a layout missing any of these ids fails at inject
 * time instead of leaving a null field.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talvovio.uprom.R;

public class CardListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talvovio.uprom.ui.fragment.CardListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_card_list_view, "field 'listView'");
    target.listView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.frag_card_list_button_add_card, "field 'fab' and method 'addCard'");
    target.fab = (com.melnykov.fab.FloatingActionButton) view;
    // The debouncing listener sends clicks to addCard, the method bound with @OnClick in the
    // fragment.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addCard();
        }
      });
    view = finder.findRequiredView(source, R.id.frag_card_list_swipetorefresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.frag_card_list_empty_placeholder, "field 'emptyListPlaceholder'");
    target.emptyListPlaceholder = view;
  }

  public static void reset(com.talvovio.uprom.ui.fragment.CardListFragment target) {
    target.listView = null;
    target.fab = null;
    target.swipeRefreshLayout = null;
    target.emptyListPlaceholder = null;
  }
}
