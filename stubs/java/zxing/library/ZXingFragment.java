package zxing.library;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

/**
 * Stand-in for the camera scanner library: there is no camera, so a picture is handed to it as the
 * camera frame. The frame, a picture of the code alone, is decoded with ZXing core and a found code
 * goes to the callback.
 */
public class ZXingFragment extends Fragment {
    private DecodeCallback decodeCallback;

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A black view stands in for the library's camera preview.
        View preview = new View(getActivity());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    /** A frame that holds no code is passed over, as the camera's next frame would be. */
    public void onPreviewFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(bitmap,
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
            decodeCallback.handleBarcode(result, frame, 1f);
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }
}
