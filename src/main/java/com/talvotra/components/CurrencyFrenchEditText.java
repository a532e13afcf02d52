/*
 * Currency field that keeps CurrencyEditText's digit filtering, watcher and cursor handling, and
 * changes only where the dollar sign goes.
 */
package com.talvotra.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The currency field in the French format: typing 1200 shows "1200 $".
 */
public class CurrencyFrenchEditText extends CurrencyEditText {
    public CurrencyFrenchEditText(Context context) {
        super(context);
    }

    public CurrencyFrenchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrencyFrenchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String formatAmount(String digits) {
        // The parent's watcher puts the cursor at indexOf(digits) plus the digit count, which for
        // "1200 $" is 0 + 4, so typing goes on just before the trailing " $".
        return digits + " $";
    }
}
