/*
 * Collects the first part of a new place (name, location text, latitude/longitude, category and up
 * to five tags) and passes it as a serialized AddPlace to PlaceImageFragment. When online, the
 * name box suggests places through PlacesAutoCompleteAdapter, and a picked suggestion is resolved
 * through the Places Geo Data API into an address and coordinates. When offline, the location box
 * suggests city names from a city list cached in preferences, and a picked city supplies its
 * stored coordinates. The lat/log fields are shared by those two paths and by the current-position
 * button, and checkInput blocks submission until both are set. The GoogleApiClient used for the
 * place lookup exists only between onStart and onStop.
 */
package com.valtatro.addPlace;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.gson.Gson;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.PlacesAutoCompleteAdapter;
import com.valtatro.models.AddPlace;
import com.valtatro.models.CityList;
import com.valtatro.utils.FlowLayout;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Implements the connection-failure listener because enableAutoManage in onStart requires one.
 * onConnectionFailed is empty, so a failed connection only means place lookups never return.
 */
public class PlaceDetailFragment extends BaseFragment implements
        GoogleApiClient.OnConnectionFailedListener {

    /*#############################################################################################*/
    //----------- Constants -----------//
    public static String TAG = PlaceDetailFragment.class.getSimpleName();
    /*#############################################################################################*/


    /*#############################################################################################*/
    //----------- UI Variables -----------//
    private FlowLayout mFlowInterest;
    /**
     * Online, mACPlaceName gets place suggestions. Offline, etPlaceLocation gets city suggestions.
     * etPlaceLocation also receives text filled in from a resolved place or a geocoded address.
     */
    private AutoCompleteTextView mACPlaceName, etPlaceLocation;
    private Spinner spCategory;
    private ImageView imgGetCurrentLocation;
    /*#############################################################################################*/


    /*#############################################################################################*/
    //----------- Class Variables -----------//
    private HashMap<String, String> hmSelected;
    /**
     * Holds 0, 1 or 2 and selects the tag array in updateFlowLayout. It starts from the
     * "tab_index" argument and then follows the spinner; any other value shows no tags.
     */
    private int category;
    /**
     * mCityLists and mCityName are parallel lists: mCityName[i] is the city of mCityLists[i]. The
     * offline location listener relies on this to map a picked name back to its coordinates.
     */
    private List<CityList.CityListData> mCityLists;
    private List<String> mCityName;
    /**
     * A new client is built on every onStart and released in onStop, so it is valid only while the
     * fragment is started.
     */
    private GoogleApiClient mGoogleApiClient;
    private PlacesAutoCompleteAdapter placesAutoCompleteAdapter;
    /**
     * Coordinates kept as strings. They stay null until a position is chosen and then hold the
     * last one chosen, whichever of the three paths set it.
     */
    private String lat, log;
    /*#############################################################################################*/


    /*#############################################################################################*/
    //----------- Flow Methods -----------//
    //Default Constructor
    public PlaceDetailFragment() {
        setContentView(R.layout.fragment_place_detail);
    }

    /*#############################################################################################*/


    /*#############################################################################################*/
    //----------- Overrided Methods -----------//
    //Method used to instialize all the variables
    @Override
    public void initVariable() {
        hmSelected = new HashMap<>();
        // The fragment must be created with an arguments Bundle. If "tab_index" is missing, getInt
        // returns 0, which selects the first category.
        category = getArguments().getInt("tab_index");
    }

    //Method used to initialize all the UI views
    @Override
    public void findViews() {
        mFlowInterest = (FlowLayout) links(R.id.flow_category);
        mACPlaceName = (AutoCompleteTextView) links(R.id.ac_place_name);
        etPlaceLocation = (AutoCompleteTextView) links(R.id.et_place_location);
        spCategory = (Spinner) links(R.id.sp_category);
        imgGetCurrentLocation = (ImageView) links(R.id.img_get_current_location);

    }

    /**
     * Connectivity is checked once, when addAdapter runs, and only one box gets an adapter: the
     * name box when online, the location box when offline. A change in connectivity later does not
     * swap them.
     */
    private void fillAdaptor(){
        if(Util.isNetworkConnected(mContext)){
            placesAutoCompleteAdapter = new PlacesAutoCompleteAdapter(getActivity(),
                    R.layout.raw_select_palce);
            mACPlaceName.setAdapter(placesAutoCompleteAdapter);
        }else{
            if(mCityLists == null){
                mCityLists = new ArrayList<>();
            }

            if(mCityName == null){
                mCityName = new ArrayList<>();
            }

            // The cached list is parsed only once; later calls reuse mCityLists. Nothing is
            // cached before the city list was first fetched: Gson then gives null.
            if(mCityLists.isEmpty()){
                CityList.DATA cachedCityList = new Gson().fromJson(PrefManager.getCityList(mContext, ""),
                        CityList.DATA.class);
                if (cachedCityList != null) {
                    mCityLists.addAll(cachedCityList.getCityList());
                }
            }

            // Names are added in the same order as mCityLists, which keeps the index
            // correspondence that the location listener depends on.
            if(mCityName.isEmpty()){
                for (CityList.CityListData mCityList : mCityLists) {
                    mCityName.add(mCityList.getCity());
                }
            }
            // ArrayAdapter filters mCityName as the user types, so the dropdown shows only
            // matching city names.
            ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, mCityName);
            etPlaceLocation.setAdapter(arrayAdapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The auto-manage registration is released whether or not the client connected, so the
        // next onStart can enable it again on the same activity.
        mGoogleApiClient.stopAutoManage(getActivity());
        // disconnect is only called on a connected client.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // enableAutoManage ties the client's connection to the activity lifecycle and reports
        // failures to this fragment. Only one auto-managed client with the default id is allowed
        // per activity, which is why onStop calls stopAutoManage before the next onStart builds
        // another.
        mGoogleApiClient = new GoogleApiClient
                .Builder(mContext)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(getActivity(), this)
                .build();
    }

    //Post Init view method which is used to set click listener etc fucntionality.
    @Override
    public void postInitView() {
        // Only the text before the first comma is kept as the name: "Central Park, New York, NY,
        // USA" becomes "Central Park". The place ID at the same position in the adapter is then
        // looked up asynchronously.
        mACPlaceName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etPlaceLocation.requestFocus();
                Util.hideKeyboard(getActivity());
                String text = parent.getItemAtPosition(position).toString();
                String[] split = text.split(",");
                mACPlaceName.setText(split[0]);
                // Any exception thrown while starting the lookup is printed, and lat/log keep
                // their previous values.
                try {
                    PendingResult<PlaceBuffer> placeResult;
                    placeResult = Places.GeoDataApi
                                    .getPlaceById(mGoogleApiClient, placesAutoCompleteAdapter.getPlaceID(position));
                    placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(PlaceBuffer places) {
                            // If the lookup fails, nothing is filled in, so lat/log may still be
                            // null and checkInput will refuse submission.
                            if(places.getStatus().isSuccess()){
                                etPlaceLocation.setText(places.get(0).getAddress());
                                lat = String.valueOf(places.get(0).getLatLng().latitude);
                                log = String.valueOf(places.get(0).getLatLng().longitude);
                                places.release();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Only the offline branch sets coordinates here. Online, fillAdaptor gives this box no
        // adapter, and its text comes from the place lookup instead.
        etPlaceLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etPlaceLocation.requestFocus();
                Util.hideKeyboard(getActivity());
                if(!Util.isNetworkConnected(mContext)){
                    // position is relative to the filtered suggestions, so look the city up by name
                    int index = mCityName.indexOf(parent.getItemAtPosition(position).toString());
                    // A name not found in mCityName leaves lat/log unchanged.
                    if (index >= 0) {
                        lat = mCityLists.get(index).getLatitude();
                        log = mCityLists.get(index).getLongitude();
                    }
                }
            }
        });
        // On valid input, the selected tags are joined into one string, an AddPlace is built and
        // handed to PlaceImageFragment in the frm_add_place container.
        links(R.id.txt_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Called when submit button is clicked from Add Place
                if (checkInput()) {
                    StringBuilder sbSelectedCategory = new StringBuilder();
                    // Keys and values in hmSelected are the same tag text. HashMap iteration order
                    // is unspecified, so picking "Museum" then "Hiking" may give "Hiking,Museum".
                    for (String key : hmSelected.keySet()) {
                        String value = hmSelected.get(key);
                        sbSelectedCategory.append(value).append(",");
                    }
                    // Drops the trailing comma. checkInput guarantees at least one tag, so the
                    // builder is never empty here.
                    sbSelectedCategory.deleteCharAt(sbSelectedCategory.length() - 1);
                    AddPlace addPlace = new AddPlace();
                    addPlace.setPlaceName(mACPlaceName.getText().toString().trim());
                    addPlace.setPlaceLocation(etPlaceLocation.getText().toString().trim());
                    // The spinner position is stored, which after onItemSelected equals category.
                    addPlace.setCategory(spCategory.getSelectedItemPosition());
                    addPlace.setTags(sbSelectedCategory.toString());
                    addPlace.setLatitude(lat);
                    addPlace.setLongitude(log);
                    PlaceImageFragment placeImageFragment = new PlaceImageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("place_data", addPlace);
                    placeImageFragment.setArguments(bundle);
                    Util.changeFragment(mContext, R.id.frm_add_place, placeImageFragment, true, false, PlaceImageFragment.TAG);
                }
            }
        });

        // Every selection change, including one caused by setSelection in updateFlowLayout,
        // rebuilds the tag grid and empties hmSelected. Tags chosen under one category therefore
        // never carry over to another.
        spCategory.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        category = position;
                        updateFlowLayout();
                        hmSelected.clear();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // Returning false lets the touch continue to child views after the keyboard is hidden.
        links(R.id.ll_add_place).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Util.hideKeyboard(getActivity());
                return false;
            }
        });

        imgGetCurrentLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline the button does nothing.
                if (!Util.isNetworkConnected(mContext)) {
                } else {
                    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                    List<Address> listAddresses = null;
                    try {
                        // Reverse-geocodes the position saved in preferences under
                        // "Latitude"/"Longitude"; while none is saved nothing is filled in.
                        listAddresses = geocoder.getFromLocation(Double.parseDouble(PrefManager.getSharedPref(
                                        mContext, "Latitude", "")),
                                Double.parseDouble(PrefManager.getSharedPref(
                                        mContext, "Longitude", "")), 1);
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // On a hit, lat/log take the same preference strings that were geocoded. The
                    // address lines are joined with commas, so lines "12 Main St" and
                    // "Springfield" become "12 Main St,Springfield". When an address has no lines,
                    // getMaxAddressLineIndex returns -1 and the field is cleared.
                    if(listAddresses != null && ! listAddresses.isEmpty()){
                        lat = PrefManager.getSharedPref(mContext, "Latitude", "");
                        log = PrefManager.getSharedPref(mContext, "Longitude", "");
                        Address address = listAddresses.get(0);
                        StringBuilder stringBuilder = new StringBuilder();
                        for(int i=0;i<= address.getMaxAddressLineIndex();i++) {
                           stringBuilder.append(listAddresses.get(0).getAddressLine(i));
                           if(i != address.getMaxAddressLineIndex()){
                               stringBuilder.append(",");
                           }
                        }
                        etPlaceLocation.setText(stringBuilder.toString());
                    }
                }
            }
        });
    }

    /**
     * A name, at least one tag and a location with its position (picked from the suggestions or
     * the current position) are required; the upper limit of 5 tags is enforced when tags are
     * tapped.
     */
    private boolean checkInput() {
        // The checks run in order and only the first failure is shown. For example, with an empty
        // name and no tags, only the name error appears.
        boolean flag = true;
        if (mACPlaceName.getText().toString().trim().isEmpty()) {
            mACPlaceName.setError(getString(R.string.add_place_name_needed));
            flag = false;
        } else if (hmSelected.size() == 0) {
            Util.showSnackbar(getView(), getString(R.string.please_select_one_tag));
            flag = false;
        } else if (lat == null || log == null) {
            Util.showSnackbar(getView(), getString(R.string.add_place_location_needed));
            flag = false;
        }
        return flag;
    }

    //Method used to load the data on the screen
    @Override
    public void loadData() {
        // Builds the first tag grid for the category taken from the arguments.
        updateFlowLayout();
    }

    @Override
    public void addAdapter() {
        fillAdaptor();
    }

    /**
     * Picks the tag array for the current category, sorts it, replaces the grid's views and wires
     * each tag to toggle its entry in hmSelected.
     */
    private void updateFlowLayout() {
        StringBuilder stringBuilder = new StringBuilder();
        String[] arrays = new String[0];
        // A category outside 0..2 leaves arrays empty, and the grid is not touched.
        if (this.category == 0) {
            arrays = arrangeTag(getResources().getStringArray(R.array.selection_do));
            // Keeps the spinner matched to a category that came from "tab_index".
            spCategory.setSelection(0);
        } else if (this.category == 1) {
            arrays = arrangeTag(getResources().getStringArray(R.array.selection_bite));
            spCategory.setSelection(1);
        } else if (this.category == 2) {
            arrays = arrangeTag(getResources().getStringArray(R.array.selection_drink));
            spCategory.setSelection(2);
        }

        if (arrays.length > 0) {
            mFlowInterest.removeAllViews();
            // Adds 20dp of margin above and below the grid.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int marginValue = (int) Util.convertDpToPixel(20, mContext);
            layoutParams.setMargins(0, marginValue, 0, marginValue);
            mFlowInterest.setLayoutParams(layoutParams);
            for (int i = 0; i < arrays.length; i++) {
                // Blank entries in the array produce no tag.
                if (arrays[i].length() <= 0) {
                    continue;
                }
                stringBuilder.append(arrays[i].trim()).append(",");
                // Inflated with no parent, so the layout params are set explicitly below.
                final TextView tvTopic = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag, null);
                tvTopic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an unselected tag adds it only while fewer than five are
                        // selected; with five selected, a sixth tap only shows the limit toast.
                        // Tapping a selected tag removes it. Entries are keyed by text, which
                        // arrangeTag has already de-duplicated.
                        if (!tvTopic.isSelected()) {
                            if (hmSelected.size() < 5) {
                                tvTopic.setSelected(true);
                                hmSelected.put(tvTopic.getText().toString(), tvTopic.getText().toString());
                            } else {
                                Util.showToast(mContext, getString(R.string.max_5_tag_allow));
                            }
                        } else {
                            tvTopic.setSelected(false);
                            hmSelected.remove(tvTopic.getText().toString());
                        }
                    }

                });
                // Each tag is 35dp tall, with 10dp right and bottom margins and 20dp of horizontal
                // padding.
                FlowLayout.LayoutParams intrests_layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, (int) Util.convertDpToPixel(35, mContext));
                int sideMargins = (int) Util.convertDpToPixel(10, mContext);
                intrests_layoutParams.setMargins(0, 0, sideMargins, sideMargins);
                tvTopic.setLayoutParams(intrests_layoutParams);
                tvTopic.setText(arrays[i].trim());
                int mPaddingHorizontal = (int) Util.convertDpToPixel(20, mContext);
                tvTopic.setPadding(mPaddingHorizontal, 0, mPaddingHorizontal, 0);
                tvTopic.setGravity(Gravity.CENTER_VERTICAL);
                mFlowInterest.addView(tvTopic);
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            mFlowInterest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TreeSet sorts by natural String order, where uppercase comes first, and drops duplicates.
     * {"Zoo","art","Bar","Zoo"} becomes {"Bar","Zoo","art"}.
     */
    private String[] arrangeTag(String[] strings) {
        TreeSet<String> myTreeSet = new TreeSet<>();
        Collections.addAll(myTreeSet, strings);
        return myTreeSet.toArray(new String[myTreeSet.size()]);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
