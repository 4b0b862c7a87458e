/*
 * Resends places saved offline, as the one-off retry task that AddPlaceService schedules. For that
 * task's tag, it reads every stored place, closes the database, and then starts AddPlaceService
 * once for each place. Each place is then either deleted or rescheduled by that service.
 */
package com.valtatro.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.valtatro.database.SQLManager;
import com.valtatro.models.AddPlace;

import java.util.List;

/**
 * GCM Network Menager Service class used to send the places stored offline to the server
 */
public class GCMNetworkMenagerService extends GcmTaskService {

    public static final String TAG = GCMNetworkMenagerService.class.getSimpleName();

    public GCMNetworkMenagerService() {
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        Log.i(TAG, "onRunTask");
        // Only "TAG_TASK_ONEOFF_LOG" does any work; any other tag goes to default and still
        // reports success.
        switch (taskParams.getTag()) {
            case "TAG_TASK_ONEOFF_LOG":
                SQLManager sqlManager = SQLManager.getInstance(this);
                sqlManager.openDatabase();
                List<AddPlace> addPlaces = sqlManager.getOfflinePlace();
                sqlManager.closeDatabase();

                if (!addPlaces.isEmpty()) {
                    for (AddPlace addPlace : addPlaces) {
                        startService(new Intent(getApplicationContext(), AddPlaceService.class).putExtra("place_data", addPlace));
                    }
                }
                break;

            default:
                break;
        }
        // Success is returned even if nothing was found, because failed sends are rescheduled by
        // AddPlaceService and not through this result.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
