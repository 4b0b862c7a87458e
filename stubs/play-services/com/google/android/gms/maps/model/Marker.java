// Stand-in for Google Play services' Marker: keeps title, icon and position, and whether its info
// window is shown; draws nothing.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String title;
    private final BitmapDescriptor icon;
    private final LatLng position;
    private boolean infoWindowShown;

    /**
     * Made by {@link GoogleMap#addMarker}.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.position = options.getPosition();
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * Shows this marker's info window, closing any other one on the map. As on a device, the
     * window's view is asked of the map's InfoWindowAdapter each time: getInfoWindow first, then
     * getInfoContents when that gives null. A marker no longer on the map shows nothing.
     */
    public void showInfoWindow() {
        if (!map.getMarkers().contains(this)) {
            return;
        }
        for (Marker other : map.getMarkers()) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null && adapter.getInfoWindow(this) == null) {
            adapter.getInfoContents(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
