/*
 * Shows places from a "place for you" feed on a Google map and lets the user narrow them with a
 * search box. Loading runs on two paths that meet in loadData. The map arrives through onMapReady.
 * onResume starts a category 0 request whose result comes back to onResponse, either from the
 * network or, when the status is not 1, from the local database. Markers are plotted from mAlDo,
 * and hmMarkers links each marker to its place so the info window and its click can find the data.
 * Search rewrites mAlDo in place against a saved copy in originalList and redraws the markers, and
 * clearing or leaving the search puts the full list back.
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
import com.valtatro.models.favourite.Do;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.placeDetail.PlaceDetailActivity;
import com.valtatro.selectfavorite.FavoriteActivity;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.widget.CFTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class DoMapPlaceListTab extends BaseFragment implements ResponseListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, SearchView.OnQueryTextListener {
    public static final String TAG = DoMapPlaceListTab.class.getSimpleName();
    /**
     * Places currently drawn on the map. loadData creates the list, onResponse fills it, and
     * searchUser and clearCollection rewrite it in place rather than replacing it.
     */
    private List<PlaceList> mAlDo;
    /**
     * Favourites list handed over by setData and passed on to FavoriteActivity by checkVal.
     */
    private List<Do> aDo;
    /**
     * Guards the single re-show of an info window after its image loads, so that the re-show does
     * not start yet another one.
     */
    private boolean isMarkerWindowShow = false;
    private GoogleMap googleMap;
    /**
     * Last request sent, kept so onStop can cancel it.
     */
    private Call<PlaceForYouData> call;
    /**
     * Maps each marker on the map to the place it was drawn from. addMarker empties and refills it
     * on every redraw.
     */
    private HashMap<Marker, PlaceList> hmMarkers;
    /**
     * Snapshot of the full list taken on the first search after a load. Null means no search has
     * run since the last response.
     */
    private List<PlaceList> originalList;
    /**
     * The same list object as mAlDo once a search has started.
     */
    private List<PlaceList> filteredList;

    public DoMapPlaceListTab() {
        setContentView(R.layout.fragment_map_wise, false, true);
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void findViews() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later to onMapReady, so nothing can be plotted before then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void postInitView() {
    }

    @Override
    public void loadData() {
        // Creating the list here is what lets onResume start a request, since onResume skips the
        // request while mAlDo is null.
        if (mAlDo == null)
            mAlDo = new ArrayList<>();
        // Both conditions are needed: with an empty list there is nothing to plot, and without the
        // map there is nothing to plot on. Whichever of onMapReady or onResponse comes second does
        // the drawing.
        if (!mAlDo.isEmpty() && googleMap != null) {
            hmMarkers = new HashMap<>();
            addMarker(mAlDo);
            // The adapter looks up hmMarkers when a window opens, so it still finds places after
            // later redraws replace the markers.
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null keeps the map's default window frame and asks getInfoContents
                    // for the inside only.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View view = null;
                    // A marker not found in hmMarkers gets a null view and so no custom contents.
                    PlaceList markerData = hmMarkers.get(marker);
                    if (markerData != null) {
                        view = View.inflate(mContext, R.layout.infowindow, null);
                        ImageView imgUser = (ImageView) view.findViewById(R.id.img_user);
                        CFTextView txtPlaceName = (CFTextView) view.findViewById(R.id.ac_place_name);
                        CFTextView txtAddress = (CFTextView) view.findViewById(R.id.txt_address);
                        CFTextView txtDistance = (CFTextView) view.findViewById(R.id.txt_distance);

                        txtPlaceName.setText(markerData.getTitle());
                        txtAddress.setText(markerData.getAddress());
                        txtDistance.setText(markerData.getDistance());
                        // Loads the thumbnail in the background and uses the placeholder drawable
                        // when the load fails.
                        Glide.with(mContext).load(markerData.getPhotoThumb()).asBitmap().error(R.drawable.placeholder_place).into(new BitmapImageViewTarget(imgUser) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                // Re-show the open info window once so it picks up the loaded image
                                if (!isMarkerWindowShow && marker != null && marker.isInfoWindowShown()) {
                                    // Trace: the image lands while the window is open and the flag
                                    // is false, so the flag turns true and the window is shown
                                    // again. That re-show calls getInfoContents, which loads the
                                    // image again. On that second setResource the flag is true, so
                                    // it is only reset to false and the cycle stops.
                                    isMarkerWindowShow = true;
                                    marker.showInfoWindow();
                                } else if (isMarkerWindowShow) {
                                    isMarkerWindowShow = false;
                                }
                            }
                        });
                    }
                    return view;
                }
            });
        }
    }

    /**
     * Fits the camera to every marker in hmMarkers with 150 pixels of padding. With no markers,
     * for example after a search that matches nothing, the builder has no points and build throws.
     * The exception is caught and printed, and the camera stays where it was.
     */
    private void setCameraFocus() {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : hmMarkers.keySet()) {
                builder.include(m.getPosition());
            }
            LatLngBounds bounds = builder.build();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every marker from the map and from hmMarkers before plotting, so the camera fits only
     * the markers shown.
     */
    private void addMarker(List<PlaceList> arrPlaceData) {
        googleMap.clear();
        if (hmMarkers != null)
            hmMarkers.clear();
        // Markers are plotted in list order before the camera is fitted to them.
        for (int i = 0; i < arrPlaceData.size(); i++) {
            plotMarker(arrPlaceData.get(i));
        }
        setCameraFocus();
    }

    /**
     * Picks the marker icon by category: 0 blue, 1 green, 2 the drink icon, and any other value
     * blue. Each new marker is stored in hmMarkers against its place.
     */
    private void plotMarker(PlaceList placeData) {
        switch (placeData.getCategory()) {
            case 0: {
                hmMarkers.put(googleMap.addMarker(new MarkerOptions()
                        .title(placeData.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_blue))
                        .position(new LatLng(placeData.getLatitude(),
                                placeData.getLongitude()))), placeData);
                break;
            }
            case 1: {
                hmMarkers.put(googleMap.addMarker(new MarkerOptions()
                        .title(placeData.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_green))
                        .position(new LatLng(placeData.getLatitude(),
                                placeData.getLongitude()))), placeData);
                break;
            }
            case 2: {
                hmMarkers.put(googleMap.addMarker(new MarkerOptions()
                        .title(placeData.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_drink))
                        .position(new LatLng(placeData.getLatitude(),
                                placeData.getLongitude()))), placeData);
                break;
            }
            default: {
                hmMarkers.put(googleMap.addMarker(new MarkerOptions()
                        .title(placeData.getTitle())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_blue))
                        .position(new LatLng(placeData.getLatitude(),
                                placeData.getLongitude()))), placeData);
                break;
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // checkVal runs on every resume, so FavoriteActivity opens again each time while the
        // IS_DO_SELECTED preference is still 0.
        checkVal();
        // A request is sent only when the list exists and is empty, so a filled list is not
        // fetched again on resume.
        if (mAlDo != null) {
            if (mAlDo.isEmpty()) {
                callApi();
            }
        }
    }

    private void callApi() {
        callAPIForPlaceForyou();
    }

    private void callAPIForPlaceForyou() {
        // Category 0 is used for both the request and the parser, matching the 0 that the database
        // fallback in onResponse uses.
        call = RetrofitClient.getInstance().getApiInterface().placeForYou(0);
        // This fragment is passed as the listener, so results come back through onResponse.
        new ParsingManager(this).placeForYou(call, 0);
    }

    public void setData(List<Do> arrDo) {
        aDo = arrDo;
    }

    public void checkVal() {
        // The preference defaults to 0 when unset, so a user who never picked favourites is sent
        // to FavoriteActivity with request type 0 and the list from setData.
        if (PrefManager.getSharedPref(mContext, "IS_DO_SELECTED", 0) == 0) {
            Intent intent = new Intent(mContext, FavoriteActivity.class);
            intent.putExtra("request_type", 0);
            intent.putParcelableArrayListExtra("data", (ArrayList) aDo);
            startNewActivity(intent);
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onResponse(Object objModelData) {
        if (objModelData instanceof PlaceForYouData) {
            PlaceForYouData placeForYouData = (PlaceForYouData) objModelData;
            // The places change below, so the next search takes a new snapshot of them.
            originalList = null;
            // Status 1 replaces the list with the network places. Any other status reads category
            // 0 places for the saved city from the local database.
            if (placeForYouData.getSTATUS() == 1) {
                mAlDo.clear();
                mAlDo.addAll(placeForYouData.getDATA().getPlaceList());
                loadData();
            } else {
                try {
                    SQLManager mSqlManager = SQLManager.getInstance(mContext);
                    mSqlManager.openDatabase();
                    // These rows are added to mAlDo as it stands.
                    mAlDo.addAll(mSqlManager.getPlaceForYou(0, PrefManager.getSharedPref(mContext, "city_id", "")));
                    mSqlManager.closeDatabase();
                    loadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A started request is cancelled when the fragment stops. onResume sends a new one if the
        // list is still empty.
        if (call != null) {
            if (call.isExecuted())
                call.cancel();
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Opens the detail screen with the place that hmMarkers holds for this marker.
        startNewActivity(new Intent(mContext, PlaceDetailActivity.class)
                .putExtra("place_data", hmMarkers.get(marker)));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnInfoWindowClickListener(this);
        loadData();
        // The my-location layer is turned on if either fine or coarse location has been granted.
        // Otherwise the map works without it.
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            googleMap.setMyLocationEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Existing items are removed first, so the menu holds only what R.menu.search defines.
        menu.clear();
        menuInflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        // Keeps the search field expanded instead of showing only an icon.
        searchView.setIconifiedByDefault(false);

        // Losing focus restores the full list through clearCollection. Gaining focus changes
        // nothing.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean isFocused) {
                clearCollection(isFocused);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting does nothing extra, since filtering already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // An empty query restores the full list and any other text filters it, so every keystroke
        // redraws the markers.
        if (s.equals("")) {
            clearCollection(false);
        } else {
            searchUser(s);
        }
        return false;
    }

    public void clearCollection(final Boolean hasFocus) {
        // Restores only after a search has first saved originalList. Before any search after a
        // load there is nothing to restore.
        if (!hasFocus) {
            if (originalList != null) {
                mAlDo.clear();
                mAlDo.addAll(originalList);
                // Redraws the markers and fits the camera to the whole list again.
                addMarker(mAlDo);
            }
        }
    }

    public void searchUser(String text) {
        // On the first search after a load, the full list is saved, and filteredList then points
        // to mAlDo itself. Each search rewrites mAlDo in place, and originalList stays the
        // unchanged source.
        if (originalList == null) {
            originalList = new ArrayList<>(mAlDo.size());
            originalList.addAll(mAlDo);
            filteredList = mAlDo;
        }

        filteredList.clear();
        // Empty text copies the whole saved list back. onQueryTextChange never sends empty text
        // here, but other callers can.
        if (text.equals("")) {
            filteredList.addAll(originalList);
        } else {
            for (int i = 0; i < originalList.size(); i++) {
                // Matching ignores case and looks for the text inside the title or the tag.
                // Example: with "Sky Bar" (tag "drinks") and "Museum" (tag "art"), typing "BAR"
                // keeps only Sky Bar, and "dri" also keeps Sky Bar through its tag.
                if (originalList.get(i).getTitle().toLowerCase().contains(text.toLowerCase())
                        || originalList.get(i).getTag().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(originalList.get(i));
                }
            }
        }
        // addMarker clears the map first, so filtered-out places lose their markers, and the
        // camera is fitted to the matches.
        addMarker(filteredList);
    }
}
