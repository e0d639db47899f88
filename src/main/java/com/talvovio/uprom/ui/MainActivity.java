/*
 * Main screen, with a content container that shows either the card list or the places list, and a
 * side drawer whose toggle sits in the action bar. Drawer picks arrive through
 * onNavigationDrawerItemSelected, which closes the drawer and then swaps the fragment or starts
 * another screen. The toggle is created in onCreate, synced in onPostCreate, and fed configuration
 * changes and menu clicks, so its icon follows the drawer's state.
 */
package com.talvovio.uprom.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;

import butterknife.InjectView;

import com.parse.ParseUser;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ui.fragment.CardListFragment;
import com.talvovio.uprom.ui.fragment.NavigationDrawerFragment;
import com.talvovio.uprom.ui.fragment.PlacesListFragment;

/**
 * Shows the card list or the places list; the navigation drawer switches between them and opens
 * scan-and-share and the profile.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    @InjectView(R.id.act_main_drawer_layout)
    DrawerLayout drawerLayout;

    ActionBarDrawerToggle drawerToggle;

    @Override
    protected int getLayoutResource() {
        return R.layout.act_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // drawerLayout must already be bound when this runs. The toggle is also registered as the
        // drawer listener, so the home icon follows opening and closing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.nav_open, R.string.nav_close);
        drawerLayout.setDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the shown fragment; calling showFragment
        // here would replace a restored places list with the card list.
        if (savedInstanceState == null) {
            showFragment(new CardListFragment());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state is restored, so the indicator matches a drawer that was left open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home taps to open or close the drawer; any other item falls through
        // to the base handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        drawerLayout.closeDrawers();
        // Positions are indexes into the drawer's title list, so the ITEM_* constants and that
        // list must change together.
        switch (position) {
            case NavigationDrawerFragment.ITEM_CARDS:
                showFragment(new CardListFragment());
                break;
            case NavigationDrawerFragment.ITEM_PLACES:
                showFragment(new PlacesListFragment());
                break;
            case NavigationDrawerFragment.ITEM_SHARE:
                startActivity(new Intent(this, ShareActivity.class));
                break;
            case NavigationDrawerFragment.ITEM_PROFILE:
                // The profile belongs to a signed-in user.
                startActivity(new Intent(this, ParseUser.getCurrentUser() != null ? ProfileActivity.class : LoginActivity.class));
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Replace keeps one list in the container. With no back stack entry, Back leaves the
        // screen instead of returning to the previous list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
