/*
 * Lists places as rows with a square photo, title, address, tag, upvote count, like icon and an
 * optional distance. onBindViewHolder reads each PlaceList entry and hides the distance when the
 * shared preference is_city_select is true. It picks the like icon from the entry's favourite flag
 * and loads the photo with Glide into a frame sized to a third of the given width. Tapping the
 * like icon plays a scale animation and forwards the tap to childItemListener. The adapter only
 * reads entries, so the icon changes only when the owner updates the data and the row is bound
 * again.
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

public class PlaceAdapter extends BaseRecyclerView {
    private int mWidth;
    private Context mContext;
    private List<PlaceList> mAlData;
    private int mHeight;

    public PlaceAdapter(Context context, List<PlaceList> aldata, int width) {
        mContext = context;
        mAlData = aldata;
        // Both sides are a third of the given width, so 900 gives a 300 by 300 image frame.
        mHeight = width / 3;
        mWidth=width / 3;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_do, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        PlaceList place = mAlData.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The preference is read on every bind with false as its default, so an unset key shows
        // the distance. Visibility is set in both branches because holders are reused.
        if (!PrefManager.getSharedPref(mContext, "is_city_select",false)) {
            myViewHolder.txtDistance.setText(String.valueOf(place.getDistance()));
            myViewHolder.txtDistance.setVisibility(View.VISIBLE);
        } else
            myViewHolder.txtDistance.setVisibility(View.GONE);

        myViewHolder.txtPlaceName.setText(place.getTitle());
        myViewHolder.txtAddress.setText(place.getAddress());
        myViewHolder.txtTag.setText(place.getTag());

        // String.valueOf makes the count text. If a plain int were passed to setText, Android
        // would read it as a string resource id.
        myViewHolder.txtTotalLike.setText(String.valueOf(place.getUpvote()));

        // The small favourite drawable is attached beside the count on every bind, whether or not
        // this place is a favourite.
        Util.drawableLeft(myViewHolder.txtTotalLike,R.drawable.ic_favorite_ref_10dp);

        // Only the value 1 counts as favourite; 0 or any other value shows the un_like icon.
        if (place.getIsFavourite() == 1)
            Util.setVectorImage(myViewHolder.imgLike, R.drawable.ic_favorite_ref);
        else
            Util.setVectorImage(myViewHolder.imgLike, R.drawable.un_like);

        Glide.with(mContext)
                .load(place.getPhoto())
                .placeholder(R.drawable.placeholder_place)
                .error(R.drawable.placeholder_place)
                .crossFade()
                .into(myViewHolder.imgPlaceImage);
        // The frame is resized on each bind so recycled rows keep the same square image area.
        myViewHolder.frmImg.getLayoutParams().height = mHeight;
        myViewHolder.frmImg.getLayoutParams().width = mWidth;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mAlData != null ? mAlData.size() : 0;
    }


    class MyViewHolder extends BaseViewHolder {

        private ImageView imgPlaceImage;
        private TextView txtTotalLike;
        private TextView txtPlaceName;
        private TextView txtDistance;
        private TextView txtAddress;
        private ImageView imgLike;
        private TextView txtTag;
        private FrameLayout frmImg;
        private FrameLayout frame;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgPlaceImage = links(R.id.img_place_image);
            txtTotalLike = links(R.id.txt_total_like);
            txtPlaceName = links(R.id.ac_place_name);
            txtDistance = links(R.id.txt_distance);
            txtAddress = links(R.id.txt_address);
            imgLike = links(R.id.img_like);
            txtTag = links(R.id.txt_tag);
            frmImg = links(R.id.frm_img);
            frame = links(R.id.ll_place_details);


            // A TextView scrolls a marquee only while it is selected. Selecting it once per holder
            // lets a long tag scroll if the layout sets marquee ellipsizing.
            txtTag.setSelected(true);
            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scale animation is loaded fresh for each tap and started on the icon
                    // before the tap is reported. The icon image itself is not swapped here.
                    Animation logoMoveAnimation = AnimationUtils.loadAnimation(mContext,
                            R.anim.fab_scale_up_up_vote);
                    imgLike.startAnimation(logoMoveAnimation);

                    // Reports the like view's id with the row's position at tap time, so the owner
                    // can find the right PlaceList entry even after items have moved.
                    childItemListener.onChildClick(v.getId(), getAdapterPosition());
                }
            });
        }
    }
}
