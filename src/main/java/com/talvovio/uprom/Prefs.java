/*
 * Keeps a first-login flag in private shared preferences; isFirstLogin reads true until
 * setFirstLogin stores another value.
 */
package com.talvovio.uprom;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    public static final String PREFS_NAME = "UProm.Prefs";

    private static final String IS_FIRST_LOGIN = "isFirstLogin";

    private final SharedPreferences prefs;

    public Prefs(Context ctx) {
        this.prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstLogin() {
        return prefs.getBoolean(IS_FIRST_LOGIN, true);
    }

    public void setFirstLogin(boolean isFirstLogin) {
        // commit writes synchronously, so the value is saved when this returns.
        prefs.edit().putBoolean(IS_FIRST_LOGIN, isFirstLogin).commit();
    }
}
