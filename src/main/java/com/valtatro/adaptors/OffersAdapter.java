/*
 * Shows offers as square tiles with an image and a title. The constructor halves the given width
 * once. onBindViewHolder sets the title, loads the medium-size image through Glide with a place
 * placeholder and resizes the tile frame to that square. MyViewHolder keeps the three views it
 * looks up by id.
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
import com.valtatro.models.offers.OfferList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class OffersAdapter extends BaseRecyclerView {

    private List<OfferList> allOffers;
    private Context mContext;
    private int width;

    public OffersAdapter(Context context, List<OfferList> allOffers, int width) {
        this.allOffers = allOffers;
        mContext = context;
        // Stored halved, so a width of 1000 gives 500, which bind uses for both sides of the
        // frame.
        this.width = width / 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_hostel_offers, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OfferList offer = allOffers.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txtPlaceName.setText(offer.getTitle());

        // The placeholder is used both during loading and on a failed load, so a reused tile does
        // not show a previous offer's image.
        Glide.with(mContext)
                .load(offer.getImageMedium())
                .placeholder(R.drawable.placeholder_place)
                .error(R.drawable.placeholder_place)
                .into(myViewHolder.imgPlaceImage);
        // Set on every bind so a reused holder keeps the square size.
        myViewHolder.frmOffers.getLayoutParams().height = width;
        myViewHolder.frmOffers.getLayoutParams().width = width;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return allOffers != null ? allOffers.size() : 0;
    }

    class MyViewHolder extends BaseViewHolder {

        private ImageView imgPlaceImage;
        private TextView txtPlaceName;
        private FrameLayout frmOffers;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgPlaceImage = links(R.id.img_place_image);
            txtPlaceName = links(R.id.ac_place_name);
            frmOffers = links(R.id.frm_hostel);

        }
    }
}
