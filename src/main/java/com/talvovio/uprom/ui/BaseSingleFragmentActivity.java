package com.talvovio.uprom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvovio.uprom.R;

/**
 * Shows getFragment() in R.id.container.
 */
public abstract class BaseSingleFragmentActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.act_single_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, getFragment()).commit();
        }
    }

    /**
     * ImageUtils.resize starts its activity from here, so its result is handed on to the fragment.
     * Results of the fragment's own requests reach it through super with their own code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This requires a fragment in R.id.container. findFragmentById returns null when there is
        // none.
        getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called only on first creation. It must return a fresh fragment.
     */
    public abstract Fragment getFragment();
}
