// Stand-in for MPAndroidChart's ComponentBase: what every chart part has (shown or not, text color).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    boolean mEnabled = true;
    int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
