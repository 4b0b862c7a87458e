/*
 * Shows places of type 1 as markers on a Google map inside a tab. findViews requests the map
 * asynchronously. loadData draws the places only once both the map and data are present, so
 * whichever of onMapReady or onResponse comes second does the drawing. Each draw clears the map,
 * adds one marker per place, records every marker with its place in hmMarkers, fits the camera
 * around them and sets an info window showing title, address, distance and a thumbnail. onResume
 * fetches places when the list is empty and the IS_BITE_SELECTED preference is nonzero. A search
 * box filters the same list by title or tag and redraws only the matches.
 */
package com.valtatro.navigation.placeForYouMaps;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.PlaceForYouData;
import com.valtatro.models.favourite.Bite;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.placeDetail.PlaceDetailActivity;
import com.valtatro.selectfavorite.FavoriteActivity;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.widget.CFTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

public class BiteMapPlaceListTab extends BaseFragment
        implements ResponseListener,
        GoogleMap.OnInfoWindowClickListener
        , OnMapReadyCallback, SearchView.OnQueryTextListener {

    public static final String TAG = BiteMapPlaceListTab.class.getSimpleName();
    /**
     * Null until onMapReady; loadData draws nothing while it is null.
     */
    private GoogleMap googleMap;
    private List<Bite> mBite;
    private ArrayList<PlaceList> mAlBite;
    /**
     * Lookup from each marker to its place, used by the info window adapter, info window clicks
     * and camera bounds; refilled on every addMarker.
     */
    private HashMap<Marker, PlaceList> hmMarkers;
    /**
     * Lets the Glide callback reopen an open info window once after its thumbnail loads, without
     * reopening it again.
     */
    private boolean isMarkerWindowShow = false;
    private Call<PlaceForYouData> call;

    public BiteMapPlaceListTab() {
        setContentView(R.layout.fragment_map_wise, false, true);
    }


    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Opens the detail screen with the place paired with the clicked marker as place_data.
        startNewActivity(new Intent(mContext, PlaceDetailActivity.class).putExtra("place_data", hmMarkers.get(marker)));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnInfoWindowClickListener(this);
        // Places that arrived before the map are drawn now.
        loadData();
        // The my-location layer is enabled with either fine or coarse location permission; without
        // both, the map shows without it.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext
                , Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            //Enable the my location layer if the permission has been granted.
            googleMap.setMyLocationEnabled(true);
    }

    private void addMarker(List<PlaceList> list) {
        googleMap.clear();
        // drop markers removed from the map so camera bounds cover only the shown ones
        if (hmMarkers != null)
            hmMarkers.clear();

        // One marker per place, after which the camera is fitted around all of them.
        for (int i = 0; i < list.size(); i++)
            plotMarker(list.get(i));

        setCameraFocus();

    }

    @Override
    public void postInitView() {

    }

    @Override
    public void loadData() {
        // Creates the list on the first call, which comes from onMapReady or onResponse.
        if (mAlBite == null)
            mAlBite = new ArrayList<>();

        // An empty list or a map not yet ready skips drawing, and the info window adapter is then
        // not set.
        if (!mAlBite.isEmpty() && googleMap != null) {
            // A new map each time the places are drawn.
            hmMarkers = new HashMap<>();
            addMarker(mAlBite);
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null keeps the default window frame, and getInfoContents supplies
                    // its body.
                    return null;
                }

                @Override
                public View getInfoContents(final Marker marker) {
                    View v = null;
                    final PlaceList markerData = hmMarkers.get(marker);
                    // A marker without a place returns null, so the default contents are shown.
                    if (markerData != null) {
                        v = View.inflate(mContext, R.layout.infowindow, null);
                        ImageView imgUser = (ImageView) v.findViewById(R.id.img_user);

                        CFTextView txtPlaceName = (CFTextView) v.findViewById(R.id.ac_place_name);
                        CFTextView txtAddress = (CFTextView) v.findViewById(R.id.txt_address);
                        CFTextView txtDistance = (CFTextView) v.findViewById(R.id.txt_distance);

                        txtPlaceName.setText(markerData.getTitle());
                        txtAddress.setText(markerData.getAddress());
                        txtDistance.setText(markerData.getDistance());

                        // Info windows are drawn as a static image, so a thumbnail that finishes
                        // loading after the window is shown does not appear until the window is
                        // shown again.
                        Glide.with(mContext)
                                .load(markerData.getPhotoThumb())
                                .asBitmap().error(R.drawable.placeholder_place)
                                .into(new BitmapImageViewTarget(imgUser) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        // Trace: the first load finishes while the window is open,
                                        // with the flag false. The flag is set true and
                                        // showInfoWindow rebuilds the contents, which loads the
                                        // image again. That second setResource sees the flag true
                                        // and only resets it, so the cycle stops after one redraw.
                                        if (!isMarkerWindowShow && (marker != null && marker.isInfoWindowShown())) {
                                            isMarkerWindowShow = true;
                                            marker.showInfoWindow();
                                        } else if (isMarkerWindowShow) {
                                            isMarkerWindowShow = false;
                                        }
                                    }
                                });


                    }
                    return v;
                }
            });

        }
    }

    private void plotMarker(PlaceList placeList) {
        // Category 0 and any unknown value get the blue icon, 1 green and 2 the drink icon. Every
        // marker is stored in hmMarkers with its place.
        switch (placeList.getCategory()) {
            case 0:
                hmMarkers.put(googleMap.addMarker(new MarkerOptions()
                        .title(placeList.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_blue))
                        .position(new LatLng(placeList.getLatitude(), placeList.getLongitude()))), placeList);
                break;

            case 1:
                hmMarkers.put(googleMap.addMarker(new MarkerOptions()
                        .title(placeList.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_green))
                        .position(new LatLng(placeList.getLatitude(), placeList.getLongitude()))), placeList);
                break;

            case 2:
                hmMarkers.put(googleMap.addMarker(new MarkerOptions()
                        .title(placeList.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_drink))
                        .position(new LatLng(placeList.getLatitude(), placeList.getLongitude()))), placeList);
                break;

            default:
                hmMarkers.put(googleMap.addMarker(new MarkerOptions()
                        .title(placeList.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_blue))
                        .position(new LatLng(placeList.getLatitude(), placeList.getLongitude()))), placeList);
                break;
        }
    }


    @Override
    public void addAdapter() {

    }

    private void callApi() {

        // Nothing is fetched while the IS_BITE_SELECTED preference is 0, which is also its default
        // when unset.
        if (PrefManager.getSharedPref(mContext, "IS_BITE_SELECTED", 0) != 0)
            callAPIForPlaceForyou();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a request that has been started is cancelled.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetch only when no places are held, still subject to callApi's preference check.
        if (mAlBite.isEmpty()) {
            callApi();
        }
    }

    public void checkVal() {

        // Opens FavoriteActivity with request_type 1 while IS_BITE_SELECTED is 0, passing the list
        // from setData cast to ArrayList.
        if (PrefManager.getSharedPref(mContext, "IS_BITE_SELECTED", 0) == 0) {
            Intent intent = new Intent(mContext, FavoriteActivity.class);
            intent.putExtra("request_type", 1);
            intent.putParcelableArrayListExtra("data", (ArrayList<Bite>) mBite);
            startNewActivity(intent);

        }
    }

    private void callAPIForPlaceForyou() {

        // Type 1 both for the request and for ParsingManager, whose result comes back to
        // onResponse.
        call = RetrofitClient.getInstance().getApiInterface().placeForYou(1);
        new ParsingManager(this).placeForYou(call, 1);

    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof PlaceForYouData) {
            PlaceForYouData placeForYouData = (PlaceForYouData) object;
            // The places change below, so the next search takes a new snapshot of them.
            originalList = null;
            // On status 1, the server list replaces the places and loadData redraws the markers.
            if (placeForYouData.getSTATUS() == 1) {
                mAlBite.clear();
                mAlBite.addAll(placeForYouData.getDATA().getPlaceList());
                loadData();
            } else {
                // For any other status, cached places for type 1 and the saved city_id are
                // appended and drawn; a failing database read is only logged.
                try {
                    SQLManager sqlManager = SQLManager.getInstance(mContext);
                    sqlManager.openDatabase();
                    mAlBite.addAll(sqlManager.getPlaceForYou(1, PrefManager.getSharedPref(mContext, "city_id", "")));
                    sqlManager.closeDatabase();
                    loadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setData(List<Bite> mBite) {
        this.mBite = mBite;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();

        inflater.inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView;

        // The same filtering search view as the list tabs, driving this fragment's query
        // callbacks.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                clearCollection(hasFocus);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An emptied query restores every place; other text filters them.
        if (newText.equals(""))
            clearCollection(false);
        else
            searchUser(newText);
        return false;
    }

    public void clearCollection(Boolean hasFocus) {

        // Focus gain keeps the filtered pins. Losing focus, or clearing the query, restores every
        // place once a snapshot exists; a load drops the snapshot.
        if (!hasFocus) {
            if (originalList != null) {
                mAlBite.clear();
                mAlBite.addAll(originalList);
                // Redrawing also fits the camera to the full set again.
                addMarker(mAlBite);
            }
        }

    }

    /**
     * Once set, the same object as mAlBite.
     */
    private ArrayList<PlaceList> filteredList;
    /**
     * Unfiltered snapshot; null until the first search after a load.
     */
    private ArrayList<PlaceList> originalList;

    public void searchUser(String data) {

        // The first search after a load snapshots all places. filteredList is the same object as
        // mAlBite, so filtering shrinks the list that loadData and onResume read.
        if (originalList == null) {
            originalList = new ArrayList<>(mAlBite.size());
            originalList.addAll(mAlBite);
            filteredList = mAlBite;
        }

        filteredList.clear();

        if (data.equals("")) {
            filteredList.addAll(originalList);
        } else {
            for (int i = 0; i < originalList.size(); i++) {
                // Case-insensitive substring match on title or tag; for example, "cafe" matches a
                // tag "Cafe, Brunch".
                if (originalList.get(i).getTitle().toLowerCase().contains(data.toLowerCase()) || originalList.get(i).getTag().toLowerCase().contains(data.toLowerCase())) {
                    filteredList.add(originalList.get(i));
                }
            }
        }
        // Only the matches keep markers, and the camera fits around them.
        addMarker(filteredList);


    }

    /**
     * Builds bounds over every marker in hmMarkers and moves the camera to them with 150 pixels of
     * padding. With no markers, for example after a search that matches nothing, build throws
     * IllegalStateException. That exception, like one thrown when the map has no layout yet, is
     * printed and the camera stays where it was.
     */
    private void setCameraFocus() {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            Iterator<Marker> myVeryOwnIterator = hmMarkers.keySet().iterator();
            while (myVeryOwnIterator.hasNext()) {
                builder.include(myVeryOwnIterator.next().getPosition());
            }
            LatLngBounds bounds = builder.build();

            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));

            float zoomLevel = googleMap.getCameraPosition().zoom;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
