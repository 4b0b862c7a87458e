/*
 * Leaves a gap under every row except the adapter's last and paints the divider drawable into that
 * gap, across the list's width inside its padding. getItemOffsets and onDraw share isLastItem and
 * getDividerHeight, so the reserved space and the painted strip always have the same height and
 * are left out for the same rows.
 */
package com.valtatro.utils.recyclearview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as a line between the rows of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerItemDecoration(Context context, int drawableRes) {
        // One drawable serves all rows; onDraw only moves its bounds before each draw.
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * The divider's height; a drawable without its own height gets one pixel.
     */
    private int getDividerHeight() {
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    private boolean isLastItem(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, or a list with no adapter, is treated like the last
        // row, so it gets neither a gap nor a divider.
        return position == RecyclerView.NO_POSITION
                || parent.getAdapter() == null
                || position == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLastItem(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Only the bottom offset is set, so the divider sits below its row. For example, a 2
            // px drawable adds 2 px under rows 0 to n-2.
            outRect.set(0, 0, 0, getDividerHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation keeps the divider under its row while the row is shifted, as
            // during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + getDividerHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
