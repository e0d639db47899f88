/*
 * Called through ButterKnife.inject for ImageResizeActivity: finds the crop view and both buttons
 * in source, failing with the quoted description when one is missing. The cancel and OK buttons
 * call the activity's methods through debouncing listeners, which drop a click that follows
 * another too closely. reset clears only imageView, the one stored field.
 */
package com.talvovio.uprom.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edmodo.cropper.CropImageView;
import com.talvovio.uprom.R;

/**
 * Binds the views and click handlers of {@link ImageResizeActivity}.
 */
public class ImageResizeActivity$$ViewInjector {
  /**
   * Injects views and click listeners into the given target.
   */
  public static void inject(ButterKnife.Finder finder, final ImageResizeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_image_resize_image_view, "field 'imageView'");
    target.imageView = (CropImageView) view;
    view = finder.findRequiredView(source, R.id.act_image_resize_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.act_image_resize_ok, "method 'onOkClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onOkClicked();
      }
    });
  }
  /**
   * Resets all injected fields
   */
  public static void reset(ImageResizeActivity target) {
    target.imageView = null;
  }
}
