/*
 * Button subclass whose three constructors each call the matching Button constructor, then pass
 * everything to one shared init hook, using null attributes and style 0 where none were given.
 */
package com.talvotra.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CarrotButton extends Button {
    public CarrotButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CarrotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CarrotButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Gets the attributes and default style from every constructor, but its body is empty, so a
     * CarrotButton behaves like a plain Button.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
    }
}
