/*
 * Sends the Firebase token from the "firebase_token" extra to the server, but only when the device
 * is online. It records the server's answer in the "is_firebase_token_update" preference.
 * ParsingManager runs the call and hands its parsed reply to onResponse. If the intent is null or
 * the device is offline, nothing is sent and the flag keeps its old value.
 */
package com.valtatro.service;

import android.app.IntentService;
import android.content.Intent;

import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.Status;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Logg;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;

import retrofit2.Call;

/**
 * Update Firebase Token by Handle Intent Service.
 */

public class UpdateFirebaseToken extends IntentService implements ResponseListener {

    public final String TAG = UpdateFirebaseToken.class.getSimpleName();

    public UpdateFirebaseToken() {
        super("UpdateFirebaseToken");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            //API call
            if (Util.isNetworkConnected(getApplicationContext())) {
                // A missing extra is passed on as null, and nothing here checks for it.
                callAPIForUpdateToken(intent.getStringExtra("firebase_token"));
            }
        }
    }

    private void callAPIForUpdateToken(String firebaseToken) {

        // update token API call
        Call<Status> callUpdateToken = RetrofitClient.getInstance().getApiInterface().updateFirebaseToken(firebaseToken);
        new ParsingManager(this).updateFirebaseToken(callUpdateToken);
    }

    // call back for update token API
    @Override
    public void onResponse(Object response) {
        // A reply of any other type is ignored and leaves the flag unchanged.
        if (response instanceof Status) {
            Status status = (Status) response;

            // success is 1
            if (status.getSTATUS() == 1) {
                PrefManager.setSharedPref(getApplicationContext(), "is_firebase_token_update", true);
            } else {
                Logg.d(TAG, "Token Update fail");
                // Any status other than 1 writes false, which overwrites an earlier successful
                // update.
                PrefManager.setSharedPref(getApplicationContext(), "is_firebase_token_update", false);
            }
        }
    }
}
