package com.valtatro.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.AddPlace;
import com.valtatro.network.ParsingManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This is a handle intent service which sends an add place request to server.
 * <p>
 * Use this service to add new place into server
 * <p>
 * On success the place is removed from the local offline place table, otherwise a retry task is scheduled.
 * <p>
 * Add new place gives callback {@link ResponseListener} for sending data to server.
 */

public class AddPlaceService extends IntentService implements ResponseListener {

    private static final String TAG = "AddPlaceService";

    public AddPlaceService() {
        super("AddPlaceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            // The extra is read without a null check, so an intent without "place_data" fails on
            // the next line.
            AddPlace addPlace = (AddPlace) intent.getSerializableExtra("place_data");

            // call add place with image API
            if (addPlace.getPhoto() != null && addPlace.getPhoto().size() > 0) {
                new ParsingManager(this).addPlaceWithImage(addPlace);
            } else { // call add place without image API
                new ParsingManager(this).addPlaceWithOutImage(addPlace);
            }
        }
    }

    @Override
    public void onResponse(Object response) {

        //Response Callback
        try {
            final JSONObject jsonObject = new JSONObject(response.toString());
            // Only STATUS 1 counts as success; any other value, or a missing key, leads to the
            // retry or the catch.
            if (jsonObject.getInt("STATUS") == 1) {
                // The delete runs on its own thread so database work stays off the callback
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SQLManager sqlManager = SQLManager.getInstance(AddPlaceService.this.getApplicationContext());
                        sqlManager.openDatabase();
                        try {
                            // Deletion is keyed by the local id the server echoes back in DATA, so
                            // that field must survive the round trip.
                            sqlManager.deleteOfflinePlace(jsonObject.getJSONObject("DATA").getString("placeIdLocal"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sqlManager.closeDatabase();
                    }
                }).start();

            } else { // schedule a retry task for sending the offline places to server
                scheduleRetry();
            }
        } catch (JSONException e) {
            // No answer from the server (the failure's text is no JSON): the place stays stored
            // and is sent again by the retry.
            e.printStackTrace();
            scheduleRetry();
        }
    }

    private void scheduleRetry() {
                // A fixed tag with setUpdateCurrent(true) replaces any pending retry, so repeated
                // failures keep one task; it runs within 0 to 5 seconds once connected.
                Task.Builder builder = new OneoffTask.Builder()
                        .setService(GCMNetworkMenagerService.class)
                        .setExecutionWindow(0, 5)
                        .setTag("TAG_TASK_ONEOFF_LOG")
                        .setUpdateCurrent(true)
                        .setRequiresCharging(false)
                        .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED);

                GcmNetworkManager.getInstance(getApplicationContext()).schedule(builder.build());
    }
}
