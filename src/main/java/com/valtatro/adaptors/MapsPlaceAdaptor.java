/*
 * Shows places grouped by city as square tiles, each with a photo, the city name and a count of
 * places. The constructor halves the supplied width once. onBindViewHolder fills each tile from a
 * MapPlaceData entry, loads its photo with Glide and sizes the tile's frame to that square.
 * MyViewHolder keeps the four views it looks up by id.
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
import com.valtatro.models.userAllInOneUserData.MapPlaceData;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class MapsPlaceAdaptor extends BaseRecyclerView {

    private Context mContext;
    private List<MapPlaceData> alMapPlace;
    private int width;

    public MapsPlaceAdaptor(Context context, List<MapPlaceData> alMapPlace, int width) {
        this.alMapPlace = alMapPlace;
        mContext = context;
        // Halved once here, so a width of 720 gives 360, and each bind sets a 360 by 360 frame.
        this.width = width / 2;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_map_place, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        MapPlaceData mapPlace = alMapPlace.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.txtPlaceName.setText(mapPlace.getCity());
        // String.valueOf turns the count into text. If a plain int were passed to setText, Android
        // would treat it as a string resource id instead of a value.
        myViewHolder.txtPlaceCount.setText(String.valueOf(mapPlace.getTotalPlace()));
        // The same place placeholder covers both the loading time and a failed load, so a reused
        // tile does not keep another city's photo.
        Glide.with(mContext)
                .load(mapPlace.getPhoto())
                .placeholder(R.drawable.placeholder_place)
                .error(R.drawable.placeholder_place)
                .crossFade()
                .into(myViewHolder.imgPlaceImage);
        // The frame, not only the image, is resized on every bind, so recycled tiles keep the
        // square size.
        myViewHolder.frmMapPlace.getLayoutParams().height = width;
        myViewHolder.frmMapPlace.getLayoutParams().width = width;
    }


    @Override
    public int getItemCount() {
        // A null list is reported as zero items.
        return alMapPlace != null ? alMapPlace.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {

        private ImageView imgPlaceImage;
        private FrameLayout frmMapPlace;
        private TextView txtPlaceCount;
        private TextView txtPlaceName;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgPlaceImage = links(R.id.img_place_image);
            frmMapPlace = links(R.id.frm_map_place);
            txtPlaceName = links(R.id.ac_place_name);
            txtPlaceCount = links(R.id.txt_place_count);
        }
    }
}
