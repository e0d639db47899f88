/*
 * Called through ButterKnife.inject for InstructionsActivity: finds the pager, its page indicator
 * and the next button in source, failing with the quoted description when one is missing. The
 * button is both stored in finishButton and given a debouncing listener that calls
 * startMainActivity.
 */
package com.talvovio.uprom.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvovio.uprom.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binds the views and click handlers of {@link InstructionsActivity}.
 */
public class InstructionsActivity$$ViewInjector {
  /**
   * Injects views and click listeners into the given target.
   */
  public static void inject(ButterKnife.Finder finder, final InstructionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_instructions_view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.act_instructions_pager_indicator, "field 'viewPagerIndicator'");
    target.viewPagerIndicator = (CirclePageIndicator) view;
    // One view serves as both a field and a click target, which is why the description names both.
    view = finder.findRequiredView(source, R.id.act_instructions_next_button, "field 'finishButton' and method 'startMainActivity'");
    target.finishButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.startMainActivity();
      }
    });
  }
  /**
   * Resets all injected fields
   */
  public static void reset(InstructionsActivity target) {
    // Only the three fields are cleared; the click listener stays on the button.
    target.viewPager = null;
    target.viewPagerIndicator = null;
    target.finishButton = null;
  }
}
