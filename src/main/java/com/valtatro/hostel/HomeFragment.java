/*
 * Drives the home screen. It greets the user with the stored city, shows either a check-in prompt
 * or the current hostel card, and routes taps to the do, bite and drink place tabs or to the
 * hostel screens. All state lives in shared preferences through PrefManager, and the flags
 * is_check_in, is_location_updated and is_city_select decide what onResume draws and which
 * requests it fires. Once location permission is granted, it starts a location update service and
 * redraws the greeting three seconds later. When not checked in and online, it asks the server for
 * check-in status, and onResponse stores the hostel details and redraws.
 */
package com.valtatro.hostel;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valtatro.BaseFragment;
import com.valtatro.BuildConfig;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.isCheckIn.IsCheckIn;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.navigation.navigationPlaceForYou.PlaceForYouTabFragment;
import com.valtatro.navigation.navigationPlaceForYou.TabBiteFragment;
import com.valtatro.navigation.navigationPlaceForYou.TabDoFragment;
import com.valtatro.navigation.navigationPlaceForYou.TabDrinkFragment;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.service.GetCityListService;
import com.valtatro.service.UpdateFirebaseToken;
import com.valtatro.service.UpdateUserLocationService;
import com.valtatro.utils.EasyPermissionsLocation;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.RoundedImageView;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class HomeFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    private TextView mTxtPlaceName;
    private Handler mHandler;
    /**
     * Kept together with mHandler so that onStop can remove the delayed greeting refresh posted
     * after a permission grant.
     */
    private Runnable mRunnable;
    private TextView mTxtHostel, mTxtPlaceNameCheckIn;
    RoundedImageView img_place_image;
    /**
     * Built once by showDialog and then reused; onResume checks whether it is on screen so that a
     * new permission request is not started over it.
     */
    AlertDialog alertPermenantDenied;
    /**
     * Check-in status request, held so that onStop can cancel it once it has been executed.
     */
    private Call<IsCheckIn> call;

    public HomeFragment() {
        this.setContentView(R.layout.fragment_home, false, true);
    }

    @Override
    public void initVariable() {
        this.setToolbarcolor(Util.getColor(this.mContext, R.color.colorPrimary));
        this.setToolbarTextColor(Util.getColor(this.mContext, android.R.color.white));
        this.setToolbarTitle(this.getResources().getString(R.string.home));
    }

    @Override
    public void findViews() {
        this.mTxtPlaceName = (TextView) this.links(R.id.ac_place_name);
        this.mTxtHostel = (TextView) this.links(R.id.txt_hostel);
        this.mTxtPlaceNameCheckIn = (TextView) this.links(R.id.txt_place_name_check_in);
        this.img_place_image = (RoundedImageView) this.links(R.id.img_place_image);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }
    @Override
    public void postInitView() {
        this.links(R.id.ll_progress).setVisibility(View.GONE);
        this.mTxtHostel.setOnClickListener(this);
        this.links(R.id.txt_do).setOnClickListener(this);
        this.links(R.id.txt_bite).setOnClickListener(this);
        this.links(R.id.txt_drink).setOnClickListener(this);
        // The city list service starts only when the stored list equals the lookup's default,
        // meaning none has been saved, and a network is available.
        if (PrefManager.getCityList(mContext, "").equals("") && Util.isNetworkConnected(mContext)) {
            mContext.startService(new Intent(mContext, GetCityListService.class));
        }
        // The update prompt appears only when is_valid_version has been stored as false; the
        // default of true means no prompt.
        if (!PrefManager.getSharedPref(mContext, "is_valid_version", true)) {
            checkAppVersion();
        }
        // In release builds, crash reports are tagged with the user id and the stored email.
        if (BuildConfig.IsRelease) {
            Crashlytics.setUserName(UserSingleTone.getInstance().getmUserID());
            Crashlytics.setUserEmail(PrefManager.getSharedPref(mContext, "email", ""));
        }
    }

    @Override
    public void loadData() {
        // The token service is started with the current Firebase token on every load until
        // is_firebase_token_update reads true.
        if (!PrefManager.getSharedPref(mContext, "is_firebase_token_update", false)) {
            mContext.startService(new Intent(mContext, UpdateFirebaseToken.class).putExtra("firebase_token", FirebaseInstanceId.getInstance().getToken()));
        }
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results go to EasyPermissionsLocation, the same helper that checkPermission used to make
        // the request.
        EasyPermissionsLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * The check-in card is drawn first and the greeting second, both from stored flags. The server
     * check and the permission prompt may then change that state and redraw it later.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((NavigationActivity) mContext).discoveringText();
        updateUICheckIN();
        // Until a location has been stored, the greeting is the plain welcome text.
        if (PrefManager.getSharedPref(mContext, "is_location_updated", false)) {

            updateUI();
        } else {
            mTxtPlaceName.setText(getString(R.string.welcome));
        }
        // The server is asked only while the local is_check_in flag is false. Once that flag is
        // true, this screen does not query the server again.
        if (!PrefManager.getSharedPref(mContext, "is_check_in", false) && Util.isNetworkConnected(mContext)) {
            callApiForISCheckIN();
        }
        // Location permission is requested only while no location is stored and the
        // permanent-denial dialog is not showing.
        if ((alertPermenantDenied == null || alertPermenantDenied != null && !alertPermenantDenied.isShowing()) &&
                !PrefManager.getSharedPref(mContext, "is_location_updated", false)) {
            checkPermission();
        }
    }

    /**
     * Switches the card on is_check_in. When checked in, it shows the hostel image, the line and
     * the hostel name, and the button reads go-to-hostel. Otherwise it hides the image and the
     * line and shows the check-in prompt texts.
     */
    private void updateUICheckIN() {
        if (PrefManager.getSharedPref(mContext, "is_check_in", false)) {
            this.links(R.id.ll_or).setVisibility(View.GONE);
            this.img_place_image.setVisibility(View.VISIBLE);
            this.links(R.id.txt_line).setVisibility(View.VISIBLE);

            this.mTxtHostel.setText(R.string.lbl_go_to_hostel_suite);
            // The label is the check-in prefix string followed directly by the stored hostel name,
            // with no separator added.
            this.mTxtPlaceNameCheckIn.setText(getString(R.string.check_in_to) + PrefManager.getSharedPref(mContext, "check_in_city_name", ""));
            // The stored photo is loaded as a 100x100 bitmap into a target that sets it on
            // img_place_image. The placeholder shows both while loading and on error.
            Glide.with(mContext).load(PrefManager.getSharedPref(mContext, "check_in_city_image", "")).asBitmap().
                    error(R.drawable.placeholder_place).placeholder(R.drawable.placeholder_place).
                    into(new SimpleTarget<Bitmap>(100, 100) {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            img_place_image.setImageBitmap(resource);
                        }
                    });

        } else {
            this.img_place_image.setVisibility(View.GONE);
            this.links(R.id.txt_line).setVisibility(View.GONE);
            this.mTxtHostel.setText(R.string.check_in_here);
            this.mTxtPlaceNameCheckIn.setText(R.string.staying_somewhere);
        }
    }

    /**
     * Rewrites the greeting only when a location was stored or a city was selected; otherwise the
     * current text stays. Any exception is printed and the text is left unchanged.
     */
    public void updateUI() {
        try {
            if (PrefManager.getSharedPref(mContext, "is_location_updated", false) ||
                    PrefManager.getSharedPref(mContext, "is_city_select", false)) {
                // The stored city goes through Util.setSpan with 12 and is appended after the
                // welcome-to string and a space.
                mTxtPlaceName.setText(getString(R.string.welcome_to) + " " +
                        Util.setSpan(12, PrefManager.getSharedPref(mContext, "city", "")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each place button opens a new PlaceForYouTabFragment whose pageName argument is the TAG
        // of the tab it should show.
        switch (view.getId()) {
            case R.id.txt_do:
                PlaceForYouTabFragment doFragment = new PlaceForYouTabFragment();
                Bundle doBundle = new Bundle();
                doBundle.putString("pageName", TabDoFragment.TAG);
                doFragment.setArguments(doBundle);
                Util.changeFragment(mContext,
                        R.id.frm_navigation_main, doFragment, false, true, PlaceForYouTabFragment.TAG);
                break;
            case R.id.txt_bite:
                PlaceForYouTabFragment biteFragment = new PlaceForYouTabFragment();
                Bundle biteBundle = new Bundle();
                biteBundle.putString("pageName", TabBiteFragment.TAG);
                biteFragment.setArguments(biteBundle);
                Util.changeFragment(mContext,
                        R.id.frm_navigation_main, biteFragment, false, true, PlaceForYouTabFragment.TAG);
                break;
            case R.id.txt_drink:
                PlaceForYouTabFragment drinkFragment = new PlaceForYouTabFragment();
                Bundle drinkBundle = new Bundle();
                drinkBundle.putString("pageName", TabDrinkFragment.TAG);
                drinkFragment.setArguments(drinkBundle);
                Util.changeFragment(mContext,
                        R.id.frm_navigation_main, drinkFragment, false, true, PlaceForYouTabFragment.TAG);

                break;
            // When checked in, this opens the hostel hub. When not checked in and no city is
            // selected, it opens the nearby hostel list. When a city is selected instead, it shows
            // a snackbar and does not navigate.
            case R.id.txt_hostel:
                if (PrefManager.getSharedPref(mContext, "is_check_in", false)) {
                    Util.changeFragment(mContext, R.id.frm_navigation_main, new HostelFragment(), false, true, HostelFragment.TAG);
                } else if (!PrefManager.getSharedPref(mContext, "is_city_select", false)) {
                    Util.changeFragment(mContext, R.id.frm_navigation_main, new NearByPlaceFragment(), false, true, NearByPlaceFragment.TAG);
                } else {
                    Util.showSnackbar(getView(), getString(R.string.select_current_location_to_checkin));
                }

                break;
        }

    }

    /**
     * Asks for the whole location permission group with request code 100; the outcome arrives in
     * permissionCallbacks.
     */
    private void checkPermission() {
        //check location permission
        EasyPermissionsLocation.requestPermissions(this, permissionCallbacks, getString(R.string.location_message), 100,
                Manifest.permission_group.LOCATION);
    }

    /**
     * Handles the three outcomes of the location request: granted, denied, and permanently
     * declined.
     */
    EasyPermissionsLocation.PermissionCallbacks permissionCallbacks = new EasyPermissionsLocation.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            // A grant alone is not enough: GPS must be on, or the settings alert is shown, and a
            // network must be present, or a snackbar is shown.
            if (Util.isGPSEnable(mContext)) {
                if (Util.isNetworkConnected(mContext)) {
                    mContext.startService(new Intent(mContext, UpdateUserLocationService.class));
                    links(R.id.ll_progress).setVisibility(View.VISIBLE);
                    // The progress overlay shows while the service runs. After 3000 ms it is
                    // hidden, the activity's discovering text is refreshed and the greeting is
                    // redrawn. The handler and runnable are kept so that onStop can cancel this.
                    mHandler = new Handler();
                    mHandler.postDelayed(mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            links(R.id.ll_progress).setVisibility(View.GONE);
                            ((NavigationActivity) mContext).discoveringText();
                            updateUI();
                        }
                    }, 3000);
                } else {
                    Util.showSnackbar(getView(), getString(R.string.network_error));
                }
            } else {
                new Util().showSettingsAlert(mContext);
            }
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAutoDenied) {
            // An automatic denial gets the same dialog as a permanent decline. A plain denial gets
            // a toast listing the denied permissions.
            if (isAutoDenied) {
                showDialog(getString(R.string.permanently_deny_location));
            } else {
                Util.showToast(mContext,
                        getString(R.string.permission_denied) + Arrays.toString(perms.toArray()));
            }
        }

        @Override
        public void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms) {
            showDialog(getString(R.string.permanently_deny_location));
        }
    };

    /**
     * Removes the pending 3-second refresh and cancels an executed check-in request when the
     * fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    /**
     * Called when non permitted permission is denied, user click on "Permanently deny" or "Never ask again"
     */
    private void showDialog(String message) {
        // The dialog is built only on the first call, so the message from that first call is the
        // one kept. Later calls just show it again if it is hidden.
        if (alertPermenantDenied == null) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // The positive button opens this app's system details settings page,
                            // identified by its package name.
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
            alertPermenantDenied = alertBuilder.create();
            alertPermenantDenied.setCanceledOnTouchOutside(false);
        }
        if (!alertPermenantDenied.isShowing()) {
            alertPermenantDenied.show();
        }
    }

    // app version check
    private void checkAppVersion() {
        // Builds a new non-cancellable dialog on each call. Its single update button opens the
        // app's store page through the market scheme and falls back to the web store page if no
        // activity can handle that scheme.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(R.string.update_version_msg);
        alertDialogBuilder.setPositiveButton(R.string.update,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = mContext.getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                                    ("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                                    ("https://play.google.com/store/apps/details?id="
                                            + appPackageName)));
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void callApiForISCheckIN() {
        // The call is stored before being handed to ParsingManager so that onStop can cancel it;
        // the result returns through onResponse.
        call = RetrofitClient.getInstance().getApiInterface().isCheckIn();
        new ParsingManager(this).isCheckIN(call);
    }

    @Override
    public void onResponse(Object object) {
        if (object instanceof IsCheckIn) {
            IsCheckIn isCheckIn = (IsCheckIn) object;
            // Only a status of 1 together with isHostelCheckin of 1 changes anything; any other
            // answer leaves the prefs and the UI untouched.
            if (isCheckIn.getSTATUS() == 1) {
                if (isCheckIn.getDATA().getIsHostelCheckin() == 1) {
                    // Saves the hostel's location, photo and name. updateUICheckIN and the hostel
                    // hub's title read these values; this card and the activity are then redrawn.
                    PrefManager.setSharedPref(mContext, "is_check_in", true);
                    PrefManager.setSharedPref(mContext, "check_in_city_location", isCheckIn.getDATA().getHostel().getLocation());
                    PrefManager.setSharedPref(mContext, "check_in_city_image", isCheckIn.getDATA().getHostel().getPhoto());
                    PrefManager.setSharedPref(mContext, "check_in_city_name", isCheckIn.getDATA().getHostel().getName());
                    updateUICheckIN();
                    ((NavigationActivity) mContext).updateUI();
                }
            }
        }
    }
}
