/*
 * Shows a dialog listing a given text rendered as a barcode in each of a fixed set of ZXing
 * formats, and reports which format the user taps. getBarcodeFormatPicker inflates the layout,
 * wires the tap handler and starts CreateBarcodeTask, then returns the dialog builder at once
 * while the task renders. The task encodes the text in the background, keeps only formats whose
 * encode gave a bitmap, and back on the main thread swaps the progress bar for the list and sets a
 * BarcodeFormatAdapter that draws each format's bitmap.
 */
package com.talvovio.uprom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeFormatPicker {

    public static MaterialDialog.Builder getBarcodeFormatPicker(@NonNull final Context context, @NonNull final String number, final OnEncodingPickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.barcode_picker, null);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.dialog_barcode_picker_progress_bar);
        final ListView listView = (ListView) v.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The adapter is set only in onPostExecute, so rows, and hence taps, exist only
                // after it; the format's toString, its enum name, is what the listener gets, and
                // with a null listener taps do nothing.
                if (listener != null) {
                    listener.onEncodingPicked(((BarcodeFormatAdapter) listView.getAdapter()).getItem(position).toString());
                }
            }
        });

        // Rendering starts before the dialog is built or shown; the list fills in whenever the
        // task ends.
        new CreateBarcodeTask(context, progressBar, listView, number).execute();
        // The false flag keeps the custom view out of a scroll container; the ListView scrolls on
        // its own.
        return new MaterialDialog.Builder(context).customView(v, false);
    }

    static class CreateBarcodeTask extends AsyncTask<Void, Void, Void> {

        Context context;
        View progressBar;
        ListView listView;
        String text;
        /**
         * Filled on the background thread and read only in onPostExecute, which AsyncTask runs on
         * the main thread after doInBackground returns.
         */
        Map<BarcodeFormat, Bitmap> barcodesWithFormats = new HashMap<BarcodeFormat, Bitmap>();
        /**
         * Holds the formats that produced a bitmap, in BarcodeFormat.values() order, and becomes
         * the adapter's item list.
         */
        List<BarcodeFormat> validBarcodes = new ArrayList<BarcodeFormat>();


        CreateBarcodeTask(Context context, View progressBar, ListView listView, String text) {
            this.context = context;
            this.progressBar = progressBar;
            this.listView = listView;
            this.text = text;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Every bitmap is rendered at the picker image size, in pixels.
            int width = context.getResources().getDimensionPixelSize(R.dimen.logo_picker_image_width);
            int height = context.getResources().getDimensionPixelSize(R.dimen.logo_picker_image_height);
            List<BarcodeFormat> list = new ArrayList<BarcodeFormat>();
            Collections.addAll(list, BarcodeFormat.values());
            // Nine formats are dropped from the candidates before any encoding is tried.
            list.remove(BarcodeFormat.PDF_417);
            list.remove(BarcodeFormat.UPC_EAN_EXTENSION);
            list.remove(BarcodeFormat.UPC_E);
            list.remove(BarcodeFormat.RSS_EXPANDED);
            list.remove(BarcodeFormat.RSS_14);
            list.remove(BarcodeFormat.MAXICODE);
            list.remove(BarcodeFormat.CODE_93);
            list.remove(BarcodeFormat.DATA_MATRIX);
            list.remove(BarcodeFormat.AZTEC);
            for (BarcodeFormat encoding : list) {
                Bitmap b = ZXingUtils.encode(text, encoding.name(), width, height);
                // A format whose encode returns null is left out of both the map and the list.
                if (b != null) {
                    barcodesWithFormats.put(encoding, b);
                    validBarcodes.add(encoding);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new BarcodeFormatAdapter(context, validBarcodes, barcodesWithFormats));
        }
    }

    public static class BarcodeFormatAdapter extends ArrayAdapter<BarcodeFormat> {

        LayoutInflater inflater;
        private final Map<BarcodeFormat, Bitmap> barcodes;

        public BarcodeFormatAdapter(Context context, List<BarcodeFormat> encodings, Map<BarcodeFormat, Bitmap> barcodes) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, encodings);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.barcodes = barcodes;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A recycled row is reused when the list offers one; only its image is replaced.
            if (v == null) {
                v = inflater.inflate(R.layout.barcode_picker_list_item, parent, false);
            }
            ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
            // Map and list are filled together in the task, so every listed format has a bitmap to
            // look up.
            imageView.setImageBitmap(barcodes.get(getItem(position)));
            return v;
        }

    }

}
