/*
 * Checks where InstructionsActivity leads. A first-time user pages through five instruction pages
 * and finishes into LoginActivity. A user whose first-login flag is cleared goes straight to
 * login, and a signed-in user goes straight to MainActivity. In both of those cases the activity
 * must also finish itself.
 */
package com.talvovio.uprom.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.Backend;
import com.talvovio.uprom.Prefs;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ui.fragment.InstructionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InstructionsActivityTest extends AppTest {

    @Test
    public void walkthroughEndsOnLastPageAndOpensLogin() {
        InstructionsActivity activity = Robolectric.setupActivity(InstructionsActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.act_instructions_view_pager);
        View finish = activity.findViewById(R.id.act_instructions_next_button);

        assertEquals(5, pager.getAdapter().getCount());
        // The finish button shows only on the last page, index 4, and hides again on moving back
        // to index 3.
        assertEquals(View.GONE, finish.getVisibility());
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, finish.getVisibility());
        // instantiateItem gives the fragment for page 4, whose view holds the title.
        InstructionFragment last = (InstructionFragment) pager.getAdapter().instantiateItem(pager, 4);
        assertEquals("Your profile", ((TextView) last.getView().findViewById(R.id.frag_instruction_title_text_view)).getText().toString());
        pager.setCurrentItem(3);
        assertEquals(View.GONE, finish.getVisibility());

        pager.setCurrentItem(4);
        // click runs the main looper afterwards, so any work the click posts is done before the
        // started activity is read.
        click(finish);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returningUserGoesStraightToLogin() {
        // Clearing the first-login flag before setup makes the activity skip the pages when it is
        // created.
        new Prefs(RuntimeEnvironment.getApplication()).setFirstLogin(false);
        InstructionsActivity activity = Robolectric.setupActivity(InstructionsActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInUserGoesStraightToMain() throws Exception {
        Backend.signUp();
        InstructionsActivity activity = Robolectric.setupActivity(InstructionsActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
