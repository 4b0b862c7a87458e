/*
 * RecyclerView adapter that binds PlaceList entries into row_do rows, using CFTextView for its
 * text fields. Each bind sets the title, address, tag, upvote count with a small heart drawable,
 * the favourite heart and the photo. It then forces the image frame to a square one third of the
 * width given at construction. Only the heart is clickable: it plays a scale animation and reports
 * the view id and adapter position to childItemListener, leaving the like action to the owning
 * screen.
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

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.mapPlaces.PlaceList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;
import com.valtatro.utils.PrefManager;
import com.valtatro.utils.Util;
import com.valtatro.utils.widget.CFTextView;

import java.util.List;

public class DoAdaptor extends BaseRecyclerView {
    private List<PlaceList> mAlData;
    private Context mContext;
    private int mHeight;
    private int mWidth;

    public DoAdaptor(Context context, List<PlaceList> mAlData, int nWidth) {
        this.mContext = context;
        this.mAlData = mAlData;
        // Integer division: an nWidth of 720 gives a 240 by 240 frame, while 1082 gives 360 and
        // loses the remainder of 2.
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
        // mAlData needs no null check here, as getItemCount returns 0 for a null list and no row
        // is bound.
        PlaceList place = mAlData.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Distance is hidden when a city is selected, and shown again on a recycled row that was
        // hidden.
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
        // Only an isFavourite equal to 1 selects the filled heart, and every other value selects
        // the outline. Setting one in each branch keeps recycled rows from showing a stale state.
        if (place.getIsFavourite() == 1)
            Util.setVectorImage(myViewHolder.imgLike, R.drawable.ic_favorite_ref);
        else
            Util.setVectorImage(myViewHolder.imgLike, R.drawable.un_like);
        // The place placeholder covers both the loading time and a failed load, and crossFade
        // blends in the photo once it arrives.
        Glide.with(mContext).load(place.getPhoto()).placeholder(R.drawable.placeholder_place).error(R.drawable.placeholder_place).crossFade().into(myViewHolder.imgPlaceImage);
        // Writing the shared square size into the params on each bind gives every row the same
        // frame whatever the layout file declares.
        myViewHolder.frmImg.getLayoutParams().height = mHeight;
        myViewHolder.frmImg.getLayoutParams().width = mWidth;
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero items, so the adapter can exist before its data is loaded.
        return mAlData != null ? mAlData.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {
        private ImageView imgPlaceImage, imgLike;
        private CFTextView txtPlaceName, txtTotalLike, txtAddress, txtTag;
        private CFTextView txtDistance;
        private FrameLayout frmImg;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }


        @Override
        public void findViews() {
            // The casts assume row_do declares these ids with matching view types; a different
            // type would throw ClassCastException during this lookup.
            frmImg = (FrameLayout) links(R.id.frm_img);
            imgPlaceImage = (ImageView) links(R.id.img_place_image);
            txtTotalLike = (CFTextView) links(R.id.txt_total_like);
            txtPlaceName = (CFTextView) links(R.id.ac_place_name);
            txtDistance = (CFTextView) links(R.id.txt_distance);
            txtAddress = (CFTextView) links(R.id.txt_address);
            imgLike = (ImageView) links(R.id.img_like);
            txtTag = (CFTextView) links(R.id.txt_tag);
            // Selection is what lets a marquee TextView scroll, so a long tag can move if the
            // layout enables marquee.
            txtTag.setSelected(true);
            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation logoMoveAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fab_scale_up_up_vote);
                    imgLike.startAnimation(logoMoveAnimation);
                    // If the row is being removed or an update is pending, getAdapterPosition is
                    // NO_POSITION (-1) and reaches the listener as is.
                    childItemListener.onChildClick(v.getId(), getAdapterPosition());

                }
            });

        }
    }
}
