// Stand-in for the SuperTextView library (not served): a row with a left label (android:text) and a right text.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of two texts: the left from android:text, filling spare width; the right set through
 * setRightString.
 */
public class SuperTextView extends LinearLayout {
    private final TextView rightView;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(40, 30, 40, 30);
        TextView leftView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        leftView.setText(a.getText(0));
        a.recycle();
        rightView = new TextView(context);
        addView(leftView, new LayoutParams(0, -2, 1));
        addView(rightView, new LayoutParams(-2, -2));
    }

    public SuperTextView setRightString(String text) {
        rightView.setText(text);
        return this;
    }
}
