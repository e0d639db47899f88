/*
 * Shows the signed-in user's linked Parse "customer" record (name, phone, email, avatar) and lets
 * the user edit it. On creation it fetches that record and fills the views. Tapping a text view
 * opens an input dialog, and the result is saved to the column named by that view's tag. Tapping
 * the avatar opens a picker; camera or gallery, then a resize step, all return through
 * onActivityResult, and the image is uploaded as a ParseFile whose URL is stored in the avatar
 * column. photoPath keeps the camera's target file across recreation through the saved state.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvovio.uprom.ImagePickerDialog;
import com.talvovio.uprom.R;
import com.talvovio.uprom.Utils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class ProfileFragment extends BaseFragment implements ImagePickerDialog.ImagePickerListener {
	@InjectView(R.id.frag_profile_avatar_imageview)
	ImageView mAvatarImageView;
	@InjectView(R.id.frag_profile_name_textview)
    TextView mNameTextView;
	@InjectView(R.id.frag_profile_mobile_number_textview)
    TextView mMobileNumberTextView;
    @InjectView(R.id.frag_profile_email_textview)
    TextView mEmailTextView;
	
	private ParseObject customer;
	/**
	 * Order matters: position 0 is the gallery and position 1 is the camera, matching
	 * ITEM_CHOOSE_FROM_GALLERY and ITEM_TAKE_A_PICTURE in onPhotoDialogItemSelected.
	 */
	public final static int[] optionsForImagePickerDialog = new int[] {
		R.string.photo_dialog_item_from_gallery,
		R.string.photo_dialog_item_take_picture
	};
	
	private static final String PHOTO_DIALOG_TAG = "PhotoDaialogTag";
	private static final int ITEM_CHOOSE_FROM_GALLERY = 0;
	private static final int ITEM_TAKE_A_PICTURE = 1;
	private static final int ITEM_EDIT_CURRENT = 3;

	public static final int REQUEST_IMAGE_PICK = 470;
	public static final int REQUEST_IMAGE_CAPTURE = 471;
	private static final int REQUEST_IMAGE_RESIZE = 472;
	private static final String STATE_PHOTO_PATH = "ProfileFragment.State.PhotoPath";
	
	/**
	 * Starts as Uri.EMPTY and is set only once a camera file exists, so a capture result reads the
	 * file chosen before the camera started.
	 */
	private Uri photoPath = Uri.EMPTY;
	/**
	 * Kept in a field so the upload callback can read the saved file's URL.
	 */
	private ParseFile image;

	public static Fragment newInstance() {
		return new ProfileFragment();
	}
	
	@Override
	int getLayoutResource() {
		return R.layout.frag_profile;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The camera may still be writing to the path kept from before this screen was recreated.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getParcelable(STATE_PHOTO_PATH);
		}
		// The tags double as Parse column names: showEditDialog picks its prompt by tag, and
		// updateCustomer writes the edited value under that same tag.
		mNameTextView.setTag("name");
		mMobileNumberTextView.setTag("phoneNumber");
		mEmailTextView.setTag("email");

		ParseUser currentUser = ParseUser.getCurrentUser();

		customer = currentUser.getParseObject("customer");

		// Both this fetch and the next one resolve the same "customer" pointer; only this one also
		// stores the fetched object back into customer.
		customer.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject res, ParseException e) {
				if (res != null && e == null) {
					updateCustomerFields(res);
					customer = res;
				}
			}
		});

		ParseObject c = currentUser.getParseObject("customer");
		c.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(ParseObject res, ParseException e) {
				if (res != null && e == null) {
					updateCustomerFields(res);
				}
			}
		});

		// One listener serves all three text views; the tapped view's tag decides which field is
		// edited.
		View.OnClickListener edit =  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditDialog(v);
			}
		};

		mNameTextView.setOnClickListener(edit);
		mMobileNumberTextView.setOnClickListener(edit);
		mEmailTextView.setOnClickListener(edit);
	

		mAvatarImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImagePickerDialog();
			}
		});


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(STATE_PHOTO_PATH, photoPath);
	}

	private void showImagePickerDialog() {
		Bundle args = new Bundle();
		args.putIntArray(ImagePickerDialog.ARG_OPTIONS, optionsForImagePickerDialog);
		// Always false here, so the picker is told that no current photo exists.
		args.putBoolean(ImagePickerDialog.ARG_PHOTO_EXISTS, false);
		ImagePickerDialog dialog = new ImagePickerDialog().setCallbacks(this);
		dialog.setArguments(args);
		dialog.show(getChildFragmentManager(), PHOTO_DIALOG_TAG);
	}

    /**
     * Also rerun after every edit, so the screen shows the object just modified. A null or empty
     * "avatar" string shows the default picture without a load.
     */
    private void updateCustomerFields(ParseObject customer) {
        mEmailTextView.setText(customer.getString("email"));
        mNameTextView.setText(customer.getString("name"));
        mMobileNumberTextView.setText(customer.getString("phoneNumber"));

        if(customer.getString("avatar") != null && !customer.getString("avatar").isEmpty()){
            Picasso.with(getActivity())
                    .load(customer.getString("avatar"))
                    .placeholder(R.drawable.default_profile_pic)
                    .error(R.drawable.default_profile_pic)
                    .into(mAvatarImageView);
        } else {
            mAvatarImageView.setImageResource(R.drawable.default_profile_pic);
        }
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every case and only reach super.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case REQUEST_IMAGE_CAPTURE :
                    // The camera wrote to photoPath rather than returning the image in data, so
                    // the resize reads that file. It is keyed by REQUEST_IMAGE_RESIZE, which the
                    // last case handles.
                    ImageUtils.resize(REQUEST_IMAGE_RESIZE, getActivity(), photoPath, true);
                    break;
                case REQUEST_IMAGE_PICK :
                	 // The picked image is shown at once, before resizing finishes.
                	 mAvatarImageView.setImageURI(data.getData());
                    ImageUtils.resize(REQUEST_IMAGE_RESIZE, getActivity(), data.getData(), true);
                    break;
                // Only the resized image is uploaded, and the view is updated with it.
                case REQUEST_IMAGE_RESIZE :
                	savePhoto(data.getData());
                    mAvatarImageView.setImageURI(data.getData());
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	private void savePhoto(Uri data) {
		try {
			// Reads the whole image from the content URI into memory. On IOException nothing is
			// uploaded and the avatar column stays as it was.
			byte[] bytes = Utils.getBytes(getActivity().getContentResolver().openInputStream(data));
			image = new ParseFile("img", bytes);
			image.saveInBackground(new SaveCallback() {
				@Override
				public void done(ParseException e) {
					if (e == null) {
						// The URL exists only after a successful save, so the avatar column is
						// written only when e is null.
						updateCustomer("avatar", image.getUrl());
					}
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showEditDialog(final View v) {
        // The current text prefills the input, so the user edits the existing value.
        final String text = ((TextView) v).getText().toString();
		String content = "";
		int inputType = 0;
        switch (v.getTag().toString()) {
            case "name":
				content = getResources().getString(R.string.edit_name);
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case "phoneNumber":
				content = getResources().getString(R.string.edit_phone);
				inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case "email":
				content = getResources().getString(R.string.edit_email);
				inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            // A view with any other tag gets no dialog.
            default:
                return;
        }
        new MaterialDialog.Builder(getActivity())
        .content(content)
        .positiveText(R.string.ok)
        .negativeText(R.string.cancel)
        .inputType(inputType)
        .input(null, text, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
            }
        })
        .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                if (v.getTag().toString().equals("email") && !dialog.getInputEditText().getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.edit_wrong_email), Toast.LENGTH_SHORT).show();
		    } else {
                    updateCustomer(v.getTag().toString(), dialog.getInputEditText().getText().toString());
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }
	
	/**
	 * fetchInBackground reloads the customer even if it is cached, so the put applies to the
	 * server's current copy.
	 */
	private void updateCustomer(final String column, final String value) {
		ParseUser currentUser = ParseUser.getCurrentUser();
        ParseObject c = currentUser.getParseObject("customer");
        c.fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null) {
                    parseObject.put(column, value);
                    // The save runs without a callback, so the screen updates without waiting for
                    // or checking it.
                    parseObject.saveInBackground();
                    updateCustomerFields(parseObject);
                }
            }
        });
	}
	
	@Override
	public void onPhotoDialogItemSelected(int item) {
		// item is the position chosen in the picker; any other position does nothing.
		switch (item) {
		case ITEM_CHOOSE_FROM_GALLERY:
			pickPictureFromGallery();
			break;
		case ITEM_TAKE_A_PICTURE:
			dispatchTakePictureIntent();
			break;
		}
	}
	
	private void pickPictureFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,
		"Select Picture"), REQUEST_IMAGE_PICK);
	}
	
	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);

		// Continues only if some app can handle the capture intent; otherwise the tap does
		// nothing.
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = ImageUtils.createImageFile(getActivity());
				// Stored before launching the camera so onActivityResult and onSaveInstanceState
				// can find the file.
				photoPath = Uri.fromFile(photoFile);
			} catch (IOException ex) {
				Log.d(TAG, "shit happens");
			}

			if (photoFile != null) {
				// The camera is started only when the file was created, so EXTRA_OUTPUT always
				// names a real file.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
				startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			}
		}
	}
}
