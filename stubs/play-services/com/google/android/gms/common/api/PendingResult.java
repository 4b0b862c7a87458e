// Stand-in for Google Play services' PendingResult: a result that is handed to a callback when
// it is ready.
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {

    /**
     * The callback gets the result once, on the main thread.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
