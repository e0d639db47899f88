package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the VK SDK's activity helper (see VKSdk): the stand-in opens no VK screens, so
 * there is nothing to follow.
 */
public class VKUIHelper {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent result) {
    }

    public static void onDestroy(Activity activity) {
    }
}
