package com.valtatro.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.placeUpVote.PlaceUpVote;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;

import retrofit2.Call;

/**
 * <p>
 * This is a handle intent service which sends an up vote request for a place.
 * <p>
 * We are sending local broadcast data to which activity is listening the intent.
 *
 * Use this service to up vote the place by user. The broadcast carries the favourite/ unFavourite state of the place.
 * <p>
 * Place UpVote sends callback to {@link ResponseListener}.
 */

public class UpVoteDownVoteService extends IntentService implements ResponseListener {

    private String pageName, placeID;

    public UpVoteDownVoteService() {
        super("UpVoteDownVoteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            // These values are kept in fields so onResponse can echo them in the broadcast.
            pageName = intent.getStringExtra("pageName");
            placeID = intent.getStringExtra("place_id");
            // API call
            callAPIForPlaceUpVote(placeID);
        }
    }

    private void callAPIForPlaceUpVote(String placeID) {

        // up vote api call
        Call<PlaceUpVote> callUpVote = RetrofitClient.getInstance().getApiInterface().placeUpVote(placeID);
        new ParsingManager(this).placeUpVote(callUpVote);
    }

    // call back for place up vote
    @Override
    public void onResponse(Object response) {
        if (response instanceof PlaceUpVote) {
            PlaceUpVote placeUpVote = (PlaceUpVote) response;
            // Only STATUS 1 sends a broadcast; on failure listeners get no result.
            if (placeUpVote.getSTATUS() == 1) {
                Intent intent = new Intent(getString(R.string.up_vote)); // action string to identify this intent
                // The extra key comes from a string resource, so receivers must read it with the
                // same resource.
                intent.putExtra(getString(R.string.isUpVote), placeUpVote.getDATA().getIsFavourite());
                intent.putExtra("pageName", pageName);
                intent.putExtra("place_id", placeID);
                intent.putExtra("up_vote", placeUpVote.getDATA().getUpvote());
                intent.putExtra("message", placeUpVote.getMESSAGE());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }
}
