package com.valtatro.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.Follow;
import com.valtatro.models.UnFollow;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;

import retrofit2.Call;

/**
 * <p>
 * This is a handle intent service which handles the intent of follow or unfollow request.
 * <p>
 * Use this service to follow/unfollow the user.
 * <p>
 * We are sending local broadcast data to which activity is listening the intent.
 * <p>
 * Follow/Unfollow service gives callback {@link ResponseListener} for the response of follow and unfollow.
 */

public class FollowUnfollowService extends IntentService implements ResponseListener {

    /**
     * Holds the extras of the last handled intent, so each broadcast carries the request data of
     * the most recent call.
     */
    Bundle bundle = new Bundle();

    public FollowUnfollowService() {
        super("FollowUnfollowService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            bundle = intent.getExtras();
            // A missing "request_type" extra throws here; any value other than follow or unfollow
            // is ignored.
            if (intent.getStringExtra("request_type").equals(getString(R.string.follow))) {
                Call<Follow> userCall = RetrofitClient.getInstance().getApiInterface().follow(intent.getStringExtra("userid"));
                new ParsingManager(this).userFollow(userCall);
            } else if (intent.getStringExtra("request_type").equals(getString(R.string.unfollow))) {
                Call<UnFollow> userCall = RetrofitClient.getInstance().getApiInterface().unFollow(intent.getStringExtra("userid"));
                new ParsingManager(this).userUnFollow(userCall);
            }
        }
    }

    // Callback method which receives the parsed follow/unfollow response and broadcasts it.
    @Override
    public void onResponse(Object response) {

        // The response type decides the branch; anything other than Follow or UnFollow is dropped.
        if (response instanceof Follow) {
            Follow mUserFollow = (Follow) response;
            // Only STATUS 1 is broadcast; failures send nothing, so listeners never hear of them.
            if (mUserFollow.getSTATUS() == 1) {
                Intent intent = new Intent(getString(R.string.followUnFollow)); // action string to identify this intent
                // The whole original extras bundle is nested under "userData" so receivers can
                // tell which user and request this was.
                intent.putExtra("userData", bundle); // intent extras already in bundle format
                intent.putExtra("status", mUserFollow.getSTATUS());
                intent.putExtra("message", mUserFollow.getMESSAGE());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } else if (response instanceof UnFollow) {
            UnFollow mUnFollow = (UnFollow) response;
            if (mUnFollow.getSTATUS() == 1) {
                Intent intent = new Intent(getString(R.string.followUnFollow)); // action string to identify this intent
                intent.putExtra("userData", bundle); // intent extras already in bundle format
                intent.putExtra("status", mUnFollow.getSTATUS());
                intent.putExtra("message", mUnFollow.getMESSAGE());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }
}
