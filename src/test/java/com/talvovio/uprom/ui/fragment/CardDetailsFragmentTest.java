/*
 * Checks the card details screen, which reads its card from a sticky CardSelectedEvent. It
 * verifies the shown fields and the rendered barcode bitmap. It then checks that edit starts
 * CardEditActivity and refreshes the title on return, and that a confirmed delete removes the card
 * from Database and finishes the activity. The card is saved first so that it has an id for the
 * delete check.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.Database;
import com.talvovio.uprom.R;
import com.talvovio.uprom.event.CardSelectedEvent;
import com.talvovio.uprom.model.Card;
import com.talvovio.uprom.ui.CardDetailsActivity;
import com.talvovio.uprom.ui.CardEditActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardDetailsFragmentTest extends AppTest {

    @Test
    public void showsSelectedCardAndEditsOrDeletesIt() {
        Database database = new Database(RuntimeEnvironment.getApplication());
        Card card = new Card();
        card.setTitle("Cinema");
        card.setNumber("12345678");
        card.setEncoding("CODE_128");
        card.setDescription("Row 5");
        database.saveCard(card);
        // The event is posted sticky before the activity is set up, so the fragment finds it when
        // it is created.
        EventBus.getDefault().postSticky(new CardSelectedEvent(card));

        CardDetailsActivity activity = Robolectric.setupActivity(CardDetailsActivity.class);
        assertEquals("Cinema", ((TextView) activity.findViewById(R.id.frag_card_details_title)).getText().toString());
        assertEquals("12345678", ((TextView) activity.findViewById(R.id.frag_card_details_number)).getText().toString());
        assertEquals("Row 5", ((TextView) activity.findViewById(R.id.frag_card_details_notes)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.frag_card_details_barcode)).getDrawable()).getBitmap());

        click(activity.findViewById(R.id.frag_card_details_edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardEditActivity.class.getName(), edit.getComponent().getClassName());
        // Only the in-memory Card held by the event changes here; the database row is not updated.
        // The new title shown after RESULT_OK therefore comes from that object.
        card.setTitle("Cinema City");
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("Cinema City", ((TextView) activity.findViewById(R.id.frag_card_details_title)).getText().toString());
        // The edit's RESULT_OK is passed on as this activity's own result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        click(activity.findViewById(R.id.frag_card_details_delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Pressing the dialog's positive button deletes the row, after which getCard returns null
        // for its id.
        assertNull(database.getCard(card.getId()));
        assertTrue(activity.isFinishing());
    }
}
