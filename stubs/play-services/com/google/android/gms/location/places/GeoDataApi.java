// Stand-in for Google Play services' GeoDataApi: looks places up by their text through the
// platform Geocoder (getFromLocationName) instead of Google's place ids.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {
    private static final int SUCCESS = 0;
    private static final int NETWORK_ERROR = 7;
    private static final int INTERNAL_ERROR = 8;
    private static final int NOT_FOUND = 13;

    GeoDataApi() {
    }

    /**
     * Starts the look-up of each id (a place's text, e.g. "Cafe, Main St, Town") on a worker
     * thread. The buffer holds one place per id, in order, with a success status; when the
     * Geocoder fails or any id finds nothing, it is empty with a failure status, so a result is
     * always delivered.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        final Context context = client.getContext();
        final PlacePendingResult pendingResult = new PlacePendingResult();
        new Thread(new Runnable() {
            @Override
            public void run() {
                pendingResult.setResult(lookUp(context, placeIds));
            }
        }, "GeoDataApi.getPlaceById").start();
        return pendingResult;
    }

    private static PlaceBuffer lookUp(Context context, String[] placeIds) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Place> places = new ArrayList<>();
        try {
            for (String placeId : placeIds) {
                List<Address> addresses = geocoder.getFromLocationName(placeId, 1);
                if (addresses == null || addresses.isEmpty()) {
                    return new PlaceBuffer(new Status(NOT_FOUND), new ArrayList<Place>());
                }
                places.add(toPlace(addresses.get(0)));
            }
        } catch (IOException e) {
            return new PlaceBuffer(new Status(NETWORK_ERROR), new ArrayList<Place>());
        } catch (RuntimeException e) {
            return new PlaceBuffer(new Status(INTERNAL_ERROR), new ArrayList<Place>());
        }
        return new PlaceBuffer(new Status(SUCCESS), places);
    }

    /** The address lines joined with ", ", and the address's position. */
    private static Place toPlace(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return new Place(text.toString(), new LatLng(address.getLatitude(), address.getLongitude()));
    }

    /**
     * Hands the buffer to the callback on the main thread once both are there.
     */
    private static final class PlacePendingResult extends PendingResult<PlaceBuffer> {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private PlaceBuffer result;
        private ResultCallback<? super PlaceBuffer> callback;

        synchronized void setResult(PlaceBuffer result) {
            this.result = result;
            deliverIfReady();
        }

        @Override
        public synchronized void setResultCallback(ResultCallback<? super PlaceBuffer> callback) {
            this.callback = callback;
            deliverIfReady();
        }

        private void deliverIfReady() {
            if (result == null || callback == null) {
                return;
            }
            final PlaceBuffer delivered = result;
            final ResultCallback<? super PlaceBuffer> receiver = callback;
            // A later setResultCallback gets the same buffer again here; Play services throws
            // IllegalStateException once a result is consumed.
            callback = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onResult(delivered);
                }
            });
        }
    }
}
