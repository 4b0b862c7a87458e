/*
 * Shows a list of map entries, each with a place photo, its owner's username and avatar, and a
 * place count, taken from the TopAndFollowing list given at construction. The count picks a
 * singular or plural string resource. The constructor keeps half of the given width, and each bind
 * sizes the photo frame to a square with that side. The avatar view is held as a RoundedImageView,
 * and Glide still crops its image with CircleTransform.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.exploremap.TopAndFollowing;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.CircleTransform;
import com.valtatro.utils.RoundedImageView;

import java.util.List;

public class ExploreMapOtherAdaptor extends BaseRecyclerView {
    private Context mContext;
    private int width;
    private List<TopAndFollowing> mAlFollowingData;

    public ExploreMapOtherAdaptor(Context mContext, List<TopAndFollowing> mAlFollowingData, int width) {
        this.mAlFollowingData = mAlFollowingData;
        this.mContext = mContext;
        // Stored halved, so 720 becomes 360. This value becomes the side of the square photo frame
        // on every bind.
        this.width = width/2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_explore_maps, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TopAndFollowing mapEntry = mAlFollowingData.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        int placeCount = mapEntry.getTotalPlace();
        // Only a count of exactly 1 takes the Place string. Counts of 0, 2 or more, and negative
        // counts, take the places string. Either string is appended straight after the number with
        // no space added in code.
        if (placeCount  == 1){

            myViewHolder.txtPlaceCount.setText(mapEntry.getTotalPlace() + mContext.getString( R.string.Place));
        }else {
            myViewHolder.txtPlaceCount.setText(mapEntry.getTotalPlace() + mContext.getString( R.string.places));
        }

        myViewHolder.txtUserName.setText(mapEntry.getUsername());
        // The place placeholder covers both loading and failure, while the avatar gets only an
        // error image.
        Glide.with(mContext).load(mapEntry.getPhoto()).error(R.drawable.placeholder_place).placeholder(R.drawable.placeholder_place).into(myViewHolder.img_place_image);
        Glide.with(mContext).load(mapEntry.getUserImage()).error(R.drawable.placeholder_user).transform(new CircleTransform(mContext)).into(myViewHolder.imgUserImage);

        // Setting both sides to the halved width keeps the frame square, for example 360 by 360.
        myViewHolder.frmMapPlace.getLayoutParams().height = width;
        myViewHolder.frmMapPlace.getLayoutParams().width = width;


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mAlFollowingData != null ? mAlFollowingData.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {
        private FrameLayout frmMapPlace;
        private RoundedImageView imgUserImage;
        private ImageView img_place_image;
        private TextView txtPlaceCount;
        private TextView txtUserName;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            // This cast throws ClassCastException unless img_user in row_explore_maps is a
            // RoundedImageView.
            imgUserImage = (RoundedImageView) links(R.id.img_user);
            img_place_image = (ImageView) links(R.id.img_place_image);
            txtPlaceCount = (TextView) links(R.id.txt_place_count);
            txtUserName = (TextView) links(R.id.txt_user_name);
            frmMapPlace = (FrameLayout) links(R.id.frm_map_place);
        }
    }
}
