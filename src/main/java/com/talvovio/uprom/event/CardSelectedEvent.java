/*
 * Event holding one selected Card, with Lombok-generated accessors and constructor.
 */
package com.talvovio.uprom.event;

import com.talvovio.uprom.model.Card;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CardSelectedEvent {
    Card card;
}
