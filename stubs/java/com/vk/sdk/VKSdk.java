package com.vk.sdk;

import com.parse.ParseInstallation;

import java.util.UUID;

/**
 * Stand-in for the VK SDK, which no registry here serves in this form: no VK app or service is
 * reached. authorize hands the listener a new token of a stand-in VK account at once. The account is
 * the install's own: its id is the Parse installation id.
 */
public class VKSdk {
    private static VKSdkListener listener;

    public static void initialize(VKSdkListener sdkListener, String appId) {
        // The appId is ignored, unlike in the VK SDK.
        listener = sdkListener;
    }

    public static void authorize(String[] scope, boolean revokeAccess, boolean forceOAuth) {
        VKAccessToken token = new VKAccessToken();
        token.userId = ParseInstallation.getCurrentInstallation().getInstallationId();
        token.accessToken = UUID.randomUUID().toString();
        // The "offline" scope gives a token that does not expire.
        token.expiresIn = 0;
        listener.onReceiveNewToken(token);
    }
}
