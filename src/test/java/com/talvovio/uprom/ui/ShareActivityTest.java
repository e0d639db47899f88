/*
 * Exercises the scan-and-share flow against a Parse backend reached through Backend. Each test
 * seeds Company or Event rows, feeds a generated barcode image to the real scanner fragment, and
 * hands the scan result back to ShareActivity. It then checks what ShareActivity does with company
 * codes, event codes, links and other codes. scan reproduces the whole hand-off from MainActivity
 * through ShareActivity to ScanActivity, so each test starts where a user would be after scanning.
 * Discounts and linked networks are checked on screen, and stored Share rows are checked by
 * querying the backend.
 */
package com.talvovio.uprom.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.Backend;
import com.talvovio.uprom.ParseVkontakteUtils;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ZXingUtils;
import com.talvovio.uprom.event.CardSelectedEvent;
import com.talvovio.uprom.model.Card;
import com.talvovio.uprom.ui.fragment.NavigationDrawerFragment;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import zxing.library.ZXingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareActivityTest extends AppTest {

    /** Opens scan-and-share from the drawer and hands the scanner a picture of the code. */
    private static ActivityController<ShareActivity> scan(String code, String format) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onNavigationDrawerItemSelected(NavigationDrawerFragment.ITEM_SHARE);
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // ShareActivity starts the scan during its own setup. That same intent builds ScanActivity
        // and later keys the result handed back through receiveResult.
        Intent scan = shadowOf(share.get()).getNextStartedActivity();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        ((ZXingFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.scanner))
                .onPreviewFrame(ZXingUtils.encode(code, format, 400, 400));
        // A decoded frame finishes the scanner, which shows that its result code and intent have
        // been set.
        assertTrue(scanner.isFinishing());
        // ShareActivity is paused and stopped before the result arrives and is then restarted and
        // resumed. This is the lifecycle an activity goes through when a started activity returns
        // to it.
        share.pause().stop();
        shadowOf(share.get()).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return share.restart().resume();
    }

    /**
     * Clicks a network button, waits until the linked check reports true, and then waits until the
     * latest dialog has closed. The button's selected state is asserted only after both waits.
     */
    private static void link(Activity activity, int button, Callable<Boolean> linked) throws Exception {
        click(activity.findViewById(button));
        waitFor(linked);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.findViewById(button).isSelected());
    }

    /** Signs a user in with this install's VK account and links its Twitter account. */
    private static void signInWithVkAndLinkTwitter() throws Exception {
        // A one-element array lets the callback lambda set a flag the method can read, because
        // captured locals must be effectively final.
        final boolean[] signedIn = {false};
        // Twitter linking starts from inside the VK login callback, so it runs once a current user
        // exists. The flag becomes true only if the link call reports no error.
        ParseVkontakteUtils.login((user, e) -> ParseTwitterUtils.link(ParseUser.getCurrentUser(), null,
                error -> signedIn[0] = error == null));
        waitFor(() -> signedIn[0]);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sharingLinkedNetworksGivesTheirDiscountsAndAServiceCode() throws Exception {
        signInWithVkAndLinkTwitter();
        // Unlike failedLinksLeaveTheirButtonsOff, this test calls newInstall between the first
        // user's sign-in and the new sign-up, and here the VK and Twitter links are expected to
        // succeed.
        newInstall();
        Backend.signUp();
        String code = Backend.unique("CAFE");
        // The discounts map the network keys fb, vk and tw to 5, 3 and 2. The displayed totals
        // below are sums of these values.
        String company = Backend.request("POST", "classes/Company", new JSONObject().put("name", "Cafe").put("qrCode", code)
                .put("shareText", "We love coffee").put("imageUrl", "http://127.0.0.1:1337/parse/files/uprom/cafe.png")
                .put("discounts", new JSONObject().put("fb", 5).put("vk", 3).put("tw", 2))).getString("objectId");

        final ShareActivity activity = scan(code, "QR_CODE").get();
        waitFor(() -> "We love coffee".equals(text(activity, R.id.frag_share_message_textview)));
        // Before any network is linked, the discount reads 0.0%.
        assertEquals("0.0%", text(activity, R.id.frag_share_discount_textview));
        final View facebook = activity.findViewById(R.id.frag_share_fb_btn);
        click(facebook);
        // The Facebook discount appears on click, before the link completes, and still reads 5.0%
        // once linking is done.
        assertEquals("5.0%", text(activity, R.id.frag_share_discount_textview));
        waitFor(() -> ParseFacebookUtils.isLinked(ParseUser.getCurrentUser()));
        assertTrue(facebook.isSelected());
        assertEquals("5.0%", text(activity, R.id.frag_share_discount_textview));
        link(activity, R.id.frag_share_vk_btn, () -> ParseVkontakteUtils.isLinked(ParseUser.getCurrentUser()));
        link(activity, R.id.frag_share_tw_btn, () -> ParseTwitterUtils.isLinked(ParseUser.getCurrentUser()));
        // With all three networks linked, the total is 5 + 3 + 2 = 10, shown here as 10.0% and on
        // the result screen as the plain integer 10.
        assertEquals("10.0%", text(activity, R.id.frag_share_discount_textview));

        click(activity.findViewById(R.id.frag_share_btn));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still receives it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ShareResultActivity result = Robolectric.buildActivity(ShareResultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("10", text(result, R.id.act_share_result_discount_textview));
        String serviceCode = text(result, R.id.act_share_result_service_code_textview);
        // The Share row is found by a URL-encoded JSON where clause that points at this company.
        // Because the company's QR code is unique, the first result is the share made by this
        // test.
        String where = URLEncoder.encode(new JSONObject().put("company", Backend.pointer("Company", company)).toString(), "UTF-8");
        JSONObject share = Backend.request("GET", "classes/Share?where=" + where, null).getJSONArray("results").getJSONObject(0);
        // The service code shown is the Share's objectId in upper case, and the stored networks
        // array is expected in the order fb, vk, tw.
        assertEquals(share.getString("objectId").toUpperCase(), serviceCode);
        assertEquals("[\"fb\",\"vk\",\"tw\"]", share.getJSONArray("networks").toString());
        assertTrue(text(result, R.id.act_share_result_timestamp).length() > 0);
        assertNotNull(((ImageView) result.findViewById(R.id.act_share_result_service_code_imageview)).getDrawable());
    }

    @Test
    public void failedLinksLeaveTheirButtonsOff() throws Exception {
        signInWithVkAndLinkTwitter();
        Backend.signUp();
        String code = Backend.unique("CAFE");
        Backend.request("POST", "classes/Company", new JSONObject().put("name", "Cafe").put("qrCode", code).put("shareText", "Hi")
                .put("discounts", new JSONObject().put("fb", 5).put("vk", 3).put("tw", 2)));
        ActivityController<ShareActivity> share = scan(code, "QR_CODE");
        final ShareActivity activity = share.get();
        waitFor(() -> "Hi".equals(text(activity, R.id.frag_share_message_textview)));

        // The VK and Twitter accounts are the other user's; the VK refusal comes while the screen is paused.
        activity.findViewById(R.id.frag_share_vk_btn).performClick();
        // The screen is resumed only after the dialog has closed, so the refusal is handled while
        // the activity is paused. The VK button's state is checked at the end.
        share.pause();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        share.resume();
        final View twitter = activity.findViewById(R.id.frag_share_tw_btn);
        click(twitter);
        waitFor(() -> !twitter.isSelected());
        // After useRefusingBackend, the Facebook click is also expected to end with its button
        // unselected.
        useRefusingBackend();
        final View facebook = activity.findViewById(R.id.frag_share_fb_btn);
        click(facebook);
        waitFor(() -> !facebook.isSelected());
        assertFalse(activity.findViewById(R.id.frag_share_vk_btn).isSelected());
        // With no network linked, the discount stays at 0.0%.
        assertEquals("0.0%", text(activity, R.id.frag_share_discount_textview));
    }

    /**
     * Creates an Event row carrying the given QR code and returns its objectId. Its title,
     * Tasting, is what the registration dialog is checked for.
     */
    private static String event(String code) throws Exception {
        return Backend.request("POST", "classes/Event", new JSONObject().put("qrCode", code).put("title", "Tasting")
                .put("description", "Friday at six").put("imageUrl", "http://127.0.0.1:1337/parse/files/uprom/event.png")).getString("objectId");
    }

    @Test
    public void codeOfAnEventRegistersACompleteProfile() throws Exception {
        ParseUser user = Backend.signUp();
        // Filling the signed-up user's customer row with name, phone and email makes the profile
        // complete before the event code is scanned.
        Backend.request("PUT", "classes/Customer/" + user.getParseObject("customer").getObjectId(),
                new JSONObject().put("name", "Ann").put("phoneNumber", "+100").put("email", "ann@example.com"));
        String code = Backend.unique("EVENT");
        String event = event(code);
        scan(code, "QR_CODE");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        View dialog = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertEquals("Tasting", ((TextView) dialog.findViewById(R.id.registered_for_event_title)).getText().toString());
        // $relatedTo selects the users in the event's participants relation, so the first result
        // shows that the scanning user was added.
        String where = URLEncoder.encode(new JSONObject().put("$relatedTo", new JSONObject()
                .put("object", Backend.pointer("Event", event)).put("key", "participants")).toString(), "UTF-8");
        assertEquals(user.getObjectId(), Backend.request("GET", "users?where=" + where, null)
                .getJSONArray("results").getJSONObject(0).getString("objectId"));
    }

    @Test
    public void codeOfAnEventAsksForAnIncompleteProfile() throws Exception {
        // Unlike codeOfAnEventRegistersACompleteProfile, the customer fields are not filled in
        // here. The scan therefore ends with the incomplete_profile_error toast and a start of
        // ProfileActivity.
        Backend.signUp();
        String code = Backend.unique("EVENT");
        event(code);
        final ShareActivity activity = scan(code, "QR_CODE").get();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.incomplete_profile_error), ShadowToast.getTextOfLatestToast());
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherCodeIsOfferedToTheBrowserWhenItIsALink() throws Exception {
        Backend.signUp();
        final ShareActivity activity = scan("www." + Backend.unique("shop") + ".com", "QR_CODE").get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://www.shop-"));
    }

    @Test
    public void otherCodeBecomesANewCard() throws Exception {
        Backend.signUp();
        // No company or event carries this EAN-13 code, so ShareActivity finishes, opens
        // CardEditActivity and leaves a sticky CardSelectedEvent holding the number and format.
        final ShareActivity activity = scan("4006381333931", "EAN_13").get();
        waitFor(activity::isFinishing);
        assertEquals(CardEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Card card = EventBus.getDefault().getStickyEvent(CardSelectedEvent.class).getCard();
        assertEquals("4006381333931", card.getNumber());
        assertEquals("EAN_13", card.getEncoding());
    }

    @Test
    public void cancelledScanClosesShare() {
        // Built without an intent from MainActivity. The scan it starts on setup is answered with
        // RESULT_CANCELED and no data, which must finish ShareActivity.
        ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class).setup();
        Intent scan = shadowOf(share.get()).getNextStartedActivity();
        shadowOf(share.get()).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertTrue(share.get().isFinishing());
    }
}
