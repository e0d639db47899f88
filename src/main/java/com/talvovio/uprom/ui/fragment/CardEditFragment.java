/*
 * Card form. It fills title, number, notes, encoding and photo from the card and keeps the chosen
 * encoding and photo in fields until save. Only when save passes validation does it write
 * everything back onto the Card and hand it to DataSource. Number and encoding come from typing,
 * the format picker or ScanActivity. A gallery or camera photo passes through ImageResizeActivity,
 * whose result sets the photo URI; those resize requests start from the activity, which hands
 * their results back here through onActivityResult.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.talvovio.uprom.BarcodeFormatPicker;
import com.talvovio.uprom.BarcodeValidator;
import com.talvovio.uprom.ImagePickerDialog;
import com.talvovio.uprom.OnEncodingPickListener;
import com.talvovio.uprom.R;
import com.talvovio.uprom.event.CardSelectedEvent;
import com.talvovio.uprom.model.Card;
import com.talvovio.uprom.model.DataSource;
import com.talvovio.uprom.ui.ScanActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Edits the card of the sticky CardSelectedEvent, or a new card when there is none, and returns
 * RESULT_OK once it is saved.
 */
public class CardEditFragment extends BaseFragment implements OnEncodingPickListener,
        ImagePickerDialog.ImagePickerListener {
    /**
     * Tag under which the image dialog is shown in the child fragment manager.
     */
    private static final String PHOTO_DIALOG_TAG = "CardPhotoDialogTag";
    /**
     * Labels passed to ImagePickerDialog under ARG_OPTIONS.
     */
    private static final int[] OPTIONS_FOR_IMAGE_PICKER_DIALOG = {
            R.string.photo_dialog_item_from_gallery,
            R.string.photo_dialog_item_take_picture,
            R.string.photo_dialog_item_delete,
            R.string.photo_dialog_item_edit
    };
    /**
     * Request codes for this fragment's own image steps. Resize is started from the activity, so
     * its result arrives with this raw code through BaseSingleFragmentActivity.
     */
    private static final int REQUEST_IMAGE_PICK = 480;
    private static final int REQUEST_IMAGE_CAPTURE = 481;
    private static final int REQUEST_IMAGE_RESIZE = 482;

    @Inject
    DataSource dataSource;

    @InjectView(R.id.frag_card_edit_title)
    EditText titleEditText;
    @InjectView(R.id.frag_card_edit_number)
    EditText numberEditText;
    @InjectView(R.id.frag_card_edit_encoding)
    Button encodingButton;
    @InjectView(R.id.frag_card_edit_notes)
    EditText notesEditText;
    @InjectView(R.id.frag_card_edit_photo)
    ImageView photoImageView;

    /**
     * The card being edited; when a sticky event exists this is its very object, so saving changes
     * what the details screen shows.
     */
    Card card;
    /**
     * Working copies of encoding and photo; the Card keeps its old values until save succeeds.
     */
    String encoding;
    String photo;
    /**
     * File URI handed to the camera. It is EMPTY until a picture is requested and is read back
     * when the capture result arrives.
     */
    private Uri photoPath = Uri.EMPTY;
    /**
     * Kept so the pick callback can close the dialog it came from.
     */
    private MaterialDialog encodingDialog;

    @Override
    int getLayoutResource() {
        return R.layout.frag_card_edit;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CardSelectedEvent event = EventBus.getDefault().getStickyEvent(CardSelectedEvent.class);
        // No sticky event means a new card, which starts with a random local id.
        card = event != null ? event.getCard() : new Card();
        titleEditText.setText(card.getTitle());
        numberEditText.setText(card.getNumber());
        notesEditText.setText(card.getDescription());
        encoding = card.getEncoding();
        photo = card.getPhoto();
        showEncoding();
        showPhoto();
    }

    private void showEncoding() {
        // A null encoding shows the generic label instead.
        encodingButton.setText(encoding != null ? encoding : getString(R.string.card_encoding));
    }

    private void showPhoto() {
        // A null or empty photo shows the placeholder image.
        if (TextUtils.isEmpty(photo)) {
            photoImageView.setImageResource(R.drawable.card_photo_placeholder);
        } else {
            Picasso.with(getActivity()).load(Uri.parse(photo)).into(photoImageView);
        }
    }

    @OnClick(R.id.frag_card_edit_encoding)
    void pickEncoding() {
        // The picker receives the number typed so far and reports the choice back through
        // onEncodingPicked on this fragment.
        encodingDialog = BarcodeFormatPicker.getBarcodeFormatPicker(getActivity(),
                numberEditText.getText().toString(), this).show();
    }

    @Override
    public void onEncodingPicked(String format) {
        encoding = format;
        showEncoding();
        // Closes the dialog stored by pickEncoding once a format is chosen.
        encodingDialog.dismiss();
    }

    @OnClick(R.id.frag_card_edit_scan)
    void scan() {
        // Started from the fragment, so the result returns through the activity's super call with
        // ScanActivity.REQUEST_SCAN intact.
        startActivityForResult(new Intent(getActivity(), ScanActivity.class), ScanActivity.REQUEST_SCAN);
    }

    @OnClick(R.id.frag_card_edit_photo)
    void showImagePickerDialog() {
        Bundle args = new Bundle();
        args.putIntArray(ImagePickerDialog.ARG_OPTIONS, OPTIONS_FOR_IMAGE_PICKER_DIALOG);
        // Tells the dialog whether a current photo exists to delete or edit.
        args.putBoolean(ImagePickerDialog.ARG_PHOTO_EXISTS, !TextUtils.isEmpty(photo));
        ImagePickerDialog dialog = new ImagePickerDialog().setCallbacks(this);
        dialog.setArguments(args);
        // The child fragment manager ties the dialog to this fragment.
        dialog.show(getChildFragmentManager(), PHOTO_DIALOG_TAG);
    }

    @Override
    public void onPhotoDialogItemSelected(int which) {
        switch (which) {
            // Gallery accepts any image type through a chooser; the picked URI comes back under
            // REQUEST_IMAGE_PICK.
            case ImagePickerDialog.ITEM_CHOOSE_FROM_GALLERY:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.photo_dialog_item_from_gallery)), REQUEST_IMAGE_PICK);
                break;
            case ImagePickerDialog.ITEM_TAKE_A_PICTURE:
                takePicture();
                break;
            // Delete clears only the working copy; the card's photo changes on save.
            case ImagePickerDialog.ITEM_DELETE_CURRENT:
                photo = null;
                showPhoto();
                break;
            // Sends the current photo back through the resizer, whose result replaces it.
            case ImagePickerDialog.ITEM_EDIT_CURRENT:
                ImageUtils.resize(REQUEST_IMAGE_RESIZE, getActivity(), Uri.parse(photo), false);
                break;
        }
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle the capture intent, nothing happens.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                File photoFile = ImageUtils.createImageFile(getActivity());
                // The camera writes the full image to this file. The path is kept because the
                // capture result is not relied on to carry a data URI.
                photoPath = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            } catch (IOException e) {
                // If the file cannot be created, a generic error is shown and no camera starts.
                Toast.makeText(getActivity(), R.string.error_has_occurred, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results change nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ScanActivity.REQUEST_SCAN:
                    // A scan fills in the number and its encoding together, replacing earlier
                    // choices.
                    numberEditText.setText(data.getStringExtra(ScanActivity.RESULT_EXTRA_NUMBER));
                    encoding = data.getStringExtra(ScanActivity.RESULT_EXTRA_ENCODING);
                    showEncoding();
                    break;
                case REQUEST_IMAGE_PICK:
                    // Gallery and camera images both go to the resizer without the square flag,
                    // and the resizer's output URI is what becomes the photo.
                    ImageUtils.resize(REQUEST_IMAGE_RESIZE, getActivity(), data.getData(), false);
                    break;
                case REQUEST_IMAGE_CAPTURE:
                    ImageUtils.resize(REQUEST_IMAGE_RESIZE, getActivity(), photoPath, false);
                    break;
                case REQUEST_IMAGE_RESIZE:
                    // Stored as a string URI, the form that showPhoto and the Card both use.
                    photo = data.getData().toString();
                    showPhoto();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.frag_card_edit_save)
    void save() {
        String title = titleEditText.getText().toString().trim();
        String number = numberEditText.getText().toString().trim();
        // A title or number that is blank after trimming, or a number BarcodeValidator rejects for
        // the chosen encoding, blocks saving with a toast and leaves the card untouched; a title
        // of two spaces trims to empty and fails.
        if (title.isEmpty() || number.isEmpty() || !BarcodeValidator.validate(number, encoding)) {
            Toast.makeText(getActivity(), R.string.card_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        card.setTitle(title);
        card.setNumber(number);
        card.setEncoding(encoding);
        // Notes are stored as typed, without trimming.
        card.setDescription(notesEditText.getText().toString());
        card.setPhoto(photo);
        // The Card is updated in place before saving, so the details screen sharing it can redraw
        // without reloading.
        dataSource.saveCard(card);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
