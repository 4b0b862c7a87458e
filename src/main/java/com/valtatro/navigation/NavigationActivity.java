/*
 * Hosts the app's main screen: a navigation drawer beside one fragment container,
 * frm_navigation_main, whose content each drawer item replaces. The drawer header shows the user's
 * profile and check-in state, both read from PrefManager, and updateUI redraws the check-in part
 * whenever that state may have changed. Check-out, feedback-check and feedback-submit requests go
 * through ParsingManager, and their results come back to onResponse, which tells them apart by
 * type and by whether a review is being sent. A city-picker dialog writes the chosen city or
 * current-location mode into prefs and then reloads the visible fragment through refreshUI.
 */
package com.valtatro.navigation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.exploremap.ExploreMapTabFragment;
import com.valtatro.hostel.HomeFragment;
import com.valtatro.hostel.HostelFragment;
import com.valtatro.hostel.NearByPlaceFragment;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.CityList;
import com.valtatro.models.Status;
import com.valtatro.models.hostel_feedback.DATA;
import com.valtatro.models.hostel_feedback.HostelFeedbackData;
import com.valtatro.navigation.navigationHome.UserProfileTabsFragment;
import com.valtatro.navigation.navigationPlaceForYou.PlaceForYouTabFragment;
import com.valtatro.navigation.placeForYouMaps.PlaceForYouMapsTabFragment;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.service.UpdateUserLocationService;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.RoundedImageView;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NavigationActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private TextView mNavHome;
    private TextView mNavPlaceForYou;
    private TextView mNavExploreMap;
    private LinearLayout mNavStayingSomewhere;
    private TextView mNavCheckInNow;
    private TextView txt_hostel_address;
    private TextView txt_hostel, txtDiscovering;
    private RoundedImageView mImgValtatroHostel, imgUserImageNavigation;
    private TextView txtUserNameNavigationMenu;
    private TextView txtUserFullNameNavigationMenu;
    private DrawerLayout drawer;
    private Call<Status> call;
    private Call<Status> callAddHostelFeedback;
    private Call<HostelFeedbackData> callHostelFeedBack;
    private Dialog dialog;
    private RelativeLayout relNavigationHeaderLayout;
    /**
     * City records decoded from the cached JSON; mCityName holds their names in the same order, so
     * one index points at the same city in both lists.
     */
    private List<CityList.CityListData> mCityLists;
    private List<String> mCityName;
    /**
     * mHandler and mRunnable hold the delayed refresh started by "use current location", so onStop
     * can remove it before it runs.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void findViews() {
        // Every view field is bound here, so postInitView and everything after it needs this
        // method to have run first.
        drawer = (DrawerLayout) links(R.id.drawer_layout);
        setToolbar(R.id.toolbar);
        txtDiscovering = (TextView) links(R.id.txt_discovering);
        relNavigationHeaderLayout = (RelativeLayout) links(R.id.rel_navigation_header_layout);
        mNavHome = (TextView) links(R.id.nav_home);
        mNavPlaceForYou = (TextView) links(R.id.nav_place_for_you);
        mNavExploreMap = (TextView) links(R.id.nav_explore_map);
        txt_hostel_address = (TextView) links(R.id.txt_hostel_address);
        mNavStayingSomewhere = (LinearLayout) links(R.id.nav_staying_someware);
        mNavCheckInNow = (TextView) links(R.id.nav_check_in_now);
        txt_hostel = (TextView) links(R.id.txt_hostel);
        mImgValtatroHostel = (RoundedImageView) links(R.id.img_valtatro_hostel);
        imgUserImageNavigation = (RoundedImageView) links(R.id.img_userImage_navigation);
        txtUserFullNameNavigationMenu = (TextView) links(R.id.txt_userFullName_navigation_menu);
        txtUserNameNavigationMenu = (TextView) links(R.id.txt_userName_navigation_menu);
    }

    @Override
    public void postInitView() {
        setTitle("");
        // The toggle ties the toolbar's drawer icon to the drawer's open and closed state;
        // syncState sets the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        mNavHome.setOnClickListener(this);
        mNavPlaceForYou.setOnClickListener(this);
        mNavExploreMap.setOnClickListener(this);
        mNavStayingSomewhere.setOnClickListener(this);
        mNavCheckInNow.setOnClickListener(this);
        relNavigationHeaderLayout.setOnClickListener(this);
        txtDiscovering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the cached city list on the first tap only. Later taps skip this because
                // the list is already filled. If nothing is cached the list stays empty and no
                // dialog opens.
                if (mCityLists.isEmpty() && !PrefManager.getCityList(NavigationActivity.this, "").equals("")) {
                    CityList.DATA cityData = new Gson().fromJson(PrefManager.getCityList(NavigationActivity.this, ""), CityList.DATA.class);
                    if (!cityData.getCityList().isEmpty()) {
                        mCityLists.addAll(cityData.getCityList());
                    }
                }

                // Builds the name list once, in list order. For example, cities [Adelaide, Perth]
                // give names ["Adelaide", "Perth"], so a picked name's index selects its record.
                if (!mCityLists.isEmpty() && mCityName.isEmpty()) {
                    for (CityList.CityListData mCityList : mCityLists) {
                        mCityName.add(mCityList.getCity());
                    }
                }

                if (!mCityLists.isEmpty()) {
                    showChooseChangePlaceDailog();
                }
            }
        });

        // The lists are created here, after the tap listener is registered; that is fine because
        // the listener only reads them when a tap comes later.
        if (mCityLists == null) {
            mCityLists = new ArrayList<>();
        }
        if (mCityName == null) {
            mCityName = new ArrayList<>();
        }
    }

    public void discoveringText() {
        // Appends the stored city only when a location fix or a manual pick has set it. The result
        // is the discovering string, a space, then the city; otherwise the string is shown alone.
        if (PrefManager.getSharedPref(this, "is_location_updated", false) || PrefManager.getSharedPref(this, "is_city_select", false)) {
            txtDiscovering.setText(getString(R.string.discovering) + " " + PrefManager.getSharedPref(this, "city", ""));
        } else {
            txtDiscovering.setText(getString(R.string.discovering));
        }
    }

    @Override
    public void loadData() {
        // Home is the starting fragment. The hostel image starts as the static "staying somewhere"
        // picture until updateUI replaces it, and the feedback check may then open the review
        // dialog.
        changeFragment(R.id.frm_navigation_main, new HomeFragment(), false, false, HomeFragment.TAG);
        Glide
                .with(NavigationActivity.this)
                .load(R.drawable.staying_someware)
                .transform(new CircleTransform(this))
                .placeholder(R.drawable.placeholder_user)
                .crossFade()
                .into(mImgValtatroHostel);
        callAPIForCheckOutFeedBack();
    }

    private void callAPIForCheckOutFeedBack() {
        // When offline this does nothing and shows no message, because it is a background check
        // rather than a user action.
        if (Util.isNetworkConnected(this)) {
            callHostelFeedBack = RetrofitClient.getInstance().getApiInterface().isFeedBack();
            new ParsingManager(this).checkHostelFeedback(callHostelFeedBack);
        }
    }

    private void callAPIForAddFeedBack(String hostelID, int rating, String comment) {
        if (Util.isNetworkConnected(this)) {
            // Setting callAddHostelFeedback before the request starts is what makes onResponse
            // treat the next Status as the review's answer. The progress dialog is closed there.
            displayCustomProgressDialog(false);
            callAddHostelFeedback = RetrofitClient.getInstance().getApiInterface().AddFeedBack(hostelID, rating, comment);
            new ParsingManager(this).addHostelFeedBack(callAddHostelFeedback);
        } else {
            Util.showToast(NavigationActivity.this, getString(R.string.network_error));
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. On Home it leaves the activity; on any other screen it
        // returns to Home instead of leaving.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (getToolBarTitle().equals(getString(R.string.home))) {
            super.onBackPressed();
            finish();
        } else {
            changeFragment(R.id.frm_navigation_main, new HomeFragment(), false, false, HomeFragment.TAG);
        }
    }


    public void updateUserData() {
        // Loads the medium profile image and the name fields from prefs; an empty image URL falls
        // back to the placeholder.
        Glide.with(this).load(PrefManager.getSharedPref(this, "image_medium", "")).transform(new CircleTransform(this)).placeholder(R.drawable.placeholder_user).crossFade().into(imgUserImageNavigation);
        txtUserNameNavigationMenu.setText(PrefManager.getSharedPref(this, "username", ""));
        txtUserFullNameNavigationMenu.setText(PrefManager.getSharedPref(this, "full_name", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUserData();
        // This loads the thumbnail into the same view that updateUserData just targeted with the
        // medium image; this later request for the view is the one left standing.
        Glide.with(this).load(PrefManager.getSharedPref(this, "image_thumb", "")).transform(new CircleTransform(this)).placeholder(R.drawable.placeholder_user).crossFade().into(imgUserImageNavigation);
        discoveringText();
        updateUI();
        // While checked in, each resume sends the stored coordinates to the server. It uses "0.0"
        // when none are stored, and the ParsingManager here is built without the activity.
        if (PrefManager.getSharedPref(this, "is_check_in", false)) {

            Call<Status> call = RetrofitClient
                    .getInstance()
                    .getApiInterface()
                    .checkCheckOut(
                            PrefManager.getSharedPref(this, "Latitude", "0.0"),
                            PrefManager.getSharedPref(this, "Longitude", "0.0")
                    );
            new ParsingManager()
                    .checkCheckOut(call);
        }
    }

    public void updateUI() {
        // is_check_in selects between the checked-in hostel's address, name and image, and the
        // default "staying somewhere" texts and picture. The action button's label flips to match.
        if (PrefManager.getSharedPref(this, "is_check_in", false)) {
            txt_hostel_address.setText(PrefManager.getSharedPref(this, "check_in_city_location", ""));
            txt_hostel_address.setVisibility(View.VISIBLE);
            txt_hostel.setText(PrefManager.getSharedPref(this, "check_in_city_name", ""));
            Glide
                    .with(NavigationActivity.this)
                    .load(PrefManager.getSharedPref(this, "check_in_city_image", ""))
                    .error(R.drawable.placeholder_place)
                    .into(mImgValtatroHostel);
            mNavCheckInNow.setText(R.string.check_in_elsewhere);
        } else {
            txt_hostel_address.setText("");
            txt_hostel_address.setVisibility(View.GONE);
            txt_hostel.setText(R.string.staying_somewhere);
            Glide
                    .with(NavigationActivity.this)
                    .load(R.drawable.staying_someware)
                    .error(R.drawable.placeholder_place)
                    .into(mImgValtatroHostel);
            mNavCheckInNow.setText(R.string.check_in_here);
        }
    }

    @Override
    public void onClick(View view) {
        // The drawer closes after 100 ms on a new Handler while the fragment swap below runs at
        // once.
        new Handler().postDelayed(new Runnable() { // close the drawer after a short delay
            @Override
            public void run() {
                drawer.closeDrawer(Gravity.START);
            }
        }, 100);
        switch (view.getId()) {
            case R.id.rel_navigation_header_layout:
                // The profile fragment gets the user id from UserSingleTone and the name and image
                // values from prefs, as its arguments.
                UserProfileTabsFragment userProfileTabsFragment = new UserProfileTabsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userid", UserSingleTone.getInstance().getmUserID());
                bundle.putString("username", PrefManager.getSharedPref(this, "username", ""));
                bundle.putString("image_medium", PrefManager.getSharedPref(this, "image_medium", ""));
                bundle.putString("full_name", PrefManager.getSharedPref(this, "full_name", ""));
                userProfileTabsFragment.setArguments(bundle);
                changeFragment(R.id.frm_navigation_main, userProfileTabsFragment, false, false, UserProfileTabsFragment.TAG);
                break;
            case R.id.nav_home:
                changeFragment(R.id.frm_navigation_main, new HomeFragment(), false, false, HomeFragment.TAG);
                break;
            case R.id.nav_place_for_you:
                changeFragment(R.id.frm_navigation_main, new PlaceForYouTabFragment(), false, false, PlaceForYouTabFragment.TAG);
                break;
            case R.id.nav_explore_map:
                changeFragment(R.id.frm_navigation_main, new ExploreMapTabFragment(), false, false, ExploreMapTabFragment.TAG);
                break;
            case R.id.nav_staying_someware:
                // When checked in this item opens the hostel screen. Otherwise it goes through the
                // same check-in gate as the check-in button.
                if (PrefManager.getSharedPref(this, "is_check_in", false)) {
                    changeFragment(R.id.frm_navigation_main, new HostelFragment(), false, false, HostelFragment.TAG);
                } else {
                    chengeFragmentToNearByFragment();
                }
                break;
            case R.id.nav_check_in_now:
                // When checked in, this button offers check-out behind a confirmation. When not
                // checked in, it starts check-in.
                if (PrefManager.getSharedPref(this, "is_check_in", false)) {
                    showCheckOutDialog();
                } else {
                    chengeFragmentToNearByFragment();
                }
                break;
        }

    }

    private void chengeFragmentToNearByFragment() {
        // Check-in is offered only in current-location mode. After a manual city pick the user
        // gets a toast asking them to switch back instead.
        if (!PrefManager.getSharedPref(this, "is_city_select", false)) {
            changeFragment(R.id.frm_navigation_main, new NearByPlaceFragment(), false, false, NearByPlaceFragment.TAG);
        } else {
            Util.showToast(this, getString(R.string.select_current_location_to_checkin));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only calls that have started are cancelled. A null field means that request was never
        // made in this activity.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        if (callHostelFeedBack != null) {
            if (callHostelFeedBack.isExecuted()) {
                callHostelFeedBack.cancel();
            }
        }
        if (callAddHostelFeedback != null) {
            if (callAddHostelFeedback.isExecuted()) {
                callAddHostelFeedback.cancel();
            }
        }
        // Removing the pending runnable keeps the delayed refresh and progress-dialog close from
        // running after the activity has stopped.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }


    private void callAPIForCheckOut() {
        displayCustomProgressDialog(false);
        // The check-out request is kept in the field so onStop can cancel it.
        // callAddHostelFeedback is not set here, so its Status reaches the check-out branch of
        // onResponse.
        call = RetrofitClient.getInstance().getApiInterface().hostelCheckOut();
        new ParsingManager(this).checkOut(call);
    }

    /**
     * The Status and HostelFeedbackData results both arrive here and are told apart by type. A
     * Status that comes while a review is being sent is the review's answer, not a check-out.
     */
    @Override
    public void onResponse(Object object) {
        if (object instanceof Status && callAddHostelFeedback == null) {
            Status checkOutStatus = ((Status) object);
            // STATUS 1 is success. The check-in flag is cleared and the hostel keys removed before
            // updateUI, so the drawer shows the not-checked-in state. The feedback check is then
            // run again so the review dialog can follow the check-out.
            if (checkOutStatus.getSTATUS() == 1) {
                PrefManager.setSharedPref(NavigationActivity.this, "is_check_in", false);
                PrefManager.removeSharedPrefKey(NavigationActivity.this, "check_in_city_location");
                PrefManager.removeSharedPrefKey(NavigationActivity.this, "check_in_city_name");
                PrefManager.removeSharedPrefKey(NavigationActivity.this, "check_in_city_image");
                updateUI();
                changeFragment(R.id.frm_navigation_main, new HomeFragment(), false, false, HomeFragment.TAG);

                callAPIForCheckOutFeedBack();
            } else {
                Util.showToast(NavigationActivity.this, checkOutStatus.getMESSAGE());
            }
            // The progress dialog is closed on both success and failure.
            closeCustomProgressDialog();
        } else if (object instanceof HostelFeedbackData) {
            HostelFeedbackData feedbackData = (HostelFeedbackData) object;
            // The review dialog opens only when the server answers with STATUS 1 and says no
            // feedback has been given (0).
            if (feedbackData.getSTATUS() == 1 && feedbackData.getDATA().getIsFeedbackGiven() == 0) {
                showReviewDialog(feedbackData.getDATA());
            }
        } else if (object instanceof Status) {
            // Clearing the field sends later Status results back to the check-out branch.
            callAddHostelFeedback = null;
            closeCustomProgressDialog();
            Status status = (Status) object;
            Util.showToast(NavigationActivity.this, "" + status.getMESSAGE());
        }
    }

    private void showCheckOutDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so it ends only through one of its two buttons. Cancel
        // has an empty handler and just lets the button close the dialog.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(R.string.check_out_warning);
        alertDialogBuilder.setPositiveButton(R.string.checkout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Connectivity is checked when the user confirms, not when the dialog opens.
                if (Util.isNetworkConnected(NavigationActivity.this)) {
                    callAPIForCheckOut();
                } else {
                    Util.showToast(NavigationActivity.this, getString(R.string.network_error));
                }
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void refreshUI() {
        Fragment fragment = findFragmentByID(R.id.frm_navigation_main);
        // Home is refreshed in place. The place-for-you list, its map and the explore map are
        // rebuilt so they reload for the new location, and the nearby screen is replaced by Home.
        // Any other fragment is left as it is.
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).updateUI();
        } else if (fragment instanceof PlaceForYouTabFragment) {
            Util.changeFragment(NavigationActivity.this, R.id.frm_navigation_main, new PlaceForYouTabFragment(), false, false, PlaceForYouTabFragment.TAG);
        } else if (fragment instanceof PlaceForYouMapsTabFragment) {
            Util.changeFragment(NavigationActivity.this, R.id.frm_navigation_main, new PlaceForYouMapsTabFragment(), false, false, PlaceForYouMapsTabFragment.TAG);
        } else if (fragment instanceof NearByPlaceFragment) {
            Util.changeFragment(NavigationActivity.this, R.id.frm_navigation_main, new HomeFragment(), false, false, HomeFragment.TAG);
        } else if (fragment instanceof ExploreMapTabFragment) {
            Util.changeFragment(NavigationActivity.this, R.id.frm_navigation_main, new ExploreMapTabFragment(), false, false, ExploreMapTabFragment.TAG);
        }
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }


    private void showChooseChangePlaceDailog() {
        // One-element arrays let the anonymous listeners below change values that the enclosing
        // method declares final.
        final boolean isPlaceSelect[] = {false};
        dialog = new Dialog(NavigationActivity.this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_select_place);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // location[0] is replaced on each pick with a new three-element array holding {latitude,
        // longitude, city id}.
        final String location[][] = new String[1][1];
        final AutoCompleteTextView etPlace = (AutoCompleteTextView) dialog.findViewById(R.id.et_place);
        CFTextView txtUseCurrent = (CFTextView) dialog.findViewById(R.id.txt_use_current);
        CFTextView txtSelect = (CFTextView) dialog.findViewById(R.id.txt_ok);

        etPlace.setHint("Eg. Adelaide, AU");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, mCityName);
        txtUseCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing current location always clears manual-city mode, even when GPS is off
                // and the settings prompt is shown instead.
                PrefManager.setSharedPref(getApplicationContext(), "is_city_select", false);
                if (Util.isGPSEnable(NavigationActivity.this)) {

                    // After starting the location service it waits 3000 ms, then refreshes the
                    // label and the current fragment and closes the progress dialog. The handler
                    // and runnable are kept in fields so onStop can remove the pending refresh.
                    startService(new Intent(NavigationActivity.this, UpdateUserLocationService.class));
                    displayCustomProgressDialog(true);
                    mHandler = new Handler();
                    mHandler.postDelayed(mRunnable = new Runnable() {
                        public void run() {
                            discoveringText();
                            refreshUI();
                            closeCustomProgressDialog();
                        }
                    }, 3000);
                } else {
                    new Util().showSettingsAlert(NavigationActivity.this);
                }
                dialog.dismiss();
            }
        });

        txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select works only after a suggestion has been picked from the list; typed text
                // alone sets an error on the field.
                if (isPlaceSelect[0]) {
                    PrefManager.setSharedPref(NavigationActivity.this, "lat", location[0][0]);
                    PrefManager.setSharedPref(NavigationActivity.this, "log", location[0][1]);
                    PrefManager.setSharedPref(NavigationActivity.this, "city_id", location[0][2]);
                    // The stored city is the text before the first comma. For example "Adelaide,
                    // AU" splits to ["Adelaide", " AU"], so "Adelaide" is saved.
                    String[] separated = etPlace.getText().toString().split(",");
                    PrefManager.setSharedPref(NavigationActivity.this, "city", separated[0]);
                    // The flag is set before discoveringText and refreshUI so the label and the
                    // reloaded screens see manual-city mode.
                    PrefManager.setSharedPref(getApplicationContext(), "is_city_select", true);
                    discoveringText();
                    refreshUI();
                    dialog.dismiss();
                } else {
                    etPlace.setError(getString(R.string.please_select_place));
                }
            }
        });

        // Suggestions appear once at least two characters have been typed.
        etPlace.setThreshold(2);
        etPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                location[0] = new String[3];
                isPlaceSelect[0] = true;
                // The picked text is looked up in mCityName and that index is used in mCityLists,
                // which works because both lists are in the same order. For duplicate names,
                // indexOf returns the first match.
                CityList.CityListData cityList = mCityLists.get(mCityName.indexOf(etPlace.getText().toString()));
                location[0][0] = cityList.getLatitude();
                location[0][1] = cityList.getLongitude();
                location[0][2] = cityList.getCityId();
            }
        });

        etPlace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch clears the text and the pick, so a new suggestion must be chosen
                // before Select works. Returning false lets the field still handle the touch
                // itself.
                isPlaceSelect[0] = false;
                etPlace.setText("");
                return false;
            }
        });


        etPlace.setAdapter(arrayAdapter);
        dialog.show();
    }

    private void checkPermission() {
    }

    public void changeMaps() {
        // Replaces the container with the place-for-you maps fragment through
        // Util.changeFragmentForMap rather than the activity's own changeFragment.
        Util.changeFragmentForMap(NavigationActivity.this, R.id.frm_navigation_main, new PlaceForYouMapsTabFragment(), false, PlaceForYouMapsTabFragment.TAG);
    }

    private void showReviewDialog(final DATA data) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The review dialog cannot be dismissed by back or an outside tap; it closes only after a
        // submit while online.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.custom_dialog_hostel_feedback);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RatingBar rbPlace = (RatingBar) dialog.findViewById(R.id.rb_place);
        final EditText et_footnote = (EditText) dialog.findViewById(R.id.et_footnote);
        final CFTextView txtSubmit = (CFTextView) dialog.findViewById(R.id.txt_submit);
        CFTextView txtTitle = (CFTextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.rate) + " " + data.getName());

        View foot_notelayout = dialog.findViewById(R.id.ll_footnote);
        // Tapping the footnote area hides the keyboard opened for the comment field.
        foot_notelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideKeyboard(NavigationActivity.this, et_footnote);
            }
        });

        rbPlace.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The submit text turns to the primary colour once a rating above zero is set and
                // reverts when the rating returns to zero.
                if (ratingBar.getRating() > 0) {
                    txtSubmit.setTextColor(Util.getColor(NavigationActivity.this, R.color.colorPrimary));
                } else {
                    txtSubmit.setTextColor(Util.getColor(NavigationActivity.this, R.color.colorControlActivated));
                }
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rbPlace.getRating() == 0) {
                    Util.showToast(NavigationActivity.this, getString(R.string.please_leave_a_rating));
                } else {
                    if (Util.isNetworkConnected(NavigationActivity.this)) {
                        // The float rating is cast to int, which drops any fraction: a rating of
                        // 3.5 is sent as 3. The comment is trimmed, and the dialog closes only
                        // once the request is started, so an offline user can try again.
                        callAPIForAddFeedBack(data.getHostelId(), (int) rbPlace.getRating(), et_footnote.getText().toString().trim());
                        dialog.cancel();
                    } else {
                        Util.showToast(NavigationActivity.this, getString(R.string.network_error));
                    }
                }
            }
        });

        dialog.show();
    }
}
