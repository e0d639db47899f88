/*
 * Callback receiving the picked barcode format's name from BarcodeFormatPicker.
 */
package com.talvovio.uprom;

public interface OnEncodingPickListener {
    public void onEncodingPicked(String format);
}
