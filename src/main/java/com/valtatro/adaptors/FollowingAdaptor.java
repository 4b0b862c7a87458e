/*
 * Shows the list of followed users, with full name, username, circular avatar and a follow-state
 * button on each row, in the same row_followers layout the follower list uses. Each bind compares
 * the row's user id with the id held by UserSingleTone. The button is hidden on the current user's
 * own row; otherwise the follow or un_follow image is chosen from getIsFollowing. Tapping the
 * button plays a scale animation and passes the view id and adapter position to childItemListener.
 * No follow state changes here, so the owner of the listener must update the list and rebind.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.following.Following;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.UserSingleTone;

import java.util.List;

public class FollowingAdaptor extends BaseRecyclerView {

    private Context mContext;
    private List<Following> mAlFollowingData;

    public FollowingAdaptor(Context mContext, List<Following> mAlFollowingData) {
        this.mAlFollowingData = mAlFollowingData;
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is shared with the follower list, so the ids looked up in findViews must stay
        // in row_followers.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_followers, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Following following = mAlFollowingData.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txtUserFullName.setText(following.getFullName());
        myViewHolder.txtUserName.setText(following.getUsername());
        // The placeholder_user image shows while the avatar loads and also if the load fails.
        Glide.with(mContext).load(following.getPhoto()).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).transform(new CircleTransform(mContext)).into(myViewHolder.imgUserImage);
        // The full name doubles as the avatar's accessibility description.
        myViewHolder.imgUserImage.setContentDescription(following.getFullName());
        // getUserId must not return null, because equals is called on it.
        if (!following.getUserId().equals(UserSingleTone.getInstance().getmUserID())) {
            // a recycled row may have hidden the button for the current user
            myViewHolder.imgFollowUnfollow.setVisibility(View.VISIBLE);
            // Only a value of exactly 1 picks the follow image, and any other value picks
            // un_follow. These loads set no error drawable.
            if (following.getIsFollowing() == 1) {
                Glide.with(mContext).load(R.drawable.follow).crossFade().into(myViewHolder.imgFollowUnfollow);
            }else {
                Glide.with(mContext).load(R.drawable.un_follow).crossFade().into(myViewHolder.imgFollowUnfollow);
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space, so rows line up the same for every
            // user.
            myViewHolder.imgFollowUnfollow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mAlFollowingData != null ? mAlFollowingData.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {
        private ImageView imgUserImage;
        private TextView txtUserFullName;
        private TextView txtUserName;
        private ImageView imgFollowUnfollow;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgUserImage = (ImageView) links(R.id.img_user_image);
            txtUserFullName = (TextView) links(R.id.txt_userFullName);
            txtUserName = (TextView) links(R.id.txt_user_name);
            imgFollowUnfollow = (ImageView) links(R.id.img_follow_unfollow);
            imgFollowUnfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation logoMoveAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fab_scale_up_up_vote);
                    imgFollowUnfollow.startAnimation(logoMoveAnimation);
                    // The position is read when tapped, not at bind, and the receiver resolves the
                    // user from it.
                    childItemListener.onChildClick(view.getId(), getAdapterPosition());
                }
            });
        }
    }
}
