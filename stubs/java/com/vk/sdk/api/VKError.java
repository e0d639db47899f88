package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's error (see com.vk.sdk.VKSdk); the stand-in's sign-in never fails, so
 * none is made.
 */
public class VKError {
}
