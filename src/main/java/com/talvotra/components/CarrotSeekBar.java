/*
 * A CrystalSeekbar whose only change is a bar height of 35% of the thumb height, e.g. a 40 px
 * thumb gives a 14 px bar.
 */
package com.talvotra.components;

import android.content.Context;
import android.util.AttributeSet;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

public class CarrotSeekBar extends CrystalSeekbar {
    public CarrotSeekBar(Context context) {
        super(context);
    }

    public CarrotSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getBarHeight() {
        return getThumbHeight() * 0.35f;
    }
}
