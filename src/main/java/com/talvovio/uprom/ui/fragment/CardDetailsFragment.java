/*
 * Detail screen for one card. It reads the card from the sticky CardSelectedEvent once the
 * activity exists and draws its barcode, number, title, notes and photo. The edit button opens the
 * edit screen for the same card, and an OK result redraws that same object. Deleting goes through
 * a yes/no dialog, after which DataSource removes the card and the screen closes.
 */
package com.talvovio.uprom.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ZXingUtils;
import com.talvovio.uprom.event.CardSelectedEvent;
import com.talvovio.uprom.model.Card;
import com.talvovio.uprom.model.DataSource;
import com.talvovio.uprom.ui.CardEditActivity;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Shows the card of the sticky CardSelectedEvent. Editing or deleting it returns RESULT_OK, so the
 * card list reloads.
 */
public class CardDetailsFragment extends BaseFragment {
    /**
     * Request code for the edit screen, started from this fragment so its result comes back here.
     */
    private static final int REQUEST_EDIT_CARD = 1;

    @Inject
    DataSource dataSource;

    @InjectView(R.id.frag_card_details_barcode)
    ImageView barcodeImageView;
    @InjectView(R.id.frag_card_details_number)
    TextView numberTextView;
    @InjectView(R.id.frag_card_details_title)
    TextView titleTextView;
    @InjectView(R.id.frag_card_details_notes)
    TextView notesTextView;
    @InjectView(R.id.frag_card_details_photo)
    ImageView photoImageView;

    Card card;

    @Override
    int getLayoutResource() {
        return R.layout.frag_card_details;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects a CardSelectedEvent to have been posted before this screen opened; with none,
        // getStickyEvent returns null and this line throws.
        card = EventBus.getDefault().getStickyEvent(CardSelectedEvent.class).getCard();
        showCard();
    }

    private void showCard() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The barcode spans the screen width and is a third as tall, so a 1080-pixel-wide screen
        // gives 1080 by 360. encode returns null when the encoding cannot hold the number, which
        // leaves the image empty.
        barcodeImageView.setImageBitmap(ZXingUtils.encode(card.getNumber(), card.getEncoding(), width, width / 3));
        numberTextView.setText(card.getNumber());
        titleTextView.setText(card.getTitle());
        notesTextView.setText(card.getDescription());
        // An empty or missing photo clears the view, so no image from an earlier load remains.
        if (!TextUtils.isEmpty(card.getPhoto())) {
            Picasso.with(getActivity()).load(Uri.parse(card.getPhoto())).into(photoImageView);
        } else {
            photoImageView.setImageDrawable(null);
        }
    }

    @OnClick(R.id.frag_card_details_edit)
    void editCard() {
        // The edit screen edits the card of the same sticky event.
        startActivityForResult(new Intent(getActivity(), CardEditActivity.class), REQUEST_EDIT_CARD);
    }

    @OnClick(R.id.frag_card_details_delete)
    void deleteCard() {
        new MaterialDialog.Builder(getActivity())
                .content(R.string.frag_card_details_delete_warning)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dataSource.deleteCard(card);
                        // The result is set before finish so the calling screen receives
                        // RESULT_OK.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A redraw is enough because the edit screen changes the same Card object that the sticky
        // event holds.
        if (requestCode == REQUEST_EDIT_CARD && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            showCard();
        }
        // super runs for every result, including those with other request codes or canceled
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
