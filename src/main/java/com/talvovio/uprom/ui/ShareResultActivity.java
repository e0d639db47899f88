/*
 * Displays a completed share: a generated barcode, the code text, the time, the discount and a
 * company image. Everything is read from a serialized Map passed in the EXTRA_SHARE_RESULT extra.
 * The view fields are filled by ShareResultActivity$$ViewInjector.inject, which must have run
 * before onCreate uses them.
 */
package com.talvovio.uprom.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ZXingUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public class ShareResultActivity extends BaseActivity {
    @InjectView(R.id.act_share_result_service_code_imageview) ImageView serviceBarcodeImageView;
    @InjectView(R.id.act_share_result_timestamp) TextView timestampTextView;
    @InjectView(R.id.act_share_result_service_code_textview) TextView serviceCodeTextView;
    @InjectView(R.id.act_share_result_discount_textview) TextView discountTextView;
    @InjectView(R.id.act_share_result_image_view) ImageView companyImageView;

    /**
     * The extra must hold a Map with the keys serviceCode, time, discount and imageUrl; a missing
     * key fails in onCreate.
     */
    public static final String EXTRA_SHARE_RESULT = "ShareResultActivity.ShareResult";

	@Override
	protected int getLayoutResource() {
		return R.layout.act_share_result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Map map = (Map) getIntent().getSerializableExtra(EXTRA_SHARE_RESULT);
        // The service code is rendered as a CODE_128 barcode with the sizes 200 and 100.
        Bitmap barcode = ZXingUtils.encode((String)map.get("serviceCode"), BarcodeFormat.CODE_128.toString(), 200, 100);
        serviceBarcodeImageView.setImageBitmap(barcode);
        serviceCodeTextView.setText((String)map.get("serviceCode"));
        // SimpleDateFormat.format accepts only a Date or a Number here, so "time" must be one of
        // them; the output is the abbreviated month, day and 24-hour time.
        timestampTextView.setText(new SimpleDateFormat("MMM-dd HH:mm:ss", Locale.getDefault()).format(map.get("time")));
        discountTextView.setText(map.get("discount").toString());
        // Picasso loads the image in the background and sets it on the view when it arrives.
        Picasso.with(this).load(map.get("imageUrl").toString()).into(companyImageView);
	}
}
