// Stand-in for Google Play services' GcmNetworkManager: schedule starts the task's
// GcmTaskService straight away, without waiting for the window, network or charging the task
// asks for.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    /**
     * A manager on the application context. It holds nothing else, so a fresh one per call serves
     * as well, and no context outlives its application (as would happen between tests).
     */
    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context.getApplicationContext());
    }

    /**
     * Starts the task's service with an Intent that carries the task's tag; the service then runs
     * onRunTask for that tag.
     */
    public void schedule(Task task) {
        // updateCurrent is ignored too: each call starts the service again.
        context.startService(new Intent(context, task.service)
                .putExtra(GcmTaskService.EXTRA_TAG, task.tag));
    }
}
