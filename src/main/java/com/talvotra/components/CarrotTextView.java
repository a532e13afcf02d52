/*
 * A TextView with an empty init hook in each constructor and a method that chooses the text to
 * announce for accessibility.
 */
package com.talvotra.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class CarrotTextView extends TextView {
    public CarrotTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CarrotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CarrotTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
    }

    /**
     * Returns the content description, else the text, else the hint; TextUtils.isEmpty treats null
     * and "" alike, so both fall through, and the hint is returned even if it is empty or null.
     */
    public CharSequence getTextForAccessibility() {
        CharSequence text = getContentDescription();
        if (TextUtils.isEmpty(text)) {
            text = getText();

            if (TextUtils.isEmpty(text)) {
                text = getHint();
            }
        }

        return text;
    }
}
