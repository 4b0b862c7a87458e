/*
 * Shows the followers of one profile in a RecyclerView and keeps each row's follow state in step
 * with follow and unfollow results. The caller fills the list through setData and supplies the
 * profile owner in userData. addAdapter creates the list and adapter that setData and the receiver
 * both use, so it must run first. Tapping a row's follow button starts FollowUnfollowService,
 * directly for a follow or after a confirm dialog for an unfollow. The list itself changes only
 * when a local broadcast on the followUnFollow action reaches mMessageReceiver, which patches the
 * matching row and the stored followers record.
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
import com.valtatro.adaptors.FollowersAdaptor;
import com.valtatro.database.SQLManager;
import com.valtatro.models.followers.User;
import com.valtatro.models.following.Following;
import com.valtatro.service.FollowUnfollowService;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.Logg;
import com.valtatro.utils.Util;
import com.valtatro.utils.recyclearview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FollowersFragment extends BaseFragment {

    public static final String TAG = FollowersFragment.class.getSimpleName();

    private RecyclerView mRcvFollowers;
    /**
     * Created in addAdapter and handed to FollowersAdaptor; setData and the receiver change it in
     * place and then notify the adapter rather than assigning a new list.
     */
    private ArrayList<User> mAlFollowersData;
    private FollowersAdaptor mFollowersAdaptor;

    /**
     * Profile whose followers are listed; its "userid" string is passed as the owner id to every
     * updateFollowers call, so it must be set before a matching broadcast arrives.
     */
    public Bundle userData;

    public FollowersFragment() {
        // The same fragment_followers layout is also used by FollowingFragment, so a change to it
        // affects both screens.
        super.setContentView(R.layout.fragment_followers, false);
    }

    @Override
    public void initVariable() {
        // Receives only local broadcasts whose action equals the followUnFollow string; it is
        // paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter(getString(R.string.followUnFollow)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the receiver would keep receiving and writing to this fragment's list
        // after the fragment is destroyed.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceiver);
        Logg.d(TAG, "onDestroy: ");
    }

    // Handles follow/unfollow broadcasts and updates the matching follower entry.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras().getBundle("userData");
            // The request_type in the nested bundle picks the branch; any other value matches
            // neither string and changes nothing. equals is called on the bundle's value, so the
            // key must be present.
            if (bundle.getString("request_type").equals(getString(R.string.follow))) {

                // The same broadcast can carry either a Following or a User, so both payload types
                // are handled.
                if (bundle.getParcelable("userData") instanceof Following) {
                    Following data = bundle.getParcelable("userData");
                    for (int i = 0; i < mAlFollowersData.size(); i++) {
                        if (data != null && data.getUserId().equals(mAlFollowersData.get(i).getUserId())) {
                            // A Following cannot be stored in this User list, so a new User is
                            // built from the four shared fields with the flag set to 1, and it
                            // replaces the old row object.
                            User user = new User();
                            user.setIsFollowing(1);
                            user.setFullName(data.getFullName());
                            user.setUserId(data.getUserId());
                            user.setPhoto(data.getPhoto());
                            user.setUsername(data.getUsername());
                            mAlFollowersData.set(i, user);
                            mFollowersAdaptor.notifyItemChanged(i);
                            SQLManager sqlManager = SQLManager.getInstance(mContext);
                            sqlManager.openDatabase();
                            // Arguments are the new flag, the followed user's id and the list
                            // owner's id; the database is opened and closed around each single
                            // update.
                            sqlManager.updateFollowers(1, data.getUserId(), userData.getString("userid"));
                            sqlManager.closeDatabase();
                            // User ids are treated as unique in the list, so only the first match
                            // is updated.
                            break;
                        }
                    }
                } else {
                    User data = bundle.getParcelable("userData");
                    for (int i = 0; i < mAlFollowersData.size(); i++) {
                        if (data != null && data.getUserId().equals(mAlFollowersData.get(i).getUserId())) {
                            // The received User object itself replaces the row, with its flag
                            // forced to 1, so the row shows the broadcast's name and photo.
                            data.setIsFollowing(1);
                            mAlFollowersData.set(i, data);
                            mFollowersAdaptor.notifyItemChanged(i);
                            SQLManager sqlManager = SQLManager.getInstance(mContext);
                            sqlManager.openDatabase();
                            sqlManager.updateFollowers(1, data.getUserId(), userData.getString("userid"));
                            sqlManager.closeDatabase();
                            break;
                        }
                    }

                }
            } else if (bundle.getString("request_type").equals(getString(R.string.unfollow))) {
                if (bundle.getParcelable("userData") instanceof Following) {
                    Following data = bundle.getParcelable("userData");
                    for (int i = 0; i < mAlFollowersData.size(); i++) {
                        // The row is kept and only its flag is cleared, because unfollowing
                        // someone does not remove them from this followers list; flag 0 is
                        // mirrored into the stored row.
                        if (mAlFollowersData.get(i).getUserId().equals(data.getUserId())) {
                            mAlFollowersData.get(i).setIsFollowing(0);
                            mFollowersAdaptor.notifyItemChanged(i);
                            SQLManager sqlManager = SQLManager.getInstance(mContext);
                            sqlManager.openDatabase();
                            sqlManager.updateFollowers(0, data.getUserId(), userData.getString("userid"));
                            sqlManager.closeDatabase();

                            break;
                        }
                    }
                } else {
                    User data = bundle.getParcelable("userData");
                    for (int i = 0; i < mAlFollowersData.size(); i++) {
                        if (data != null && mAlFollowersData.get(i).getUserId().equals(data.getUserId())) {
                            mAlFollowersData.get(i).setIsFollowing(0);
                            mFollowersAdaptor.notifyItemChanged(i);
                            SQLManager sqlManager = SQLManager.getInstance(mContext);
                            sqlManager.openDatabase();
                            sqlManager.updateFollowers(0, data.getUserId(), userData.getString("userid"));
                            sqlManager.closeDatabase();
                            break;
                        }
                    }

                }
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
     * Replaces every row with userList and redraws; needs addAdapter to have run, as both the list
     * and the adapter are created there. An empty list clears the screen.
     */
    public void setData(List<User> userList) {

        mAlFollowersData.clear();
        mAlFollowersData.addAll(userList);
        mFollowersAdaptor.notifyDataSetChanged();
    }

    @Override
    public void addAdapter() {
        // The list is created here rather than in a field initializer, so every later use of
        // mAlFollowersData depends on this method having run.
        mAlFollowersData = new ArrayList<>();
        mFollowersAdaptor = new FollowersAdaptor(mContext, mAlFollowersData);
        mRcvFollowers.setAdapter(mFollowersAdaptor);
        mFollowersAdaptor.setChildItemListener(new BaseRecyclerView.ChildItemListener() {
            @Override
            public void onChildClick(int viewId, int position) {
                if (Util.isNetworkConnected(mContext)) {
                    // Only a follow-button tap on a row already followed (flag 1) asks for
                    // confirmation. Every other child click, including a follow-button tap on an
                    // unfollowed row, starts a follow request at once.
                    if (viewId == R.id.img_follow_unfollow && mAlFollowersData.get(position).getIsFollowing() == 1) {
                        final User user = mAlFollowersData.get(position);
                        showDialog(mContext, user, position);
                    } else {
                        final User user = mAlFollowersData.get(position);
                        // The service receives the request type, the target id and the whole User
                        // parcel; the row is not changed here, only in mMessageReceiver.
                        Intent intent = new Intent(mContext, FollowUnfollowService.class);
                        intent.putExtra("request_type", getString(R.string.follow));
                        intent.putExtra("userid", user.getUserId());
                        intent.putExtra("userData", user);
                        mContext.startService(intent);
                    }
                } else {
                    // With no network, nothing is sent and only a snackbar appears on this
                    // fragment's view.
                    Util.showSnackbar(getView(), getString(R.string.network_error));
                }
            }
        });
        mFollowersAdaptor.setMyItemListener(new BaseRecyclerView.MyItemListener() {
            @Override
            public void onItemClick(int position) {
                // A row tap opens the profile screen with the User as the userData parcel extra.
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("userData",mAlFollowersData.get(position));
                startNewActivity(intent);
            }
        });
    }

    /**
     * Confirmation dialog for unfollowing user. Cancel only closes the dialog, while Unfollow
     * starts the service and then closes it.
     */
    private void showDialog(Context context, final User user, final int position) {

        final android.app.Dialog dialog = new android.app.Dialog(context, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Being cancelable lets the back key close the dialog without sending any request.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_unfollow);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        ImageView imgUserImage = dialog.findViewById(R.id.img_user_image);

        TextView txtUserFullName = dialog.findViewById(R.id.txt_userFullName);
        TextView txtUserName = dialog.findViewById(R.id.txt_user_name);
        TextView txtUnFollow = dialog.findViewById(R.id.txt_unFollow);

        // The view with id txt_use_current acts as the Cancel button in this layout.
        TextView txt_cancel = dialog.findViewById(R.id.txt_use_current);

        txtUserFullName.setText(user.getFullName());
        txtUserName.setText(user.getUsername());

        // Glide shows placeholder_user while loading and if the photo fails, and passes the image
        // through CircleTransform.
        Glide.with(context).load(user.getPhoto())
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
                // Sends the same three extras as the follow request; the row's flag is cleared
                // later by the receiver, not here.
                Intent intent = new Intent(mContext, FollowUnfollowService.class);
                intent.putExtra("request_type", getString(R.string.unfollow));
                intent.putExtra("userid", user.getUserId());
                intent.putExtra("userData", user);
                mContext.startService(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
