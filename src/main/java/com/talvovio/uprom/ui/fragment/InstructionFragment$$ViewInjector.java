/*
 * Binds InstructionFragment's image, title and description views from its inflated layout, and
 * reset clears them again; onDestroyView reaches reset through ButterKnife.reset. All three
 * lookups are required, so a layout missing any of these ids fails when onCreateView injects.
 */
package com.talvovio.uprom.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talvovio.uprom.R;

public class InstructionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.talvovio.uprom.ui.fragment.InstructionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_instruction_image_view, "field 'instructionImageView'");
    // The image view is the rounded image class from the makeramen library.
    target.instructionImageView = (com.makeramen.RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.frag_instruction_title_text_view, "field 'titleTextView'");
    target.titleTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.frag_instruction_description_text_view, "field 'descriptionTextView'");
    target.descriptionTextView = (android.widget.TextView) view;
  }

  public static void reset(com.talvovio.uprom.ui.fragment.InstructionFragment target) {
    target.instructionImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
