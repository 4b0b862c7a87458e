/*
 * Startup work for the Android application, moved off the main thread. A background thread gives
 * the user singleton the application context and clears the location-updated and city-selected
 * preference flags. It then initializes the Facebook SDK, enables Crashlytics through Fabric only
 * when BuildConfig.IsRelease is set, and starts the version-check and city-list services when a
 * network is connected. The thread runs alongside the rest of startup, so code that reads these
 * flags or the singleton context early may not yet see the new values.
 */
package com.valtatro;

import android.app.Application;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.valtatro.service.CheckAppVersionService;
import com.valtatro.service.GetCityListService;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;

import io.fabric.sdk.android.Fabric;

public class ApplicationMain extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Thread cacheThread = new Thread(new Runnable() {

            @Override
            public void run() {
                UserSingleTone.getInstance().setmContext(getApplicationContext());
                // A missing flag reads as true, so after this step the flag is false whether it
                // was true, false or unset.
                if (PrefManager.getSharedPref(getApplicationContext(), "is_location_updated", true))
                    PrefManager.setSharedPref(getApplicationContext(), "is_location_updated", false);

                PrefManager.setSharedPref(getApplicationContext(), "is_city_select", false);
                FacebookSdk.sdkInitialize(getApplicationContext());
                if (BuildConfig.IsRelease)
                    Fabric.with(getApplicationContext(), new Crashlytics());
                if (Util.isNetworkConnected(getApplicationContext())) {
                    startService(new Intent(getApplicationContext(), CheckAppVersionService.class));
                    startService(new Intent(getApplicationContext(), GetCityListService.class));
                }
            }
        });
        cacheThread.start();
    }
}
