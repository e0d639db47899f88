/*
 * Sets up app-wide services once per process: the dependency graph that Injector hands out, and
 * the Parse client, whose application id, client key and server come from string resources.
 */
package com.talvovio.uprom;

import android.app.Application;

import com.parse.Parse;

import dagger.ObjectGraph;

public class UpromApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Built first, so every screen that calls Injector.inject finds the graph already set.
        Injector.objectGraph = ObjectGraph.create(new ApplicationModule(this));
        // The builder's local datastore flag is the one that counts; DataSource.fetchPlaces pins.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
        ParseVkontakteUtils.initialize(getString(R.string.vk_app_id));
    }
}
