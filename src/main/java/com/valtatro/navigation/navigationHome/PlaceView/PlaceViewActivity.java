/*
 * Shows one user's saved places for one city, as a map or a list, with a header for the owner or
 * the visitor. The screen gets its user and city in one of two ways. Normal entry supplies a
 * userData bundle and a maps_data parcel. A deep link supplies only userid and place_name, and the
 * header waits for the server reply. Places come from a Retrofit call answered through onResponse,
 * or from the SQL cache when offline. The owner can share the map's link or change its image
 * through a permission check, a chooser dialog and an upload. A visitor can follow or unfollow
 * through FollowUnfollowService, and a local broadcast reports the result back. initVariable must
 * run before loadData, since setUi and both fetch paths read userData and mapPlaceData.
 */
package com.valtatro.navigation.navigationHome.PlaceView;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.ChangePlaceImage;
import com.valtatro.models.followers.User;
import com.valtatro.models.following.Following;
import com.valtatro.models.mapPlaces.DATA;
import com.valtatro.models.mapPlaces.MapPlaces;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.models.nearBy.HostelList;
import com.valtatro.models.userAllInOneUserData.MapPlaceData;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.service.FollowUnfollowService;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.Constants;
import com.valtatro.utils.EasyPermissions;
import com.valtatro.utils.MediaCallback;
import com.valtatro.utils.MediaHelper;
import com.valtatro.utils.RoundedImageView;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import java.io.File;
import java.util.List;

import retrofit2.Call;

/**
 * Gets the results of its own network calls through ResponseListener.onResponse. One
 * OnClickListener handles the header image, the follow/change-image button, the share icon and the
 * floating category button.
 */
public class PlaceViewActivity extends BaseActivity implements View.OnClickListener, ResponseListener {


    private RoundedImageView mImgUserOrPlace;
    private TextView txtPlaceName, txtPlaceCount;
    private TextView txtUserName;
    private TextView txtLastUpdated;
    private MediaHelper mediaHelper;

