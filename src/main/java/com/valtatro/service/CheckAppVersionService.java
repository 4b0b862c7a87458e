package com.valtatro.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.CheckAppVersionData;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.utils.Constants;
import com.valtatro.utils.PrefManager;

import retrofit2.Call;

/**
 * Sends the app's version to the server and stores under Constants.IS_VALID_VERSION whether it is
 * still valid. The server answers an outdated version with STATUS 0 and CODE 400; a failed call
 * leaves the stored flag as it was.
 */
public class CheckAppVersionService extends IntentService implements ResponseListener {

    /**
     * The server's CODE for an outdated version; only checked when STATUS is not 1.
     */
    public static final int CODE_OUTDATED = 400;

    public CheckAppVersionService() {
        super("CheckAppVersionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Without a version name nothing is sent, and the stored flag stays as it was.
            return;
        }
        Call<CheckAppVersionData> call = RetrofitClient.getInstance().getApiInterface()
                .checkAppVersion(Constants.DEVICE_TYPE, versionName);
        new ParsingManager(this).checkAppVersion(call);
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof CheckAppVersionData) {
            CheckAppVersionData data = (CheckAppVersionData) response;
            // Only an explicit CODE 400 marks the version outdated. Any other failed answer leaves
            // the flag untouched, so a server error never blocks a valid version.
            if (data.getSTATUS() == 1) {
                PrefManager.setSharedPref(getApplicationContext(), Constants.IS_VALID_VERSION, true);
            } else if (data.getCODE() == CODE_OUTDATED) {
                PrefManager.setSharedPref(getApplicationContext(), Constants.IS_VALID_VERSION, false);
            }
        }
    }
}
