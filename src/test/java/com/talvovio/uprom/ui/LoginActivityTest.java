/*
 * Drives LoginActivity's buttons against the backend and checks where each one leads. Facebook and
 * VK sign-ins finish the activity into MainActivity with the account linked. A sign-in the backend
 * refuses shows the auth error dialog and goes nowhere, and skip opens MainActivity with no user.
 * Each sign-in waits by running the main looper until the activity finishes or the dialog appears.
 */
package com.talvovio.uprom.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;
import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.ParseVkontakteUtils;
import com.talvovio.uprom.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private static String startedActivity(LoginActivity activity) {
        // Each call removes the intent it returns from the shadow's record of started activities.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void facebookSignInOpensMain() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        click(activity.findViewById(R.id.act_login_fb_login));
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertTrue(ParseFacebookUtils.isLinked(ParseUser.getCurrentUser()));
    }

    @Test
    public void refusedSignInShowsTheAuthError() throws Exception {
        // Parse is set up again with an application id the backend refuses, so the Twitter sign-in
        // fails on the backend's side.
        useRefusingBackend();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        click(activity.findViewById(R.id.act_login_tw_login));
        // The dialog appears only after the backend answers, so the test waits for its message.
        waitFor(() -> message(ShadowDialog.getLatestDialog()).equals(activity.getString(R.string.auth_error)));
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void vkSignInOpensMainAndOfflineOnlyWarns() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the VK button must warn at once: the dialog is already there
        // after click's looper run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        click(activity.findViewById(R.id.act_login_vk_login));
        assertEquals(activity.getString(R.string.no_internet_connection), message(ShadowDialog.getLatestDialog()));
        // Running the looper for three seconds gives a sign-in that had started anyway time to
        // show, so the null checks below mean no sign-in happened.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Restoring the saved network info lets the same button sign in.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(activity.findViewById(R.id.act_login_vk_login));
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertTrue(ParseVkontakteUtils.isLinked(ParseUser.getCurrentUser()));
    }

    @Test
    public void skipOpensMainWithNobodySignedIn() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        click(activity.findViewById(R.id.act_login_skip));
        // Skip needs no backend, so the started activity is read right after the click.
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertNull(ParseUser.getCurrentUser());
    }
}
