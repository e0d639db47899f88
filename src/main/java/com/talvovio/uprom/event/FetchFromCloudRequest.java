/*
 * Event type with no fields, so it carries only its type.
 */
package com.talvovio.uprom.event;

public class FetchFromCloudRequest {
}
