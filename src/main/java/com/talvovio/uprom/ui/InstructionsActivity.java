/*
 * A five-page walkthrough pager whose pages are built from three parallel resource arrays, with a
 * finish button shown only on the last page. onCreate sends a signed-in Parse user straight to
 * MainActivity and anyone who has passed through before to LoginActivity. It then marks the first
 * login as done on every creation, so the walkthrough is seen at most once.
 */
package com.talvovio.uprom.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import com.talvovio.uprom.Prefs;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ui.fragment.InstructionFragment;
import com.parse.ParseUser;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

/**
 * Intro walkthrough to the app.  Remembers whether the user has already seen it.
 */
public class InstructionsActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {
    private static final String TAG = "InstructionsActivity";
    /**
     * Must not exceed the length of any of the three resource arrays read by the adapter, or
     * getItem indexes past their end.
     */
    public static final int INSTRUCTIONS_COUNT = 5;

    @InjectView(R.id.act_instructions_view_pager)
    ViewPager viewPager;

    @InjectView(R.id.act_instructions_pager_indicator)
    CirclePageIndicator viewPagerIndicator;

    @InjectView(R.id.act_instructions_next_button)
    Button finishButton;

    @Inject
    Prefs prefs;

    @OnClick(R.id.act_instructions_next_button)
    public void startMainActivity() {
        Intent i = new Intent(InstructionsActivity.this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK replaces the whole task, so Back from the login screen does not
        // return here.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.act_instructions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets the layout and injects prefs and the views, so all fields are set
        // after this call.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        InstructionsAdapter adapter = new InstructionsAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setViewPager(viewPager);
        viewPagerIndicator.setOnPageChangeListener(this);

        // A signed-in user is checked first, so the first-login flag only matters when no one is
        // signed in.
        if (ParseUser.getCurrentUser() != null) {
            Intent i = new Intent(InstructionsActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } else if (!prefs.isFirstLogin()) {
            Intent i = new Intent(InstructionsActivity.this, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
        // Runs even when redirecting, so from the second launch on the walkthrough is skipped.
        prefs.setFirstLogin(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With five pages, the last position is 4: the button shows on page 4 and is hidden on
        // pages 0 to 3.
        if (position == (INSTRUCTIONS_COUNT - 1)) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class InstructionsAdapter extends FragmentPagerAdapter {
        /**
         * All three arrays are read once when the adapter is built; indexes must line up across
         * them.
         */
        String[] instructionTitles = getResources().getStringArray(R.array.instruction_titles);
        String[] instructions = getResources().getStringArray(R.array.instructions);
        TypedArray instructionImages = getResources().obtainTypedArray(R.array.instruction_images);

        public InstructionsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getResourceId returns 0 when the image array has no resource at that position.
            return InstructionFragment.newInstance(
                    instructionImages.getResourceId(position, 0),
                    instructionTitles[position],
                    instructions[position]
            );
        }

        @Override
        public int getCount() {
            return INSTRUCTIONS_COUNT;
        }
    }
}
