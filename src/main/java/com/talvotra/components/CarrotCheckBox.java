/*
 * A CheckBox that also carries a responseColor string, which callers store and read back. Each
 * constructor calls the matching super constructor and then init, which is empty, so the view
 * draws and behaves like a plain CheckBox.
 */
package com.talvotra.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

@SuppressWarnings("unused")
public class CarrotCheckBox extends CheckBox{

    /**
     * Null until setResponseColor is called. Nothing in the view itself reads it.
     */
    private String responseColor;

    public CarrotCheckBox(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CarrotCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CarrotCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
    }

    public String getResponseColor() {
        return responseColor;
    }

    public void setResponseColor(String responseColor) {
        this.responseColor = responseColor;
    }
}
