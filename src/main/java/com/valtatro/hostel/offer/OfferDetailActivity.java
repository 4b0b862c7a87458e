/*
 * Shows one offer's title, description and image, and lets the user claim it through a
 * confirmation dialog. initVariable reads the offer from the intent, findViews binds the views,
 * postInitView sets up the claim button, and loadData fills the text and images. All the later
 * steps dereference offerList. Confirming the dialog sends RedeemOffer through ParsingManager,
 * which answers in onResponse. Back, whether pressed or triggered by a successful claim, reopens
 * OfferActivity with is_notifaction set, so that back from there leads on to NavigationActivity.
 */
package com.valtatro.hostel.offer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.Status;
import com.valtatro.models.offers.OfferList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import retrofit2.Call;

public class OfferDetailActivity extends BaseActivity implements ResponseListener {

    private OfferList offerList;
    private ImageView imgOffer;
    private CFTextView txtOfferTitle, txtOfferDesc;
    private Call<Status> callClaim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);
    }

    @Override
    public void initVariable() {
        setToolbar(R.id.toolbar, true);
        setTitle(getString(R.string.offer_detail));
        setToolbarTextColor(Util.getColor(this, R.color.textWhite));
        // There are two sources: a Parcelable under offer_data, as OfferActivity sends, or else a
        // JSON string under offer_list parsed with Gson. The later steps require offerList to be
        // set, so the intent must carry one of these extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getParcelableExtra("offer_data") == null) {
                offerList = new Gson().fromJson(getIntent().getStringExtra("offer_list"), OfferList.class);
            } else {
                offerList = getIntent().getParcelableExtra("offer_data");
            }
        }

    }

    @Override
    public void findViews() {
        imgOffer = (ImageView) findViewById(R.id.img_offer);
        txtOfferTitle = (CFTextView) findViewById(R.id.txt_offer_title);
        txtOfferDesc = (CFTextView) findViewById(R.id.txt_offer_desc);
    }

    @Override
    public void postInitView() {
        findViewById(R.id.btn_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claimDislog();
            }
        });
        // Only offers whose type is exactly one_time get a claim button; equals is called on the
        // offer's own value, so that value must not be null.
        if (offerList.getOffer_type().equals("one_time")) {
            findViewById(R.id.btn_claim).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_claim).setVisibility(View.GONE);
        }
    }

    private void callAPIForClaim() {
        if (Util.isNetworkConnected(this)) {
            // The network check comes first, so no progress dialog is shown and no call is made
            // when offline.
            displayCustomProgressDialog(false);
            callClaim = RetrofitClient.getInstance().getApiInterface().RedeemOffer(offerList.getOfferId());
            new ParsingManager(this).claimOffer(callClaim);
        } else {
            Util.showToast(this, getString(R.string.network_error));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // callClaim is set only when a claim is sent, so this cancel applies only on screens where
        // the user confirmed a claim.
        if (callClaim != null) {
            if (callClaim.isExecuted()) {
                callClaim.cancel();
            }
        }
    }

    @Override
    public void loadData() {
        txtOfferTitle.setText(offerList.getTitle());
        txtOfferDesc.setText(offerList.getDescription());
        // Spaces in both URLs are turned into %20 before loading. The medium image is shown first,
        // and only once it has arrived does the large image start loading and replace it. If the
        // medium image never arrives, the large one is never requested.
        Glide.with(getApplicationContext()).load(offerList.getImageMedium().replace(" ","%20")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                imgOffer.setImageBitmap(resource);
                Glide.with(getApplicationContext()).load(offerList.getImageLarge().replace(" ","%20")).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        imgOffer.setImageBitmap(resource);
                    }
                });
            }
        });
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super has finished this screen, and onResponse also calls it after a
        // successful claim; setting is_notifaction to true makes OfferActivity's own back go on to
        // NavigationActivity.
        startActivity(new Intent(this, OfferActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("is_notifaction", true));
        finish();
    }

    public void claimDislog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Because the dialog can't be cancelled, it closes only through its two buttons, and
        // Cancel just dismisses it.
        alertDialog.setCancelable(false);

        alertDialog.setMessage(R.string.offer_text);
        alertDialog.setPositiveButton(R.string.claim_now, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                callAPIForClaim();

            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.show();
    }


    @Override
    public void onResponse(Object object) {
        if (object instanceof Status) {
            Status status = (Status) object;
            // Only status 1 leaves the screen; any other status keeps it open without a message,
            // and the progress dialog is closed in both cases.
            if (status.getSTATUS() == 1) {
                onBackPressed();
            }
            closeCustomProgressDialog();
        }
    }
}
