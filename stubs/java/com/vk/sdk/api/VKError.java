package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's error (see com.vk.sdk.VKSdk).
 */
public class VKError {
    public String errorMessage;

    @Override
    public String toString() {
        return "VKError: " + errorMessage;
    }
}
