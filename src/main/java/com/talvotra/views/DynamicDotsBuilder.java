package com.talvotra.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvotra.R;

/**
 * Fills a container with one dot per page and marks the dot of the current page. The margins are
 * in dp, to the left and to the right of each dot. The dots type picks the dot drawable, a
 * selector whose selected state is the current page.
 */
public class DynamicDotsBuilder {
    public static final int DOTS_TYPE_DEFAULT = 0;

    private static final int[] DOT_DRAWABLES = {
            R.drawable.dot_indicator,
            R.drawable.dot_indicator_type_1,
            R.drawable.dot_indicator_type_2
    };

    private LinearLayout mContainer;
    private Context mContext;
    private int mMarginLeft;
    private int mMarginRight;
    private int mDotsType;

    public DynamicDotsBuilder(LinearLayout container, Context context, int marginLeft, int marginRight) {
        this(container, context, marginLeft, marginRight, DOTS_TYPE_DEFAULT);
    }

    public DynamicDotsBuilder(LinearLayout container, Context context, int marginLeft, int marginRight, int dotsType) {
        mContainer = container;
        mContext = context;
        mMarginLeft = dpToPx(marginLeft);
        mMarginRight = dpToPx(marginRight);
        mDotsType = dotsType;
    }

    /**
     * Replaces any dots already in the container, so it can be called again when the count
     * changes. No dot is marked until setDotsStates is called.
     */
    public void createDots(int count) {
        mContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(DOT_DRAWABLES[mDotsType]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(mMarginLeft, 0, mMarginRight, 0);
            mContainer.addView(dot, params);
        }
    }

    /**
     * Marks the dot at the position and unmarks the others. A position with no dot unmarks all.
     */
    public void setDotsStates(int position) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setSelected(i == position);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }
}
