/*
 * Login screen that signs the user in through Parse with Facebook, Twitter or VK, or lets them
 * skip. Every successful login, and the skip button, ends in goToMainActivity, which opens
 * MainActivity and closes this screen. The Facebook and Twitter flows share loadingDialog: it is
 * shown when the login starts and cleared in the Parse callback. The Facebook result and all VK
 * results come back through onActivityResult, and the VK SDK is also told of resume and destroy.
 */
package com.talvovio.uprom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import com.talvovio.uprom.ParseVkontakteUtils;
import com.talvovio.uprom.R;
import com.talvovio.uprom.Utils;
import com.talvovio.uprom.ViewUtils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.vk.sdk.VKUIHelper;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult uses to route the Facebook result to Parse.
	 */
	private static final int REQUEST_FACEBOOK_AUTH = 1776;
	/**
	 * Non-null only while a Facebook or Twitter login is pending.
	 */
	AlertDialog loadingDialog;

    @Override
	protected int getLayoutResource() {
		return R.layout.act_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();		
	}

    @OnClick(R.id.act_login_fb_login)
	public void loginViaFB(){
		loadingDialog = ViewUtils.getLoadingDialog(this, R.string.please_wait).show();
		// Asks Facebook only for the basic profile and the friend list.
		List<String> permissions = Arrays.asList("public_profile", "user_friends");
		ParseFacebookUtils.logIn(permissions, this, REQUEST_FACEBOOK_AUTH, new LogInCallback() {
			@Override
			public void done(ParseUser user, ParseException err) {
				// Dismisses only while the activity is started, since the callback can arrive
				// after the user has left the screen.
				if(isActivityStarted() && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Cleared in every case so a later login starts from a fresh dialog.
                loadingDialog = null;
				// A missing user counts as a failure even without an error.
				if(err == null && user != null)
					goToMainActivity();
				else
					ViewUtils.getInfoDialog(LoginActivity.this, R.string.auth_error).show();
			}
		});
	}




    @OnClick(R.id.act_login_tw_login)
	public void onLoginTwitter(View v) {
		loadingDialog = ViewUtils.getLoadingDialog(this, R.string.please_wait).show();
		ParseTwitterUtils.logIn(this, new LogInCallback() {
			@Override
			public void done(ParseUser user, ParseException err) {
				if(isActivityStarted() && loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
                loadingDialog = null;
				if(err == null && user != null)
					goToMainActivity();
				else
					ViewUtils.getInfoDialog(LoginActivity.this, R.string.auth_error).show();
			}
		});
	}

    @OnClick(R.id.act_login_skip)
	void goToMainActivity(){
		Intent i =new Intent(this,MainActivity.class);
		startActivity(i);
		// Finishing keeps the login screen off the back stack once the main screen is open.
		finish();
	}

    @OnClick(R.id.act_login_vk_login)
	public void loginViaVK(){

		// Without a connection the VK login is not attempted; unlike Facebook and Twitter, no
		// loading dialog is shown.
		if (!Utils.isOn(this)){
			ViewUtils.getInfoDialog(this,R.string.no_internet_connection).show();
			return;
		}

		ParseVkontakteUtils.login(new ParseVkontakteUtils.ParseVkCallback() {
			@Override
			public void done(Object obj, Exception err) {
				if(err == null)
					goToMainActivity();
				else
					ViewUtils.getInfoDialog(LoginActivity.this, R.string.error_has_occurred).show();
			}
		});

	}

    @OnClick(R.id.act_login_gp_login)
	public void loginViaGP(){ }

    @Override
	protected void onResume() {
		super.onResume();
		VKUIHelper.onResume(this);
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Parse must finish the Facebook login here, or the callback in loginViaFB would not run;
		// every result is passed to the VK SDK as well.
		if(requestCode == REQUEST_FACEBOOK_AUTH)
			ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
		VKUIHelper.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		VKUIHelper.onDestroy(this);
	}
}
