/*
 * Shows drink places on a Google map, with a search box that narrows the markers. The map comes in
 * through onMapReady, and the places come through onResponse after onResume requests category 2.
 * Both paths call loadData, which draws the markers and installs the info window only once the
 * list and the map are both present. A failed status falls back to the category 2 rows of the
 * local database for the saved city. hmMarkers ties each marker to its place for the info window
 * and the detail screen, and searching filters mAlDrink in place against a copy kept in
 * originalList.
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
import com.valtatro.models.favourite.Drink;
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

public class DrinkMapPlaceListTab extends BaseFragment implements ResponseListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, SearchView.OnQueryTextListener {
    public static final String TAG = DrinkMapPlaceListTab.class.getSimpleName();
    /**
     * Places drawn on the map. Search and restore change this list in place rather than replacing
     * it.
     */
    private List<PlaceList> mAlDrink;
    /**
     * Drink favourites from setData, sent to FavoriteActivity by checkVal.
     */
    private List<Drink> mDrink;
    /**
     * Set during the single re-show of an info window after its image arrives, then cleared.
     */
    private boolean isMarkerWindowShow = false;
    /**
     * Request in flight, cancelled in onStop.
     */
    private Call<PlaceForYouData> call;
    private GoogleMap googleMap;
    /**
     * Marker-to-place lookup, refilled on every redraw and read by the info window and its click.
     */
    private HashMap<Marker, PlaceList> hmMarkers;

    /**
     * Full list saved on the first search after a response. It is null until then.
     */
    private List<PlaceList> originalList;
    /**
     * Alias of mAlDrink while a search runs.
     */
    private List<PlaceList> filteredList;

    public DrinkMapPlaceListTab() {
        setContentView(R.layout.fragment_map_wise, false, true);
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void findViews() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // Plotting waits for onMapReady, which receives the map from this request.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // hmMarkers gives the place behind the tapped window, which is passed to the detail screen
        // as "place_data".
        startNewActivity(new Intent(mContext, PlaceDetailActivity.class)
                .putExtra("place_data", hmMarkers.get(marker)));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnInfoWindowClickListener(this);
        // Draws the markers now if onResponse already filled the list. Otherwise the later
        // response draws them.
        loadData();
        // Either fine or coarse location permission is enough to show the user's position on the
        // map.
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            googleMap.setMyLocationEnabled(true);
    }

    @Override
    public void postInitView() {

    }

    @Override
    public void loadData() {
        // onResume requests data only once this list exists, so this line must run before a fetch
        // can start.
        if (mAlDrink == null)
            mAlDrink = new ArrayList<>();
        // The list must be non-empty and the map ready. An empty response leaves the map without
        // markers or the custom window.
        if (mAlDrink.size() > 0 && googleMap != null) {
            hmMarkers = new HashMap<>();
            addMarker(mAlDrink);
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Null here keeps the default window frame, and getInfoContents fills the
                    // inside.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View view = null;
                    // The place is looked up when the window opens, so markers from the latest
                    // redraw are found. Unknown markers get no contents.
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
                        // The thumbnail loads in the background, and the placeholder drawable is
                        // used on failure.
                        Glide.with(mContext).load(markerData.getPhotoThumb()).asBitmap().error(R.drawable.placeholder_place).into(new BitmapImageViewTarget(imgUser) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                if (!isMarkerWindowShow && marker != null && marker.isInfoWindowShown()) {
                                    //Image loaded while the info window is open: re-show it once to refresh the image
                                    isMarkerWindowShow = true;
                                    // showInfoWindow makes the map ask getInfoContents again,
                                    // which starts another load. Because the flag is now true,
                                    // that second result only resets the flag instead of showing
                                    // the window again.
                                    marker.showInfoWindow();
                                } else if (isMarkerWindowShow) {
                                    //Refresh done, reset the flag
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
     * The category picks the icon: 1 green, 2 the drink icon, and 0 or any other value blue. Every
     * marker goes into hmMarkers with its place.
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

    @Override
    public void addAdapter() {

    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // Only an existing, empty list leads to a request, and the list exists once loadData has
        // run.
        if (mAlDrink != null) {
            if (mAlDrink.size() < 1) {
                callApi();
            }
        }
    }

    private void callApi() {
        // Nothing is fetched while IS_DRINK_SELECTED is 0, which is also its default when unset,
        // so the map stays empty until that preference is set.
        if (PrefManager.getSharedPref(mContext, "IS_DRINK_SELECTED", 0) != 0) {
            callAPIForPlaceForyou();
        }
    }

    /**
     * Opens FavoriteActivity with request type 2 and the list from setData while IS_DRINK_SELECTED
     * is still 0. onResume here does not call it.
     */
    public void checkVal() {
        if (PrefManager.getSharedPref(mContext, "IS_DRINK_SELECTED", 0) == 0) {
            Intent intent = new Intent(mContext, FavoriteActivity.class);
            intent.putExtra("request_type", 2);
            intent.putParcelableArrayListExtra("data", (ArrayList) mDrink);
            startNewActivity(intent);
        }
    }

    private void callAPIForPlaceForyou() {
        // Category 2 is sent in the request and to the parser, the same value the database
        // fallback uses.
        call = RetrofitClient.getInstance().getApiInterface().placeForYou(2);
        // Results return to onResponse because this fragment is passed as the listener.
        new ParsingManager(this).placeForYou(call, 2);
    }

    @Override
    public void onResponse(Object objModelData) {
        if (objModelData instanceof PlaceForYouData) {
            PlaceForYouData placeForYouData = (PlaceForYouData) objModelData;
            // The places change below, so the next search takes a new snapshot of them.
            originalList = null;
            // Status 1 takes the network list. Anything else reads category 2 places for the saved
            // "city_id" from the database.
            if (placeForYouData.getSTATUS() == 1) {
                mAlDrink.clear();
                mAlDrink.addAll(placeForYouData.getDATA().getPlaceList());
                loadData();
            } else {
                try {
                    SQLManager mSqlManager = SQLManager.getInstance(mContext);
                    mSqlManager.openDatabase();
                    // The rows are added to mAlDrink as it stands.
                    mAlDrink.addAll(mSqlManager.getPlaceForYou(2, PrefManager.getSharedPref(mContext, "city_id", "")));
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
        // A started request is cancelled when the fragment stops. The next resume requests again
        // only if the list is still empty.
        if (call != null) {
            if (call.isExecuted())
                call.cancel();
        }
    }

    public void setData(List<Drink> arrDrink) {
        mDrink = arrDrink;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The menu is cleared first, so it ends up with only the items from R.menu.search.
        menu.clear();
        menuInflater.inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Each text change goes to onQueryTextChange, and the next line keeps the field expanded.
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);

        // Losing focus restores the full list, and gaining focus does nothing.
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

    private void addMarker(List<PlaceList> arrPlaceData) {
        // Clears the map and hmMarkers, so the camera fits only the markers shown.
        googleMap.clear();
        if (hmMarkers != null)
            hmMarkers.clear();
        // Markers are added in list order, then the camera is fitted to them.
        for (int i = 0; i < arrPlaceData.size(); i++) {
            plotMarker(arrPlaceData.get(i));
        }
        setCameraFocus();
    }

    /**
     * Fits the camera around all markers in hmMarkers with 150 pixels of padding. When there are
     * none, as after a search with no matches, build throws, the catch prints it, and the camera
     * does not move.
     */
    private void setCameraFocus() {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : hmMarkers.keySet()) {
                builder.include(m.getPosition());
            }
            LatLngBounds bounds = builder.build();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
            float zoomLevel = googleMap.getCameraPosition().zoom;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting adds nothing, since results already follow each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Empty text restores the saved list. Other text filters, so the map redraws on every
        // change.
        if (s.equals("")) {
            clearCollection(false);
        } else {
            searchUser(s);
        }
        return false;
    }

    /**
     * Puts the full list back only when focus is lost and a search has saved originalList. With
     * originalList null there is no filter to undo.
     */
    public void clearCollection(final Boolean hasFocus) {
        if (!hasFocus) {
            if (originalList != null) {
                mAlDrink.clear();
                mAlDrink.addAll(originalList);
                // Redraws and refits the camera to all places.
                addMarker(mAlDrink);
            }
        }
    }

    public void searchUser(String text) {
        // On the first search after a load, the full list is kept in originalList, and filteredList
        // is the same object as mAlDrink, so filtering changes mAlDrink in place.
        if (originalList == null) {
            originalList = new ArrayList<>(mAlDrink.size());
            originalList.addAll(mAlDrink);
            filteredList = mAlDrink;
        }

        filteredList.clear();
        // Empty text copies the full saved list back. Only callers other than onQueryTextChange
        // reach this branch.
        if (text.equals("")) {
            filteredList.addAll(originalList);
        } else {
            for (int i = 0; i < originalList.size(); i++) {
                // Case is ignored, and either the title or the tag may contain the text. Example:
                // for "Night Owl" tagged "cocktails" and "Harbor Pub" tagged "beer", "OWL" keeps
                // Night Owl, "pub" keeps Harbor Pub, and "tail" keeps Night Owl through its tag.
                if (originalList.get(i).getTitle().toLowerCase().contains(text.toLowerCase())
                        || originalList.get(i).getTag().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(originalList.get(i));
                }
            }
        }
        // Markers of removed places go away because addMarker clears the map first.
        addMarker(filteredList);
    }
}
