package com.talvovio.uprom;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class ZXingUtils {

    /**
     * Renders the text as a barcode of the named format. Throws for a name that is no
     * BarcodeFormat; returns null when the format cannot hold the text.
     */
    public static Bitmap encode(String text, String format, int width, int height) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for a null one, before the try.
        BarcodeFormat barcodeFormat = BarcodeFormat.valueOf(format);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(text, barcodeFormat, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The matrix may be larger than the requested size, so the bitmap takes the matrix
        // dimensions.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row. With w = 300, the cell (5, 2) lands at index 2 *
                // 300 + 5 = 605.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
