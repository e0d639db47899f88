/*
 * Event holding the list of loaded cards, with Lombok-generated accessors and constructor.
 */
package com.talvovio.uprom.event;

import com.talvovio.uprom.model.Card;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CardsLoadedEvent {
    private List<Card> cards;
}
