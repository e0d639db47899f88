/*
 * Builders for the app's two simple dialogs; callers can still change them before calling show().
 */
package com.talvovio.uprom;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class ViewUtils {

    /**
     * The single OK button has a null listener, so tapping it only closes the dialog.
     */
    public static AlertDialog.Builder getInfoDialog(Context context, int message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null);
    }

    /**
     * Not cancelable: the caller dismisses it when its work is done.
     */
    public static AlertDialog.Builder getLoadingDialog(Context context, int message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false);
    }
}
