/*
 * Connects CardDetailsFragment to its layout. Each of the five display views is looked up by id
 * and stored in the fragment's field, and the edit and delete buttons get click listeners that
 * call the fragment's methods. findRequiredView throws with the quoted description when an id is
 * missing, so the layout and the fragment must keep these ids in step.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvovio.uprom.R;

/**
 * Binds the views and click handlers of {@link CardDetailsFragment}.
 */
public class CardDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_card_details_barcode, "field 'barcodeImageView'");
    target.barcodeImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.frag_card_details_number, "field 'numberTextView'");
    target.numberTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_card_details_title, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_card_details_notes, "field 'notesTextView'");
    target.notesTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.frag_card_details_photo, "field 'photoImageView'");
    target.photoImageView = (ImageView) view;
    // Buttons are not kept in fields; only their listeners hold a reference to the target.
    view = finder.findRequiredView(source, R.id.frag_card_details_edit, "method 'editCard'");
    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a double tap opens the editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.editCard();
      }
    });
    view = finder.findRequiredView(source, R.id.frag_card_details_delete, "method 'deleteCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.deleteCard();
      }
    });
  }

  /**
   * Only fields are cleared; the button listeners stay on their views and go away with them.
   */
  public static void reset(CardDetailsFragment target) {
    target.barcodeImageView = null;
    target.numberTextView = null;
    target.titleTextView = null;
    target.notesTextView = null;
    target.photoImageView = null;
  }
}
