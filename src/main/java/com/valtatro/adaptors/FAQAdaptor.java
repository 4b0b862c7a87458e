/*
 * Lists FAQ entries as title rows whose descriptions can be expanded or collapsed. The expand flag
 * is stored on each FaqList item, not in the view. onBindViewHolder restores that flag when a row
 * is reused, and the holder's onClick flips it. Tapping the title or the arrow runs the same
 * toggle, which changes the description's visibility at once and rotates the arrow.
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
import com.valtatro.models.faq.FaqList;
import com.valtatro.utils.BaseRecyclerView;
import com.valtatro.utils.BaseViewHolder;

import java.util.List;

public class FAQAdaptor extends BaseRecyclerView {

    private Context mContext;
    private List<FaqList> mAlData;

    public FAQAdaptor(Context mContext, List<FaqList> mAlData) {
        this.mContext = mContext;
        this.mAlData = mAlData;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_faq, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FaqList faq = mAlData.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Description visibility follows this item's expand flag, as a recycled row may still show
        // another item's state.
        myViewHolder.txtTitle.setText(faq.getTitle());
        myViewHolder.txtDesc.setText(faq.getDescription());
        myViewHolder.txtDesc.setVisibility(faq.isExpand() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mAlData != null ? mAlData.size() : 0;
    }

    /**
     * The holder is its own click listener for both the title and the arrow, so one toggle serves
     * both.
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
            // Branches on the stored flag, not on the view's visibility. One branch hides the
            // text, clears the flag and rotates the arrow down; the other does the reverse with
            // the up rotation. Either way, each tap leaves the model and the view in agreement.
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
