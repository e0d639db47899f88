/*
 * Image helpers for the card photo. They decode a URI at a bounded size, save a bitmap as a JPEG
 * file, create that file and send an image to ImageResizeActivity. createImageFile serves both
 * camera capture and saveImage, so both write into the app's pictures directory.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.talvovio.uprom.ui.ImageResizeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

    /**
     * Decodes the image scaled down by a power of two while its longer side stays at least size;
     * null when it cannot be read.
     */
    public static Bitmap getThumbnail(Context context, Uri uri, int size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight; no pixels are decoded.
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving still keeps the longer side at or
            // above size. For a 4000x3000 image with size 500: 2000, 1000 and 500 pass, 250 fails,
            // so inSampleSize is 8 and the result is 500x375. An image already smaller than size
            // stays at 1.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The second pass decodes pixels with the same options; decodeStream returns null for
            // data it cannot decode.
            return decode(context, uri, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens a new stream on each call, since the bounds pass has already used up the first one.
     */
    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    public static Uri saveImage(Bitmap bitmap, Context context) throws IOException {
        File file = createImageFile(context);
        OutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 90. The file is closed even if compression throws, but the URI is
            // returned only on success.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    /**
     * Starts ImageResizeActivity from the activity, so its result reaches the activity's
     * onActivityResult with this request code.
     */
    public static void resize(int requestCode, Activity activity, Uri uri, boolean square) {
        Intent intent = new Intent(activity, ImageResizeActivity.class);
        intent.setData(uri);
        intent.putExtra(ImageResizeActivity.ARG_SQUARE, square);
        activity.startActivityForResult(intent, requestCode);
    }

    public static File createImageFile(Context context) throws IOException {
        // The timestamp only makes the name readable; createTempFile adds its own unique part
        // before .jpg, so two calls in the same second still get different files.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        // getExternalFilesDir can return null when that storage is unavailable, and createTempFile
        // then uses the default temp directory.
        return File.createTempFile(name, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }
}
