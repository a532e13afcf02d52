// Stand-in for BottomBar's BottomBarTab: one tab (icon, title, badge count), drawn as plain views.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The badge is a small red count over the icon's top end. */
public class BottomBarTab extends FrameLayout {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mBadge;
    private int mBadgeCount;
    private boolean mBadgeHidesWhenActive = true;

    BottomBarTab(Context context, int id, int iconResId, CharSequence title) {
        super(context);
        setId(id);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        if (iconResId != 0) {
            mIcon.setImageResource(iconResId);
        }
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setGravity(Gravity.CENTER);
        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setTextSize(11);
        mBadge.setGravity(Gravity.CENTER);
        float dp = context.getResources().getDisplayMetrics().density;
        GradientDrawable round = new GradientDrawable();
        round.setColor(Color.RED);
        round.setCornerRadius(9 * dp);
        mBadge.setBackground(round);
        mBadge.setMinWidth((int) (18 * dp));
        mBadge.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        mBadge.setVisibility(GONE);
        column.addView(mIcon);
        column.addView(mTitle);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams corner = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (18 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        corner.leftMargin = (int) (24 * dp);
        addView(mBadge, corner);
    }

    /** A count of 0 or less hides the badge. */
    public void setBadgeCount(int count) {
        mBadgeCount = count;
        mBadge.setText(String.valueOf(count));
        updateBadge();
    }

    public void setBadgeHidesWhenActive(boolean hidesWhenActive) {
        mBadgeHidesWhenActive = hidesWhenActive;
        updateBadge();
    }

    /**
     * Activation here only sets the selected state and the alpha. BottomBar's tabs also change
     * colour and animate.
     */
    void setActive(boolean active) {
        setSelected(active);
        setAlpha(active ? 1f : 0.6f);
        updateBadge();
    }

    private void updateBadge() {
        boolean hidden = mBadgeCount <= 0 || (isSelected() && mBadgeHidesWhenActive);
        mBadge.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
