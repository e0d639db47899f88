/*
 * Shows the discount a user earns by sharing a scanned code through linked social accounts, and
 * sends that choice to Parse cloud functions. onActivityCreated selects each network button whose
 * account is already linked, then asks "share_info" for the message and per-network amounts.
 * Tapping a button links the account if needed and changes the running total, and share() sends
 * the selected networks. If "share_info" fails, "register_for_event" is tried, and its outcome
 * opens an event dialog, the profile screen, a browser prompt or the card editor. The handlers
 * share qrCode, the discounts list, the three amounts, totalDiscount and loadingDialog.
 */
package com.talvovio.uprom.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talvovio.uprom.ParseVkontakteUtils;
import com.talvovio.uprom.R;
import com.talvovio.uprom.ViewUtils;
import com.talvovio.uprom.event.CardSelectedEvent;
import com.talvovio.uprom.model.Card;
import com.talvovio.uprom.ui.CardEditActivity;
import com.talvovio.uprom.ui.ProfileActivity;
import com.talvovio.uprom.ui.ShareResultActivity;
import com.parse.FunctionCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareFragment extends BaseFragment {

    /**
     * Argument keys read in onActivityCreated; the code under ARG_CODE is sent to the cloud
     * functions as "qrCode".
     */
    public static final String ARG_CODE = "ShareFragment.Arg.Code";
    public static final String ARG_ENCODING = "ShareFragment.Arg.Encoding";

    //for facebook
    private static final int REQUEST_LINK_FACEBOOK_USER = 9923;

    /**
     * openBrowserDialog checks for these prefixes and adds HTTP when neither is present.
     */
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";

    @InjectView(R.id.frag_share_fb_btn) ImageView facebookBtn;
    @InjectView(R.id.frag_share_vk_btn) ImageView vkontakteBtn;
    @InjectView(R.id.frag_share_tw_btn) ImageView twitterBtn;

    @InjectView(R.id.frag_share_discount_textview) TextView discountTextView;
    @InjectView(R.id.frag_share_message_textview) TextView messageTextView;

    /**
     * Taken from the arguments, then replaced by the "qrCode" value that "share_info" returns.
     */
    private String qrCode = "";

    /**
     * Holds the keys "fb", "vk" and "tw" of the selected buttons; calculateDiscount rebuilds it
     * and share() sends it.
     */
    List<String> discounts = new ArrayList<>();

    /**
     * Per-network amounts from "share_info"; they stay 0 until that call returns, so a tap before
     * then adds or removes nothing.
     */
    private float facebookDiscount;
    private float vkDiscount;
    private float twitterDiscount;
    private float totalDiscount;

    /**
     * Refers to the most recently shown progress dialog; each callback dismisses whatever this
     * field refers to when it runs.
     */
    AlertDialog loadingDialog;

    @Override
    int getLayoutResource() {
        return R.layout.frag_share;
    }

    @OnClick(R.id.frag_share_fb_btn)
    void onFacebookClicked(final ImageView imageView) {
        // Selection flips before any login, so the update at the end of the method applies
        // +facebookDiscount or -facebookDiscount at once. When the login callback succeeds the
        // total is recomputed from the linked state; a failed login turns the button off again.
        imageView.setSelected(!imageView.isSelected());
        // A login starts only when there is no user or Facebook is not yet linked; otherwise the
        // tap just switches the network on or off. For example, with facebookDiscount 5 and a
        // total of 5.0%, a tap on a selected, linked button adds -5 and shows 0.0%.
        if (ParseUser.getCurrentUser() == null || !ParseFacebookUtils.isLinked(ParseUser.getCurrentUser())) {
            ParseFacebookUtils.logIn(getActivity(), REQUEST_LINK_FACEBOOK_USER, new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException err) {
                    if (err == null) {
                        // The selection follows the real link state, so the button stays off if
                        // login ends without Facebook linked.
                        imageView.setSelected(ParseFacebookUtils.isLinked(ParseUser.getCurrentUser()));
                    } else {
                        imageView.setSelected(false);
                    }
                    // Recomputing replaces the early increment, so the total matches whatever
                    // selection the callback left.
                    calculateDiscount();
                }
            });
        }
        // This runs right away, not after login finishes.
        updateDiscount((imageView.isSelected() ? 1 : -1) * facebookDiscount);
    }

    @OnClick(R.id.frag_share_vk_btn)
    void onVkontakteClicked(final ImageView imageView) {
        imageView.setSelected(!imageView.isSelected());
        if (ParseUser.getCurrentUser() == null || !ParseVkontakteUtils.isLinked(ParseUser.getCurrentUser())) {
            // The progress dialog appears only while the VK link is in progress.
            loadingDialog = ViewUtils.getLoadingDialog(getActivity(), R.string.please_wait).show();
            ParseVkontakteUtils.linkCurrentUser(new ParseVkontakteUtils.ParseVkCallback() {
                @Override
                public void done(Object o, Exception err) {
                    // The dialog is dismissed while the fragment is still attached, paused or not.
                    if (isAdded() && loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (err == null) {
                        imageView.setSelected(ParseVkontakteUtils.isLinked(ParseUser.getCurrentUser()));
                    } else {
                        imageView.setSelected(false);
                    }
                    calculateDiscount();
                }
            });
        }
        // Applied right away, as with Facebook.
        updateDiscount((imageView.isSelected() ? 1 : -1) * vkDiscount);

    }


    @OnClick(R.id.frag_share_tw_btn)
    void onTwitterClicked(final ImageView imageView) {
        imageView.setSelected(!imageView.isSelected());

        if (ParseUser.getCurrentUser() == null || !ParseTwitterUtils.isLinked(ParseUser.getCurrentUser())) {
            // Twitter linking shows no progress dialog; the callback alone settles the selection
            // and the total.
            ParseTwitterUtils.link(ParseUser.getCurrentUser(), getActivity(), new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        imageView.setSelected(ParseTwitterUtils.isLinked(ParseUser.getCurrentUser()));
                    } else {
                        imageView.setSelected(false);
                    }
                    calculateDiscount();
                }
            });
        }
        updateDiscount((imageView.isSelected() ? 1 : -1) * twitterDiscount);
    }

    @OnClick(R.id.frag_share_btn)
    void share(){
        // The total and the discounts list are rebuilt from the button states.
        calculateDiscount();

        Map<String, Object> params = new HashMap<>();
        params.put("qrCode", qrCode);
        // This is the list that calculateDiscount just filled, in the order fb, vk, tw.
        params.put("discounts", discounts);


        loadingDialog = ViewUtils.getLoadingDialog(getActivity(), R.string.please_wait).show();

        ParseCloud.callFunctionInBackground("share", params, new FunctionCallback<Map>() {
            @Override
            public void done(Map result, ParseException e) {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }

                // The result screen opens on every callback, with the returned map cast to
                // Serializable as its extra.
                Intent i = new Intent(getActivity(), ShareResultActivity.class);
                i.putExtra(ShareResultActivity.EXTRA_SHARE_RESULT, (Serializable) result);
                startActivity(i);
            }
        });
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each button starts selected only when the current user already has that account linked.
        boolean fbLinked = ParseUser.getCurrentUser() != null && ParseFacebookUtils.isLinked(ParseUser.getCurrentUser());
        boolean vkLinked = ParseUser.getCurrentUser() != null && ParseVkontakteUtils.isLinked(ParseUser.getCurrentUser());
        boolean twLinked = ParseUser.getCurrentUser() != null && ParseTwitterUtils.isLinked(ParseUser.getCurrentUser());

        //update selection
        facebookBtn.setSelected(fbLinked);
        twitterBtn.setSelected(twLinked);
        vkontakteBtn.setSelected(vkLinked);

        // The arguments must be present; getArguments() is dereferenced directly.
        qrCode = getArguments().getString(ARG_CODE);
        String encoding = getArguments().getString(ARG_ENCODING);

        // The request is asynchronous, so the next line runs first and shows the default total of
        // 0 as "0.0" without a percent sign until setSharingDetails formats it.
        getSharingDetails(qrCode, encoding);

        discountTextView.setText(totalDiscount + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LINK_FACEBOOK_USER){
            ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
        }

        // The superclass gets every result, including the Facebook one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Expects "text", "qrCode" and a "discounts" map whose "fb", "vk" and "tw" values are
     * Integers. A missing amount unboxes to a NullPointerException. Example: fb 5, vk 3, tw 2 with
     * fb and tw selected shows "7.0%".
     */
    public void setSharingDetails(HashMap args){
        messageTextView.setText((String) args.get("text"));
        Map discounts = (Map) args.get("discounts");
        qrCode = (String) args.get("qrCode");
        facebookDiscount = (Integer) discounts.get("fb");
        vkDiscount= (Integer) discounts.get("vk");
        twitterDiscount = (Integer) discounts.get("tw");
        calculateDiscount();
    }

    /**
     * Used for quick feedback after a tap, in the format of calculateDiscount.
     */
    private void updateDiscount(float increment) {
        totalDiscount += increment;

        if (discountTextView!=null) {
            discountTextView.setText(String.format("%.1f", totalDiscount) + "%");
        }
    }


    /**
     * Rebuilds the list and total from scratch, so repeated calls never double count. With fb 5
     * selected, vk 3 not selected and tw 2 selected, discounts becomes ["fb", "tw"] and the label
     * shows "7.0%". Unlike updateDiscount, it needs discountTextView to be non-null.
     */
    private void calculateDiscount() {
        discounts.clear();
        totalDiscount = 0;
        if (facebookBtn.isSelected()) {
            discounts.add("fb");
            totalDiscount += facebookDiscount;
        }
        if (vkontakteBtn.isSelected()) {
            discounts.add("vk");
            totalDiscount += vkDiscount;
        }
        if (twitterBtn.isSelected()){
            discounts.add("tw");
            totalDiscount += twitterDiscount;
        }
        discountTextView.setText(String.format("%.1f", totalDiscount) + "%");
    }

    /**
     * Shows a progress dialog and asks "share_info" about the code; on success the details fill
     * the screen.
     */
    public void getSharingDetails(final String qrCode, final String encoding){
        loadingDialog = ViewUtils.getLoadingDialog(getActivity(), R.string.please_wait).show();

        final Map<String, String> params = new HashMap<String, String>();
        params.put("qrCode", qrCode);

        ParseCloud.callFunctionInBackground("share_info", params, new FunctionCallback<HashMap>() {
            @Override
            public void done(HashMap parseResult, ParseException e) {
                if (e == null) {
                    ShareFragment.this.setSharingDetails(parseResult);
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                } else {
                    // Any "share_info" error leads to trying the same code as an event
                    // registration.
                    ParseCloud.callFunctionInBackground("register_for_event", params, new FunctionCallback<Map<String, String>>() {
                        @Override
                        public void done(Map<String, String> hashMap, ParseException e) {
                            if(loadingDialog!=null){
                                loadingDialog.dismiss();
                            }

                            if (e == null) {
                                registeredForEvent(hashMap.get("title"), hashMap.get("description"), hashMap.get("image"));
                            } else if (e.getMessage().equals("Incomplete Profile")) {
                                Toast.makeText(getActivity(), R.string.incomplete_profile_error, Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(getActivity(), ProfileActivity.class);
                                startActivity(i);
                                getActivity().finish();
                            } else if(isUrl(qrCode)) {
                                openBrowserDialog(qrCode);
                            } else {
                                saveNewCard(qrCode, encoding);
                            }
                        }
                    });
                }
            }
        });
    }



    /**
     * Builds a dialog from the registered_for_event layout. The title and description are rendered
     * as HTML with LinkMovementMethod so their links respond to taps, and Picasso loads the image
     * without blocking. OK finishes the activity.
     */
    public void registeredForEvent(String itemTitle, String itemDescription, String itemImage) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.registered_for_event, null);

        ImageView image = (ImageView) v.findViewById(R.id.registered_for_event_image);
        TextView title = (TextView) v.findViewById(R.id.registered_for_event_title);
        TextView description = (TextView) v.findViewById(R.id.registered_for_event_description);

        title.setMovementMethod(LinkMovementMethod.getInstance());
        description.setMovementMethod(LinkMovementMethod.getInstance());

        title.setText(Html.fromHtml(itemTitle));
        description.setText(Html.fromHtml(itemDescription));

        Picasso.with(getActivity()).load(itemImage).into(image);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity())
                .positiveText("OK")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        getActivity().finish();
                    }
                })
                        .customView(v, true);

        dialogBuilder.show();
    }

    public boolean isUrl(String qrCode){
        String  URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";

        Pattern p = Pattern.compile(URL_REGEX);

        Matcher m = p.matcher(qrCode);

        if(m.find()){
            return true;

        } else{
            return false;

        }
    }

    public void openBrowserDialog(final String qrCode){
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity())
                .content(qrCode)
                .positiveText(R.string.open_browser)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                              @Override
                              public void onPositive(MaterialDialog dialog) {
                                  String webUrl;
                                  if (!qrCode.startsWith(HTTP) && !qrCode.startsWith(HTTPS))
                                      webUrl = HTTP + qrCode;

                                  else webUrl = qrCode;

                                  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                                  startActivity(browserIntent);
                                  // Both buttons close the activity, so this screen never stays
                                  // open after the prompt.
                                  getActivity().finish();
                              }

                              @Override
                              public void onNegative(MaterialDialog dialog) {
                                  getActivity().finish();
                              }
                          }
                );
        dialogBuilder.show();
    }

    /**
     * Builds a card from the raw code and its encoding. postSticky keeps the event so that
     * CardEditActivity can receive it after it starts. When the fragment is detached the event is
     * still posted, but no activity is finished or started.
     */
    public void saveNewCard(String qrCode, String encoding){
        final Card newCard = new Card();
        newCard.setNumber(qrCode);
        newCard.setEncoding(encoding);

        EventBus.getDefault().postSticky(new CardSelectedEvent(newCard));

        if (getActivity() != null) {
            getActivity().finish();
            startActivity(new Intent(getActivity(), CardEditActivity.class));
        }
    }
}
