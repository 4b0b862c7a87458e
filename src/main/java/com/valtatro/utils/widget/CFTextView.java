/*
 * Adds nothing to AppCompatTextView; it only passes the inflater's context and attributes to it.
 */
package com.valtatro.utils.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The TextView of the app's layouts.
 */
public class CFTextView extends AppCompatTextView {

    public CFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
