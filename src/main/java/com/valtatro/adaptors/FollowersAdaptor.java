/*
 * Shows a follower list with full name, username, circular avatar and a follow-state button on
 * each row. Each bind compares the row's user id with the id held by UserSingleTone. The button is
 * hidden on the current user's own row; otherwise the follow or un_follow image is chosen from
 * getIsFollowing. Tapping the button changes no state here: it plays a scale animation and reports
 * the view id and adapter position to childItemListener, which leaves the follow action to whoever
 * owns the listener.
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
import com.valtatro.models.followers.User;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.UserSingleTone;

import java.util.List;

public class FollowersAdaptor extends BaseRecyclerView {

    private Context mContext;
    private List<User> mAlFollowersData;

    public FollowersAdaptor(Context mContext, List<User> alUsers) {
        this.mAlFollowersData = alUsers;
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_followers, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        User follower = mAlFollowersData.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txtUserFullName.setText(follower.getFullName());
        myViewHolder.txtUserName.setText(follower.getUsername());
        // The placeholder_user image covers both the loading period and a failed avatar load.
        Glide.with(mContext).load(follower.getPhoto()).placeholder(R.drawable.placeholder_user).error(R.drawable.placeholder_user).transform(new CircleTransform(mContext)).into(myViewHolder.imgUserImage);
        // The full name also serves as the avatar's accessibility description.
        myViewHolder.imgUserImage.setContentDescription(follower.getFullName());
        // getUserId must not return null, because equals is called on it.
        if (!follower.getUserId().equals(UserSingleTone.getInstance().getmUserID())){
            // a recycled row may have hidden the button for the current user
            myViewHolder.imgFollowUnfollow.setVisibility(View.VISIBLE);
            // Only a value of exactly 1 shows the follow image, and 0 or any other value shows
            // un_follow. Each load sets the same drawable as its own error image.
            if (follower.getIsFollowing()==1){
                Glide.with(mContext).load(R.drawable.follow).crossFade().error(R.drawable.follow).into(myViewHolder.imgFollowUnfollow);
            }else {
                Glide.with(mContext).load(R.drawable.un_follow).error(R.drawable.un_follow).crossFade().into(myViewHolder.imgFollowUnfollow);
            }
        }else {
            // INVISIBLE, unlike GONE, keeps the button's space, so the row layout stays the same
            // for every user.
            myViewHolder.imgFollowUnfollow.setVisibility(View.INVISIBLE);
        }



    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mAlFollowersData != null ? mAlFollowersData.size() : 0;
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
                    // The position is read at tap time through getAdapterPosition, not captured at
                    // bind, so the receiver must look up the user by that position.
                    childItemListener.onChildClick(view.getId(), getAdapterPosition());
                }
            });
        }
    }
}
