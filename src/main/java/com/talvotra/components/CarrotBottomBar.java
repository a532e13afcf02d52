/*
 * Subclass of BottomBar whose one constructor hands the context and XML attributes straight up.
 */
package com.talvotra.components;

import android.content.Context;
import android.util.AttributeSet;

import com.roughike.bottombar.BottomBar;

public class CarrotBottomBar extends BottomBar {
    public CarrotBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
