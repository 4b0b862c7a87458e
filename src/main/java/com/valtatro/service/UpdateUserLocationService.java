package com.valtatro.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.UpdateLocation;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Logg;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * <p>
 * This is a handle intent service which sends a request to server for updating the location of user.
 * <p>
 * We use google play service Fused Location for getting the last updated location of user.
 * <p>
 * Use this service to updating the current location of user.
 * <p>
 * We also save current user latitude and longitude in shared preference.
 * <p>
 * Update UserLocation sends callback to {@link ResponseListener}.
 */

public class UpdateUserLocationService extends IntentService implements ResponseListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;

    public static final String TAG = UpdateUserLocationService.class.getSimpleName();

    public UpdateUserLocationService() {
        super("UpdateUserLocationService");
    }

    /**
     * Work is driven by the location client connected in onStart, not by the intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // check location permission before reading the last location
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);

            if (mLastLocation != null) {
                Log.d("mLatitudeText", String.valueOf(mLastLocation.getLatitude()));
                Log.d("mLongitudeText", String.valueOf(mLastLocation.getLongitude()));
                try {

                    //API call
                    if (Util.isNetworkConnected(this)) {
                        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                        // At most one address is asked for; an empty list skips the save and the
                        // API call.
                        List<Address> addresses = geocoder.getFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);

                        if (addresses.size() != 0) {
                            String mCity = addresses.get(0).getLocality();
                            String countryName = addresses.get(0).getCountryName();

                            // When the user has picked a city by hand, the device position does
                            // not overwrite the saved city and coordinates.
                            if (!PrefManager.getSharedPref(getApplicationContext(), "is_city_select", false)) {
                                // Coordinates are stored twice, under "lat"/"log" and
                                // "Latitude"/"Longitude", so readers of either key see the same
                                // value.
                                PrefManager.setSharedPref(getApplicationContext(), "lat", String.valueOf(mLastLocation.getLatitude()));
                                PrefManager.setSharedPref(getApplicationContext(), "log", String.valueOf(mLastLocation.getLongitude()));
                                PrefManager.setSharedPref(getApplicationContext(), "city", mCity);
                                PrefManager.setSharedPref(getApplicationContext(), "Latitude", String.valueOf(mLastLocation.getLatitude()));
                                PrefManager.setSharedPref(getApplicationContext(), "Longitude", String.valueOf(mLastLocation.getLongitude()));
                            }
                            if (Util.isNetworkConnected(getApplicationContext())) {
                                // The updated flag is set before the server replies, so it is true
                                // even if the request later fails.
                                PrefManager.setSharedPref(getApplicationContext(), "is_location_updated", true);
                                callAPIForFUpdateLocation(countryName, String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()));
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Whatever the outcome (no permission, no location, offline, no address, a geocoder
        // failure), the client is not left connected; the API reply comes through onResponse.
        disConnect();
    }

    private void callAPIForFUpdateLocation(String countryName, String latitude, String longitude) {

        //Update location API call
        Call<UpdateLocation> call = RetrofitClient.getInstance().getApiInterface().updateLocation(countryName, latitude, longitude);
        new ParsingManager(this).updateLocation(call);
    }

    // call back for updating location
    @Override
    public void onResponse(Object response) {
        if (response instanceof UpdateLocation) {
            UpdateLocation update = (UpdateLocation) response;
            if (update.getSTATUS() == 1) {
                // The server's city id is saved only on STATUS 1, and, like the city, not over a
                // city the user picked by hand.
                if (!PrefManager.getSharedPref(getApplicationContext(), "is_city_select", false))
                    PrefManager.setSharedPref(getApplicationContext(), "city_id", update.getDATA().getCityId());
                PrefManager.setSharedPref(getApplicationContext(), "is_location_updated", true);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        disConnect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        disConnect();
    }


    /**
     * Creating google api client object
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The client is built once per service instance.
        if (mGoogleApiClient == null) {

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            Logg.d("onCreate", "onCreate call");
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Connecting here starts the work; onConnected does the rest once the client is ready.
        mGoogleApiClient.connect();
        Logg.d("onStart", "onStart call");
    }

    private void disConnect() {
        // The check avoids disconnecting a client that never connected or was already closed.
        if (mGoogleApiClient.isConnected()) {
            Logg.d("disConnect", "disConnect call");
            mGoogleApiClient.disconnect();
        }
    }
}
