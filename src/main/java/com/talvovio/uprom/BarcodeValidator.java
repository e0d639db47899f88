package com.talvovio.uprom;

import android.util.Log;

/**
 * Validity means only that ZXingUtils.encode did not throw for this text and format.
 */
public class BarcodeValidator {

    private static final String TAG = "BarcodeValidator";

    public static boolean validate(String text, String format) {
        try {
            // A 1x1 size keeps the trial encoding cheap; the bitmap is thrown away.
            ZXingUtils.encode(text, format, 1, 1);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Validation error: " + e);
            return false;
        }
    }

}
