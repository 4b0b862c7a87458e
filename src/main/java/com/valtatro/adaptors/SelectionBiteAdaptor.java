/*
 * Shows Bite items as grid cells sized from the given width and height, each with the item's image
 * and an overlay and check image that appear only when the item is selected. The constructor works
 * out one cell size, onCreateViewHolder inflates raw_selection into a MyViewHolder, and
 * onBindViewHolder sets the overlay, starts the image load and applies the stored size to the
 * cell's frame.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.favourite.Bite;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class SelectionBiteAdaptor extends BaseRecyclerView {
    private Context mContext;

    /**
     * The caller's list, kept by reference and not copied; null is treated as empty.
     */
    private List<Bite> mAlSelectionData;

    /**
     * Cell size in pixels, fixed in the constructor and applied to each cell on bind.
     */
    private int mHeight;
    private int mWidth;


    public SelectionBiteAdaptor(Context context, List<Bite> alBiteData, int width, int height) {
        mContext = context;
        mAlSelectionData = alBiteData;
        // Cells start square at half the width, so a width of 1080 gives 540 by 540.
        mHeight = (width / 2);
        mWidth = (width / 2);
        // At 1080 by 1920 the ratio is about 1.78 and the cell stays 540 square; at 1080 by 1080
        // it is 1.0, so the height becomes (int) (1080 / 3.5) = 308. A zero width makes the ratio
        // infinite or NaN, and both fail the test.
        float ration = (float) height / width;
        if (ration <= 1.1) {
            mHeight = (int) (height / 3.5);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.raw_selection, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final Bite bite = mAlSelectionData.get(position);

        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Both branches are needed because holders are recycled, so a reused cell would otherwise
        // keep the previous item's overlay; INVISIBLE keeps the views' space in the layout.
        if (bite.isSelect()) {
            myViewHolder.viewOne.setVisibility(View.VISIBLE);
            myViewHolder.imgRight.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.viewOne.setVisibility(View.INVISIBLE);
            myViewHolder.imgRight.setVisibility(View.INVISIBLE);
        }

        // Show the thumbnail first, then replace it with the full image. Loading into the view
        // cancels the cell's earlier load on a rebind, and the full image is requested whether or
        // not the thumbnail loads.
        Glide.with(mContext)
                .load(bite.getImage())
                .asBitmap()
                .thumbnail(Glide.with(mContext)
                        .load(bite.getImageThumb())
                        .asBitmap()
                        .skipMemoryCache(true))
                .placeholder(R.drawable.placeholder_place)
                .error(R.drawable.placeholder_place)
                .skipMemoryCache(true)
                .into(myViewHolder.imgPlaceImage);

        // The frame's existing layout params are changed in place, so every cell gets the size
        // worked out in the constructor.
        myViewHolder.frm_selection.getLayoutParams().height = mHeight;
        myViewHolder.frm_selection.getLayoutParams().width = mWidth;

    }

    @Override
    public int getItemCount() {
        return mAlSelectionData != null ? mAlSelectionData.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {
        private ImageView imgPlaceImage;
        private View viewOne;
        private ImageView imgRight;
        private FrameLayout frm_selection;

        public MyViewHolder(View itemView) {
            // Hands the listener returned by getmItemListener to the base holder.
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgPlaceImage = (ImageView) links(R.id.img_place_image);
            viewOne = links(R.id.view_one);
            imgRight = (ImageView) links(R.id.img_right);
            frm_selection = (FrameLayout) links(R.id.frm_selection);
        }
    }

}
