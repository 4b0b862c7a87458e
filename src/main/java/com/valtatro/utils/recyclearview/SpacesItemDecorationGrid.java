/*
 * Splits a dp gap into left and right offsets for each cell so the columns keep nearly equal
 * widths, and puts the gap above every row but the first.
 */
package com.valtatro.utils.recyclearview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even spacing between the cells of a grid: the space (in dp) goes between columns and between
 * rows, not at the outer edges.
 */
public class SpacesItemDecorationGrid extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mSpanCount;

    public SpacesItemDecorationGrid(Context context, int spaceDp, int spanCount) {
        mSpace = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp,
                context.getResources().getDisplayMetrics()));
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        // For example, a 10 px space over 3 columns gives columns 0, 1 and 2 left/right offsets of
        // 0/7, 3/4 and 6/0. Each gap between columns is then 7+3=10 or 4+6=10, with no space at
        // the outer edges.
        outRect.left = column * mSpace / mSpanCount;
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        if (position >= mSpanCount) {
            outRect.top = mSpace;
        }
    }
}
