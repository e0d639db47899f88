/*
 * Wires LoginActivity's five login-screen buttons to its methods by looking each view up by id and
 * attaching a click listener that calls the matching method. inject must run against the inflated
 * layout before the buttons can respond, and reset has nothing to clear because no fields are
 * stored.
 */
package com.talvovio.uprom.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvovio.uprom.R;

public class LoginActivity$$ViewInjector {
  /**
   * findRequiredView fails with the given description, such as "method 'loginViaFB'", when the id
   * is absent from source, so every button id must exist in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_login_fb_login, "method 'loginViaFB'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginViaFB();
        }
      });
    view = finder.findRequiredView(source, R.id.act_login_tw_login, "method 'onLoginTwitter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // Only the Twitter handler takes a View argument, so it is the only one that passes on
          // the clicked view.
          target.onLoginTwitter(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.act_login_skip, "method 'goToMainActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.goToMainActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.act_login_vk_login, "method 'loginViaVK'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginViaVK();
        }
      });
    view = finder.findRequiredView(source, R.id.act_login_gp_login, "method 'loginViaGP'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.loginViaGP();
        }
      });
  }

  /**
   * Nothing is injected into fields, so there are no references to release.
   */
  public static void reset(LoginActivity target) {
  }
}
