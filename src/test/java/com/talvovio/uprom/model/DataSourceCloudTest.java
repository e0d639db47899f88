/*
 * Runs DataSource against the backend as a freshly signed-up user, checking both the local
 * Database and the backend's copy. The first test follows one card through save, update and
 * delete. The second seeds cards straight into the backend and checks that a list refresh in
 * MainActivity merges them into the local store without losing fields that exist only locally.
 */
package com.talvovio.uprom.model;

import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.Backend;
import com.talvovio.uprom.Database;
import com.talvovio.uprom.Injector;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ui.MainActivity;
import com.talvovio.uprom.ui.fragment.CardListFragment;

import android.widget.ListView;

import org.json.JSONObject;

import java.net.URLEncoder;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataSourceCloudTest extends AppTest {

    private static DataSource dataSource() {
        // Injector.inject supplies the dependencies that a bare DataSource needs before use.
        DataSource dataSource = new DataSource();
        Injector.inject(dataSource);
        return dataSource;
    }

    @Test
    public void savedCardIsUploadedUpdatedAndDeletedInTheCloud() throws Exception {
        Backend.signUp();
        final Database database = new Database(RuntimeEnvironment.getApplication());
        DataSource dataSource = dataSource();
        final Card card = new Card();
        card.setTitle("Gym");
        // A unique number lets the later count query match only this card, even when other tests'
        // cards are on the backend.
        String number = Backend.unique("N");
        card.setNumber(number);
        card.setEncoding("CODE_128");
        card.setDescription("");
        dataSource.saveCard(card);
        // The upload runs in the background. Once isFromCloud turns true, card.getId() is an id
        // the backend answers to, and the local row carries the same id.
        waitFor(card::isFromCloud);
        assertEquals(1, database.getAllCards().size());
        assertEquals(card.getId(), database.getAllCards().get(0).getId());
        assertEquals("Gym", Backend.request("GET", "classes/Card/" + card.getId(), null).getString("title"));

        card.setTitle("Gym Plus");
        dataSource.saveCard(card);
        waitFor(() -> "Gym Plus".equals(Backend.request("GET", "classes/Card/" + card.getId(), null).getString("title")));
        String sameNumber = URLEncoder.encode(new JSONObject().put("number", number).toString(), "UTF-8");
        // count=1 with limit=0 asks only for the number of matching objects; a count of 1 shows
        // that the update changed the existing object instead of adding a second one.
        assertEquals(1, Backend.request("GET", "classes/Card?count=1&limit=0&where=" + sameNumber, null).getInt("count"));

        dataSource.deleteCard(card);
        // The local deletion is checked at once, while the backend deletion is awaited until the
        // GET answers 404, which request turns into null.
        assertTrue(database.getAllCards().isEmpty());
        waitFor(() -> Backend.request("GET", "classes/Card/" + card.getId(), null) == null);
    }

    private static String cloudCard(JSONObject acl, String title) throws Exception {
        return Backend.request("POST", "classes/Card", new JSONObject().put("title", title).put("number", "111")
                .put("encoding", "CODE_128").put("notes", "from the cloud").put("ACL", acl)).getString("objectId");
    }

    @Test
    public void pullToRefreshBringsTheCloudCardsAndKeepsLocalPhotosAndDiscounts() throws Exception {
        String userId = Backend.signUp().getObjectId();
        // The ACL gives only this user read and write access, so the refresh sees these two cards
        // and no other test's.
        JSONObject acl = new JSONObject().put(userId, new JSONObject().put("read", true).put("write", true));
        String fresh = cloudCard(acl, "Bakery");
        String known = cloudCard(acl, "Pool");
        Database database = new Database(RuntimeEnvironment.getApplication());
        Card local = new Card();
        local.setId(known);
        local.setTitle("Old pool");
        local.setPhoto("file:///sdcard/pool.jpg");
        local.setDiscount(12);
        database.saveCard(local);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.frag_card_list_view);
        assertEquals(1, list.getAdapter().getCount());
        ((CardListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Bakery", ((Card) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Pool", ((Card) list.getAdapter().getItem(1)).getTitle());
        assertEquals("from the cloud", database.getCard(fresh).getDescription());
        assertEquals("file:///sdcard/pool.jpg", database.getCard(known).getPhoto());
        // The backend title replaces "Old pool", while the photo and the discount, which the
        // backend cards lack, survive the merge.
        assertEquals(12, database.getCard(known).getDiscount());
    }
}
