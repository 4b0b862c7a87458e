/*
 * Shows one map of places for a user. It reads a TopAndFollowing entry and a user id from the
 * launching intent, requests that user's places through Retrofit and, once a response with STATUS
 * 1 arrives, fills the header, the follow icon and a map fragment. A floating button swaps the
 * content between that map fragment and a list fragment built from the same place list. The follow
 * icon starts a FollowUnfollowService request, directly for follow and after a confirmation dialog
 * for unfollow, while the icon itself changes only when a local broadcast for the same user id
 * reaches the receiver. The cached response, isFollow and the cached user's isFollowing flag are
 * the shared state these paths read and keep in step.
 */
package com.valtatro.exploremap.exploreMapPlace;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.BaseActivity;
import com.valtatro.R;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.models.exploremap.ExploreMapPlaces.ExploreMapPlaces;
import com.valtatro.models.exploremap.TopAndFollowing;
import com.valtatro.models.followers.User;
import com.valtatro.models.following.Following;
import com.valtatro.navigation.navigationHome.PlaceView.MapWiseFragment;
import com.valtatro.navigation.navigationHome.PlaceView.PlaceListFragment;
import com.valtatro.navigation.navigationHome.UserProfileActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.service.FollowUnfollowService;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.RoundedImageView;
import com.valtatro.utils.Util;

import retrofit2.Call;

public class ExploreMapPlaceViewActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private FloatingActionButton mFbcCategory;
    private ImageView mImageViewFollowOrChangePlaceImage;
    private RoundedImageView mImgUserOrPlace;
    private MapWiseFragment mMapWiseFragment;
    private PlaceListFragment mPlaceListFragment;
    private TopAndFollowing mTopAndFollowing;
    private TextView txtPlaceName, txtUserName, txtPlaceCount, txtLastUpdated;
    /**
     * Null until the first response arrives. A failed response (STATUS not 1) is stored here too,
     * which is why onClick checks STATUS as well as null.
     */
    private ExploreMapPlaces exploreMapPlaces;
    /**
     * Taken from the intent extra "userid". It is sent with the request and is the id that
     * incoming broadcasts are matched against.
     */
    private String userID;
    /**
     * 1 when following, 0 otherwise. It is set from the response in setUI and from matching
     * broadcasts, and setFollowUnFollowIcon copies it onto the cached user.
     */
    private int isFollow = 0;
    /**
     * Keeps the follow icon in step with follow or unfollow requests sent from any screen. Only
     * broadcasts whose user id matches userID change isFollow; one that comes before the first
     * response changes the icon alone.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            // The sender nests a second Bundle under "userData". That inner bundle holds
            // request_type and the user parcelable, which is stored under "userData" again.
            b = b.getBundle("userData");
            if (b.getString("request_type")
                    .equals(getString(R.string.follow))) {

                // The parcelable may be either a Following or a User. Both expose getUserId, so
                // the two branches do the same match. A request_type other than follow or unfollow
                // falls through both outer branches and changes nothing.
                if (b.getParcelable("userData") instanceof Following) {
                    Following following = b.getParcelable("userData");

                    if (userID != null) {
                        if (userID.equals(following.getUserId())) {
                            isFollow = 1;

                            setFollowUnFollowIcon();
                        }
                    }
                } else {
                    User user = b.getParcelable("userData");

                    if (userID != null) {
                        if (userID.equals(user.getUserId())) {
                            isFollow = 1;

                            setFollowUnFollowIcon();
                        }
                    }
                }
            } else if (b.getString("request_type")
                    .equals(getString(R.string.unfollow))) {

                if (b.getParcelable("userData") instanceof Following) {
                    Following following = b.getParcelable("userData");

                    if (userID != null) {
                        if (userID.equals(following.getUserId())) {
                            isFollow = 0;

                            setFollowUnFollowIcon();
                        }
                    }
                } else {
                    User user = b.getParcelable("userData");

                    if (userID != null) {
                        if (userID.equals(user.getUserId())) {
                            isFollow = 0;

                            setFollowUnFollowIcon();
                        }
                    }
                }

            }
        }
    };
    /**
     * Kept in a field so onStop can cancel a request that is still running. It is replaced each
     * time callAPIForMapsPlace runs.
     */
    private Call<ExploreMapPlaces> call;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initVariable. Because the receiver is removed here rather
        // than in onStop, follow changes made on other screens still update the icon while this
        // activity is stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        //To cancel request when a call is executed and is in request i.e activity stopped
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_view);
    }

    @Override
    public void initVariable() {

        // Without extras, mTopAndFollowing and userID both stay null.
        if (getIntent().getExtras() != null) {
            mTopAndFollowing = getIntent().getParcelableExtra("maps_data");
            userID = getIntent().getStringExtra("userid");
        }

        //registering a broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(getString(R.string.followUnFollow)));

    }

    @Override
    public void findViews() {
        setToolbar(R.id.toolbar, true);
        mImgUserOrPlace = links(R.id.img_user_image);
        txtPlaceName = links(R.id.ac_place_name);
        mImageViewFollowOrChangePlaceImage = links(R.id.img_change_map_image);
        mFbcCategory = links(R.id.fab_category);
        txtPlaceCount = links(R.id.txt_place_count);
        txtUserName = links(R.id.txt_user_name);
        txtLastUpdated = links(R.id.txt_last_updated);
    }

    @Override
    public void postInitView() {
        links(R.id.img_share).setVisibility(View.GONE);
        txtUserName.setOnClickListener(this);
        mFbcCategory.setOnClickListener(this);
        mImageViewFollowOrChangePlaceImage.setOnClickListener(this);
        mMapWiseFragment = new MapWiseFragment();
        // The map fragment is the first content, so the first fab press switches to the list.
        // onResponse calls loadMaps on this fragment, so it must exist before a response arrives.
        changeFragment(R.id.frm_place_view, mMapWiseFragment, false, true, MapWiseFragment.TAG);
    }

    @Override
    public void loadData() {
        // Without a network only a toast is shown. No request is made, call stays null and
        // exploreMapPlaces stays null, so onClick ignores every press.
        if (Util.isNetworkConnected(this))
            callAPIForMapsPlace();
        else
            Util.showToast(this, getString(R.string.network_error));
    }

    /**
     * Changes both the icon and the cached isFollowing flag, because onClick reads that flag to
     * choose between follow and unfollow. Before a response holds the user, only the icon changes.
     */
    private void setFollowUnFollowIcon() {
        if (isFollow == 1) {
            mImageViewFollowOrChangePlaceImage.setImageDrawable(Util.getDrawable(ExploreMapPlaceViewActivity.this,
                    R.drawable.following));
        } else {
            mImageViewFollowOrChangePlaceImage.setImageDrawable(Util.getDrawable(ExploreMapPlaceViewActivity.this,
                    R.drawable.follow_menu));
        }
        if (exploreMapPlaces != null && exploreMapPlaces.getDATA() != null)
            exploreMapPlaces.getDATA().getUser().setIsFollowing(isFollow);
    }

    private void callAPIForMapsPlace() {
        // The progress dialog opened here is closed in onResponse.
        displayCustomProgressDialog(false);
        // The request is keyed by userID and by the place ids carried in the intent's
        // TopAndFollowing.
        call = RetrofitClient.getInstance().getApiInterface().exploreMapPlaces(userID, mTopAndFollowing.getPlaceIds());
        new ParsingManager(ExploreMapPlaceViewActivity.this).exploreMapPlace(call);
    }

    @Override
    public void addAdapter() {

    }

    @Override
    public void onClick(View view) {
        // Every button here acts on the loaded map and its user, so nothing happens until a
        // response with STATUS 1 is in.
        if (exploreMapPlaces == null || exploreMapPlaces.getSTATUS() != 1)
            return;
        switch (view.getId()) {
            case R.id.fab_category:
                // The direction depends on which fragment is found under the map tag. If the map
                // is showing, the content switches to the list and the button shows the place
                // icon; otherwise it returns to the map and shows the list icon. Either way, the
                // button icon names the view it will switch to.
                if (findFragmentByTag(MapWiseFragment.TAG) instanceof MapWiseFragment) {
                    mFbcCategory.setImageDrawable(new Util().getVectorImage(mFbcCategory.getResources(),
                            R.drawable.ic_place_white, mFbcCategory.getContext().getTheme()));

                    // The list fragment is created and filled only once, from the first loaded
                    // place list. Later switches reuse it without loading again.
                    if (mPlaceListFragment == null) {
                        mPlaceListFragment = new PlaceListFragment();
                        mPlaceListFragment.loadMapsPlaces(exploreMapPlaces.getDATA().getPlaceList());
                    }
                    changeFragmentMap(R.id.frm_place_view, mPlaceListFragment, false, PlaceListFragment.TAG);

                } else {
                    mFbcCategory.setImageDrawable(new Util().getVectorImage(mFbcCategory.getResources(),
                            R.drawable.ic_format_list_bulleted, mFbcCategory.getContext().getTheme()));
                    // Recreated only if it is null, so a live map fragment and its loaded places
                    // are reused.
                    if (mMapWiseFragment == null) {
                        mMapWiseFragment = new MapWiseFragment();
                    }
                    changeFragmentMap(R.id.frm_place_view, mMapWiseFragment, true, MapWiseFragment.TAG);
                }
                break;

            case R.id.txt_user_name:
                startNewActivity(new Intent(this, UserProfileActivity.class)
                        .putExtra("userData", exploreMapPlaces.getDATA().getUser()));
                break;

            case R.id.img_change_map_image:
                // Reads the cached isFollowing flag, which setFollowUnFollowIcon keeps current. A
                // followed user gets a confirmation dialog first, while any other user is followed
                // at once. Neither path changes isFollow here, so the icon waits for the matching
                // broadcast.
                if (exploreMapPlaces.getDATA().getUser().getIsFollowing() == 1) {
                    showDialogForUnFollow(this);
                } else {
                    Intent intent = new Intent(ExploreMapPlaceViewActivity.this, FollowUnfollowService.class);
                    intent.putExtra("request_type", getString(R.string.follow));
                    intent.putExtra("userid", exploreMapPlaces.getDATA().getUser().getUserId());
                    // The user is passed both as an id and as a parcelable, the same pair the
                    // unfollow dialog sends.
                    intent.putExtra("userData", exploreMapPlaces.getDATA().getUser());
                    startService(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(Object response) {
        // Other response types are ignored, and the progress dialog stays open for them.
        if (response instanceof ExploreMapPlaces) {
            exploreMapPlaces = (ExploreMapPlaces) response;
            // STATUS 1 means the data can be shown. Any other status shows the server message as a
            // toast, and the progress dialog closes in both cases.
            if (exploreMapPlaces.getSTATUS() == 1) {
                setUI();
                // Only the map fragment is refreshed here. The list fragment is filled once, when
                // onClick first creates it.
                mMapWiseFragment.loadMaps(exploreMapPlaces.getDATA().getPlaceList());
                txtLastUpdated.setText(exploreMapPlaces.getDATA().getLastUpdated());
            } else
                Util.showToast(this, exploreMapPlaces.getMESSAGE());
            closeCustomProgressDialog();
        }
    }

    /*
    ========================================================================================
    Custom dialog for unFollow Start
    ========================================================================================
     */
    private void showDialogForUnFollow(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key dismisses the dialog without sending any request.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_unfollow);
        // Makes the dialog fill the screen width and wrap its content in height.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        ImageView imgUserImage = (ImageView) dialog.findViewById(R.id.img_user_image);
        TextView txtUserFullName = (TextView) dialog.findViewById(R.id.txt_userFullName);
        TextView txtUserName = (TextView) dialog.findViewById(R.id.txt_user_name);
        TextView txtUnFollow = (TextView) dialog.findViewById(R.id.txt_unFollow);
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_use_current);

        txtUserFullName.setText(exploreMapPlaces.getDATA().getUser().getFullName());
        txtUserName.setText(exploreMapPlaces.getDATA().getUser().getUsername());

        // Loads the photo through the same placeholder, error and circle-crop settings as the
        // header image in setUI.
        Glide.with(context)
                .load(exploreMapPlaces.getDATA().getUser().getPhoto())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .transform(new CircleTransform(ExploreMapPlaceViewActivity.this))
                .crossFade()
                .into(imgUserImage);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtUnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //unfollow the user
                Intent intent = new Intent(ExploreMapPlaceViewActivity.this, FollowUnfollowService.class);
                intent.putExtra("request_type", getString(R.string.unfollow));
                intent.putExtra("userid",
                        exploreMapPlaces.getDATA().getUser().getUserId());
                intent.putExtra("userData",
                        exploreMapPlaces.getDATA().getUser());
                startService(intent);

                // The dialog closes right after the service starts, and the icon keeps its
                // following state until a matching broadcast arrives.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /*
    ========================================================================================
    Custom dialog unFollow End
    ========================================================================================
     */

    private void setUI() {
        // Copies the server flag into isFollow. setFollowUnFollowIcon then writes the same value
        // back to the cached user, so the field, the flag and the icon agree.
        if(exploreMapPlaces.getDATA().getUser().getIsFollowing() == 1) {
            isFollow = 1;
            setFollowUnFollowIcon();
        } else {
            isFollow = 0;
            setFollowUnFollowIcon();
        }

        // Uses the singular label for sizes 0 and 1 and the plural label otherwise. For example, a
        // size of 1 gives "1 " plus the Place string, 0 also takes the singular, and 4 gives "4 "
        // plus the places string.
        txtPlaceCount.setText(exploreMapPlaces.getDATA().getPlaceList().size() <= 1 ?
                exploreMapPlaces.getDATA().getPlaceList().size() + " " + getString(R.string.Place) :
                exploreMapPlaces.getDATA().getPlaceList().size() + " " + getString(R.string.places));

        // The city comes from the intent's TopAndFollowing, not from the response.
        txtPlaceName.setText(mTopAndFollowing.getCity());
        txtUserName.setText(exploreMapPlaces.getDATA().getUser().getUsername());

        Glide.with(ExploreMapPlaceViewActivity.this)
                .load(exploreMapPlaces.getDATA().getUser().getPhoto())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .transform(new CircleTransform(ExploreMapPlaceViewActivity.this))
                .into(mImgUserOrPlace);
    }
}
