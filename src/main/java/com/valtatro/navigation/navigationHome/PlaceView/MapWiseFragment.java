/*
 * Draws places, and optionally hostels, as markers on a Google map, each with a custom info
 * window, and opens place details when a window is tapped. The two inputs can arrive in either
 * order: loadMaps stores the lists and onMapReady stores the map, and both call loadData, which
 * draws only once the place list and the map both exist. loadData clears the map and adds a marker
 * per item, recording marker-to-item entries in hmPlace and hmHostel. It then fits the camera to
 * the place markers and installs an info window adapter that looks markers up in those maps. The
 * isMarkerWindowShow flag is shared by the image callbacks so an open window is redrawn once when
 * its image arrives.
 */
package com.valtatro.navigation.navigationHome.PlaceView;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.models.nearBy.HostelList;
import com.valtatro.placeDetail.PlaceDetailActivity;
import com.valtatro.utils.widget.CFTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MapWiseFragment extends BaseFragment implements GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {
    public static final String TAG = MapWiseFragment.class.getSimpleName();
    private GoogleMap googleMap;
    /**
     * Maps each place marker to its item; the info window adapter and the click handler find a
     * marker's data here.
     */
    private HashMap<Marker, PlaceList> hmPlace;
    /**
     * Hostel counterpart of hmPlace; it stays null until a non-empty hostel list has been drawn.
     */
    private HashMap<Marker, HostelList> hmHostel;
    private List<PlaceList> placeList;
    private List<HostelList> lstHostel;
    /**
     * Toggled by the image callbacks so that a loaded image causes one redraw of the open window
     * and no more.
     */
    private boolean isMarkerWindowShow = false;


    public MapWiseFragment() {
        setContentView(R.layout.fragment_map_wise, false);
    }

    public void loadMaps(List<PlaceList> placeList, List<HostelList> lstHostel) {
        this.placeList = placeList;
        this.lstHostel = lstHostel;
        loadData();
    }

    /**
     * Leaves lstHostel as it was, so hostels from an earlier two-list call are drawn again.
     */
    public void loadMaps(List<PlaceList> placeList) {
        this.placeList = placeList;
        loadData();
    }

    @Override
    public void initVariable() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; until then loadData draws nothing.
        mapFragment.getMapAsync(this);

    }


    @Override
    public void findViews() {

    }

    @Override
    public void postInitView() {

    }

    @Override
    public void loadData() {

        // Returns without drawing if the places have not been passed in yet or the map is not
        // ready; whichever of the two calls comes later does the drawing.
        if (placeList != null && googleMap != null) {
            // Each load draws the markers afresh, so every marker on the map is in hmPlace or
            // hmHostel.
            googleMap.clear();
            hmPlace = new HashMap<>();
            for (int i = 0; i < placeList.size(); i++) {
                placeMarker(placeList.get(i));
            }

            // With a null or empty hostel list, hmHostel is not replaced.
            if (lstHostel != null && !lstHostel.isEmpty()) {
                hmHostel = new HashMap<>();
                for (int i = 0; i < lstHostel.size(); i++) {
                    placeMarker(lstHostel.get(i));
                }

            }
            // Building bounds from no points fails, so the camera is moved only when there is at
            // least one place.
            if (!placeList.isEmpty())
                setCameraFocus();

            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null keeps the default window frame and makes the map ask
                    // getInfoContents for the inside.
                    return null;
                }

                @Override
                public View getInfoContents(final Marker marker) {


                    View v = null;
                    // Places are looked up first; a marker found in neither map gets a null view,
                    // which gives the default info window.
                    final PlaceList markerData = hmPlace.get(marker);
                    if (markerData != null) {
                        v = View.inflate(mContext, R.layout.infowindow, null);
                        ImageView imgUser = v.findViewById(R.id.img_user);
                        CFTextView txtPlaceName = v.findViewById(R.id.ac_place_name);
                        CFTextView txtAddress = v.findViewById(R.id.txt_address);
                        CFTextView txtDistance = v.findViewById(R.id.txt_distance);

                        txtPlaceName.setText(markerData.getTitle());
                        txtAddress.setText(markerData.getAddress());
                        txtDistance.setText(markerData.getDistance());

                        // The image loads asynchronously, after the window has already been drawn,
                        // so the callback below has to redraw it.
                        Glide.with(mContext)
                                .load(markerData.getPhotoThumb())
                                .asBitmap()
                                .error(R.drawable.placeholder_place)
                                .into(new BitmapImageViewTarget(imgUser) {


                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        // re-show the open info window once the image has loaded
                                        if (!isMarkerWindowShow && marker != null && marker.isInfoWindowShown()) {
                                            isMarkerWindowShow = true;
                                            marker.showInfoWindow();
                                        } else if (isMarkerWindowShow) {
                                            /*not to show marker name text in double*/
                                            isMarkerWindowShow = false;
                                        }
                                    }
                                });

                    } else {
                        // Same layout as for places, filled from the hostel's name, location and
                        // distance.
                        final HostelList markerValue = hmHostel.get(marker);
                        if (markerValue != null) {
                            v = View.inflate(mContext, R.layout.infowindow, null);
                            ImageView imgUser = v.findViewById(R.id.img_user);
                            CFTextView txtPlaceName = v.findViewById(R.id.ac_place_name);
                            CFTextView txtAddress = v.findViewById(R.id.txt_address);
                            CFTextView txtDistance = v.findViewById(R.id.txt_distance);

                            txtPlaceName.setText(markerValue.getName());
                            txtAddress.setText(markerValue.getLocation());
                            txtDistance.setText(markerValue.getDistance());

                            Glide.with(mContext)
                                    .load(markerValue.getPhoto())
                                    .asBitmap()
                                    .error(R.drawable.placeholder_place)
                                    .into(new BitmapImageViewTarget(imgUser) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            // re-show the open info window once the image has loaded
                                            if (!isMarkerWindowShow && marker != null && marker.isInfoWindowShown()) {
                                                isMarkerWindowShow = true;
                                                marker.showInfoWindow();
                                            } else if (isMarkerWindowShow) {
                                                /*not to show marker name text in double*/
                                                isMarkerWindowShow = false;
                                            }
                                        }
                                    });


                        }
                    }
                    return v;
                }
            });

        }
    }

    private void placeMarker(PlaceList p) {
        // The category picks the icon: 0 blue, 1 green, 2 drink. Any other category gets no marker
        // and no hmPlace entry, so it is also left out of the camera bounds.
        switch (p.getCategory()) {
            case 0:
                hmPlace.put(googleMap.addMarker(new MarkerOptions().title(p.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_blue))
                        .position(new LatLng(p.getLatitude(), p.getLongitude()))), p);

                break;
            case 1:
                hmPlace.put(googleMap.addMarker(new MarkerOptions().title(p.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_green))
                        .position(new LatLng(p.getLatitude(), p.getLongitude()))), p);
                break;
            case 2:// drink
                hmPlace.put(googleMap.addMarker(new MarkerOptions().title(p.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_drink))
                        .position(new LatLng(p.getLatitude(), p.getLongitude()))), p);
                break;

        }
    }

    private void placeMarker(HostelList p) {
        // All hostels share one icon, and none of them are counted in the camera bounds.
        hmHostel.put(googleMap.addMarker(new MarkerOptions().title(p.getName())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hostel_list))
                .position(new LatLng(p.getLatitude(), p.getLongitude()))), p);

    }

    private void setCameraFocus() {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Only place markers are included, so hostels outside the places' area can end up off
            // screen.
            Iterator<Marker> myVeryOwnIterator = hmPlace.keySet().iterator();
            while (myVeryOwnIterator.hasNext()) {
                Marker key = myVeryOwnIterator.next();
                builder.include(key.getPosition());
            }
            LatLngBounds bounds = builder.build();

            // A padding of 150 pixels keeps edge markers away from the screen border; any
            // exception while building or moving is printed, and the camera stays where it was.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));

            float zoomLevel = googleMap.getCameraPosition().zoom;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Hostel markers open nothing; every other marker opens the place detail screen with its
        // PlaceList as "place_data".
        if (hmHostel == null || hmHostel.get(marker) == null) {
            startNewActivity(new Intent(mContext, PlaceDetailActivity.class).putExtra("place_data", hmPlace.get(marker)));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnInfoWindowClickListener(this);
        // Draws at once if loadMaps has already supplied the places.
        loadData();

        // The my-location layer needs a location permission, so it is enabled only when fine or
        // coarse location has been granted.
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);

        }
    }
}
