/*
 * Handles a Firebase token refresh by reading the current registration token, logging it and
 * passing it on to be uploaded. The upload is started as the UpdateFirebaseToken service with the
 * token in the "firebase_token" extra.
 */
package com.valtatro.utils.firebase;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valtatro.service.UpdateFirebaseToken;
import com.valtatro.utils.Logg;
import com.valtatro.utils.UserSingleTone;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        //Displaying token on logcat
        Logg.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

        // The upload runs only when the singleton holds a non-empty user ID; otherwise the
        // refreshed token is only logged.
        if (!UserSingleTone.getInstance().getmUserID().equals("")) {
            // sending firebase token to server
            startService(new Intent(this, UpdateFirebaseToken.class)
                    .putExtra("firebase_token", token));
        }
    }
}
