package com.valtatro.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.CityList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;

import retrofit2.Call;

/**
 * <p>
 * This is a handle intent service which requests the city list from server.
 * <p>
 * The received city list is saved as JSON in shared preference.
 * <p>
 * Get CityList sends callback to {@link ResponseListener}.
 */

public class GetCityListService extends IntentService implements ResponseListener {

    public GetCityListService() {
        super("GetCityListService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        //API call
        if (Util.isNetworkConnected(getApplicationContext())) {
            callAPIForCityList();
        }
    }

    private void callAPIForCityList() {

        //City list API call
        Call<CityList> call = RetrofitClient.getInstance().getApiInterface().getCityList();
        new ParsingManager(this).getCityList(call);
    }

    // call back for city list
    @Override
    public void onResponse(Object response) {
        if (response instanceof CityList) {
            CityList cityList = (CityList) response;
            // Only a STATUS 1 response overwrites the stored list; other results leave the
            // previous JSON in place.
            if (cityList.getSTATUS() == 1) {

                Gson gson = new Gson();
                // The DATA part alone is stored as JSON, so readers must parse that shape, not the
                // full response.
                PrefManager.setCityList(getApplicationContext(), gson.toJson(cityList.getDATA()));
            }
        }
    }
}
