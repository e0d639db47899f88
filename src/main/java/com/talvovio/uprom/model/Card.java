package com.talvovio.uprom.model;

import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A barcode card. A new card has a random local id; once uploaded it is keyed by its Parse
 * object id.
 */
@EqualsAndHashCode
@ToString
@Getter
@Setter
public class Card {
    /**
     * Each new Card gets its own id. Lombok's equals compares this field along with all the
     * others.
     */
    private String id = UUID.randomUUID().toString();
    private String title;
    private String number;
    private String encoding;
    private String description;
    private int discount;
    private String photo;

    /**
     * Parse object ids are ten letters and digits, unlike the local UUID.
     */
    public boolean isFromCloud() {
        // A UUID string is 36 characters with hyphens, so it never matches. A null id counts as
        // not from the cloud.
        return id != null && id.matches("[A-Za-z0-9]{10}");
    }
}
