/*
 * Bridges VK authorization and Parse cloud functions to log in, link or unlink the current Parse
 * user. One shared instance is registered as the VK SDK listener. The static entry points check
 * that initialize ran, refuse to start while another operation is pending, store the caller's
 * callback and, for login or linking, set the login flag before starting VK authorization. The SDK
 * then calls the listener methods, and onReceiveNewToken routes the new token by that flag. On the
 * normal result paths from VK or Parse, busy is cleared before the stored callback receives the
 * outcome.
 */
package com.talvovio.uprom;

import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.api.VKError;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for operations between vk and Parse.
 * To log in you need just call ParseVkontakteUtils#login method.
 * To link currently signed user to VK use method ParseVkontakteUtils#linkCurrentUser.
 * All method are asynchronous.
 * To initialize VkHelper call ParseVkontakteUtils#initialize method before using any operations above.
 */
public class ParseVkontakteUtils extends VKSdkListener {
    private static final String TAG = "ParseVkSdk";
    /**
     * Created once by initialize; the static methods read and write its fields, and the VK SDK
     * delivers its events to it.
     */
    private static ParseVkontakteUtils instance;
    /**
     * Callback of the pending operation; each accepted login, link or unlink request replaces it,
     * and whichever handler finishes the operation invokes it.
     */
    private ParseVkCallback callback;
    /**
     * Read in onReceiveNewToken: true sends the token to completeLogin, false to completeLinking.
     */
    private boolean login = false;
    /**
     * Set when an operation starts and cleared when its result is delivered; while it is set, new
     * requests are only logged and their callbacks are not called.
     */
    private boolean busy = false;

    /**
     * Callback of some operation
     */
    public static interface ParseVkCallback {
        /**
         * returnedObject depends on the operation: the ParseUser for login, the refetched user
         * object for linking, a Boolean for unlinking, and null on VK errors or link failures.
         */
        void done(Object returnedObject, Exception e);
    }

