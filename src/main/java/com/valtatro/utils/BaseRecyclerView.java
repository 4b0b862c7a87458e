/*
 * Abstract RecyclerView adapter base that holds four optional callback listeners for subclasses to
 * fire from their item views. Each listener is set through its own setter. childItemListener is
 * protected, so subclasses read it directly.
 */
package com.valtatro.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerView extends RecyclerView.Adapter<BaseViewHolder> {
    protected ChildItemListener childItemListener;
    private ChildViewItemListener childViewItemListener;
    private EmptyItemListener emptyItemListener;
    private MyItemListener mItemListener;

    public MyItemListener getmItemListener() {
        return mItemListener;
    }

    public void setMyItemListener(MyItemListener myItemListener) {
        mItemListener = myItemListener;
    }

    public void setEmptyItemListener(EmptyItemListener emptyItemListener) {
        this.emptyItemListener = emptyItemListener;
    }

    public void setChildItemListener(ChildItemListener childItemListener) {
        this.childItemListener = childItemListener;
    }

    public void setChildViewItemListener(ChildViewItemListener childViewItemListener) {
        this.childViewItemListener = childViewItemListener;
    }

    /**
     * The position is captured when the handler is attached, so a click reports the position at
     * bind time even if items have moved since. The handler calls the child-view listener without
     * a null check, so that listener must be set before any click.
     */
    public void setViewOnClick(View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childViewItemListener.onChildClickViewClick(v, position);
            }
        });
    }

    public interface ChildViewItemListener {
        void onChildClickViewClick(View v, int position);
    }

    public interface MyItemListener {
        public void onItemClick(int position);
    }

    public interface EmptyItemListener {
        public void onDataChange(boolean isEmpty);
    }

    public interface ChildItemListener {
        public void onChildClick(int position, int childPosition);
    }

}
