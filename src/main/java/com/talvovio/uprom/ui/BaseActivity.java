package com.talvovio.uprom.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import butterknife.ButterKnife;

import com.talvovio.uprom.Injector;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity  extends ActionBarActivity {
    protected final String TAG = getClass().getSimpleName();

    private boolean isActivityStarted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before injection so ButterKnife can find its views.
        setContentView(getLayoutResource());
        Injector.inject(this);
        ButterKnife.inject(this);
    }

    /**
     * Register the activity for eventbus events.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so handlers run only while the activity is
        // started.
        EventBus.getDefault().register(this);
        isActivityStarted = true;
    }

    /**
     * Unregister the activity from eventbus events.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        isActivityStarted = false;
    }

    abstract protected int getLayoutResource();

    /**
     * True only between onStart and onStop.
     */
    public boolean isActivityStarted() {
        return isActivityStarted;
    }

    /**
     * Catch-all event handler.
     *
     * @param ignore is ignored.
     */
    public void onEvent(final Object ignore) {
        // Ignore events of 'Object' type; this keeps every activity a valid eventbus subscriber.
    }

}
