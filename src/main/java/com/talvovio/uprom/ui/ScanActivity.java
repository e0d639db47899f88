/*
 * Shows a ZXing scanner fragment and returns the first decoded barcode to the caller as a result.
 * onCreate registers this activity as the fragment's decode callback. handleBarcode then puts the
 * text and format name into the result extras and finishes.
 */
package com.talvovio.uprom.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.google.zxing.Result;
import com.talvovio.uprom.R;

import zxing.library.DecodeCallback;
import zxing.library.ZXingFragment;

public class ScanActivity extends ActionBarActivity implements  DecodeCallback{
    public static final int REQUEST_SCAN = 0;
    /**
     * Result extra holding the decoded text.
     */
    public static final String RESULT_EXTRA_NUMBER = "scan_act_number_result";
    /**
     * Result extra holding the barcode format name, for example "CODE_128".
     */
    public static final String RESULT_EXTRA_ENCODING = "scan_act_encoding_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        getSupportActionBar().hide();
        getSupportActionBar().setTitle(R.string.act_scan_title_scan);
        // The layout must contain a ZXingFragment with this id, or the cast or the next call
        // fails.
        ZXingFragment fragment = (ZXingFragment) getSupportFragmentManager().findFragmentById(R.id.scanner);
        fragment.setDecodeCallback(this);
    }

    @Override
    public void handleBarcode(Result result, Bitmap barcode, float scaleFactor) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_NUMBER, result.getText());
        intent.putExtra(RESULT_EXTRA_ENCODING, result.getBarcodeFormat().toString());
        // The caller receives RESULT_OK only after a decode; leaving any other way gives it the
        // platform default result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
