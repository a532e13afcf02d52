// Stand-in for BottomBar's BottomBarTab: one tab (icon, title, badge count), drawn as plain views.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mBadge;
    private int mBadgeCount;
    private boolean mBadgeHidesWhenActive = true;

    BottomBarTab(Context context, int id, int iconResId, CharSequence title) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        if (iconResId != 0) {
            mIcon.setImageResource(iconResId);
        }
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setGravity(Gravity.CENTER);
        mBadge = new TextView(context);
        mBadge.setTextColor(Color.WHITE);
        mBadge.setBackgroundColor(Color.RED);
        mBadge.setVisibility(GONE);
        addView(mIcon);
        addView(mTitle);
        addView(mBadge);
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
