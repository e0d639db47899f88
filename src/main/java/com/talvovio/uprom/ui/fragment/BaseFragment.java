package com.talvovio.uprom.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.talvovio.uprom.Injector;

import de.greenrobot.event.EventBus;

/**
 * Fragment counterpart of BaseActivity: layout, injection, views and EventBus events.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Holds the concrete subclass's simple name, not BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        // Fields are injected before views are bound. Both are ready before a subclass's
        // onActivityCreated runs.
        Injector.inject(this);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Sticky registration delivers the last sticky events, such as the CardsLoadedEvent posted
     * before the fragment started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with registerSticky in onStart, so no events arrive while the fragment is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Package-private, so subclasses must live in this package.
     */
    abstract int getLayoutResource();

    /**
     * Catch-all event handler; keeps every fragment a valid eventbus subscriber.
     */
    public void onEvent(final Object ignore) {
    }
}
