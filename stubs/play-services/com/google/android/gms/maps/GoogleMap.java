// Stand-in for Google Play services' GoogleMap: keeps markers, listeners and the camera, draws
// nothing.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Width of the whole world, in dp, at zoom 0. */
    private static final double WORLD_DP = 256;

    private final List<Marker> markers = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private boolean myLocationEnabled;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    /** The view of the SupportMapFragment, whose size a bounds move fits to. */
    private View mapView;

    GoogleMap(View mapView) {
        this.mapView = mapView;
    }

    void setMapView(View mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Removes every marker, closing any open info window. Listeners and the camera stay.
     */
    public void clear() {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
        markers.clear();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No permission check here; Play services throws SecurityException without location
        // permission.
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Centres the camera on the update's bounds. The zoom is the largest at which the bounds fit
     * the map view less the padding; while the view has no size yet the zoom stays as it was.
     */
    public void moveCamera(CameraUpdate update) {
        LatLngBounds bounds = update.bounds;
        float zoom = cameraPosition.zoom;
        // Before layout the zoom is kept here; Play services throws IllegalStateException for a
        // bounds move while the map has no size.
        if (mapView != null && mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            float density = mapView.getResources().getDisplayMetrics().density;
            double widthDp = (mapView.getWidth() - 2.0 * update.padding) / density;
            double heightDp = (mapView.getHeight() - 2.0 * update.padding) / density;
            double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
            double latFraction = (mercatorY(bounds.northeast.latitude)
                    - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
            double fit = Math.min(log2(widthDp / (WORLD_DP * lngFraction)),
                    log2(heightDp / (WORLD_DP * latFraction)));
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
        }
        cameraPosition = new CameraPosition(bounds.getCenter(), zoom);
    }

    private static double mercatorY(double latitude) {
        double clamped = Math.max(-85.0511, Math.min(85.0511, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
    }

    /** Base-2 log; no room left after padding (zero, negative or 0/0) counts as -Infinity. */
    private static double log2(double value) {
        if (!(value > 0)) {
            return Double.NEGATIVE_INFINITY;
        }
        return Math.log(value) / Math.log(2);
    }
}
