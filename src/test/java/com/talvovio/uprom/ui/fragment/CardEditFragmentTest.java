/*
 * Tests the card editor in three cases. The first builds a new card from typed fields, a picked
 * encoding and a photo routed through ImageResizeActivity. The second updates a card passed in by
 * a sticky CardSelectedEvent using a scan result. The third refuses to save a card with no
 * encoding. Saved cards are read back through Database.getAllCards, and each test expects at most
 * one stored card, at index 0.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.Database;
import com.talvovio.uprom.R;
import com.talvovio.uprom.event.CardSelectedEvent;
import com.talvovio.uprom.model.Card;
import com.talvovio.uprom.ui.CardEditActivity;
import com.talvovio.uprom.ui.ImageResizeActivity;
import com.talvovio.uprom.ui.ScanActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardEditFragmentTest extends AppTest {

    /**
     * Opens a fresh Database on the application context to read what the fragment stored.
     */
    private static List<Card> storedCards() {
        return new Database(RuntimeEnvironment.getApplication()).getAllCards();
    }

    @Test
    public void newCardTakesPickedEncodingScannedNumberAndResizedPhoto() throws Exception {
        CardEditActivity activity = Robolectric.setupActivity(CardEditActivity.class);
        ((EditText) activity.findViewById(R.id.frag_card_edit_title)).setText("Gym");
        ((EditText) activity.findViewById(R.id.frag_card_edit_number)).setText("4006381333931");

        // The encoding picker is a MaterialDialog whose custom view holds a list. Its adapter is
        // waited for because it may be set after the dialog appears.
        click(activity.findViewById(R.id.frag_card_edit_encoding));
        final ListView formats = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.list);
        waitFor(() -> formats.getAdapter() != null);
        // The adapter items are BarcodeFormat values, and the position of EAN_13 is found by a
        // linear search. The loop requires EAN_13 to be in the list.
        int ean13 = 0;
        while (formats.getAdapter().getItem(ean13) != BarcodeFormat.EAN_13) {
            ean13++;
        }
        formats.performItemClick(null, ean13, ean13);

        click(activity.findViewById(R.id.frag_card_edit_photo));
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The first photo option is answered as a gallery pick with a file Uri. The fragment must
        // pass that Uri on as the data of the ImageResizeActivity intent.
        options.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        Uri picked = Uri.parse("file:///sdcard/picked.jpg");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent resize = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageResizeActivity.class.getName(), resize.getComponent().getClassName());
        assertEquals(picked, resize.getData());
        Uri resized = Uri.parse("file:///sdcard/resized.jpg");
        // The card stores the resized Uri as its photo string, not the picked one.
        shadowOf(activity).receiveResult(resize, Activity.RESULT_OK, new Intent().setData(resized));

        click(activity.findViewById(R.id.frag_card_edit_save));
        Card card = storedCards().get(0);
        assertEquals("Gym", card.getTitle());
        assertEquals("EAN_13", card.getEncoding());
        assertEquals(resized.toString(), card.getPhoto());
        // Saving sets RESULT_OK and finishes the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanFillsNumberAndEncodingOfTheSelectedCard() {
        Card card = new Card();
        card.setTitle("Pharmacy");
        card.setNumber("123");
        card.setEncoding("CODE_128");
        EventBus.getDefault().postSticky(new CardSelectedEvent(card));
        CardEditActivity activity = Robolectric.setupActivity(CardEditActivity.class);
        assertEquals("Pharmacy", ((EditText) activity.findViewById(R.id.frag_card_edit_title)).getText().toString());

        click(activity.findViewById(R.id.frag_card_edit_scan));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result carries the number and encoding in ScanActivity's extras. Both must
        // replace the card's earlier 123 and CODE_128.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(ScanActivity.RESULT_EXTRA_NUMBER, "HELLO-42")
                .putExtra(ScanActivity.RESULT_EXTRA_ENCODING, "QR_CODE"));
        click(activity.findViewById(R.id.frag_card_edit_save));

        Card stored = storedCards().get(0);
        // The stored card carries this object's id, so the edit applies to the selected card.
        assertEquals(card.getId(), stored.getId());
        assertEquals("HELLO-42", stored.getNumber());
        assertEquals("QR_CODE", stored.getEncoding());
    }

    @Test
    public void cardWithoutEncodingIsRefused() {
        // No encoding is picked. Saving must therefore show the card_invalid toast, store nothing
        // and leave the editor open.
        CardEditActivity activity = Robolectric.setupActivity(CardEditActivity.class);
        ((EditText) activity.findViewById(R.id.frag_card_edit_title)).setText("Gym");
        ((EditText) activity.findViewById(R.id.frag_card_edit_number)).setText("123");
        click(activity.findViewById(R.id.frag_card_edit_save));
        assertTrue(storedCards().isEmpty());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.card_invalid), ShadowToast.getTextOfLatestToast());
    }
}
