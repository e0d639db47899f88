/*
 * Shows the image from the intent's data URI in a crop view with a fixed aspect ratio and, when OK
 * is pressed, crops and saves it on a background thread. The saved image's URI is returned as the
 * activity result; cancel simply goes back.
 */
package com.talvovio.uprom.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.edmodo.cropper.CropImageView;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ViewUtils;
import com.talvovio.uprom.ui.fragment.ImageUtils;

/**
 * Image resizer to change an image.
 */
public class ImageResizeActivity extends ActionBarActivity {
    /**
     * Constant to indicate that the cropped image should have
     * a square aspect ratio
     */
    public static final String ARG_SQUARE = "ImageResizeActivity.Arg.Square";

    private static final String TAG = ImageResizeActivity.class.getSimpleName();
    @InjectView(R.id.act_image_resize_image_view)
    CropImageView imageView;

    @OnClick(R.id.act_image_resize_cancel)
    public void cancel() {
        onBackPressed();
    }

    @OnClick(R.id.act_image_resize_ok)
    public void onOkClicked() {
        SaveImageAsyncTask task = new SaveImageAsyncTask();
        // From Honeycomb on, execute runs tasks one at a time on a shared serial executor, so the
        // thread pool is requested explicitly; older versions use execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.act_resize_title);
        setContentView(R.layout.act_image_resize);
        ButterKnife.inject(this);
        // With ARG_SQUARE missing or false the crop box is 3 wide to 1 high; when it is true the
        // crop view's own default ratio is kept.
        if (!getIntent().getBooleanExtra(ARG_SQUARE, false)){
            imageView.setAspectRatio(3, 1);
        }
        // Locks the crop box to the current ratio so the user can resize it but not change its
        // shape.
        imageView.setFixedAspectRatio(true);

        // A null data URI leaves the view without an image.
        setInitialImage(getIntent().getData());
    }

    /**
     * Sets the image view to display the input image.
     *
     * @param uri a uri to the image
     */
    private void setInitialImage(Uri uri) {
        if (uri != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The larger screen side is the target size, so on a 1080 by 1920 screen the thumbnail
            // is asked for at 1920 whatever the orientation.
            int size = Math.max(dm.widthPixels, dm.heightPixels);
            Bitmap bitmap = ImageUtils.getThumbnail(this, uri, size);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // An image that cannot be decoded gets a dialog the user cannot cancel; its OK
                // button finishes the activity without setting a result, so the caller sees
                // RESULT_CANCELED.
                ViewUtils.getInfoDialog(this, R.string.invalid_image_format).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
            }
        }
    }

    private class SaveImageAsyncTask extends AsyncTask<Void, Void, Uri> {
        MaterialDialog dialog;

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog stays up until onPostExecute, keeping the user from acting
            // while the save runs.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(ImageResizeActivity.this)
                    .title(R.string.act_image_resize_saving_photo_title)
                    .content(R.string.act_image_resize_saving_photo_content)
                    .cancelable(false);
            dialog = builder.show();
        }

        @Override
        protected Uri doInBackground(Void... params) {
            Uri uri = null;
            try {
                // The crop is taken and written off the UI thread; any exception leaves uri null.
                uri = ImageUtils.saveImage(imageView.getCroppedImage(),
                        ImageResizeActivity.this);
            } catch (Exception e) {
                // A failed save leaves uri null, which cancels the result
            }
            return uri;
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // A null uri means the save failed and the caller gets RESULT_CANCELED; otherwise the
            // URI goes back in the result intent. The activity finishes either way.
            if (uri == null) {
                setResult(Activity.RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                data.setData(uri);
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        }
    }
}
