/*
 * Shows one instruction page made of an image, a title and a description passed in through
 * fragment arguments. newInstance packs the three values into the argument Bundle, onCreateView
 * inflates the layout and binds the views, and onActivityCreated reads the arguments back into
 * those views. onDestroyView unbinds them again.
 */
package com.talvovio.uprom.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.makeramen.RoundedImageView;
import com.talvovio.uprom.R;

public class InstructionFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onActivityCreated; both must use the same strings.
     */
    public static final String ARG_IMAGE_RES_ID = "instruction_image_res_id";
    public static final String ARG_TITLE = "instruction_title";
    public static final String ARG_DESCRIPTION = "instruction_description";

    @InjectView(R.id.frag_instruction_image_view)
    RoundedImageView instructionImageView;
    @InjectView(R.id.frag_instruction_title_text_view)
    TextView titleTextView;
    @InjectView(R.id.frag_instruction_description_text_view)
    TextView descriptionTextView;

    public static InstructionFragment newInstance(int instructionResId, String title, String description) {
        InstructionFragment fragment = new InstructionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES_ID, instructionResId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        // Arguments are restored when the fragment is recreated, which constructor parameters
        // would not be.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The instance is kept across configuration changes, while its view is still rebuilt each
        // time.
        setRetainInstance(true);
        View v = inflater.inflate(R.layout.frag_instruction, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Relies on newInstance having set the arguments; a missing image key reads as 0.
        instructionImageView.setImageResource(args.getInt(ARG_IMAGE_RES_ID));
        titleTextView.setText(args.getString(ARG_TITLE));
        descriptionTextView.setText(args.getString(ARG_DESCRIPTION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the retained instance does not hold on to the destroyed
        // layout.
        ButterKnife.reset(this);
    }
}
