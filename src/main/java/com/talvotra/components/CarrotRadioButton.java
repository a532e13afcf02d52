/*
 * A RadioButton that carries an extra string, responseColor, stored and read by callers; this
 * class does not use it for drawing. Each constructor calls super and then an empty init hook.
 */
package com.talvotra.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CarrotRadioButton extends RadioButton {

    /**
     * Null until setResponseColor is called.
     */
    private String responseColor;

    public CarrotRadioButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CarrotRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CarrotRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
    }

    public String getResponseColor() {
        return responseColor;
    }

    public void setResponseColor(String responseColor) {
        this.responseColor = responseColor;
    }
}
