/*
 * Event holding a list of Parse place objects, with Lombok-generated accessors and constructor.
 */
package com.talvovio.uprom.event;

import com.parse.ParseObject;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PlacesLoadedEvent {
    private List<ParseObject> places;
}
