/*
 * Event holding a selected Parse place and whether the camera should animate to it; the
 * one-argument constructor leaves the flag at its default, true.
 */
package com.talvovio.uprom.event;

import com.parse.ParseObject;

import lombok.Data;

/**
 * Place is selected.
 */
@Data
public class PlaceSelectedEvent {
    private ParseObject place;
    private boolean isCameraAnimationNeeded = true;
    public PlaceSelectedEvent(ParseObject place) {
        this.place = place;
    }
    public PlaceSelectedEvent(ParseObject place, boolean isCameraAnimationNeeded) {
        this.place = place;
        this.isCameraAnimationNeeded = isCameraAnimationNeeded;
    }
}
