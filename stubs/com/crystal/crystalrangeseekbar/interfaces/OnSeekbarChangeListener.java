// Stand-in for CrystalRangeSeekbar's OnSeekbarChangeListener: hears the single thumb's value.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
