/*
 * A CrystalSeekbar range variant whose only change is a bar height of 35% of the thumb height,
 * e.g. a 40 px thumb gives a 14 px bar.
 */
package com.talvotra.components;

import android.content.Context;
import android.util.AttributeSet;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class CarrotRangeSeekBar extends CrystalRangeSeekbar {
    public CarrotRangeSeekBar(Context context) {
        super(context);
    }

    public CarrotRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getBarHeight() {
        return getThumbHeight() * 0.35f;
    }
}
