/*
 * Shows one event's description, place, time and picture, and lets the user toggle attendance. The
 * event comes from the Parcelable "data" extra or, when that is absent, from JSON in "event_list".
 * The attend button calls the Attend API with the event id. On a successful Status response, the
 * label and the local isAttending flag flip between attending and attend. The back press always
 * reopens CalenderActivity with the notification flag set.
 */
package com.valtatro.hostel.calender;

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
import com.valtatro.models.hostelEvent.EventList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import retrofit2.Call;

public class EventDetailActivity extends BaseActivity implements ResponseListener{

    private ImageView imgPhoto;
    private CFTextView txtWhat;
    private CFTextView txtWhen;
    private CFTextView txtWhare;
    private CFTextView txtClaim;
    private EventList eventList;
    private Call<Status> callAttend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        setToolbar(R.id.toolbar,true);
    }

    @Override
    public void initVariable() {
        if (getIntent() != null){
            if(getIntent().getParcelableExtra("data") != null){
                eventList = getIntent().getParcelableExtra("data");
            }else {
                // Fallback when no Parcelable is given: the event is rebuilt from its JSON string
                // with Gson.
                eventList = new Gson().fromJson(getIntent().getStringExtra("event_list"),EventList.class);
            }
            setTitle(eventList.getTitle());
        }
    }

    @Override
    public void findViews() {
        imgPhoto = (ImageView) links(R.id.img_photo);
        txtWhat = (CFTextView) links(R.id.txt_what);
        txtWhen = (CFTextView) links(R.id.txt_when);
        txtWhare = (CFTextView) links(R.id.txt_whare);
        txtClaim = (CFTextView) links(R.id.btn_claim);
    }

    @Override
    public void postInitView() {
        // A value of 1 shows the attending label; any other value shows attend.
        if(eventList.getIsAttending() == 1){
            txtClaim.setText(R.string.attending);
        }
        else {
            txtClaim.setText(R.string.attend);
        }

        txtClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAPIForAttend();
            }
        });
    }
    private void callAPIForAttend(){
        if (Util.isNetworkConnected(this)) {
            displayCustomProgressDialog(false);
            callAttend = RetrofitClient.getInstance().getApiInterface().Attend(eventList.getEventId());
            // The result is handled in onResponse, which also closes the progress dialog.
            new ParsingManager(this).AttandEvent(callAttend);
        } else {
            Util.showToast(this, getString(R.string.network_error));
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if(callAttend != null && callAttend.isExecuted())
            callAttend.cancel();
    }

    @Override
    public void loadData() {
        txtWhat.setText(eventList.getDescription());
        txtWhare.setText(eventList.getLocation());
        txtWhen.setText(eventList.getDateTime());
        // Loads the small thumbnail first and, in its callback, the large image, which replaces
        // the thumbnail when ready. Spaces in both addresses are encoded as %20 before loading.
        Glide.with(EventDetailActivity.this)
                .load(eventList.getImageThumb().replace(" ", "%20"))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        imgPhoto.setImageBitmap(resource);
                        Glide.with(getApplicationContext())
                                .load(eventList.getImageLarge().replace(" ", "%20"))
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                        imgPhoto.setImageBitmap(resource);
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
        // Setting is_notifaction on CalenderActivity makes that activity's own back press go on to
        // NavigationActivity.
        startActivity(new Intent(this, CalenderActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("is_notifaction", true));
        finish();
    }
    @Override
    public void onResponse(Object object) {
        if (object instanceof Status) {
            Status status = (Status) object;
            if(status.getSTATUS() == 1) {
                // Toggles from the current local flag rather than a value from the server, so the
                // label flips on each successful call.
                if(eventList.getIsAttending() == 0){
                    txtClaim.setText(R.string.attending);
                    eventList.setIsAttending(1);
                }else {
                    txtClaim.setText(R.string.attend);
                    eventList.setIsAttending(0);
                }
                Util.showToast(this,status.getMESSAGE());
            }
            // Closed whatever the status, so a failed call does not leave the dialog on screen.
            closeCustomProgressDialog();
        }
    }
}
