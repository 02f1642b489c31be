/*
 * A toolbar built in code as a FrameLayout that stacks, in order, a full-size centre row for
 * custom views, a centred single-line title, and left and right text buttons. The side buttons
 * stay hidden until they get content. Its minimum height comes from the theme's actionBarSize,
 * falling back to 56dp. Each setter returns this so calls can be chained. Once a centre view is
 * added the title stays hidden, because no setter makes it visible again.
 */
package com.renrolix.backbone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.jgswt.nbhq.R;

/**
 * 顶部导航栏（高度同 actionBarSize）：左侧按钮、居中标题、右侧文字按钮，可在中间放自定义视图
 */
public class TopBar extends FrameLayout {
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvRight;
    private final LinearLayout centerLayout;

    /**
     * 中间的自定义视图
     */
    public interface Action {
        /**
         * addCenterAction sets a listener on the returned view only when getOnClickListener gives
         * a non-null value.
         */
        View getData();

        View.OnClickListener getOnClickListener();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in XML wins; the primary colour is used only when none was given.
        if (getBackground() == null) {
            setBackgroundResource(R.color.primary);
        }
        // Reads actionBarSize from the current theme; the TypedArray is recycled right after the
        // one value is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        setMinimumHeight(a.getDimensionPixelSize(0, dp(56)));
        a.recycle();

        centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER);
        // Added first, so the title and side buttons added after it are drawn on top of it.
        addView(centerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tvTitle = newText(context, 18);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // 64dp on both sides keeps the title centred and away from the edges where the side
        // buttons sit; longer text is cut with an ellipsis at its end.
        tvTitle.setPadding(dp(64), 0, dp(64), 0);
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        tvLeft = newText(context, 15);
        tvLeft.setVisibility(GONE);
        addView(tvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        tvRight = newText(context, 15);
        tvRight.setVisibility(GONE);
        addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    private TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        return tv;
    }

    /**
     * Converts dp to pixels, rounding to the nearest: at density 1.5, 15dp gives 22.5 + 0.5 =
     * 23.0, so 23px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public TopBar setTitle(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 左侧按钮图标，0 表示不显示
     */
    public TopBar setLeftTextDrawable(int resId) {
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // Clearing the icon with 0 still leaves the button visible if it has text.
        tvLeft.setVisibility(resId != 0 || !TextUtils.isEmpty(tvLeft.getText()) ? VISIBLE : GONE);
        return this;
    }

    public TopBar setOnLeftTextClickListener(OnClickListener listener) {
        tvLeft.setOnClickListener(listener);
        return this;
    }

    /**
     * 右侧文字，空串时隐藏
     */
    public TopBar setRightText(CharSequence text) {
        tvRight.setText(text);
        tvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public TopBar setOnRightTextClickListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        return this;
    }

    /**
     * 在中间放入自定义视图，标题随之隐藏
     */
    public TopBar addCenterAction(Action action) {
        View view = action.getData();
        if (action.getOnClickListener() != null) {
            view.setOnClickListener(action.getOnClickListener());
        }
        centerLayout.addView(view);
        tvTitle.setVisibility(GONE);
        return this;
    }
}
