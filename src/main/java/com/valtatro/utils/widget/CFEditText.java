/*
 * Adds nothing to AppCompatEditText; it only passes the inflater's context and attributes to it.
 */
package com.valtatro.utils.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The EditText of the app's layouts.
 */
public class CFEditText extends AppCompatEditText {

    public CFEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
