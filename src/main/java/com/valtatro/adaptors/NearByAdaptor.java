/*
 * Lists nearby hostels, each row showing a photo, a name, a distance and a check-in control.
 * onBindViewHolder fills the row from a HostelList entry and loads the photo through Glide with a
 * place placeholder. The adapter handles no row action itself. A tap on the check-in view goes to
 * childItemListener with that view's id and the row position, so the screen owning the listener
 * decides what check-in does.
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
import com.valtatro.models.nearBy.HostelList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class NearByAdaptor extends BaseRecyclerView {

    private Context mContext;
    private List<HostelList> mAlData;

    public NearByAdaptor(Context context, List<HostelList> alData) {
        mContext = context;
        mAlData = alData;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_nere_by, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        HostelList hostel = mAlData.get(position);

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The distance is shown as String.valueOf of the raw value, with no unit or rounding added
        // here.
        myViewHolder.txtDistance.setText(String.valueOf(hostel.getDistance()));
        myViewHolder.txtPlaceName.setText(hostel.getName());

        // No size is forced on these rows, so the image keeps whatever size the row layout gives
        // it.
        Glide.with(mContext)
                .load(hostel.getPhoto())
                .placeholder(R.drawable.placeholder_place)
                .error(R.drawable.placeholder_place)
                .crossFade()
                .into(myViewHolder.imgPlaceImage);

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mAlData != null ? mAlData.size() : 0;
    }


    class MyViewHolder extends BaseViewHolder {

        private ImageView imgPlaceImage;
        private TextView txtPlaceName;
        private FrameLayout frmImg;
        private TextView txtDistance;
        private TextView txtCheckIn;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            imgPlaceImage = links(R.id.img_place_image);
            txtPlaceName = links(R.id.ac_place_name);
            txtDistance = links(R.id.txt_distance);
            txtCheckIn = links(R.id.txt_check_in);
            frmImg = links(R.id.frm_img);

            // Only the check-in view is wired, once per holder. Reading getAdapterPosition at
            // click time keeps the reported position right after the holder has been reused for
            // another hostel.
            txtCheckIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    childItemListener.onChildClick(view.getId(), getAdapterPosition());
                }
            });
        }
    }
}
