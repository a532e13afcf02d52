// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener: hears both thumbs' values.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
