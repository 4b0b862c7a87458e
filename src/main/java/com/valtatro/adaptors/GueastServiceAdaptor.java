/*
 * Lists guest-service entries as expandable title rows, reusing the row_faq layout and the same
 * toggle the FAQ list uses. Each GuestServiceList item carries its own expand flag.
 * onBindViewHolder applies that flag to the description so a reused row shows the right state. A
 * tap on the title or the arrow flips the flag, shows or hides the text at once and rotates the
 * arrow.
 */
package com.valtatro.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatro.R;
import com.valtatro.models.guestService.GuestServiceList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class GueastServiceAdaptor extends BaseRecyclerView {

    private Context mContext;
    private List<GuestServiceList> mAlData;

    public GueastServiceAdaptor(Context mContext, List<GuestServiceList> mAlData) {
        this.mContext = mContext;
        this.mAlData = mAlData;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row_faq layout is shared, so txt_title, txt_desc and img_expand must stay in it for
        // findViews to work.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_faq, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GuestServiceList guestService = mAlData.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Description visibility follows this item's expand flag, as a recycled row may still show
        // another item's state.
        myViewHolder.txtTitle.setText(guestService.getTitle());
        myViewHolder.txtDesc.setText(guestService.getDescription());
        myViewHolder.txtDesc.setVisibility(guestService.isExpand() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mAlData != null ? mAlData.size() : 0;
    }

    /**
     * The holder listens to both the title and the arrow itself, so both run one toggle.
     */
    class MyViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView txtTitle;
        private TextView txtDesc;
        private ImageView imgExpand;

        public MyViewHolder(View itemView) {
            super(itemView, getmItemListener());
        }

        @Override
        public void findViews() {
            txtTitle = (TextView) links(R.id.txt_title);
            txtDesc = (TextView) links(R.id.txt_desc);
            imgExpand = (ImageView) links(R.id.img_expand);
            txtTitle.setOnClickListener(this);
            imgExpand.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The stored flag decides the direction: true collapses and rotates down, false
            // expands and rotates up. The flag is written back so the next bind agrees with what
            // is shown.
            if (mAlData.get(getAdapterPosition()).isExpand()){
                txtDesc.setVisibility(View.GONE);
                mAlData.get(getAdapterPosition()).setExpand(false);
                imgExpand.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.rotate_animation_down));
            }else {
                txtDesc.setVisibility(View.VISIBLE);
                mAlData.get(getAdapterPosition()).setExpand(true);
                imgExpand.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.rotate_animation_up));
            }
        }
    }
}
