/*
 * A place as a plain data holder, with Lombok generating getters, setters, equals, hashCode and
 * toString. The string constants are Parse class and field names; DataSource uses entity and
 * COMPANY when querying places.
 */
package com.talvovio.uprom.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(exclude = { })
@ToString
@Getter
@Setter
public class Place {
    public static final String entity = "Place";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String LOCATION = "location";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String ADDRESS = "address";
    public static final String REGION = "region";
    public static final String COMPANY = "company"; // Company pointer
    public static final String IMAGES = "images";

    /**
     * Local id.
     */
    private String id = UUID.randomUUID().toString();

    /**
     * Parse id
     */
    private String parseId;

    private LatLng location;

    private String phoneNumber;

    private String address;

    private String company;

    private List<String> images;
}
