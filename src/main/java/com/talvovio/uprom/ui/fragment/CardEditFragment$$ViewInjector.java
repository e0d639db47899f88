/*
 * Binds CardEditFragment's five input views to their fields and wires its buttons to the
 * fragment's handlers. The encoding button opens the format picker and the photo opens the image
 * dialog; scan and save get listeners only. Every id is required, so a layout missing any of them
 * fails at bind time with the quoted field or method name.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvovio.uprom.R;

/**
 * Binds the views and click handlers of {@link CardEditFragment}.
 */
public class CardEditFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardEditFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_card_edit_title, "field 'titleEditText'");
    target.titleEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.frag_card_edit_number, "field 'numberEditText'");
    target.numberEditText = (EditText) view;
    // This view is both a field and a click target, so one lookup sets the field and then the
    // listener.
    view = finder.findRequiredView(source, R.id.frag_card_edit_encoding, "field 'encodingButton' and method 'pickEncoding'");
    target.encodingButton = (Button) view;
    // Debouncing ignores repeat taps until the next main-thread pass, so one tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.pickEncoding();
      }
    });
    view = finder.findRequiredView(source, R.id.frag_card_edit_notes, "field 'notesEditText'");
    target.notesEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.frag_card_edit_photo, "field 'photoImageView' and method 'showImagePickerDialog'");
    target.photoImageView = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showImagePickerDialog();
      }
    });
    // Scan and save are listened to but not stored, so the fragment cannot reach these buttons
    // through fields.
    view = finder.findRequiredView(source, R.id.frag_card_edit_scan, "method 'scan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.scan();
      }
    });
    view = finder.findRequiredView(source, R.id.frag_card_edit_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.save();
      }
    });
  }

  /**
   * Clears only the field references; the listeners remain on the views and drop with them.
   */
  public static void reset(CardEditFragment target) {
    target.titleEditText = null;
    target.numberEditText = null;
    target.encodingButton = null;
    target.notesEditText = null;
    target.photoImageView = null;
  }
}
