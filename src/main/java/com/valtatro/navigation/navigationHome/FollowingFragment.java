/*
 * Shows the users that one profile follows and keeps that list in step with follow and unfollow
 * results broadcast on the followUnFollow action. How a broadcast is applied depends on whose list
 * it is. When userData's "userid" equals UserSingleTone's signed-in id, followed users are
 * inserted at the top and unfollowed ones are removed, both in the list and in the stored
 * following table. On anyone else's list, only the row's flag changes. After each handled
 * broadcast, the following count in a UserProfileTabsFragment found by tag is rewritten from the
 * list size. addAdapter must run before setData or any broadcast, since it creates the list and
 * the adapter.
 */
package com.valtatro.navigation.navigationHome;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.BaseFragment;
import com.valtatro.R;
import com.valtatro.adaptors.FollowingAdaptor;
import com.valtatro.database.SQLManager;
import com.valtatro.models.followers.User;
import com.valtatro.models.following.Following;
import com.valtatro.service.FollowUnfollowService;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.UserSingleTone;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FollowingFragment extends BaseFragment {
    public static final String TAG = FollowingFragment.class.getSimpleName();

    /**
     * Looked up as rcv_followers because this fragment reuses the fragment_followers layout.
     */
    private RecyclerView mRcvFollowers;
    /**
     * Created in addAdapter and handed to FollowingAdaptor; setData and the receiver change it in
     * place and then notify the adapter.
     */
    private List<Following> mAlFollowingData;
    private FollowingAdaptor mFollowingAdaptor;

    /**
     * Profile whose following list this is. Its "userid" decides between own-list and other-list
     * handling and is passed as the owner id to every database call, so it must be set before a
     * broadcast arrives.
     */
    public Bundle userData;

    public FollowingFragment() {
        super.setContentView(R.layout.fragment_followers, false);
    }

    @Override
    public void initVariable() {
        // Registers for the same followUnFollow action as FollowersFragment, so one broadcast
        // updates both lists while both are registered.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter(getString(R.string.followUnFollow)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops broadcasts from reaching the list and the count update once the fragment is
        // destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
    }

    // Handles follow/unfollow broadcasts; on the signed-in user's own list entries are
    // added or removed, on other users' lists only the follow state changes.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras().getBundle("userData");
            assert bundle != null;
            // Objects.equals lets a missing request_type fall through both branches instead of
            // throwing; only the count refresh at the end then runs.
            if (Objects.equals(bundle.getString("request_type"), getString(R.string.follow))) {

                // The payload type decides whether the object can go into the list as it is
                // (Following) or must be converted first (User).
                if (bundle.getParcelable("userData") instanceof Following) {
                    Following data = bundle.getParcelable("userData");

                    // A null payload returns early, so the count refresh at the end is skipped as
                    // well.
                    if (data == null)
                        return;

                    // Not the signed-in user's list: the followed user is expected to be listed
                    // already, so only the matching row's flag is set and no row is added. If no
                    // row matches, nothing changes.
                    if (!Objects.equals(userData.getString("userid"), UserSingleTone.getInstance().getmUserID())) {
                        for (int i = 0; i < mAlFollowingData.size(); i++) {
                            if (mAlFollowingData.get(i).getUserId().equals(data.getUserId())) {
                                mAlFollowingData.get(i).setIsFollowing(1);
                                mFollowingAdaptor.notifyItemChanged(i);
                                SQLManager sqlManager = SQLManager.getInstance(mContext);
                                sqlManager.openDatabase();
                                // Stores flag 1 for this followed id under the list owner's id.
                                sqlManager.updateFollowing(1, mAlFollowingData.get(i).getUserId(), userData.getString("userid"));
                                sqlManager.closeDatabase();
                                break;
                            }
                        }
                    } else {
                        // On the signed-in user's own list, the new user is put at the top, unless
                        // a repeated follow broadcast names a user already listed.
                        for (Following listed : mAlFollowingData)
                            if (listed.getUserId().equals(data.getUserId()))
                                return;
                        // The received Following object is inserted and also passed to
                        // addFollowing, so the list entry and the stored row hold the same data.
                        data.setIsFollowing(1);
                        mAlFollowingData.add(0, data);
                        // Inserting at 0 shifts every existing row down by one; with 3 rows, the
                        // old row 0 becomes row 1.
                        mFollowingAdaptor.notifyItemInserted(0);
                        SQLManager sqlManager = SQLManager.getInstance(mContext);
                        sqlManager.openDatabase();
                        sqlManager.addFollowing(userData.getString("userid"), data);
                        sqlManager.closeDatabase();
                    }
                } else {
                    User data = bundle.getParcelable("userData");

                    if (data == null)
                        return;

                    if (!Objects.equals(userData.getString("userid"), UserSingleTone.getInstance().getmUserID())) {
                        for (int i = 0; i < mAlFollowingData.size(); i++) {
                            if (mAlFollowingData.get(i).getUserId().equals(data.getUserId())) {
                                mAlFollowingData.get(i).setIsFollowing(1);
                                mFollowingAdaptor.notifyItemChanged(i);
                                SQLManager sqlManager = SQLManager.getInstance(mContext);
                                sqlManager.openDatabase();
                                sqlManager.updateFollowing(1, mAlFollowingData.get(i).getUserId(), userData.getString("userid"));
                                sqlManager.closeDatabase();
                                break;
                            }
                        }
                    } else {
                        // Same duplicate check as the Following branch, done before the User is
                        // converted.
                        for (Following listed : mAlFollowingData)
                            if (listed.getUserId().equals(data.getUserId()))
                                return;
                        // A User cannot go into this List<Following>, so a new Following is built
                        // from the four shared fields with the flag set to 1; that copy is both
                        // inserted and stored.
                        final Following following = new Following();
                        following.setFullName(data.getFullName());
                        following.setPhoto(data.getPhoto());
                        following.setUserId(data.getUserId());
                        following.setUsername(data.getUsername());
                        following.setIsFollowing(1);
                        mAlFollowingData.add(0, following);
                        mFollowingAdaptor.notifyItemInserted(0);
                        SQLManager sqlManager = SQLManager.getInstance(mContext);
                        sqlManager.openDatabase();
                        sqlManager.addFollowing(userData.getString("userid"), following);
                        sqlManager.closeDatabase();
                    }

                }
            } else if (Objects.equals(bundle.getString("request_type"), getString(R.string.unfollow))) {
                if (bundle.getParcelable("userData") instanceof Following) {
                    Following data = bundle.getParcelable("userData");
                    for (int i = 0; i < mAlFollowingData.size(); i++) {
                        // Only the first row with the payload's id is handled; each branch below
                        // ends the loop with break.
                        if (data != null && mAlFollowingData.get(i).getUserId().equals(data.getUserId())) {
                            // On another user's list, an unfollow only clears the flag, in the list
                            // and in the stored row, as follow sets it.
                            if (!Objects.equals(userData.getString("userid"), UserSingleTone.getInstance().getmUserID())) {
                                mAlFollowingData.get(i).setIsFollowing(0);
                                mFollowingAdaptor.notifyItemChanged(i);
                                SQLManager sqlManager = SQLManager.getInstance(mContext);
                                sqlManager.openDatabase();
                                sqlManager.updateFollowing(0, mAlFollowingData.get(i).getUserId(), userData.getString("userid"));
                                sqlManager.closeDatabase();
                                break;
                            } else {
                                // On the signed-in user's own list, an unfollow removes the user.
                                // The stored row is deleted first, using the id read from the list
                                // while the row still exists, then the row is removed and its
                                // position reported to the adapter.
                                SQLManager sqlManager = SQLManager.getInstance(mContext);
                                sqlManager.openDatabase();
                                sqlManager.deleteFollowing(mAlFollowingData.get(i).getUserId(), userData.getString("userid"));
                                sqlManager.closeDatabase();
                                mAlFollowingData.remove(i);
                                mFollowingAdaptor.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                } else {
                    // Same handling as the Following branch for a User payload; only the id is
                    // read, so no conversion is needed.
                    User data = bundle.getParcelable("userData");
                    for (int i = 0; i < mAlFollowingData.size(); i++) {
                        if (data != null && mAlFollowingData.get(i).getUserId().equals(data.getUserId())) {
                            if (!Objects.equals(userData.getString("userid"), UserSingleTone.getInstance().getmUserID())) {
                                mAlFollowingData.get(i).setIsFollowing(0);
                                mFollowingAdaptor.notifyItemChanged(i);
                                SQLManager sqlManager = SQLManager.getInstance(mContext);
                                sqlManager.openDatabase();
                                sqlManager.updateFollowing(0, mAlFollowingData.get(i).getUserId(), userData.getString("userid"));
                                sqlManager.closeDatabase();
                                break;
                            } else {
                                SQLManager sqlManager = SQLManager.getInstance(mContext);
                                sqlManager.openDatabase();
                                sqlManager.deleteFollowing(mAlFollowingData.get(i).getUserId(), userData.getString("userid"));
                                sqlManager.closeDatabase();
                                mAlFollowingData.remove(i);
                                mFollowingAdaptor.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                }

            }

            // Runs after every broadcast that got past the null-payload returns, whichever branch
            // was taken, so the tab's count follows the list size. For example, unfollowing one of
            // 5 users on the own list leaves 4 rows, and the text becomes "4 " plus the following
            // string. Nothing is updated when no fragment has that tag.
            final UserProfileTabsFragment fragment = (UserProfileTabsFragment)
                    Util.findFragmentByTag(mContext, UserProfileTabsFragment.TAG);
            if (fragment != null) {
                fragment.txtFollowing.setText(Util.setSpan(mAlFollowingData.size(),
                        mAlFollowingData.size() + " " + getString(R.string.following)));
            }

        }
    };

    @Override
    public void findViews() {
        mRcvFollowers = (RecyclerView) links(R.id.rcv_followers);
    }

    @Override
    public void postInitView() {
        mRcvFollowers.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvFollowers.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.divider));
    }

    @Override
    public void loadData() {

    }

    /**
     * Replaces every row with followingList and redraws; needs addAdapter to have run, since the
     * list and the adapter are created there.
     */
    public void setData(List<Following> followingList) {
        mAlFollowingData.clear();
        mAlFollowingData.addAll(followingList);
        mFollowingAdaptor.notifyDataSetChanged();
    }

    @Override
    public void addAdapter() {
        // The list is created here, so every later use of mAlFollowingData depends on this method
        // having run.
        mAlFollowingData = new ArrayList<>();
        mFollowingAdaptor = new FollowingAdaptor(mContext, mAlFollowingData);
        mRcvFollowers.setAdapter(mFollowingAdaptor);
        mFollowingAdaptor.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                if (Util.isNetworkConnected(mContext)) {
                    // Only the follow button reacts; other child clicks do nothing here. A
                    // followed row (flag 1) asks for confirmation before unfollowing, while an
                    // unfollowed row starts a follow at once.
                    if (viewId == R.id.img_follow_unfollow) {
                        final Following following = mAlFollowingData.get(position);
                        if (following.getIsFollowing() == 1) {
                            showDialog(mContext, following, position);
                        } else {
                            // The list changes only in mMessageReceiver, not when the request is
                            // started.
                            Intent intent = new Intent(mContext, FollowUnfollowService.class);
                            intent.putExtra("request_type", getString(R.string.follow));
                            intent.putExtra("userid", following.getUserId());
                            intent.putExtra("userData", following);
                            mContext.startService(intent);
                        }
                    }
                } else {
                    // With no network, nothing is sent and only a snackbar appears on this
                    // fragment's view.
                    Util.showSnackbar(getView(), getString(R.string.network_error));
                }
            }
        });
        mFollowingAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap opens the profile screen with the Following as the userData extra, the
                // same key FollowersFragment uses for a User.
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("userData",mAlFollowingData.get(position));
                startNewActivity(intent);
            }
        });
    }

    /**
     * Builds the same unfollow confirmation as FollowersFragment from custom_dialog_unfollow,
     * filled from a Following. Cancel only dismisses, while Unfollow starts FollowUnfollowService
     * with an unfollow request and then dismisses.
     */
    private void showDialog(Context context, final Following following, final int position) {
        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_unfollow);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView imgUserImage = dialog.findViewById(R.id.img_user_image);

        TextView txtUserFullName = dialog.findViewById(R.id.txt_userFullName);
        TextView txtUserName = dialog.findViewById(R.id.txt_user_name);
        TextView txtUnFollow = dialog.findViewById(R.id.txt_unFollow);

        // The view with id txt_use_current acts as the Cancel button in this layout.
        TextView txt_cancel = dialog.findViewById(R.id.txt_use_current);

        txtUserFullName.setText(following.getFullName());
        txtUserName.setText(following.getUsername());

        // Glide shows placeholder_user while loading and if the photo fails, and passes the image
        // through CircleTransform.
        Glide.with(context).load(following.getPhoto())
                .placeholder(R.drawable.placeholder_user)
                .error(R.drawable.placeholder_user)
                .transform(new CircleTransform(mContext))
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
                // Sends the same extras as the follow request; whether the row is removed or only
                // its flag cleared is decided later in the receiver.
                Intent intent = new Intent(mContext, com.valtatro.service.FollowUnfollowService.class);
                intent.putExtra("request_type", getString(R.string.unfollow));
                intent.putExtra("userid", following.getUserId());
                intent.putExtra("userData", following);
                mContext.startService(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
