/*
 * Shows a list dialog of two or four option labels and passes the tapped position to a listener
 * before closing. Labels come from string resource ids in the ARG_OPTIONS argument, and the last
 * two appear only when ARG_PHOTO_EXISTS is true.
 */
package com.talvovio.uprom;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    public static final int ITEM_CHOOSE_FROM_GALLERY = 0;
    public static final int ITEM_TAKE_A_PICTURE = 1;
    public static final int ITEM_DELETE_CURRENT = 2;
    public static final int ITEM_EDIT_CURRENT = 3;
    public static final String ARG_PHOTO_EXISTS = "ImagePickerDialog.Arg.PhotoExists";
    public static final String ARG_OPTIONS = "ImagePickerDialog.Arg.Options";
    /**
     * Static, so the array read from arguments is shared by every instance of this dialog.
     */
    public static int[] options;
    @InjectView(R.id.list) ListView listView;
    ImagePickerListener callbacks;
    /**
     * Read from arguments in onCreateDialog; false when the argument is absent.
     */
    boolean imageExists;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.frag_photo_dialog, null);
        ButterKnife.inject(this, v);
        // Without arguments, options keeps whatever an earlier dialog stored in the static field.
        if (getArguments() != null) {
            imageExists = getArguments().getBoolean(ARG_PHOTO_EXISTS, false);
            options = getArguments().getIntArray(ARG_OPTIONS);
        }
        // getOptions runs after the arguments are read, so the labels reflect this dialog's flags.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, getOptions()));
        listView.setOnItemClickListener(this);
        return new MaterialDialog.Builder(getActivity()).customView(v, false).build();
    }

    /**
     * ARG_OPTIONS needs at least two resource ids, four when an image exists; labels are added in
     * array order, so a list position equals its index into options.
     */
    public List<String> getOptions() {
        Resources res = getActivity().getResources();
        List<String> stringOptions = new ArrayList<>();
        stringOptions.add(res.getString(options[0]));
        stringOptions.add(res.getString(options[1]));
        // With a photo, items 2 and 3 follow, matching ITEM_DELETE_CURRENT and ITEM_EDIT_CURRENT
        // when options is given in that order.
        if (imageExists) {
            stringOptions.add(res.getString(options[2]));
            stringOptions.add(res.getString(options[3]));
        }
        return stringOptions;
    }

    /**
     * Returns this for chaining; the listener is kept only in this field, not in the arguments.
     */
    public ImagePickerDialog setCallbacks(ImagePickerListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The listener is told only while the fragment is resumed, but the dialog closes on every
        // tap.
        if (callbacks != null && isResumed()) {
            callbacks.onPhotoDialogItemSelected(position);
        }
        dismiss();
    }

    public interface ImagePickerListener {
        void onPhotoDialogItemSelected(int which);
    }

}
