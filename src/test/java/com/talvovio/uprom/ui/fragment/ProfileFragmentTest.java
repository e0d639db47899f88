/*
 * Robolectric tests of the profile screen, run against a backend that Backend.request reads and
 * writes. The first test seeds a customer record and checks that the three text views show it. It
 * then edits the name through the input dialog and waits until the backend holds the new value,
 * and checks that a malformed email is refused. Last, it picks a gallery picture, passes it
 * through the resize screen and waits for the uploaded avatar. The second test registers a camera
 * app and a media provider, starts a capture and recreates the activity before the result arrives.
 * The helpers customer and edit are shared by both tests.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talvovio.uprom.AppTest;
import com.talvovio.uprom.Backend;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ui.ImageResizeActivity;
import com.talvovio.uprom.ui.ProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics, so that image views decode the picked picture as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest extends AppTest {

    /**
     * Reads the record from the backend on every call, so a condition given to waitFor sees saves
     * that the screen makes.
     */
    private static JSONObject customer(String id) throws Exception {
        return Backend.request("GET", "classes/Customer/" + id, null);
    }

    /**
     * Takes the latest shown dialog as the one opened by the click, so no other dialog may open
     * between the click and the lookup.
     */
    private static void edit(ProfileActivity activity, int field, String input) {
        click(activity.findViewById(field));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(input);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void showsAndEditsTheCustomerAndUploadsTheAvatar() throws Exception {
        // The id of the customer linked to the new user, used both to seed the record and to read
        // it back.
        final String customerId = Backend.signUp().getParseObject("customer").getObjectId();
        // Seeded before the activity starts, so the first load shows these values.
        Backend.request("PUT", "classes/Customer/" + customerId, new JSONObject()
                .put("name", "Ann").put("phoneNumber", "+100").put("email", "ann@example.com"));

        final ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        final TextView name = (TextView) activity.findViewById(R.id.frag_profile_name_textview);
        // The fields fill in after the load, so the test waits for the name before checking the
        // others.
        waitFor(() -> "Ann".contentEquals(name.getText()));
        assertEquals("+100", ((TextView) activity.findViewById(R.id.frag_profile_mobile_number_textview)).getText().toString());
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.frag_profile_email_textview)).getText().toString());

        edit(activity, R.id.frag_profile_name_textview, "Ann Lee");
        // The edit is checked in the backend, not in the view, so the test waits for the stored
        // name.
        waitFor(() -> "Ann Lee".equals(customer(customerId).optString("name")));
        edit(activity, R.id.frag_profile_email_textview, "ann at example");
        // The line near the end of this test confirms that the refused address was never stored.
        assertEquals(activity.getString(R.string.edit_wrong_email), ShadowToast.getTextOfLatestToast());

        // Item 0 of the avatar chooser list starts the gallery pick.
        click(activity.findViewById(R.id.frag_profile_avatar_imageview));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // A 60 by 60 red PNG in the cache dir acts as the picked picture and returns as a file
        // Uri.
        File picture = File.createTempFile("picked", ".png", activity.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent resize = shadowOf(activity).getNextStartedActivity();
        // The picked picture goes to the resize screen, which is asked for a square crop.
        assertTrue(resize.getBooleanExtra(ImageResizeActivity.ARG_SQUARE, false));
        ActivityController<ImageResizeActivity> resizer = Robolectric.buildActivity(ImageResizeActivity.class, resize).setup();
        click(resizer.get().findViewById(R.id.act_image_resize_ok));
        // The resize screen finishes only after its OK click, so the test waits before it reads
        // the result code.
        waitFor(() -> resizer.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(resizer.get()).getResultCode());
        // Feeds the resize result back to the profile screen, which starts the upload.
        shadowOf(activity).receiveResult(resize, Activity.RESULT_OK, shadowOf(resizer.get()).getResultIntent());

        // The avatar becomes a URL under the local Parse server's files path once the upload is
        // saved.
        waitFor(() -> customer(customerId).optString("avatar").startsWith("http://127.0.0.1:1337/parse/files/"));
        assertEquals("ann@example.com", customer(customerId).getString("email"));
    }

    @Test
    public void cameraPictureOutlivesTheScreenBeingRecreated() throws Exception {
        Backend.signUp();
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        // A resolvable camera activity is registered so that the chooser's camera item can start a
        // capture.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(profile.get().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The platform has the media provider scan the camera's output file first; it finds nothing to add.
        ContentProvider media = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
            @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        };
        ProviderInfo mediaInfo = new ProviderInfo();
        mediaInfo.authority = MediaStore.AUTHORITY;
        media.attachInfo(profile.get(), mediaInfo);
        // Registered under the media authority, so the screen's content resolver reaches this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Item 1 of the chooser starts the camera capture.
        click(profile.get().findViewById(R.id.frag_profile_avatar_imageview));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult capture = shadowOf(profile.get()).getNextStartedActivityForResult();

        // Recreating replaces the activity instance, and the result goes to the new one, so the
        // capture's file path must come from saved state.
        profile.recreate();
        shadowOf(profile.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        // The activity started after the capture result carries the picture file as its data Uri.
        // That file must sit in the app's external Pictures dir.
        File taken = new File(shadowOf(profile.get()).getNextStartedActivity().getData().getPath());
        assertEquals(profile.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), taken.getParentFile());
    }
}
