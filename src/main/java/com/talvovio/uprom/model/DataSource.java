/*
 * Keeps loyalty cards in the local Database and, when Utils.isOn returns true for the injected
 * context and a Parse user is signed in, mirrors saves and deletes to the Parse "Card" class.
 * Reads do not return lists; they post sticky events on the default EventBus, and only getCardById
 * returns a value. Cloud work runs in background callbacks: fetchAllCardsFromCloud writes every
 * cloud card into the database and then calls getAllCards to publish the merged list. Both fields
 * are filled by injection, so an instance must be injected before any method is called.
 */
package com.talvovio.uprom.model;

import android.content.Context;
import android.util.Log;

import com.talvovio.uprom.Database;
import com.talvovio.uprom.Utils;
import com.talvovio.uprom.event.CardsLoadedEvent;
import com.talvovio.uprom.event.PlacesLoadFailedEvent;
import com.talvovio.uprom.event.PlacesLoadedEvent;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * Manages fetching data from the local database and remotely (parse).
 */
public class DataSource {
    public static final String TAG = "DataSource";

    @Inject
    Context context;

    @Inject
    Database database;

    public DataSource() {

    }

    /**
     * The local save always runs first and runs even when the cloud save is skipped or later
     * fails, so the database is the copy that is always updated.
     */
    public void saveCard(final Card card) {
        // Save in DB
        database.saveCard(card);

        // Save card to cloud, if cloud storage is on
        boolean cloudStorage = Utils.isOn(context);
        if (cloudStorage && ParseUser.getCurrentUser() != null) {
            final boolean isNewCard;
            final ParseObject cloudCard;

            // A card that came from the cloud keeps its Parse objectId as its id, so the save
            // updates that object; any other card becomes a new Parse object, which gets an id
            // only once saved.
            if (card.isFromCloud()) {
                cloudCard = ParseObject.createWithoutData("Card",
                        card.getId());
                isNewCard = false;
            } else {
                cloudCard = ParseObject.create("Card");
                isNewCard = true;
            }
            cloudCard.put("title", card.getTitle());
            cloudCard.put("number", card.getNumber());
            cloudCard.put("encoding", card.getEncoding());
            cloudCard.put("notes", card.getDescription());

            // Only a first successful upload changes the local row: the row is deleted while the
            // card still has its local id, then saved again under the new Parse objectId so later
            // saves and deletes reach the same cloud object. A failed save leaves the card under
            // its local id.
            cloudCard.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null && isNewCard) {
                        database.deleteCard(card);
                        card.setId(cloudCard.getObjectId());
                        database.saveCard(card);
                    }
                }
            });
        }
    }

    /**
     * Local removal is unconditional; the cloud object is removed only for cards from the cloud,
     * and deleteEventually lets Parse retry the delete when no connection is available.
     */
    public void deleteCard(final Card card) {
        database.deleteCard(card);
        boolean cloudStorage = Utils.isOn(context);
        if (cloudStorage && ParseUser.getCurrentUser() != null &&
                card.isFromCloud()) {
            ParseObject cloudCard = ParseObject.createWithoutData("Card",
                    card.getId());
            cloudCard.deleteEventually();
        }
    }


    public void getAllCards() {
        // Sticky posting keeps the last list on the bus, so a subscriber that registers later,
        // such as an activity in onStart, still receives it.
        EventBus.getDefault().postSticky(new CardsLoadedEvent(database.getAllCards()));
    }


    public Card getCardById(String id) {
        return database.getCard(id);
    }

    /**
     * Unlike saveCard and deleteCard, this is not gated on Utils.isOn or a signed-in user. On a
     * query error nothing is saved or posted.
     */
    public void fetchAllCardsFromCloud() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Card");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseCards, ParseException e) {
                if (e == null) {
                    for (ParseObject parseCard : parseCards) {
                        Card card = new Card();
                        card.setId(parseCard.getObjectId());
                        card.setTitle(parseCard.getString("title"));
                        card.setDescription(parseCard.getString("notes"));
                        card.setNumber(parseCard.getString("number"));
                        card.setEncoding(parseCard.getString("encoding"));

                        // Check if card has a local image and discount associated with it already
                        Card oldCard = database.getCard(parseCard.getObjectId());
                        if (oldCard != null) {
                            card.setPhoto(oldCard.getPhoto());
                            card.setDiscount(oldCard.getDiscount());
                        }
                        database.saveCard(card);
                    }
                    getAllCards(); // Re-fetches all cards locally and sends Cards loaded event
                }
            }
        });
    }



    /**
     * Fetch places from parse and post an event via event bus to notify subscribers.
     */
    public void fetchPlaces() {
        // Including the company pointer makes each returned place carry its company object, not
        // just a reference. On success the places are pinned to the local Parse store and posted
        // as a sticky event; on failure a non-sticky failure event is posted.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Place.entity);
        query.include(Place.COMPANY);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {
                    Log.v(TAG, "Fetched places " + parseObjects.size());
                    ParseObject.pinAllInBackground(parseObjects);
                    EventBus.getDefault().postSticky(new PlacesLoadedEvent(parseObjects));
                } else {
                    Log.e(TAG, "Error fetching places", e);
                    EventBus.getDefault().post(new PlacesLoadFailedEvent());
                }
            }
        });
    }
}
