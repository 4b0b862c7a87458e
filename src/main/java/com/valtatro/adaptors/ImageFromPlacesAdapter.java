/*
 * Shows place photo thumbnails as square cells in a RecyclerView. The constructor keeps the photo
 * list and halves the given width once. onBindViewHolder loads each thumbnail through Glide and
 * forces the image view to that square size. MyViewHolder holds the one image view it finds by id.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtatro.R;
import com.valtatro.models.ImageFromPlaceData;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class ImageFromPlacesAdapter extends BaseRecyclerView {

    private List<ImageFromPlaceData.PhotoList> mAlimageFromPlaceDatas;
    private Context mContext;
    private int width;

    public ImageFromPlacesAdapter(
            Context context,
            List<ImageFromPlaceData.PhotoList> alIMageFromPlaceDatas,
            int width) {
        mAlimageFromPlaceDatas = alIMageFromPlaceDatas;
        mContext = context;
        // Halved once here, so each cell is half the given width. For example, 1080 gives 540, and
        // bind uses that same value for the height, so cells are square.
        this.width = width / 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_image_from_places, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ImageFromPlaceData.PhotoList photo = mAlimageFromPlaceDatas.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The placeholder is shown while the thumbnail loads and again if the load fails, so a
        // recycled row does not keep showing the previous photo.
        Glide.with(mContext).load(photo.getPhotoThumb())
                .placeholder(R.drawable.placeholder_place)
                .crossFade()
                .error(R.drawable.placeholder_place)
                .into(myViewHolder.imgPlaces);
        // Layout params are rewritten on every bind because holders are recycled, and this keeps
        // each cell at the square size.
        myViewHolder.imgPlaces.getLayoutParams().height = width;
        myViewHolder.imgPlaces.getLayoutParams().width = width;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mAlimageFromPlaceDatas != null ? mAlimageFromPlaceDatas.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {

        private ImageView imgPlaces;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgPlaces = links(R.id.img_places);
        }
    }
}
