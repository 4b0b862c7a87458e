// Stand-in for Google Play services' GcmTaskService: a started service that runs onRunTask for
// the tag in its Intent on a worker thread, then stops itself.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
    /** Intent extra that GcmNetworkManager.schedule puts the task's tag in. */
    static final String EXTRA_TAG = "com.google.android.gms.gcm.EXTRA_TAG";

    /**
     * Runs on a worker thread; the result (RESULT_SUCCESS or another) is not acted on here.
     */
    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        if (tag == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onRunTask(new TaskParams(tag));
                } finally {
                    stopSelf(startId);
                }
            }
        }, "GcmTaskService " + tag).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
