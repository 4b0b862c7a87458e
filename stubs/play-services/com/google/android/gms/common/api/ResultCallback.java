// Stand-in for Google Play services' ResultCallback: receives what a PendingResult holds.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
