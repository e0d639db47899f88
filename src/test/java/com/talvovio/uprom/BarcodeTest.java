/*
 * Checks the barcode helpers against text that only some formats can carry. ZXingUtils.encode
 * returns null for a format the text does not fit, BarcodeValidator.validate rejects unknown
 * format names, and the format picker lists only the formats able to hold the given text.
 */
package com.talvovio.uprom;

import android.widget.ListView;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BarcodeTest extends AppTest {

    @Test
    public void formatThatCannotHoldTheTextGivesNoBarcode() {
        // EAN-13 holds only digits, so letters give no barcode, while CODE_128 takes any ASCII
        // text.
        assertNull(ZXingUtils.encode("ABC", "EAN_13", 100, 50));
        assertNotNull(ZXingUtils.encode("ABC", "CODE_128", 100, 50));
    }

    @Test
    public void validatorRefusesAFormatNameThatIsNoBarcodeFormat() {
        assertFalse(BarcodeValidator.validate("ABC", "NO_SUCH_FORMAT"));
        assertTrue(BarcodeValidator.validate("ABC", "QR_CODE"));
    }

    @Test
    public void pickerOffersOnlyFormatsThatHoldTheNumber() throws Exception {
        final ListView list = BarcodeFormatPicker.getBarcodeFormatPicker(RuntimeEnvironment.getApplication(), "HELLO", null)
                .build().getCustomView().findViewById(R.id.list);
        // The picker fills its adapter asynchronously, so the list is read only after waiting for
        // it.
        waitFor(() -> list.getAdapter() != null);
        boolean code128 = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            BarcodeFormat format = (BarcodeFormat) list.getAdapter().getItem(i);
            assertTrue(format != BarcodeFormat.EAN_13 && format != BarcodeFormat.ITF && format != BarcodeFormat.CODABAR);
            code128 |= format == BarcodeFormat.CODE_128;
        }
        assertTrue(code128);
    }
}
