/*
 * Fills the place details screen from the place carried by the sticky PlaceSelectedEvent. The text
 * fields come straight from the place's Parse fields, and the linked company supplies its name.
 * Each image URL becomes a new ImageView that Picasso loads. All of the work happens once, in
 * onActivityCreated, through the bound view fields.
 */
package com.talvovio.uprom.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.parse.ParseObject;
import com.squareup.picasso.Picasso;
import com.talvovio.uprom.R;
import com.talvovio.uprom.event.PlaceSelectedEvent;
import com.talvovio.uprom.model.Place;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Shows the place of the sticky PlaceSelectedEvent.
 */
public class PlaceDetailsFragment extends BaseFragment {
    @InjectView(R.id.frag_place_details_title)
    TextView titleTextView;
    @InjectView(R.id.frag_place_details_description)
    TextView descriptionTextView;
    @InjectView(R.id.frag_place_details_address)
    TextView addressTextView;
    @InjectView(R.id.frag_place_details_phone)
    TextView phoneTextView;
    @InjectView(R.id.frag_place_details_company)
    TextView companyTextView;
    @InjectView(R.id.frag_place_details_images)
    LinearLayout imagesLayout;

    public static PlaceDetailsFragment newInstance() {
        return new PlaceDetailsFragment();
    }

    @Override
    int getLayoutResource() {
        return R.layout.frag_place_details;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A PlaceSelectedEvent must have been posted sticky before this runs, as the list's item
        // click does; otherwise getStickyEvent returns null and this line throws.
        ParseObject place = EventBus.getDefault().getStickyEvent(PlaceSelectedEvent.class).getPlace();
        titleTextView.setText(place.getString(Place.TITLE));
        descriptionTextView.setText(place.getString(Place.DESCRIPTION));
        addressTextView.setText(place.getString(Place.ADDRESS));
        phoneTextView.setText(place.getString(Place.PHONE_NUMBER));
        ParseObject company = place.getParseObject(Place.COMPANY);
        // A place without a company leaves the company text as the layout sets it.
        if (company != null) {
            companyTextView.setText(company.getString("name"));
        }
        List<String> images = place.getList(Place.IMAGES);
        if (images != null) {
            // Each image row fills the width and is half as tall as the screen is wide: for
            // example, a screen 1080 px wide gives rows 540 px high.
            int height = getResources().getDisplayMetrics().widthPixels / 2;
            for (String url : images) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imagesLayout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                // Picasso loads asynchronously, so the views are added empty and filled later, in
                // the order of the list.
                Picasso.with(getActivity()).load(url).into(imageView);
            }
        }
    }
}
