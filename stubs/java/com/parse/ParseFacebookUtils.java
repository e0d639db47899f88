package com.parse;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook sign-in of Parse: no Facebook app or service is reached. It signs in
 * at once with a stand-in Facebook account through the Parse SDK's own auth-data login, which the
 * backend stand-in (stubs/backend) accepts. The account is the install's own: its id is the Parse
 * installation id.
 */
public final class ParseFacebookUtils {
    static final String AUTH_TYPE = "facebook";

    private ParseFacebookUtils() {
    }

    public static void logIn(Collection<String> permissions, Activity activity, int activityCode, LogInCallback callback) {
        // The permissions are ignored, unlike Parse's, which requests them from Facebook.
        logIn(activity, activityCode, callback);
    }

    public static void logIn(Activity activity, int activityCode, LogInCallback callback) {
        ParseTaskUtils.callbackOnMainThreadAsync(ParseUser.logInWithInBackground(AUTH_TYPE, authData()), callback);
    }

    /** Sign-in ends in logIn itself; there is no Facebook activity whose result is awaited. */
    public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
    }

    public static boolean isLinked(ParseUser user) {
        return user.isLinked(AUTH_TYPE);
    }

    static Map<String, String> authData() {
        Map<String, String> authData = new HashMap<>();
        authData.put("id", ParseInstallation.getCurrentInstallation().getInstallationId());
        authData.put("access_token", "stand-in-facebook-token");
        return authData;
    }
}
