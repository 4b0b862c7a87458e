// Stand-in for Firebase's FirebaseInstanceIdService: a service whose onTokenRefresh is called when
// the registration token changes. No Firebase runs here, so nothing calls it by itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
