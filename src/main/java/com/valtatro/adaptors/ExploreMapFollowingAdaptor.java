/*
 * Shows a list of map entries, each with a place photo, its owner's username and avatar, and a
 * place count, taken from the TopAndFollowing list given at construction. The constructor keeps
 * half of the given width, and each bind sizes the photo frame to a square with that side. Rows
 * come from the row_explore_maps layout, and the holder looks up their views in findViews. The
 * list is read by position on every bind, so its size must match what the RecyclerView was last
 * told.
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

import java.util.List;

public class ExploreMapFollowingAdaptor extends BaseRecyclerView {
    private Context mContext;
    private int width;
    private List<TopAndFollowing> mAlFollowingData;

    public ExploreMapFollowingAdaptor(Context mContext, List<TopAndFollowing> mAlFollowingData, int width) {
        this.mAlFollowingData = mAlFollowingData;
        this.mContext = mContext;
        // Integer halving: a width of 1080 stores 540, and an odd 1081 also stores 540.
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
        // The count is followed by the fixed text " Places" whatever its value, so a count of 1
        // shows "1 Places".
        myViewHolder.txtPlaceCount.setText(mapEntry.getTotalPlace() + " Places");
        myViewHolder.txtUserName.setText(mapEntry.getUsername());
        // The place placeholder shows while loading and also on failure. The avatar load below
        // sets only an error image and crops the picture to a circle.
        Glide.with(mContext).load(mapEntry.getPhoto()).error(R.drawable.placeholder_place).placeholder(R.drawable.placeholder_place).into(myViewHolder.img_place_image);
        Glide.with(mContext).load(mapEntry.getUserImage()).error(R.drawable.placeholder_user).transform(new CircleTransform(mContext)).into(myViewHolder.imgUserImage);

        // Both sides get the same halved width, which makes the frame square.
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
        private ImageView imgUserImage;
        private ImageView img_place_image;
        private TextView txtPlaceCount;
        private TextView txtUserName;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgUserImage = (ImageView) links(R.id.img_user);
            img_place_image = (ImageView) links(R.id.img_place_image);
            txtPlaceCount = (TextView) links(R.id.txt_place_count);
            txtUserName = (TextView) links(R.id.txt_user_name);
            frmMapPlace = (FrameLayout) links(R.id.frm_map_place);
        }
    }
}
