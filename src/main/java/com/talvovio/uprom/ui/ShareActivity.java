/*
 * Runs the scan-then-share flow. On first creation it starts ScanActivity. A successful scan
 * builds a ShareFragment from the code and its format, and onResume attaches that fragment. A
 * cancelled scan closes the activity. Every lifecycle step and result is also forwarded to the VK
 * SDK so VK sharing can work from the fragment.
 */
package com.talvovio.uprom.ui;

import android.content.Intent;
import android.os.Bundle;

import com.talvovio.uprom.R;
import com.talvovio.uprom.ui.fragment.ShareFragment;
import com.vk.sdk.VKUIHelper;

public class ShareActivity extends BaseActivity {
	private static final int REQUEST_SCAN_CODE = 34;
    /**
     * Set in onActivityResult and consumed in onResume, together with fragment.
     */
    private boolean shouldOpenShareFrag = false;
    private ShareFragment fragment = null;

    @Override
	protected int getLayoutResource() {
		return R.layout.act_share;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A restored activity has already started the scan, so it is not launched twice.
        if(savedInstanceState == null) {
            startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_SCAN_CODE);
        }
        VKUIHelper.onCreate(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment prepared in onActivityResult is only attached once the activity is resumed
        if(shouldOpenShareFrag) {
            // onActivityResult runs before onResume, and a commit made before the state is
            // restored can throw IllegalStateException.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            // Reset so later resumes do not add the same fragment again.
            shouldOpenShareFrag = false;
        }
        VKUIHelper.onResume(this);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
        // Every result reaches the VK SDK first, whatever its request code.
        VKUIHelper.onActivityResult(this, requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SCAN_CODE: {
                    Bundle args = new Bundle();
                    // The keys are the ones ScanActivity writes in handleBarcode.
                    args.putString(ShareFragment.ARG_CODE, data.getStringExtra(ScanActivity.RESULT_EXTRA_NUMBER));
                    args.putString(ShareFragment.ARG_ENCODING, data.getStringExtra(ScanActivity.RESULT_EXTRA_ENCODING));
                    fragment = new ShareFragment();
                    fragment.setArguments(args);
                    shouldOpenShareFrag = true;
                    break;
                }
            }
        } else if(requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_CANCELED) {
            finish();
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		VKUIHelper.onDestroy(this);
	}
}
