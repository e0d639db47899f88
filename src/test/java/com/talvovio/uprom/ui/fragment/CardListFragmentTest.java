/*
 * Covers the card list on the main screen, which is fed from the local Database. It checks row
 * order, opening a card, adding a card, context-menu delete and edit, the empty placeholder and
 * the search filter. Opening or editing a card passes it to the next screen as a sticky
 * CardSelectedEvent, while adding clears that event. The tests measure and lay out the list
 * themselves before reading child rows.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.Database;
import com.talvovio.uprom.R;
import com.talvovio.uprom.event.CardSelectedEvent;
import com.talvovio.uprom.model.Card;
import com.talvovio.uprom.ui.CardDetailsActivity;
import com.talvovio.uprom.ui.CardEditActivity;
import com.talvovio.uprom.ui.MainActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CardListFragmentTest extends AppTest {

    /**
     * Saves a card with a fixed EAN-13 number in which only the title varies. The returned object
     * is then used for id comparisons.
     */
    private static Card saveCard(String title) {
        Card card = new Card();
        card.setTitle(title);
        card.setNumber("4006381333931");
        card.setEncoding("EAN_13");
        new Database(RuntimeEnvironment.getApplication()).saveCard(card);
        return card;
    }

    /**
     * Builds a menu item whose getMenuInfo reports the given row and position with id 0. This
     * stands for a long-press on that row, so onContextItemSelected can be called directly.
     */
    private static MenuItem contextItem(int id, final View row, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, position, 0);
            }
        };
    }

    @Test
    public void listsCardsOpensThemAddsAndDeletes() {
        Card best = saveCard("Best Coffee");
        saveCard("Coffee Shop");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CardListFragment fragment = (CardListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = (ListView) activity.findViewById(R.id.frag_card_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Measuring and laying out the list at 480 by 800 creates its child row views, which
        // getChildAt then returns.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Best Coffee", ((TextView) list.getChildAt(0).findViewById(R.id.card_name)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The sticky event must hold the tapped card, matched by id.
        assertEquals(best.getId(), EventBus.getDefault().getStickyEvent(CardSelectedEvent.class).getCard().getId());

        assertNotNull(((ImageView) activity.findViewById(R.id.frag_card_list_button_add_card)).getDrawable());
        click(activity.findViewById(R.id.frag_card_list_button_add_card));
        assertEquals(CardEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Adding a card removes the sticky event, so the editor starts without a selected card.
        assertNull(EventBus.getDefault().getStickyEvent(CardSelectedEvent.class));

        fragment.onContextItemSelected(contextItem(R.id.context_menu_card_list_delete, list.getChildAt(0), 0));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets the reload after deletion run before the count is read. Two cards minus the
        // deleted one leaves 1.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertNull(new Database(RuntimeEnvironment.getApplication()).getCard(best.getId()));
    }

    @Test
    public void contextMenuEditReloadsTheList() {
        saveCard("Museum");
        Card zoo = saveCard("Zoo Pass");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CardListFragment fragment = (CardListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = (ListView) activity.findViewById(R.id.frag_card_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 is Zoo Pass, the second card saved.
        fragment.onContextItemSelected(contextItem(R.id.context_menu_card_list_edit, list.getChildAt(1), 1));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(zoo.getId(), EventBus.getDefault().getStickyEvent(CardSelectedEvent.class).getCard().getId());
        zoo.setTitle("Aquarium");
        // The rename is written straight to the database, standing in for the editor. RESULT_OK
        // then reloads the list, and Aquarium comes first, ahead of Museum.
        new Database(RuntimeEnvironment.getApplication()).saveCard(zoo);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Aquarium", ((Card) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void emptyListShowsPlaceholder() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no cards saved, the placeholder is visible and the list is INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_card_list_empty_placeholder).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.frag_card_list_view).getVisibility());
    }

    @Test
    public void searchKeepsCardsWhoseTitleStartsWithTheQuery() throws Exception {
        saveCard("Best Coffee");
        saveCard("Coffee Shop");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.frag_card_list_view);
        MenuItem search = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        // The search action view is expanded before the query is set, as a user opening search
        // would do.
        MenuItemCompat.expandActionView(search);
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("cOF", false);
        // The query cOF matches Coffee Shop by prefix regardless of case. Best Coffee only
        // contains the word, so it is filtered out. Passing false to setQuery does not submit, so
        // filtering must follow the text change alone.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Coffee Shop", ((Card) list.getAdapter().getItem(0)).getTitle());
    }
}
