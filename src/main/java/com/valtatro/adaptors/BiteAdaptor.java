/*
 * RecyclerView adapter that shows PlaceList entries in the row_do layout. onBindViewHolder fills
 * the title, address, tag, upvote count, favourite heart and photo, then sets the image frame to a
 * square one third of the width passed in. The holder wires only the heart: a tap plays a scale
 * animation and sends the view id and adapter position to childItemListener, so the screen that
 * owns the adapter decides what a like does.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;

import java.util.List;

public class BiteAdaptor extends BaseRecyclerView {
    private List<PlaceList> mAlData;
    private Context mContext;
    private int mHeight;
    private int mWidth;

    public BiteAdaptor(Context context, List<PlaceList> mAlData, int nWidth) {
        this.mContext = context;
        this.mAlData = mAlData;
        // Both sides come from nWidth / 3 with integer division, so an nWidth of 1000 gives a 333
        // by 333 frame and drops the remainder of 1, and a zero width gives a zero-size frame.
        mHeight = nWidth / 3;
        mWidth = nWidth / 3;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_do, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // No null check is needed here because getItemCount reports 0 rows for a null list, so the
        // adapter never binds a position then.
        PlaceList place = mAlData.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Distance is shown only when no city was picked. Both branches set the visibility, as a
        // recycled row may have been hidden before.
        if (!PrefManager.getSharedPref(mContext, "is_city_select", false)) {
            myViewHolder.txtDistance.setText(String.valueOf(place.getDistance()));
            myViewHolder.txtDistance.setVisibility(View.VISIBLE);
        } else
            myViewHolder.txtDistance.setVisibility(View.GONE);
        myViewHolder.txtPlaceName.setText(place.getTitle());
        myViewHolder.txtAddress.setText(place.getAddress());
        myViewHolder.txtTag.setText(place.getTag());
        myViewHolder.txtTotalLike.setText(String.valueOf(place.getUpvote()));
        Util.drawableLeft(myViewHolder.txtTotalLike, R.drawable.ic_favorite_ref_10dp);
        // Only an isFavourite of exactly 1 shows the filled heart, and 0 or any other value shows
        // the outline. Both images are set explicitly so a recycled holder never keeps the
        // previous row's heart.
        if (place.getIsFavourite() == 1)
            Util.setVectorImage(myViewHolder.imgLike, R.drawable.ic_favorite_ref);
        else
            Util.setVectorImage(myViewHolder.imgLike, R.drawable.un_like);
        // Glide shows the place placeholder while loading and also when the load fails, so the
        // frame is never left blank.
        Glide.with(mContext).load(place.getPhoto()).placeholder(R.drawable.placeholder_place).error(R.drawable.placeholder_place).crossFade().into(myViewHolder.imgPlaceImage);
        // The size is written into the existing layout params on every bind, so all rows get the
        // same square whatever row_do declares.
        myViewHolder.frmImg.getLayoutParams().height = mHeight;
        myViewHolder.frmImg.getLayoutParams().width = mWidth;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which lets the adapter be created before data arrives.
        return mAlData != null ? mAlData.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {
        private ImageView imgPlaceImage, imgLike;
        private TextView txtPlaceName, txtTotalLike, txtAddress, txtTag;
        private TextView txtDistance;
        private FrameLayout frmImg;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {

            imgPlaceImage = (ImageView) links(R.id.img_place_image);
            txtTotalLike = (TextView) links(R.id.txt_total_like);
            txtPlaceName = (TextView) links(R.id.ac_place_name);
            txtDistance = (TextView) links(R.id.txt_distance);
            txtAddress = (TextView) links(R.id.txt_address);
            imgLike = (ImageView) links(R.id.img_like);
            txtTag = (TextView) links(R.id.txt_tag);
            frmImg = (FrameLayout) links(R.id.frm_img);
            // A TextView runs marquee scrolling only while it is selected, so this lets a long tag
            // scroll if the layout enables marquee.
            txtTag.setSelected(true);
            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation logoMoveAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fab_scale_up_up_vote);
                    imgLike.startAnimation(logoMoveAnimation);
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or its data is pending, and that value is passed on unchanged,
                    // so the listener has to check for it.
                    childItemListener.onChildClick(v.getId(), getAdapterPosition());
                }
            });
        }
    }

}
