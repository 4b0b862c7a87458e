// Stand-in for Google Play services' SupportMapFragment: a support Fragment with a plain,
// empty FrameLayout as its view, that hands its GoogleMap to getMapAsync callers.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    /** One map for the fragment's life; it follows the view when the view is made again. */
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (map == null) {
            map = new GoogleMap(view);
        } else {
            map.setMapView(view);
        }
        if (!pendingCallbacks.isEmpty()) {
            postDelivery();
        }
    }

    /**
     * Call on the main thread. The callback gets the map in a later main-thread message, once the
     * fragment's view exists.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No thread check here; Play services throws IllegalStateException off the main thread.
        pendingCallbacks.add(callback);
        if (map != null && getView() != null) {
            postDelivery();
        }
    }

    private void postDelivery() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view may be gone again by now; the callbacks then wait for the next one.
                if (getView() == null) {
                    return;
                }
                List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
