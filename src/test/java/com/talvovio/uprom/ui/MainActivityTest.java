/*
 * Drives the main screen under Robolectric through its navigation drawer. It checks that the card
 * list is the first content, that the drawer holds four items, and that picking items either swaps
 * the fragment in the container or starts another activity. Each pick goes through click, which
 * fires the list item click and then drains the main looper, so queued fragment transactions have
 * run before the container is inspected.
 */
package com.talvovio.uprom.ui;

import android.widget.ListView;

import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ui.fragment.CardListFragment;
import com.talvovio.uprom.ui.fragment.NavigationDrawerFragment;
import com.talvovio.uprom.ui.fragment.PlacesListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void drawerSwitchesListsAndOpensShareAndProfile() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CardListFragment);
        // The drawer fragment's root view is itself the ListView, so getView is cast to it
        // directly.
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.act_main_navigation_drawer).getView();
        assertEquals(4, drawer.getAdapter().getCount());
        assertEquals("Places", drawer.getAdapter().getItem(NavigationDrawerFragment.ITEM_PLACES).toString());

        click(drawer, NavigationDrawerFragment.ITEM_PLACES);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlacesListFragment);
        click(drawer, NavigationDrawerFragment.ITEM_CARDS);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CardListFragment);

        click(drawer, NavigationDrawerFragment.ITEM_SHARE);
        // getNextStartedActivity removes the intent it returns, so the profile check below sees
        // only the intent from that later click.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nobody is signed in, so the profile item asks for a sign-in first.
        click(drawer, NavigationDrawerFragment.ITEM_PROFILE);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        // Idling the main looper runs posted work, such as a fragment commit, before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
