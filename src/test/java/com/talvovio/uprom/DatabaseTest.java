/*
 * Checks that Database keeps existing rows when it opens a file left at schema version 9. Each
 * test writes the file directly with SQLiteDatabase, closes it, and then reads it back through a
 * new Database, which must carry the rows over.
 */
package com.talvovio.uprom;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.talvovio.uprom.model.Card;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class DatabaseTest extends AppTest {

    @Test
    public void upgradeKeepsTheCardsOfTheOldTable() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath(Database.DATABASE_NAME).getPath();
        // The databases directory may not exist yet in a fresh test sandbox, and
        // openOrCreateDatabase does not create parent directories.
        new java.io.File(path).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // This is the older layout: notes where Card now has a description, and discount stored as
        // a real.
        old.execSQL("CREATE TABLE Card(objectId text primary key, title text, number text, encoding text, notes text, discount real)");
        ContentValues row = new ContentValues();
        row.put("objectId", "aBcDeFgHiJ");
        row.put("title", "Bakery");
        row.put("number", "555");
        row.put("encoding", "CODE_128");
        row.put("notes", "fresh");
        row.put("discount", 12.9);
        old.insert("Card", null, row);
        // Version 9 marks the file as old, so opening it through Database has to upgrade it rather
        // than create it.
        old.setVersion(9);
        old.close();

        List<Card> cards = new Database(RuntimeEnvironment.getApplication()).getAllCards();
        assertEquals(1, cards.size());
        Card card = cards.get(0);
        assertEquals("aBcDeFgHiJ", card.getId());
        assertEquals("Bakery", card.getTitle());
        assertEquals("555", card.getNumber());
        assertEquals("CODE_128", card.getEncoding());
        assertEquals("fresh", card.getDescription());
        // The stored 12.9 comes back as 12: the discount is cut to a whole number, not rounded.
        assertEquals(12, card.getDiscount());
    }

    @Test
    public void upgradeFromATableWithTheCurrentColumnsKeepsIdsAndPhotos() {
        String path = RuntimeEnvironment.getApplication().getDatabasePath(Database.DATABASE_NAME).getPath();
        new java.io.File(path).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Here the table already has the current columns, so the upgrade must keep the id and the
        // photo path.
        old.execSQL(Database.CREATE_TABLE);
        ContentValues row = new ContentValues();
        row.put(Database.COLUMN_ID, "aBcDeFgHiJ");
        row.put(Database.COLUMN_TITLE, "Bakery");
        row.put(Database.COLUMN_PHOTO_PATH, "file:///sdcard/bakery.jpg");
        old.insert(Database.TABLE_NAME, null, row);
        old.setVersion(9);
        old.close();

        Card card = new Database(RuntimeEnvironment.getApplication()).getCard("aBcDeFgHiJ");
        assertEquals("Bakery", card.getTitle());
        assertEquals("file:///sdcard/bakery.jpg", card.getPhoto());
    }
}
