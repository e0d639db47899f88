package zxing.library;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Stand-in for the camera scanner library's callback (see ZXingFragment).
 */
public interface DecodeCallback {
    void handleBarcode(Result result, Bitmap barcode, float scaleFactor);
}