    private ImageView mImageViewFollowOrChangePlaceImage;
    private MapWiseFragment mMapWiseFragment;
    private PlaceListFragment mPlaceListFragment;
    private FloatingActionButton mFbcCategory;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * The most recent map-places request, kept so onStop can cancel it. Both callAPIForMapsPlace
     * overloads overwrite it, and image uploads do not use it.
     */
    private Call<MapPlaces> call;
    private ImageView imgShare;
    /**
     * The current places, from the server response or the database. The list fragment gets it only
     * once, when that fragment is first created, so later updates reach only the map fragment.
     */
    private List<PlaceList> placeList;
    /**
     * Hostel list sent to the map with the places. It is replaced only when a response carries a
     * non-null list, so otherwise it keeps its earlier value or stays null.
     */
    private List<HostelList> lstHostel;
    /**
     * Keys read: userid, username, full_name, image_medium, is_following. On a deep link it starts
     * with userid alone, setUiDeepLinking adds the rest, and it stays null if the link opened
     * without a network.
     */
    private Bundle userData;
    /**
     * 1 means the signed-in user follows the shown user, 0 means not. It picks both the button
     * icon and whether a tap unfollows (after confirmation) or follows at once.
     */
    private int isFollow = 0;
    /**
     * Supplies city, photo, last-updated text, place ids and the share URL. It comes from the
     * intent, or for a deep link from the server's response.
     */
    private MapPlaceData mapPlaceData;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initVariable, so the receiver stops getting follow
        // broadcasts after the screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a call that has already been started is cancelled. This stops an outstanding places
        // request when the screen leaves the foreground.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_view);
    }

    @Override
    public void initVariable() {
        // The else belongs to the inner if, so it runs only when extras exist and the deep-link
        // flag is false. A deep link fetches at once when online; offline it leaves userData and
        // mapPlaceData null.
        if (getIntent().getExtras() != null)
            if (getIntent().getExtras().getBoolean("is_deeplinking")) {
                if (Util.isNetworkConnected(this)) {
                    userData = new Bundle();
                    userData.putString("userid", getIntent().getStringExtra("userid"));
                    // The city here is the place_name extra, because mapPlaceData does not exist
                    // yet on this path.
                    callAPIForMapsPlace(getIntent().getStringExtra("userid"), getIntent().getStringExtra("place_name"));
                }
            } else {
                userData = getIntent().getBundleExtra("userData");
                mapPlaceData = getIntent().getParcelableExtra("maps_data");
            }
        // Registered on every path, so a follow or unfollow started here or anywhere else in the
        // app updates this screen's button.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(getString(R.string.followUnFollow)));
        // Must exist before onActivityResult forwards results to it and before the image chooser
        // uses it for gallery or camera picks.
        mediaHelper = new MediaHelper(this, MediaHelper.Media.IMAGE);
    }

    private void callAPIForMapsPlace(String userID, String city) {
        // The dialog is closed in onResponse once the MapPlaces reply arrives.
        displayCustomProgressDialog(false);
        call = RetrofitClient.getInstance().getApiInterface().mapsPlaces(userID, city);
        new ParsingManager(this).mapPlace(call);
    }


    @Override
    public void findViews() {
        setToolbar(R.id.toolbar, true);
        mImgUserOrPlace = (RoundedImageView) links(R.id.img_user_image);
        txtPlaceName = (TextView) links(R.id.ac_place_name);
        mImageViewFollowOrChangePlaceImage = (ImageView) links(R.id.img_change_map_image);
        imgShare = (ImageView) links(R.id.img_share);
        mFbcCategory = (FloatingActionButton) links(R.id.fab_category);
        txtPlaceCount = (TextView) links(R.id.txt_place_count);
        txtUserName = (TextView) links(R.id.txt_user_name);
        txtLastUpdated = (TextView) links(R.id.txt_last_updated);
    }

    @Override
    public void postInitView() {
        mImgUserOrPlace.setOnClickListener(this);
        mFbcCategory.setOnClickListener(this);
        mImageViewFollowOrChangePlaceImage.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        // The map fragment is built here. loadData shows it, and both the database path and
        // onResponse fill it with places.
        mMapWiseFragment = new MapWiseFragment();
        mImageViewFollowOrChangePlaceImage.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        changeFragment(R.id.frm_place_view, mMapWiseFragment, false, true, MapWiseFragment.TAG);
        // The map fragment is shown on every path. Only non-deep-link entry fills the header from
        // intent data and loads places now; a deep link does both in onResponse.
        if (!getIntent().getExtras().getBoolean("is_deeplinking")) {
            setUi();
            // Online it fetches from the server, which also refreshes the cache in onResponse.
            // Offline it falls back to the places last cached for this user and city.
            if (Util.isNetworkConnected(this)) callAPIForMapsPlace();
            else getDataFromTheDatabase();
        }
    }

    private void setUi() {

        // A visitor sees the follow button, no share icon, and the user's photo. The owner sees
        // the share icon and the map's own photo; both show the city as the title.
        if (!userData.getString("userid").equals(UserSingleTone.getInstance().getmUserID())) {
            // check for following
            if (userData.getInt("is_following") == 1) {
                isFollow = 1;
                setFollowUnFollowIcon();
            } else {
                isFollow = 0;
                setFollowUnFollowIcon();
            }
            imgShare.setVisibility(View.GONE);
            txtPlaceName.setText(mapPlaceData.getCity());
            txtUserName.setText(userData.getString("username"));
            Glide.with(this)
                    .load(userData.getString("image_medium"))
                    .placeholder(R.drawable.placeholder_place)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.placeholder_place)
                    .into(mImgUserOrPlace);
        } else {
            imgShare.setVisibility(View.VISIBLE);
            txtPlaceName.setText(mapPlaceData.getCity());
            txtUserName.setText(userData.getString("username"));
            Glide.with(this)
                    .load(mapPlaceData.getPhoto())
                    .placeholder(R.drawable.placeholder_place)
                    .error(R.drawable.placeholder_place)
                    .transform(new CircleTransform(this))
                    .into(mImgUserOrPlace);
        }
        txtLastUpdated.setText(mapPlaceData.getLastUpdated());
    }

    /**
     * Reads the rows that onResponse stored for the same userid and city key. lstHostel is not
     * cached, so the map gets whatever value it already holds.
     */
    private void getDataFromTheDatabase() {
        SQLManager sqlManager = SQLManager.getInstance(this);
        sqlManager.openDatabase();
        placeList = sqlManager.getAllPlace(userData.getString("userid"), mapPlaceData.getCity());
        sqlManager.closeDatabase();
        mMapWiseFragment.loadMaps(placeList, lstHostel);
        // A count of 0 or 1 uses the singular string and anything larger the plural. For example,
        // 1 gives "1 " followed by R.string.Place, and 4 gives "4 " followed by R.string.places.
        txtPlaceCount.setText(placeList
                .size() <= 1 ? placeList.size() + " " + getString(R.string.Place) : placeList
                .size() + " " + getString(R.string.places));
    }

    private void setFollowUnFollowIcon() {
        // The icon only mirrors isFollow. Every value other than 1 shows the follow icon.
        if (isFollow == 1)
            mImageViewFollowOrChangePlaceImage.setImageDrawable(Util.getDrawable(this, R.drawable.following));
        else
            mImageViewFollowOrChangePlaceImage.setImageDrawable(Util.getDrawable(this, R.drawable.follow_menu));
    }

    /**
     * Deep-link entry uses the other overload; this one reads the user and city from the intent
     * data.
     */
    private void callAPIForMapsPlace() {
        displayCustomProgressDialog(false);
        call = RetrofitClient.getInstance().getApiInterface().mapsPlaces(userData.getString("userid"), mapPlaceData
                .getCity());
        new ParsingManager(this).mapPlace(call);
    }

    @Override
    public void addAdapter() {

    }

    /**
     * Both choices close the dialog right after acting, whether or not a share started.
     */
    protected void onShareClicked() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_share);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);
        final TextView txtFB = (TextView) dialog.findViewById(R.id.txt_fb);
        final TextView txtTwiter = (TextView) dialog.findViewById(R.id.txt_twiter);

        txtTwiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An intent locked to one package makes startActivity throw when no activity can
                // take it, so the app's presence is checked first and a toast is shown if it is
                // absent.
                if (isPackageInstalled("com.twitter.android"))
                    shareWithTwiter();
                else
                    Util.showToast(PlaceViewActivity.this, "Please Install Twiter Application");
                dialog.dismiss();
            }
        });
        txtFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No install check here; shareWithFb relies on ShareDialog.canShow to decide.
                shareWithFb();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and the catch
            // turns that into false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_category:
                // When the map fragment is found under its tag, the button switches to the list;
                // otherwise it switches back to the map. Each time it is given the icon of the
                // view it will switch to next.
                if (findFragmentByTag(MapWiseFragment.TAG) instanceof MapWiseFragment) {
                    mFbcCategory.setImageDrawable(new Util().getVectorImage(mFbcCategory
                            .getResources(), R.drawable.ic_place_white, mFbcCategory.getContext().getTheme()));
                    // Created and filled only on the first switch, so a later change to placeList
                    // does not reach an existing list fragment.
                    if (mPlaceListFragment == null) {
                        mPlaceListFragment = new PlaceListFragment();
                        mPlaceListFragment.loadMapsPlaces(placeList);
                    }
                    changeFragmentMap(R.id.frm_place_view, mPlaceListFragment, false, PlaceListFragment
                            .TAG);
                } else {
                    mFbcCategory.setImageDrawable(new Util().getVectorImage(mFbcCategory
                            .getResources(), R.drawable.ic_format_list_bulleted, mFbcCategory.getContext()
                            .getTheme()));
                    // Reuses the instance made in postInitView, which already holds the loaded
                    // places.
                    if (mMapWiseFragment == null) {
                        mMapWiseFragment = new MapWiseFragment();
                    }
                    changeFragmentMap(R.id.frm_place_view, mMapWiseFragment, true, MapWiseFragment.TAG);
                }
                break;

            // Only the owner of the map can change its image, and only after the camera and
            // storage permissions are granted. Both buttons do nothing while userData is null (a
            // deep link opened without a network).
            case R.id.img_user_image:
                // The header image acts only for the owner; a visitor's tap does nothing.
                if (userData != null && userData.getString("userid").equals(UserSingleTone.getInstance().getmUserID()))
                    checkPermission(R.id.img_user_image);
                break;
            case R.id.img_change_map_image:
                if (userData == null)
                    break;
                // The same button means follow or unfollow for a visitor, and change image for the
                // owner.
                if (!userData.getString("userid").equals(UserSingleTone.getInstance().getmUserID())) {
                    // Unfollowing asks for confirmation first, while following goes straight to
                    // the service. In both cases isFollow and the icon change only when the
                    // service's broadcast reaches mMessageReceiver.
                    if (isFollow == 1) {
                        User user = new User();
                        user.setUserId(userData.getString("userid"));
                        user.setUsername(userData.getString("username"));
                        user.setPhoto(userData.getString("image_medium"));
                        user.setFullName(userData.getString("full_name"));
                        user.setIsFollowing(1);
                        showDialogForUnFollow(this, user);
                    } else if (isFollow == 0) {
                        final User user = new User();
                        user.setUserId(userData.getString("userid"));
                        user.setUsername(userData.getString("username"));
                        user.setPhoto(userData.getString("image_medium"));
                        user.setFullName(userData.getString("full_name"));
                        user.setIsFollowing(0);
                        Intent intent = new Intent(this, FollowUnfollowService.class);
                        intent.putExtra("request_type", getString(R.string.follow));
                        intent.putExtra("userid", userData.getString("userid"));
                        intent.putExtra("userData", user);
                        startService(intent);
                    }
                } else {
                    checkPermission(R.id.img_change_map_image);
                }
                break;
            case R.id.img_share:
                onShareClicked();
                break;
            default:
                break;
        }
    }

    /**
     * A new manager is made for each Facebook share. onActivityResult passes results with request
     * code 64207 to it.
     */
    private void shareWithFb() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // When the dialog cannot show link content, nothing happens and no message is given.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(mapPlaceData.getRedirectUrl()))
                    .build();
            shareDialog.show(linkContent);
        }
    }


    private void shareWithTwiter() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.twitter.android");
        shareIntent.setType("text/plain");
        // Only the redirect URL is sent, as plain text to that one package.
        shareIntent.putExtra(Intent.EXTRA_TEXT, mapPlaceData.getRedirectUrl());
        startActivity(shareIntent);
    }


    /**
     * Offers four image sources. Gallery and camera upload a local file path. Use default sends
     * the place ids. Choose from places opens ImageFromPlacesActivity, whose result is handled in
     * onActivityResult.
     */
    private void showChooseMapImageDialog(final int res) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_image_place);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);

        final CFTextView txtUseDefault = (CFTextView) dialog.findViewById(R.id.txt_use_default);
        final CFTextView txtChooseFromLibrary = (CFTextView) dialog.findViewById(R.id.txt_choose_from_library);
        final CFTextView txtChooseFromPlaces = (CFTextView) dialog.findViewById(R.id.txt_choose_from_places);
        final CFTextView txtTakePhoto = (CFTextView) dialog.findViewById(R.id.txt_take_photo);
        dialog.show();

        txtChooseFromLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mediaHelper.takePictureFromGallery(new MediaCallback() {
                    @Override
                    public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
                        // Empty strings fill the arguments that this source does not use: here
                        // only the city and the file path are sent.
                        if (status) callAPIForMapsPlaceImage(mapPlaceData.getCity(), "", "", file.getAbsolutePath());
                    }
                });
            }
        });
        txtTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mediaHelper.takePictureFromCamera(new MediaCallback() {
                    @Override
                    public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
                        if (status) callAPIForMapsPlaceImage(mapPlaceData.getCity(), "", "", file.getAbsolutePath());
                        // Runs whether status is true or false, so the caller sees RESULT_OK after
                        // any camera attempt.
                        setResult(Activity.RESULT_OK);
                    }
                });
            }
        });

        txtUseDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The default choice sends the city and place ids, with no image name or file.
                callAPIForMapsPlaceImage(mapPlaceData.getCity(), "", mapPlaceData.getPlaceIds(), "");
            }
        });

        txtChooseFromPlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Network is checked before opening the picker, because its result leads straight
                // to an upload.
                if (Util.isNetworkConnected(PlaceViewActivity.this)) {
                    Intent intent = new Intent(PlaceViewActivity.this, ImageFromPlacesActivity.class);
                    intent.putExtra("city", mapPlaceData.getCity());
                    intent.putExtra("place_id", mapPlaceData.getPlaceIds());
                    startActivityForResult(intent, Constants.GET_IMAGE_FROM_PLACE);
                } else Util.showToast(PlaceViewActivity.this, getString(R.string.network_error));
            }
        });
    }


    /**
     * Asks for the camera and storage groups with a rationale string under request code 101. When
     * granted it opens the chooser. An auto-denied request explains the need and offers settings;
     * the other denial callbacks do nothing.
     */
    private void checkPermission(final int res) {
        EasyPermissions.requestPermissions(this, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                showChooseMapImageDialog(res);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAutoDenied) {
                if (isAutoDenied) showDialog(getString(R.string.permanently_deny_camera_storage));
            }

            @Override
            public void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms) {
            }

        }, getString(R.string.contact_camera_storage), 101, new String[]{Manifest.permission_group.CAMERA, Manifest
                .permission_group.STORAGE});
    }

    private void showDialog(String message) {
        // Yes opens this app's details page in system settings so the user can grant the
        // permissions by hand; no only closes the dialog.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so that the callbacks set up in checkPermission receive the user's answer.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Two replies are handled: MapPlaces from either callAPIForMapsPlace overload, and
     * ChangePlaceImage from changeCityImage. Each branch closes the progress dialog whatever the
     * status.
     */
    @Override
    public void onResponse(Object object) {

        if (object instanceof MapPlaces) {
            final MapPlaces mapPlaces = (MapPlaces) object;
            // STATUS 1 means success; any other value only shows the server's message.
            if (mapPlaces.getSTATUS() == 1) {

                placeList = mapPlaces.getDATA().getPlaceList();
                if (mapPlaces.getDATA().getHosteList() != null) lstHostel = mapPlaces.getDATA().getHosteList();
                mMapWiseFragment.loadMaps(placeList, lstHostel);
                txtPlaceCount.setText(placeList
                        .size() <= 1 ? placeList.size() + " " + getString(R.string.Place) : placeList
                        .size() + " " + getString(R.string.places));
                // A deep link takes the map data and user from this response to build the header.
                // Normal entry instead caches the places by userid and city for the offline path
                // in getDataFromTheDatabase.
                if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("is_deeplinking")) {
                    mapPlaceData = mapPlaces.getDATA().getMapsDeep();
                    setUiDeepLinking(mapPlaces.getDATA());
                } else
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The database write runs on a separate thread so it does not block
                            // the UI. Any exception is printed and dropped, leaving the screen
                            // already updated.
                            try {
                                SQLManager sqlManager = SQLManager.getInstance(PlaceViewActivity.this);
                                sqlManager.openDatabase();
                                sqlManager.addPlaceList(userData.getString("userid"), mapPlaceData.getCity(), mapPlaces
                                        .getDATA().getPlaceList());
                                sqlManager.closeDatabase();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
            } else {
                Util.showToast(this, mapPlaces.getMESSAGE());
            }
            closeCustomProgressDialog();
        } else if (object instanceof ChangePlaceImage) {
            final ChangePlaceImage changePlaceImage = (ChangePlaceImage) object;
            // On success the header image is reloaded from the new image URL; on failure only the
            // message is shown.
            if (changePlaceImage.getSTATUS() == 1) {
                Util.showToast(this, changePlaceImage.getMESSAGE());
                Glide
                        .with(this)
                        .load(changePlaceImage.getDATA().getImageUrl())
                        .placeholder(R.drawable.placeholder_place)
                        .crossFade()
                        .transform(new CircleTransform(this))
                        .error(R.drawable.placeholder_place)
                        .into(mImgUserOrPlace);
            } else Util.showToast(this, changePlaceImage.getMESSAGE());
            closeCustomProgressDialog();
        }
    }

    /**
     * Deep-link version of setUi: it compares against the user in the response, not the intent,
     * and first fills userData from that user.
     */
    private void setUiDeepLinking(DATA data) {
        userData.putString("username", data.getUser().getUsername());
        userData.putString("full_name", data.getUser().getFullName());
        userData.putString("image_medium", data.getUser().getPhoto());
        userData.putInt("is_following", data.getUser().getIsFollowing());
        // Unlike setUi, the visitor branch titles the screen with the user's full name. The owner
        // branch uses the place_name extra with the map photo, and the share icon's visibility is
        // left as the layout sets it.
        if (!data.getUser().getUserId().equals(UserSingleTone.getInstance().getmUserID())) {
            // check for following
            if (userData.getInt("is_following") == 1) {
                isFollow = 1;
                setFollowUnFollowIcon();
            } else {
                isFollow = 0;
                setFollowUnFollowIcon();
            }
            txtPlaceName.setText(data.getUser().getFullName());
            txtUserName.setText(data.getUser().getUsername());
            Glide.with(this)
                    .load(data.getUser().getPhoto())
                    .placeholder(R.drawable.placeholder_user)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.placeholder_user)
                    .into(mImgUserOrPlace);
        } else {
            txtPlaceName.setText(getIntent().getStringExtra("place_name"));
            txtUserName.setText(data.getUser().getUsername());
            Glide.with(this)
                    .load(mapPlaceData.getPhoto())
                    .placeholder(R.drawable.placeholder_place)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.placeholder_place)
                    .into(mImgUserOrPlace);
        }
    }

    /**
     * Shows the user's name and photo. Unfollow sends an unfollow request to FollowUnfollowService
     * with the shown user's id and closes the dialog; cancel only closes it.
     */
    private void showDialogForUnFollow(final Context context, final User data) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_unfollow);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);

        final ImageView imgUserImage = (ImageView) dialog.findViewById(R.id.img_user_image);

        final TextView txtUserFullName = (TextView) dialog.findViewById(R.id.txt_userFullName);
        final TextView txtUserName = (TextView) dialog.findViewById(R.id.txt_user_name);
        final TextView txtUnFollow = (TextView) dialog.findViewById(R.id.txt_unFollow);
        final TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_use_current);

        txtUserFullName.setText(data.getFullName());
        txtUserName.setText(data.getUsername());
        Glide
                .with(context)
                .load(data.getPhoto())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .transform(new CircleTransform(this))
                .crossFade()
                .into(imgUserImage);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtUnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlaceViewActivity.this, FollowUnfollowService.class);
                intent.putExtra("request_type", getString(R.string.unfollow));
                intent.putExtra("userid", userData.getString("userid"));
                intent.putExtra("userData", data);
                startService(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to mediaHelper first so its gallery and camera callbacks can fire. A
        // place-picker result carrying data then uploads the chosen place_name, and code 64207
        // goes to callbackManager.
        mediaHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.GET_IMAGE_FROM_PLACE && data != null) {
            if (Util.isNetworkConnected(this))
                callAPIForMapsPlaceImage(mapPlaceData.getCity(), data.getStringExtra("place_name"),
                        mapPlaceData.getPlaceIds(), "");
            else Util.showToast(this, getString(R.string.network_error));
        } else if (requestCode == 64207) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Network is checked again because this runs later, from callbacks. Gallery and camera pass
     * (city, "", "", path), use default passes (city, "", placeIds, ""), and the place picker
     * passes (city, place_name, placeIds, "").
     */
    private void callAPIForMapsPlaceImage(String cityName, String imageName, String mapPlaceID, String image) {
        if (Util.isNetworkConnected(this)) {
            displayCustomProgressDialog(false);
            new ParsingManager(this).changeCityImage(cityName, imageName, mapPlaceID, image);
        } else Util.showToast(this, getString(R.string.network_error));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a deep-linked screen also opens NavigationActivity, so
        // back lands on the app's main screen.
        if (getIntent().getExtras() != null) if (getIntent().getExtras().getBoolean("is_deeplinking")) {
            startNewActivity(new Intent(this, NavigationActivity.class));
            finish();
        }
    }

    /**
     * Reads a nested userData bundle holding request_type and a parcel that is either a Following
     * or a User. It acts only when that user's id equals the shown userid, and ignores the
     * broadcast while userData is null.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras().getBundle("userData");
            // For example, a follow broadcast whose user id equals userData's userid sets isFollow
            // to 1 and shows the following icon. Request types other than follow or unfollow
            // change nothing.
            if (bundle.getString("request_type").equals(getString(R.string.follow))) {

                if (bundle.getParcelable("userData") instanceof Following) {
                    Following data = bundle.getParcelable("userData");
                    if (userData != null) if (userData.getString("userid").equals(data.getUserId())) {
                        isFollow = 1;
                        setFollowUnFollowIcon();
                    }
                } else {
                    User user = bundle.getParcelable("userData");
                    if (userData != null) if (userData.getString("userid").equals(user.getUserId())) {
                        isFollow = 1;
                        setFollowUnFollowIcon();
                    }
                }
            } else if (bundle.getString("request_type").equals(getString(R.string.unfollow))) {
                // The unfollow path mirrors the follow path: a matching id sets isFollow to 0 and
                // shows the follow icon again.
                if (bundle.getParcelable("userData") instanceof Following) {
                    Following data = bundle.getParcelable("userData");
                    if (userData != null) if (userData.getString("userid").equals(data.getUserId())) {
                        isFollow = 0;
                        setFollowUnFollowIcon();
                    }
                } else {
                    User user = bundle.getParcelable("userData");
                    if (userData != null) if (userData.getString("userid").equals(user.getUserId())) {
                        isFollow = 0;
                        setFollowUnFollowIcon();
                    }
                }
            }
        }
    };
}
