/*
 * Keeps the item's root view and forwards each item click, with the holder's current adapter
 * position, to an optional listener. It then calls the subclass's findViews, which looks up child
 * views through links.
 */
package com.valtatro.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private View rootViewHolder;

    public BaseViewHolder(final View itemView, final BaseRecyclerView.MyItemListener mItemListener) {
        super(itemView);
        rootViewHolder = itemView;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemListener != null)
                    mItemListener.onItemClick(getAdapterPosition());
            }
        });
        // This runs before the subclass constructor body and field initializers, so findViews must
        // not rely on values set there.
        findViews();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T links(int viewID) {
        return (T) rootViewHolder.findViewById(viewID);
    }

    public abstract void findViews();

}
