/*
 * Checks the places list on the main screen against the Parse backend. A seeded Place with a
 * Company pointer must appear with its address and company name, and tapping it must open
 * PlaceDetailsActivity filled with the same fields. A second test makes the fetch fail and expects
 * the failure view to show while no adapter is set.
 */
package com.talvovio.uprom.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.Backend;
import com.talvovio.uprom.R;
import com.talvovio.uprom.model.Place;
import com.talvovio.uprom.ui.MainActivity;
import com.talvovio.uprom.ui.PlaceDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlacesListFragmentTest extends AppTest {

    /**
     * Switches the drawer to places and idles the main looper, so the fragment transaction has run
     * before the list is looked up.
     */
    private static MainActivity showPlaces() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onNavigationDrawerItemSelected(NavigationDrawerFragment.ITEM_PLACES);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPlacesWithTheirCompanyAndOpensTheTappedOne() throws Exception {
        String company = Backend.request("POST", "classes/Company", new JSONObject().put("name", "Coffee Co")).getString("objectId");
        // The title is unique, so the row is located by its title rather than by a fixed position,
        // which guards against other places stored on the backend.
        final String title = Backend.unique("Corner cafe");
        Backend.request("POST", "classes/Place", new JSONObject().put("title", title).put("address", "1 Main St")
                .put("description", "Open late").put("phoneNumber", "+100200300")
                .put("images", new JSONArray().put("http://127.0.0.1:1337/parse/files/uprom/none.png"))
                .put("company", Backend.pointer("Company", company)));

        MainActivity activity = showPlaces();
        final ListView list = (ListView) activity.findViewById(R.id.frag_places_list_view);
        // A one-element array lets the lambda report the found index, where -1 means not yet
        // found. The loop also tolerates an adapter that is still null while the fetch runs.
        final int[] position = {-1};
        waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (title.equals(((ParseObject) list.getAdapter().getItem(i)).getString(Place.TITLE))) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        // The row view is built straight from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(position[0], null, list);
        assertEquals(title, text(row, android.R.id.text1));
        // The second line joins the address and the company name with " · ".
        assertEquals("1 Main St · Coffee Co", text(row, android.R.id.text2));

        list.performItemClick(row, position[0], position[0]);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        PlaceDetailsActivity place = Robolectric.buildActivity(PlaceDetailsActivity.class, details).setup().get();
        View screen = place.getWindow().getDecorView();
        assertEquals(title, text(screen, R.id.frag_place_details_title));
        assertEquals("Open late", text(screen, R.id.frag_place_details_description));
        assertEquals("1 Main St", text(screen, R.id.frag_place_details_address));
        assertEquals("+100200300", text(screen, R.id.frag_place_details_phone));
        assertEquals("Coffee Co", text(screen, R.id.frag_place_details_company));
        // One image URL was stored, so the images container holds one child.
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(R.id.frag_place_details_images)).getChildCount());
    }

    @Test
    public void failedFetchShowsTheFailure() throws Exception {
        useRefusingBackend();
        MainActivity activity = showPlaces();
        final View failed = activity.findViewById(R.id.frag_places_list_failed);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // After the failed fetch, the list has no adapter attached.
        assertTrue(((ListView) activity.findViewById(R.id.frag_places_list_view)).getAdapter() == null);
    }
}
