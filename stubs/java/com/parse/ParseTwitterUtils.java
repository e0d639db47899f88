package com.parse;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Twitter sign-in of Parse: no Twitter service is reached. It signs in or links
 * at once with a stand-in Twitter account through the Parse SDK's own auth-data calls, which the
 * backend stand-in (stubs/backend) accepts. The account is the install's own: its id is the Parse
 * installation id.
 */
public final class ParseTwitterUtils {
    static final String AUTH_TYPE = "twitter";

    private ParseTwitterUtils() {
    }

    public static void logIn(Context context, LogInCallback callback) {
        // The context is ignored; Parse's version shows Twitter's login dialog in it.
        ParseTaskUtils.callbackOnMainThreadAsync(ParseUser.logInWithInBackground(AUTH_TYPE, authData()), callback);
    }

    public static void link(ParseUser user, Context context, SaveCallback callback) {
        ParseTaskUtils.callbackOnMainThreadAsync(user.linkWithInBackground(AUTH_TYPE, authData()), callback);
    }

    public static boolean isLinked(ParseUser user) {
        return user.isLinked(AUTH_TYPE);
    }

    static Map<String, String> authData() {
        Map<String, String> authData = new HashMap<>();
        authData.put("id", ParseInstallation.getCurrentInstallation().getInstallationId());
        authData.put("screen_name", "uprom_stand_in");
        authData.put("consumer_key", "stand-in-consumer-key");
        authData.put("consumer_secret", "stand-in-consumer-secret");
        authData.put("auth_token", "stand-in-twitter-token");
        authData.put("auth_token_secret", "stand-in-twitter-secret");
        return authData;
    }
}
