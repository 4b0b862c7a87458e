/*
 * Shows one user's profile: a round photo over a blurred background, the names, and three pager
 * tabs for maps, followers and following. The tabs are filled from one all-in-one server answer,
 * or from the local SQL store when that answer's status is not 1. The profile's identity is kept
 * in one userData Bundle, which is also handed to each tab fragment, so later changes to the
 * follow state or photo reach the tabs too. On the owner's own profile, tapping the photo runs a
 * permission check, then a source dialog, then MediaHelper, then Crop, then an upload. On anyone
 * else's profile, the menu sends follow or unfollow requests to FollowUnfollowService, and a local
 * broadcast updates the icon.
 */
package com.valtatro.navigation.navigationHome;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.database.SQLManager;
import com.valtatro.interfaces.ResponseListener;
import com.valtatro.inviteFriends.InviteFriendsTabActivity;
import com.valtatro.models.followers.User;
import com.valtatro.models.following.Following;
import com.valtatro.models.updateProfile.UpdateProfileData;
import com.valtatro.models.userAllInOneUserData.DATA;
import com.valtatro.models.userAllInOneUserData.UserAllInOneData;
import com.valtatro.navigation.NavigationActivity;
import com.valtatro.network.ParsingManager;
import com.valtatro.network.RetrofitClient;
import com.valtatro.service.FollowUnfollowService;
import com.valtatro.setting.SettingActivity;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.EasyPermissions;
import com.valtatro.utils.ImageUtil;
import com.valtatro.utils.MediaCallback;
import com.valtatro.utils.MediaHelper;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.RoundedImageView;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;
import com.soundcloud.android.crop.Crop;
import com.valtatro.utils.widget.CFTextView;

import java.io.File;
import java.util.List;

import retrofit2.Call;

/**
 * ParsingManager reports back through the ResponseListener method onResponse. Two answer types
 * arrive there: UserAllInOneData for the tabs and UpdateProfileData after a photo upload.
 */
