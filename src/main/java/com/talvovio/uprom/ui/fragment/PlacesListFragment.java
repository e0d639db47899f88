/*
 * Asks DataSource for places when the activity is created and receives the answer as an event: a
 * PlacesLoadedEvent fills the list, and a PlacesLoadFailedEvent shows the failure view. The loaded
 * list is kept in places, which both the adapter and the click handler read, so a row's position
 * indexes the same place. A tap hands that place to the details screen through a sticky event and
 * then starts the details activity.
 */
package com.talvovio.uprom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.parse.ParseObject;
import com.talvovio.uprom.R;
import com.talvovio.uprom.event.PlaceSelectedEvent;
import com.talvovio.uprom.event.PlacesLoadFailedEvent;
import com.talvovio.uprom.event.PlacesLoadedEvent;
import com.talvovio.uprom.model.DataSource;
import com.talvovio.uprom.model.Place;
import com.talvovio.uprom.ui.PlaceDetailsActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists the places that DataSource.fetchPlaces loads; a tap opens the place's details.
 */
public class PlacesListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Inject
    DataSource dataSource;

    @InjectView(R.id.frag_places_list_view)
    ListView listView;
    @InjectView(R.id.frag_places_list_failed)
    View loadFailedView;

    List<ParseObject> places;

    @Override
    int getLayoutResource() {
        return R.layout.frag_places_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnItemClickListener(this);
        // The result does not come back here; it arrives through one of the onEvent methods.
        dataSource.fetchPlaces();
    }

    public void onEvent(PlacesLoadedEvent event) {
        // Hides a failure view left over from an earlier failed load.
        loadFailedView.setVisibility(View.GONE);
        places = event.getPlaces();
        listView.setAdapter(new ArrayAdapter<ParseObject>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, places) {
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The superclass call reuses convertView and fills text1 from toString; both text
                // views are then overwritten.
                View view = super.getView(position, convertView, parent);
                ParseObject place = getItem(position);
                // The second line joins the address and the company name, for example "Main St 5 ·
                // Bakery", or shows the address alone when there is no company.
                ParseObject company = place.getParseObject(Place.COMPANY);
                ((TextView) view.findViewById(android.R.id.text1)).setText(place.getString(Place.TITLE));
                ((TextView) view.findViewById(android.R.id.text2)).setText(place.getString(Place.ADDRESS)
                        + (company != null ? " · " + company.getString("name") : ""));
                return view;
            }
        });
    }

    public void onEvent(PlacesLoadFailedEvent event) {
        // The list keeps whatever an earlier load put in it.
        loadFailedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A sticky event stays stored after posting, so the details screen, created only once the
        // activity starts, can still read the place.
        EventBus.getDefault().postSticky(new PlaceSelectedEvent(places.get(position)));
        startActivity(new Intent(getActivity(), PlaceDetailsActivity.class));
    }
}
