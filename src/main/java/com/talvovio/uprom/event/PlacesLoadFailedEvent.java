/*
 * Event type with no fields; it carries no error details.
 */
package com.talvovio.uprom.event;

public class PlacesLoadFailedEvent {
}
