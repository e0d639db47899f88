/*
 * Drawer menu. It builds one row per title from string resources and reports the clicked row's
 * position to the hosting activity, which must implement NavigationDrawerCallbacks. Positions
 * follow the TITLES order, and the ITEM_* constants name those positions.
 */
package com.talvovio.uprom.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvovio.uprom.R;
import com.talvovio.uprom.ui.NavigationDrawerAdapter;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

/**
 * The drawer's list; the hosting activity handles the picked item by its position.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Each constant is an index into TITLES, and MainActivity switches on these values, so
     * reordering one means changing the others.
     */
    public static final int ITEM_CARDS = 0;
    public static final int ITEM_PLACES = 1;
    public static final int ITEM_SHARE = 2;
    public static final int ITEM_PROFILE = 3;
    private static final int[] TITLES = {R.string.nav_cards, R.string.nav_places, R.string.nav_share, R.string.nav_profile};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.frag_navigation_drawer, container, false);
        List<NavigationDrawerItem> items = new ArrayList<>();
        for (int title : TITLES) {
            items.add(new NavigationDrawerItem(getString(title)));
        }
        listView.setAdapter(new NavigationDrawerAdapter(getActivity(), items));
        listView.setOnItemClickListener(this);
        return listView;
    }

    /**
     * The position is passed on unchanged; the cast throws ClassCastException if the host activity
     * does not implement NavigationDrawerCallbacks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
    }

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Lombok generates the constructor that takes the title.
     */
    @AllArgsConstructor
    public static class NavigationDrawerItem {
        String title;

        /** The adapter's row shows this text. */
        @Override
        public String toString() {
            return title;
        }
    }
}
