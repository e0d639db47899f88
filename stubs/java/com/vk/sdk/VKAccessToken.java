package com.vk.sdk;

/**
 * Stand-in for the VK SDK's access token (see VKSdk).
 */
public class VKAccessToken {
    public String accessToken;
    public int expiresIn;
    public String userId;
}
