/*
 * Stores the user's cards in one SQLite table keyed by a text id, through Android's
 * SQLiteOpenHelper. onCreate builds the table for a new database; whenever DATABASE_VERSION rises
 * above the stored one, onUpgrade copies every row into memory, drops and recreates the table from
 * CREATE_TABLE, and writes the rows back. saveCard inserts or replaces by id, getAllCards and
 * getCard map rows back into Card objects, and deleteCard and clear remove rows.
 */
package com.talvovio.uprom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.talvovio.uprom.model.Card;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

    /**
     * Raising this makes existing installs run onUpgrade on their next open; onCreate runs only
     * when the database file does not yet exist.
     */
    public static final int DATABASE_VERSION = 10;
    public static final String DATABASE_NAME = "uprom.db";
    public static final String TABLE_NAME = "Card";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_ENCODING = "encoding";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DISCOUNT = "discount";
    public static final String COLUMN_DESCRIPTION = "notes";
    public static final String COLUMN_PHOTO_PATH = "photo_path";
    /**
     * A schema change here reaches existing databases only through onUpgrade, which recreates the
     * table with this statement.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            "(" + COLUMN_ID + " text primary key, "
            + COLUMN_TITLE + " text, "
            + COLUMN_NUMBER + " text, "
            + COLUMN_ENCODING + " text, "
            + COLUMN_DESCRIPTION + " text, "
            + COLUMN_DISCOUNT + " integer,"
            + COLUMN_PHOTO_PATH + " text)";

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Reads the cards stored under the old schema, recreates the table and writes them back.
     */
    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // The old id column name; a table that already has the current one is read from that.
        String DEPRECATED_COLUMN_ID = "objectId";
        List<Card> previousCards = new ArrayList<>();
        // Loads every row and column of the old table.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
        int idColumn = c.getColumnIndex(DEPRECATED_COLUMN_ID);
        if (idColumn == -1) {
            idColumn = c.getColumnIndex(COLUMN_ID);
        }
        int photoColumn = c.getColumnIndex(COLUMN_PHOTO_PATH);
        if (c.moveToFirst()) {
            do {
                Card card = new Card();
                card.setId(c.getString(idColumn));
                card.setNumber(c.getString(c.getColumnIndex(COLUMN_NUMBER)));
                card.setEncoding(c.getString(c.getColumnIndex(COLUMN_ENCODING)));
                card.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                // Read as a double and truncated, so a stored 12.9 becomes 12 while whole numbers
                // pass through unchanged.
                card.setDiscount((int) (c.getDouble(c.getColumnIndex(COLUMN_DISCOUNT))));
                card.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
                // getColumnIndex gives -1 for a missing column, hence this guard.
                if (photoColumn != -1) {
                    card.setPhoto(c.getString(photoColumn));
                }
                previousCards.add(card);
            } while (c.moveToNext());
        }
        c.close();
        // From here the cards exist only in previousCards; the recreated table has the current
        // columns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL(CREATE_TABLE);
        // Photo path is read only from an old table that has it; other restored cards have none.
        for (Card card : previousCards) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_ID, card.getId());
            cv.put(COLUMN_TITLE, card.getTitle());
            cv.put(COLUMN_NUMBER, card.getNumber());
            cv.put(COLUMN_ENCODING, card.getEncoding());
            cv.put(COLUMN_DESCRIPTION, card.getDescription());
            cv.put(COLUMN_DISCOUNT, card.getDiscount());
            cv.put(COLUMN_PHOTO_PATH, card.getPhoto());
            // Replace on conflict means that if two old rows share an id, the one read later wins.
            db.insertWithOnConflict(TABLE_NAME, COLUMN_ID, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Works as an upsert: a row with the same id is deleted and this one inserted, so edits to a
     * card also go through here.
     */
    public boolean saveCard(Card card) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, card.getId());
        cv.put(COLUMN_TITLE, card.getTitle());
        cv.put(COLUMN_NUMBER, card.getNumber());
        cv.put(COLUMN_ENCODING, card.getEncoding());
        cv.put(COLUMN_DESCRIPTION, card.getDescription());
        cv.put(COLUMN_DISCOUNT, card.getDiscount());
        cv.put(COLUMN_PHOTO_PATH, card.getPhoto());
        SQLiteDatabase db = getWritableDatabase();
        // insertWithOnConflict returns the new row id, or -1 on error, so false means the write
        // failed.
        return db.insertWithOnConflict(TABLE_NAME, COLUMN_ID, cv, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Returns an empty list when the table has no rows.
     */
    public List<Card> getAllCards() {
        List<Card> cards = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordered by title.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_TITLE);
        if (c.moveToFirst()) {
            do {
                Card card = new Card();
                card.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
                card.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
                card.setNumber(c.getString(c.getColumnIndex(COLUMN_NUMBER)));
                card.setEncoding(c.getString(c.getColumnIndex(COLUMN_ENCODING)));
                card.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
                // Discount is read as an int here, unlike the double read in onUpgrade.
                card.setDiscount(c.getInt(c.getColumnIndex(COLUMN_DISCOUNT)));
                card.setPhoto(c.getString(c.getColumnIndex(COLUMN_PHOTO_PATH)));
                cards.add(card);
            } while (c.moveToNext());
        }
        c.close();
        return cards;
    }

    public void deleteCard(Card card) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on id only; deleting a card whose id is absent changes nothing.
        db.delete(TABLE_NAME, "id=?", new String[]{card.getId()});
    }

    /**
     * Returns null when no row has this id; the cursor is closed on both paths.
     */
    public Card getCard(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, null, "id=?", new String[]{id}, null, null, null, null);
        Card card = new Card();
        if (c.moveToFirst()) {
            card.setId(c.getString(c.getColumnIndex(COLUMN_ID)));
            card.setTitle(c.getString(c.getColumnIndex(COLUMN_TITLE)));
            card.setNumber(c.getString(c.getColumnIndex(COLUMN_NUMBER)));
            card.setEncoding(c.getString(c.getColumnIndex(COLUMN_ENCODING)));
            card.setDescription(c.getString(c.getColumnIndex(COLUMN_DESCRIPTION)));
            card.setDiscount(c.getInt(c.getColumnIndex(COLUMN_DISCOUNT)));
            card.setPhoto(c.getString(c.getColumnIndex(COLUMN_PHOTO_PATH)));
            c.close();
        } else {
            card = null;
            c.close();
        }
        return card;
    }

    public void clear() {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row but keeps the table.
        db.delete(TABLE_NAME, null, null);
    }
}