    /**
     * Initlizie Vk Api
     */
    public static void initialize(String appId) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating and registering two listeners. Later calls,
        // even with another appId, change nothing.
        if (instance == null) {
            synchronized (ParseVkontakteUtils.class) {
                if (instance == null)
                    instance = new ParseVkontakteUtils(appId);
            }
        }
    }

    private ParseVkontakteUtils(String appId) {
        // Registers this object as the VK SDK listener, so token and error events reach the
        // overridden methods below.
        VKSdk.initialize(this, appId);
    }

    public static boolean isLinked(ParseUser user) {
        return user.has("vkToken");
    }

    /**
     * Link current user to vk
     */
    public static void linkCurrentUser(ParseVkCallback callback) {
        // Precondition: initialize must have run, because the listener and the shared state live
        // on the instance.
        if (instance == null) {
            throw new IllegalStateException("ParseVkontakteUtils not yet initialized");
        }
        // A request made while another is pending is dropped after logging, and its callback is
        // not stored or called.
        if (instance.busy) {
            Log.e(TAG,"ParseVkSdk is busy at the moment");
        } else {
            String scope[] = {"wall", "offline"};

            // False makes the coming token link to the currently signed-in Parse user instead of
            // starting a new session.
            instance.login = false;
            instance.busy = true;
            instance.callback = callback;
            Log.d(TAG, "Authorizing via vk");
            // The outcome arrives asynchronously through onReceiveNewToken, onAccessDenied,
            // onCaptchaError or onTokenExpired.
            VKSdk.authorize(scope, true, false);
        }
    }

    /**
     * Login with vk.
     */
    public static void login(ParseVkCallback callback) {
        if (instance == null) {
            throw new IllegalStateException("ParseVkontakteUtils not yet initialized");
        }

        if (instance.busy) {
            Log.e(TAG, "ParseVkSdk is busy at the moment");
        } else {
            String scope[] = {"wall", "offline"};

            // True routes the coming token to completeLogin, which replaces the current session.
            instance.login = true;
            instance.busy = true;
            instance.callback = callback;
            VKSdk.authorize(scope, true, false);
        }
    }


    /**
     * Unlink current user from VK
     */
    public static void unlinkCurrentUser(ParseVkCallback callback) {
        if (instance == null) {
            throw new IllegalStateException("ParseVkontakteUtils not yet initialized");
        }

        if (instance.busy) {
            Log.e(TAG, "ParseVkSdk is busy at the moment");
        } else {
            instance.busy = true;
            instance.callback = callback;
            // A cloud error is reported as it is; after success the user refresh decides.
            ParseCloud.callFunctionInBackground("vk_unlink_user", new HashMap<String, Object>(), new FunctionCallback<Object>() {
                @Override
                public void done(Object o, ParseException e) {
                    if (e != null) {
                        instance.busy = false;
                        instance.callback.done(false, e);
                        return;
                    }

                    try {
                        // Success is reported only after the current user has been fetched again:
                        // true when that fetch succeeds, otherwise false with the fetch error.
                        ParseUser.getCurrentUser().fetchInBackground(new GetCallback<ParseObject>() {
                            @Override
                            public void done(ParseObject parseObject, ParseException e) {
                                instance.busy = false;
                                instance.callback.done(e == null, e);
                            }
                        });
                    } catch (NullPointerException npe) {
                        // Reached when there is no current user to refetch; the exception is only
                        // logged here.
                        Log.e(TAG, "NullPointerException at ParseVkUtils");
                    }
                }
            });

        }
    }

    /**
     * Ends the pending operation with an error, as onAccessDenied does.
     */
    @Override
    public void onCaptchaError(VKError vkObject) {
        Log.e(TAG, "error");
        // A captcha error with no pending operation is only logged.
        if (busy) {
            onAccessDenied(vkObject);
        }
    }

    @Override
    public void onTokenExpired(VKAccessToken vkAccessToken) {
        Log.e(TAG, "error");
        // The callback gets a null result and an exception saying the token expired.
        if (busy) {
            busy = false;
            callback.done(null, new Exception("VK token expired"));
        }
    }

    /**
     * Also reached from onCaptchaError, so both errors end the pending operation the same way,
     * with a null result and the VK error's text as the message.
     */
    @Override
    public void onAccessDenied(VKError vkObject) {
        instance.busy = false;
        instance.callback.done(null, new Exception(vkObject.toString()));
    }

    @Override
    public void onReceiveNewToken(VKAccessToken token) {
        Log.d(TAG, "Vk token received");
        super.onReceiveNewToken(token);

        // The flag set by login or linkCurrentUser decides which cloud function receives the
        // token.
        if (login)
            completeLogin(token);
        else
            completeLinking(token);
    }

    /**
     * Sends the VK user id, expiry and access token to the link cloud function, then refetches the
     * current Parse user and passes it, or the fetch error, to the callback.
     */
    private void completeLinking(VKAccessToken token) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", token.userId);
        params.put("expiresIn", token.expiresIn);
        params.put("accessToken", token.accessToken);

        ParseCloud.callFunctionInBackground("vk_link_user", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, ParseException e) {
                // A cloud error is reported as it is; after success the refreshed user is.
                if (e != null) {
                    instance.busy = false;
                    instance.callback.done(null, e);
                    return;
                }
                ParseUser.getCurrentUser().fetchInBackground(new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject parseObject, ParseException e) {
                        instance.busy = false;
                        instance.callback.done(parseObject, e);
                    }
                });
            }
        });
    }

    /**
     * Exchanges the VK token for a Parse session: the cloud function returns a map holding a
     * session token, and becomeInBackground makes that session's user current before the callback
     * receives the user.
     */
    private void completeLogin(VKAccessToken token) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", token.userId);
        params.put("expiresIn", token.expiresIn);
        params.put("accessToken", token.accessToken);
        Log.d(TAG, "access token received");

        ParseCloud.callFunctionInBackground("vk_login_with_token", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, ParseException e) {
                if (e == null) {
                    // The cloud result is cast to a map without checking, so it must hold a string
                    // under sessionToken for becomeInBackground to work.
                    Map<String, String> map = (Map<String, String>) o;
                    String sessionToken = map.get("sessionToken");
                    ParseUser.becomeInBackground(sessionToken, new LogInCallback() {
                        @Override
                        public void done(ParseUser parseUser, ParseException e) {
                            instance.busy = false;
                            instance.callback.done(parseUser, e);
                        }
                    });
                } else {
                    instance.busy = false;
                    instance.callback.done(null, e);
                }
            }
        });
    }
}
