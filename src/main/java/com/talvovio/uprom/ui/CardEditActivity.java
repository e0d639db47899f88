/*
 * Screen that hosts CardEditFragment alone; the base class adds it only when no state is restored.
 */
package com.talvovio.uprom.ui;

import android.support.v4.app.Fragment;

import com.talvovio.uprom.ui.fragment.CardEditFragment;

public class CardEditActivity extends BaseSingleFragmentActivity {
    @Override
    public Fragment getFragment() {
        return new CardEditFragment();
    }
}
