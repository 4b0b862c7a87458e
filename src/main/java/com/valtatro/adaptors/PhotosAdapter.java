/*
 * Shows place photos as square thumbnails, three cells to the given width. The constructor derives
 * one cell size from the width. onBindViewHolder then loads each photo's medium image with Glide
 * and sets the image view to that size.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.placeDetail.Photo;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.ArrayList;

public class PhotosAdapter extends BaseRecyclerView {

    private ArrayList<Photo> allPhotos;
    private Context mContext;
    private int width;
    private int height;

    public PhotosAdapter(Context context, ArrayList<Photo> photos, int height, int width) {
        this.allPhotos = photos;
        mContext = context;
        // Both stored dimensions come from a third of the width, so 1080 gives a 360 by 360 cell.
        this.width = width / 3;
        this.height = width / 3;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_photos, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Photo photo = allPhotos.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The place placeholder fills the cell while loading and after a failed load, so a
        // recycled cell does not keep an older photo.
        Glide.with(mContext)
                .load(photo.getPhotoMedium())
                .crossFade()
                .placeholder(R.drawable.placeholder_place)
                .error(R.drawable.placeholder_place)
                .into(myViewHolder.imgPlaceImage);
        // Set on the image view itself on every bind, so the cell size is decided here rather than
        // by the row layout.
        myViewHolder.imgPlaceImage.getLayoutParams().height = height;
        myViewHolder.imgPlaceImage.getLayoutParams().width = width;

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return allPhotos != null ? allPhotos.size() : 0;
    }


    class MyViewHolder extends BaseViewHolder {

        ImageView imgPlaceImage;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }


        @Override
        public void findViews() {
            imgPlaceImage = links(R.id.img_place_image);
        }
    }
}