public class UserProfileTabsFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    public static final String TAG = UserProfileTabsFragment.class.getSimpleName();
    /**
     * Holds the keys userid, username, full_name, image_medium and is_following. getItem assigns
     * this same object to each tab fragment, so any put made here is seen by them as well.
     */
    private Bundle userData;
    private ImageView mImgUserBlur;
    private RoundedImageView mImgUserImage;
    private TextView mTxtUserFullName;
    private TextView mTxtUserName;
    public TextView txtFollowers;
    public TextView txtFollowing;
    private ViewPager mPagerProfile;
    private LinearLayout mLlProgress;
    private FragmentPagerAdapter adapter;
    private ImageView mImgChangeUserImage;
    private FrameLayout mFrmUserImage;

    //fragments
    private MapsFragment mTab1;
    /**
     * Each tab is built once and cached by the pager adapter. onResponse treats a null mTab3 as a
     * sign that the pager has not made its pages yet.
     */
    private FollowersFragment mTab2;
    private FollowingFragment mTab3;

    /**
     * Kept in a field so onStop can cancel a request that is still running.
     */
    private Call<UserAllInOneData> call;
    public UserAllInOneData userAllInOneData;

    private CFTextView txtMaps;
    private View viewIndMaps;
    private View viewIndFollowers;
    private View viewIndFollowing;
    /**
     * A value of 1 means the viewer follows this user and 0 means not. It picks the menu icon and
     * decides whether the follow item sends a follow request or opens the unfollow dialog.
     */
    private int isFollow = 0;
    /**
     * Set only when the profile belongs to someone else. setFollowUnFollowIcon dereferences it, so
     * it must be set before that method runs.
     */
    private MenuItem menuFollow;
    private MediaHelper mediaHelper;
    /**
     * Path of the crop output. beginCrop sets it and handleCrop reads it when the crop screen
     * returns.
     */
    private String imagePath;

    public UserProfileTabsFragment() {
        setContentView(R.layout.fragment_user_profile, false, true);
    }

    /**
     * Picks the icon from isFollow, then writes the same value into userData. This keeps the
     * is_following value sent with later service intents, and seen by the tab fragments, in step
     * with the icon.
     */
    private void setFollowUnFollowIcon() {
        if (isFollow == 1) {
            menuFollow.setIcon(Util.getDrawable(mContext, R.drawable.following));
        } else {
            menuFollow.setIcon(Util.getDrawable(mContext, R.drawable.follow_menu));
        }
        setFollowUnFollow(isFollow);
    }

    @Override
    public void initVariable() {
        // Clears the toolbar title and makes it transparent so the blurred header shows through.
        setToolbarTitle("");
        setToolbarcolor(Util.getColor(mContext, android.R.color.transparent));
        mediaHelper = new MediaHelper(this, MediaHelper.Media.IMAGE);
        // Three argument shapes are accepted: a Following parcelable, a User parcelable, or a
        // plain Bundle that already holds the keys. The first two are copied into a new Bundle and
        // also register for follow broadcasts. If there are no arguments, userData stays null.
        if (getArguments() != null) {
            if (getArguments().getParcelable("userData") instanceof Following) {
                userData = new Bundle();
                //Taking arguments in bundle
                Following followingData = getArguments().getParcelable("userData");
                userData.putString("userid", followingData.getUserId());
                userData.putString("username", followingData.getUsername());
                userData.putString("full_name", followingData.getFullName());
                userData.putString("image_medium", followingData.getPhoto());
                isFollow = followingData.getIsFollowing();
                userData.putInt("is_following", followingData.getIsFollowing());
                //need to set the message receiver here
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter(getString(R.string.followUnFollow)));
            } else if (getArguments().getParcelable("userData") instanceof User) {
                userData = new Bundle();
                //Taking arguments in bundle
                User userInfo = getArguments().getParcelable("userData");
                userData.putString("userid", userInfo.getUserId());
                userData.putString("username", userInfo.getUsername());
                userData.putString("full_name", userInfo.getFullName());
                userData.putString("image_medium", userInfo.getPhoto());
                isFollow = userInfo.getIsFollowing();
                userData.putInt("is_following", userInfo.getIsFollowing());
                //need to set the message receiver here
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver, new IntentFilter(getString(R.string.followUnFollow)));
            } else {
                // The plain Bundle is used as is rather than copied, so later puts into userData
                // also change the fragment's own arguments. No broadcast receiver is registered on
                // this path.
                userData = getArguments();
                isFollow = userData.getInt("is_following");
            }
        }
    }

    /**
     * The broadcast's extras hold a Bundle under "userData", which carries request_type and the
     * parcelable. The receiver acts only when that parcelable's user id matches the shown profile.
     * For example, a follow broadcast with a User whose id equals userData's userid sets isFollow
     * to 1, and the menu shows the following icon.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras().getBundle("userData");
            // A request_type that is neither the follow string nor the unfollow string is ignored.
            if (bundle.getString("request_type").equals(getString(R.string.follow))) {
                if (bundle.getParcelable("userData") instanceof Following) {
                    Following data = bundle.getParcelable("userData");
                    if (data != null) {
                        if (userData != null && userData.getString("userid").equals(data.getUserId())) {
                            isFollow = 1;
                            setFollowUnFollowIcon();
                        }
                    }

                } else {
                    User user = bundle.getParcelable("userData");
                    if (user != null) {
                        if (userData != null && userData.getString("userid").equals(user.getUserId())) {
                            isFollow = 1;
                            setFollowUnFollowIcon();
                        }
                    }
                }
            } else if (bundle.getString("request_type").equals(getString(R.string.unfollow))) {
                if (bundle.getParcelable("userData") instanceof Following) {
                    Following data = bundle.getParcelable("userData");
                    if (data != null) {
                        if (userData.getString("userid").equals(data.getUserId())) {
                            isFollow = 0;
                            setFollowUnFollowIcon();
                        }
                    }
                } else {
                    User user = bundle.getParcelable("userData");
                    if (user != null) {
                        if (userData != null && userData.getString("userid").equals(user.getUserId())) {
                            isFollow = 0;
                            setFollowUnFollowIcon();
                        }
                    }
                }
            }
        }
    };

    /**
     * Writes into the Bundle shared with the tabs, so they see the new state without being told.
     */
    public void setFollowUnFollow(int isFollow) {
        userData.putInt("is_following", isFollow);
    }

    @Override
    public void findViews() {
        // Looks up every view the other methods use. Any method that touches these fields needs
        // this lookup done first.
        mPagerProfile = (ViewPager) links(R.id.pager_place_for_you);
        mImgUserBlur = (ImageView) links(R.id.img_user_blur);
        mImgUserImage = (RoundedImageView) links(R.id.img_user_image);
        mTxtUserFullName = (TextView) links(R.id.txt_userFullName);
        mTxtUserName = (TextView) links(R.id.txt_user_name);
        txtMaps = (CFTextView) links(R.id.txt_maps);
        viewIndMaps = links(R.id.view_ind_maps);
        txtFollowers = (TextView) links(R.id.txt_followers);
        viewIndFollowers = links(R.id.view_ind_followers);
        txtFollowing = (TextView) links(R.id.txt_following);
        viewIndFollowing = links(R.id.view_ind_following);
        mLlProgress = (LinearLayout) links(R.id.ll_progress);
        mImgChangeUserImage = (ImageView) links(R.id.img_change_user_image);
        mFrmUserImage = (FrameLayout) links(R.id.frm_user_image);
    }

    @Override
    public void postInitView() {
        // Starts with the maps underline shown, to match the pager's first page.
        changeTab(0);
        // Only the owner's own profile gets the change-photo badge and click listeners. On others'
        // profiles the listeners are cleared, so tapping the photo does nothing.
        if (UserSingleTone.getInstance().getmUserID().equals(userData.getString("userid"))) {
            mImgChangeUserImage.setVisibility(View.VISIBLE);
            mFrmUserImage.setOnClickListener(this);
            mImgUserImage.setOnClickListener(this);
            mImgChangeUserImage.setOnClickListener(this);
        } else {
            mImgChangeUserImage.setVisibility(View.GONE);
            mFrmUserImage.setOnClickListener(null);
            mImgUserImage.setOnClickListener(null);
            mImgChangeUserImage.setOnClickListener(null);
        }
        mLlProgress.setVisibility(View.GONE);
        //set tab layout
        mPagerProfile.setOffscreenPageLimit(3);
        txtFollowers.setOnClickListener(this);
        txtFollowing.setOnClickListener(this);
        txtMaps.setOnClickListener(this);


        // Keeps the underline in step when the user swipes rather than tapping a tab label.
        mPagerProfile.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //nothing to do
            }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //nothing to do
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // For the owner, the names come from the stored preferences, so values changed elsewhere
        // show on every resume. For others they come from userData.
        if (userData.getString("userid").equals(UserSingleTone.getInstance().getmUserID())) {
            mTxtUserFullName.setText(PrefManager.getSharedPref(mContext, "full_name", ""));
            mTxtUserName.setText(PrefManager.getSharedPref(mContext, "username", ""));
        } else {
            mTxtUserFullName.setText(userData.getString("full_name"));
            mTxtUserName.setText(userData.getString("username"));
        }
    }

    @Override
    public void loadData() {
        //set user image
        Glide.with(mContext).load(userData.getString("image_medium"))
                .placeholder(R.drawable.placeholder_user)
                .transform(new CircleTransform(mContext))
                .into(mImgUserImage);

        // A custom bitmap target is used so the blur starts only after the bitmap is actually set
        // on the view.
        Glide.with(mContext)
                .load(R.drawable.background_img)
                .asBitmap()
                .into(new BitmapImageViewTarget(mImgUserBlur) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        applyBlur();
                    }
                });
        // Fetches the tab data. The answer comes back through onResponse.
        callAPIForMapsPlace();
    }

    private void callAPIForMapsPlace() {
        // Shows the progress panel; each onResponse branch hides it again.
        mLlProgress.setVisibility(View.VISIBLE);
        call = RetrofitClient.getInstance().getApiInterface().userAllInOne(userData.getString("userid"));
        // The same call object is kept in the call field so onStop can cancel it.
        new ParsingManager(this).userAllInOneData(call, userData.getString("userid"));
    }

    private void callAPIChangeUserPIC(String imagePath) {
        // The upload's answer comes back to onResponse as UpdateProfileData.
        mLlProgress.setVisibility(View.VISIBLE);
        new ParsingManager(this).changeUserImage(new File(imagePath));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only a call that was started. A call that never ran needs nothing.
        if (call != null) {
            if (call.isExecuted())
                call.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //need to unregister receiver here
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void addAdapter() {
        // The adapter is made once and reused if the view is created again. Because of this, its
        // cached tab fragments also survive.
        if (adapter == null) {
            adapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager(), 3);
        }
        mPagerProfile.setAdapter(adapter);
    }

    private void applyBlur() {
        // Waits for the next pre-draw so the view has been laid out and can be captured. The
        // listener removes itself first, so the blur runs only once per loaded bitmap. It then
        // reads the view's drawing cache and swaps in the blurred copy. Returning true lets the
        // frame draw.
        mImgUserBlur.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mImgUserBlur.getViewTreeObserver().removeOnPreDrawListener(this);
                        mImgUserBlur.buildDrawingCache();
                        Bitmap bmp = mImgUserBlur.getDrawingCache();
                        mImgUserBlur.setImageBitmap(ImageUtil.BlurImage(bmp, mContext));
                        return true;
                    }
                });
    }

    public void changeTab(int tabIndex) {
        // Shows only the underline for the given index: 0 for maps, 1 for followers, 2 for
        // following. Any other index leaves the underlines unchanged.
        if (tabIndex == 0) {
            viewIndMaps.setVisibility(View.VISIBLE);
            viewIndFollowers.setVisibility(View.INVISIBLE);
            viewIndFollowing.setVisibility(View.INVISIBLE);
        } else if (tabIndex == 1) {
            viewIndMaps.setVisibility(View.INVISIBLE);
            viewIndFollowers.setVisibility(View.VISIBLE);
            viewIndFollowing.setVisibility(View.INVISIBLE);
        } else if (tabIndex == 2) {
            viewIndMaps.setVisibility(View.INVISIBLE);
            viewIndFollowers.setVisibility(View.INVISIBLE);
            viewIndFollowing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on a tab label moves both the underline and the pager. All three photo views lead
        // to the permission check, but they have listeners only on the owner's profile.
        switch (view.getId()) {
            case R.id.txt_maps:
                changeTab(0);
                mPagerProfile.setCurrentItem(0);
                break;
            case R.id.txt_followers:
                changeTab(1);
                mPagerProfile.setCurrentItem(1);
                break;
            case R.id.txt_following:
                changeTab(2);
                mPagerProfile.setCurrentItem(2);
                break;
            case R.id.frm_user_image:
            case R.id.img_user_image:
            case R.id.img_change_user_image:
                checkPermission();
                break;
        }
    }

    /**
     * Sets the three tab labels; onResponse calls it with count texts.
     */
    public void setTabText(SpannableStringBuilder tabMaps, SpannableStringBuilder tabFollowers,
                           SpannableStringBuilder tabFollowing) {
        txtMaps.setText(tabMaps);
        txtFollowers.setText(tabFollowers);
        txtFollowing.setText(tabFollowing);
    }

    @Override
    public void onResponse(Object object) {
        // If the tabs do not exist yet, the answer is held in a global-layout listener. That
        // listener removes itself and feeds the same answer back into onResponse once, after the
        // pager's first layout has built the tabs.
        if (object instanceof UserAllInOneData && mTab3 == null) {
            // The pager makes its tabs at its first layout; an answer that comes sooner (a stored
            // copy offline) waits for it.
            final Object answer = object;
            mPagerProfile.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mPagerProfile.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    onResponse(answer);
                }
            });
        } else if (object instanceof UserAllInOneData) {
            // The answer is kept in a public field as well as drawn.
            userAllInOneData = (UserAllInOneData) object;
            // Status 1 means the server answer is used. Each count becomes a label, with the
            // singular word when the count is exactly 1. For example, 1 place gives "1 " plus the
            // map string, and 3 followers gives "3 " plus the followers string. The following
            // label uses one word for every count.
            if (userAllInOneData.getSTATUS() == 1) {
                try {
                    setTabText(
                            //placemaps string
                            Util.setSpan(userAllInOneData.getDATA().getMapPlaceDatas().size(), userAllInOneData.getDATA().getMapPlaceDatas().size() == 1 ?
                                    userAllInOneData.getDATA().getMapPlaceDatas().size() + " " + getString(R.string.map) :
                                    userAllInOneData.getDATA().getMapPlaceDatas().size() + " " + getString(R.string.maps)),
                            //followers string
                            Util.setSpan(userAllInOneData.getDATA().getFollowers().size(),
                                    userAllInOneData.getDATA().getFollowers().size() == 1 ? userAllInOneData.getDATA().getFollowers().size() + " " + getString(R.string.follower) :
                                            userAllInOneData.getDATA().getFollowers().size() + " " + getString(R.string.followers)),
                            //following string
                            Util.setSpan(userAllInOneData.getDATA().getFollowing().size(),
                                    userAllInOneData.getDATA().getFollowing().size() + " " + getString(R.string.following)));
                    // A tab gets new data only when its list is not empty. With an empty list, the
                    // tab keeps whatever it showed before.
                    if (!userAllInOneData.getDATA().getMapPlaceDatas().isEmpty())
                        mTab1.setData(userAllInOneData.getDATA().getMapPlaceDatas());

                    if (!userAllInOneData.getDATA().getFollowers().isEmpty())
                        mTab2.setData(userAllInOneData.getDATA().getFollowers());

                    if (!userAllInOneData.getDATA().getFollowing().isEmpty())
                        mTab3.setData(userAllInOneData.getDATA().getFollowing());
                } catch (Exception e) {
                    // Any exception while drawing the labels or tabs is printed and skipped, and
                    // the progress panel is still hidden afterwards.
                    e.printStackTrace();
                }
            } else {
                //get data from sql database
                SQLManager sqlManager = SQLManager.getInstance(mContext);
                sqlManager.openDatabase();
                DATA data = sqlManager.getAllInOneData(userData.getString("userid"));
                sqlManager.closeDatabase();

                if (!data.getMapPlaceDatas().isEmpty())
                    mTab1.setData(data.getMapPlaceDatas());

                if (!data.getFollowers().isEmpty())
                    mTab2.setData(data.getFollowers());

                if (!data.getFollowing().isEmpty())
                    mTab3.setData(data.getFollowing());
                try {
                    setTabText(
                            //placemaps string
                            Util.setSpan(data.getMapPlaceDatas().size(), data.getMapPlaceDatas().size() == 1 ?
                                    data.getMapPlaceDatas().size() + " " + getString(R.string.map) :
                                    data.getMapPlaceDatas().size() + " " + getString(R.string.maps)),
                            //followers string
                            Util.setSpan(data.getFollowers().size(), data.getFollowers().size() == 1 ? data.getFollowers().size() + " " + getString(R.string.follower) :
                                    data.getFollowers().size() + " " + getString(R.string.followers)),
                            //following string
                            Util.setSpan(data.getFollowing().size(), data.getFollowing().size() + " " + getString(R.string.following)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //progress dismiss
            mLlProgress.setVisibility(View.GONE);
        } else if (object instanceof UpdateProfileData) {
            // With any status other than 1, only the progress panel is hidden and the old photo
            // stays.
            UpdateProfileData updateProfileData = (UpdateProfileData) object;
            // On success the singleton, userData and the navigation header are all updated, so the
            // new photo shows everywhere. The header is there only when the host is the
            // NavigationActivity; UserProfileActivity also shows the owner's profile.
            if (updateProfileData.getSTATUS() == 1) {
                UserSingleTone.getInstance().setUserData(updateProfileData.getDATA());
                userData.putString("image_medium", updateProfileData.getDATA().getImageMedium());
                Glide.with(mContext).load(userData.getString("image_medium"))
                        .placeholder(R.drawable.placeholder_user)
                        .transform(new CircleTransform(mContext))
                        .into(mImgUserImage);
                if (mContext instanceof NavigationActivity)
                    ((NavigationActivity) mContext).updateUserData();
            }
            mLlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops the items the host adds from stacking up. The owner gets the
        // navigation menu with its invite and settings items. Others get the follow menu, and its
        // item's icon is set from isFollow.
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        if (UserSingleTone.getInstance().getmUserID().equals(userData.getString("userid"))) {
            inflater.inflate(R.menu.navigation, menu);
        } else {
            inflater.inflate(R.menu.follow_tab, menu);
            menuFollow = menu.findItem(R.id.action_follow);
            setFollowUnFollowIcon();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Invite and settings open their screens. For follow, the service gets the request type,
        // the userid and a User built from userData. isFollow is not changed here; the receiver
        // sets it when a matching broadcast arrives.
        int id = item.getItemId();
        if (id == R.id.action_invite) {
            startNewActivity(new Intent(mContext, InviteFriendsTabActivity.class));
        } else if (id == R.id.action_setting) {
            startNewActivity(new Intent(mContext, SettingActivity.class));
        } else if (id == R.id.action_follow && isFollow == 0) {
            //call follow service
            Intent intent = new Intent(mContext, FollowUnfollowService.class);
            intent.putExtra("request_type", getString(R.string.follow));
            intent.putExtra("userid", userData.getString("userid"));

            User user = new User();
            user.setUsername(userData.getString("username"));
            user.setUserId(userData.getString("userid"));
            user.setFullName(userData.getString("full_name"));
            user.setIsFollowing(userData.getInt("is_following"));
            user.setPhoto(userData.getString("image_medium"));

            intent.putExtra("userData", user);
            mContext.startService(intent);
        } else if (id == R.id.action_follow && isFollow == 1) {
            // When the viewer already follows this user, a tap on the item asks for confirmation
            // instead of sending an unfollow request at once.
            showDialog(mContext);
        }
        // Returns false after handling, whichever item was chosen.
        return false;
    }

    private void showDialog(Context context) {
        // Confirmation dialog showing this user's photo and names. Cancel only closes it.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_unfollow);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView imgUserImage = (ImageView) dialog.findViewById(R.id.img_user_image);
        TextView txtUserFullName = (TextView) dialog.findViewById(R.id.txt_userFullName);
        TextView txtUserName = (TextView) dialog.findViewById(R.id.txt_user_name);
        TextView txtUnFollow = (TextView) dialog.findViewById(R.id.txt_unFollow);
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_use_current);

        txtUserFullName.setText(userData.getString("full_name"));
        txtUserName.setText(userData.getString("username"));

        Glide.with(context)
                .load(userData.getString("image_medium"))
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .transform(new CircleTransform(mContext))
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
                //call unfollow service
                Intent intent = new Intent(mContext, FollowUnfollowService.class);
                intent.putExtra("request_type", getString(R.string.unfollow));
                intent.putExtra("userid", userData.getString("userid"));

                User user = new User();
                user.setUsername(userData.getString("username"));
                user.setUserId(userData.getString("userid"));
                user.setFullName(userData.getString("full_name"));
                user.setIsFollowing(userData.getInt("is_following"));
                user.setPhoto(userData.getString("image_medium"));

                intent.putExtra("userData", user);
                mContext.startService(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //--------------------------- START : CHANGE PICTURE CLICK -----------------
    protected void onPictureChangeClicked() {
        // Lets the owner choose camera or gallery. Each option starts MediaHelper, then closes the
        // dialog; tapping outside also closes it.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.custom_dialog_select_image);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView txtGallery = (TextView) dialog.findViewById(R.id.txt_gallery);
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txt_camera);
        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraOptionClicked();
                dialog.dismiss();
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryOptionClicked();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void onCameraOptionClicked() {
        // A successful capture goes to cropping. A failed capture does nothing.
        mediaHelper.takePictureFromCamera(new MediaCallback() {
            @Override
            public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
                if (status) {
                    beginCrop(Uri.fromFile(file));
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
        });
    }

    /**
     * A gallery picture is cropped first, as a camera picture is; handleCrop uploads the result.
     */
    protected void onGalleryOptionClicked() {
        // A failed or cancelled pick does nothing.
        mediaHelper.takePictureFromGallery(new MediaCallback() {
            @Override
            public void onResult(boolean status, File file, MediaHelper.Media mediaType) {
                if (status) {
                    beginCrop(Uri.fromFile(file));
                }
            }
        });
    }

    //---------------------------------- END : CHANGE PICTURE CLICK --------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code used by the crop screen
        if (requestCode == Crop.REQUEST_CROP) {
            // Crop results go to handleCrop. beginCrop started the crop screen from this fragment,
            // so the result is delivered here.
            handleCrop(resultCode, data);
        } else {
            // Any other request code is passed to MediaHelper. Its results come back through the
            // callbacks given in the camera and gallery handlers.
            mediaHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    //-------------------------- START: PERMISSION CHECK --------------
    private void checkPermission() {
        // Asks through EasyPermissions, with request code 101 and a rationale string. When
        // permission is granted, the image-source dialog opens. After a denial, a dialog pointing
        // to the app settings appears only when isAutoDenied is true. A permanent decline does
        // nothing. The answers arrive through onRequestPermissionsResult.
        EasyPermissions.requestPermissions(
                this,
                new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        onPictureChangeClicked();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAutoDenied) {
                        if (isAutoDenied) {
                            showDialog(getString(R.string.permanently_deny_camera_storage));
                        }
                    }

                    @Override
                    public void onPermissionsPermanentlyDeclined(int requestCode, List<String> perms) {
                        //nothing to do
                    }
                },
                getString(R.string.contact_camera_storage),
                101,
                new String[]{Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE});
    }

    private void showDialog(String message) {
        // Yes opens this app's details page in the system settings, using a package URI built from
        // the app's package name. No just closes the dialog.
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets EasyPermissions call the callbacks given in checkPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //----------------------------- END: PERMISSION CHECK --------------

    //------------------------------------- START: CROP IMAGE ---------------------
    private void beginCrop(Uri source) {
        // The crop output always goes to the same file at the external storage root, so each crop
        // overwrites the last one. That file path is what gets uploaded afterwards.
        imagePath = Environment.getExternalStorageDirectory() + File.separator + "croupImage.jpg";
        File file = new File(imagePath);
        Uri destination = Uri.fromFile(file);
        // The crop is square. Starting it with this fragment sends its result to this fragment's
        // onActivityResult.
        Crop.of(source, destination).asSquare().start(mContext, this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // RESULT_OK uploads the cropped file. A crop error shows its message as a toast. Any other
        // result, such as a cancel, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            callAPIChangeUserPIC(imagePath);
        } else if (resultCode == Crop.RESULT_ERROR) {
            // crop screen reported an error
            Toast.makeText(mContext, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    //---------------------------------------- END: CROP IMAGE ------------------------------

    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Number of pages, fixed when the adapter is built; addAdapter passes 3.
         */
        int mNumOfTabs;

        FragmentPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each tab once, caches it in its field and gives it the shared userData.
            // Later calls for the same position return that same instance. A position outside 0 to
            // 2 returns null.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (mTab1 == null) {
                        mTab1 = new MapsFragment();
                        mTab1.userData = userData;
                    }
                    fragment = mTab1;
                    break;
                case 1:
                    if (mTab2 == null) {
                        mTab2 = new FollowersFragment();
                        mTab2.userData = userData;
                    }
                    fragment = mTab2;
                    break;
                case 2:
                    if (mTab3 == null) {
                        mTab3 = new FollowingFragment();
                        mTab3.userData = userData;
                    }
                    fragment = mTab3;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns the count given to the constructor rather than the number of cached tabs.
            return mNumOfTabs;
        }
    }
}
