/*
 * Supplies the application object under both its own type and Context, and builds one Prefs and
 * one Database from that Context for the whole graph. The injects list names every class whose
 * fields this graph may fill, and the adapter's key list must stay in step with it.
 */
package com.talvovio.uprom;

import android.content.Context;

import com.talvovio.uprom.model.DataSource;
import com.talvovio.uprom.ui.BaseActivity;
import com.talvovio.uprom.ui.CardDetailsActivity;
import com.talvovio.uprom.ui.CardEditActivity;
import com.talvovio.uprom.ui.InstructionsActivity;
import com.talvovio.uprom.ui.LoginActivity;
import com.talvovio.uprom.ui.MainActivity;
import com.talvovio.uprom.ui.PlaceDetailsActivity;
import com.talvovio.uprom.ui.ProfileActivity;
import com.talvovio.uprom.ui.ShareActivity;
import com.talvovio.uprom.ui.ShareResultActivity;
import com.talvovio.uprom.ui.fragment.BaseFragment;
import com.talvovio.uprom.ui.fragment.CardDetailsFragment;
import com.talvovio.uprom.ui.fragment.CardEditFragment;
import com.talvovio.uprom.ui.fragment.CardListFragment;
import com.talvovio.uprom.ui.fragment.PlaceDetailsFragment;
import com.talvovio.uprom.ui.fragment.PlacesListFragment;
import com.talvovio.uprom.ui.fragment.ProfileFragment;
import com.talvovio.uprom.ui.fragment.ShareFragment;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true lets bindings go unused without a graph error.
 */
@dagger.Module(
        injects = {BaseFragment.class, CardListFragment.class, CardDetailsFragment.class, CardEditFragment.class,
                ShareFragment.class, PlaceDetailsFragment.class, PlacesListFragment.class, ProfileFragment.class,
                BaseActivity.class, CardDetailsActivity.class, CardEditActivity.class, LoginActivity.class,
                MainActivity.class, ShareActivity.class, ShareResultActivity.class, PlaceDetailsActivity.class,
                InstructionsActivity.class, ProfileActivity.class, UpromApplication.class, DataSource.class, BarcodeFormatPicker.BarcodeFormatAdapter.class
        },
        library = true)
public class ApplicationModule {

    // Set once by the constructor; both provideUpromApplication and provideContext return this
    // same object.
    UpromApplication application;

    public ApplicationModule(UpromApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    public UpromApplication provideUpromApplication() {
        return application;
    }

    @Provides @Singleton
    public Context provideContext() {
        return application;
    }

    // Singleton scope makes the graph call this once and reuse the Prefs at every injection point.
    @Provides @Singleton
    public Prefs providePrefs(Context context) {
        return new Prefs(context);
    }

    // Singleton scope likewise means every caller shares one Database helper for uprom.db.
    @Provides @Singleton
    public Database provideDatabase(Context context) {
        return new Database(context);
    }

}
