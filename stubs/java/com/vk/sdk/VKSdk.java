package com.vk.sdk;

import java.util.UUID;

/**
 * Stand-in for the VK SDK, which no registry here serves in this form: no VK app or service is
 * reached. authorize hands the listener a new token of a stand-in VK account at once.
 */
public class VKSdk {
    static final String STAND_IN_USER_ID = "100001";

    private static VKSdkListener listener;

    public static void initialize(VKSdkListener sdkListener, String appId) {
        listener = sdkListener;
    }

    public static void authorize(String[] scope, boolean revokeAccess, boolean forceOAuth) {
        VKAccessToken token = new VKAccessToken();
        token.userId = STAND_IN_USER_ID;
        token.accessToken = UUID.randomUUID().toString();
        // The "offline" scope gives a token that does not expire.
        token.expiresIn = 0;
        listener.onReceiveNewToken(token);
    }
}
