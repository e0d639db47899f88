/*
 * Hosts the profile fragment built by its factory method; MainActivity opens this screen when a
 * user is signed in.
 */
package com.talvovio.uprom.ui;

import android.support.v4.app.Fragment;

import com.talvovio.uprom.ui.fragment.ProfileFragment;

public class ProfileActivity extends BaseSingleFragmentActivity {
    @Override
    public Fragment getFragment() {
        return ProfileFragment.newInstance();
    }
}
