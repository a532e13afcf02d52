package com.talvotra.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CarrotEditText extends EditText {
    public CarrotEditText(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CarrotEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CarrotEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
    }

    /**
     * Makes the field keep its text as an amount of money while the user types. A plain field has
     * no currency format, so here it does nothing; the currency fields override it.
     */
    public void formatCurrencyValue() {
    }
}
