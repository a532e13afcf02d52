package com.talvotra.components;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Whole-dollar amount field in the English format: typing 1200 shows "$1200". Only the digits are
 * kept, so removing "$" from the text leaves a plain integer. Clearing the digits clears the field.
 */
public class CurrencyEditText extends CarrotEditText {
    public CurrencyEditText(Context context) {
        super(context);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The text is rewritten in place, never through setText, so an Editable read from getText
     * after this call keeps following the field.
     */
    @Override
    public void formatCurrencyValue() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String digits = editable.toString().replaceAll("[^0-9]", "");
                String formatted = digits.isEmpty() ? "" : formatAmount(digits);
                if (!formatted.equals(editable.toString())) {
                    // Calls this watcher again, which then finds the text already formatted.
                    editable.replace(0, editable.length(), formatted);
                    Selection.setSelection(editable, formatted.indexOf(digits) + digits.length());
                }
            }
        });
    }

    protected String formatAmount(String digits) {
        return "$" + digits;
    }
}
