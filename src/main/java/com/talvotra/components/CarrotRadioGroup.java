/*
 * A RadioGroup that builds CarrotRadioButtons in code in two looks, survey and poll. Each method
 * wraps the group's context in a ContextThemeWrapper with a style so the button is created under
 * that theme, then sets layout params, text color, button and background drawables, id, text and
 * responseColor, and appends the button as the last child.
 */
package com.talvotra.components;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.talvotra.R;

public class CarrotRadioGroup extends RadioGroup {
    public CarrotRadioGroup(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CarrotRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
    }

    /**
     * Survey look: the button fills the parent both ways. Margin values passed here are raw
     * pixels, not dp.
     */
    public void addRadioButton(String text, int id, String responseColor) {
        ContextThemeWrapper ctx = new ContextThemeWrapper(this.getContext(), R.style.radio_btn_survey);
        CarrotRadioButton radioButton = new CarrotRadioButton(ctx);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMarginStart(10);
        params.setMargins(0,  10, 0, 10);
        radioButton.setLayoutParams(params);
        radioButton.setTextColor(getResources().getColor(R.color.dark_slate_blue));

        radioButton.setButtonDrawable(R.drawable.radio_selector);
        radioButton.setBackground(this.getResources().getDrawable(R.drawable.radio_background));
        // RadioGroup reports the checked button by this id, so callers need a distinct id for each
        // button in one group.
        radioButton.setId(id);
        radioButton.setText(text);
        radioButton.setResponseColor(responseColor);
        this.addView(radioButton);
    }

    /**
     * Poll look: full width, height wrapping the content, and all margins zero.
     */
    public void addPollRadioButton(String text, int id, String responseColor) {
        ContextThemeWrapper ctx = new ContextThemeWrapper(this.getContext(), R.style.radio_btn_poll);
        CarrotRadioButton radioButton = new CarrotRadioButton(ctx);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,  0, 0, 0);
        radioButton.setLayoutParams(params);
        radioButton.setTextColor(getResources().getColor(R.color.default_text_color));

        radioButton.setButtonDrawable(R.drawable.poll_radio_selector);
        radioButton.setBackground(this.getResources().getDrawable(R.drawable.corners_round_white_button));
        radioButton.setId(id);
        radioButton.setText(text);
        radioButton.setResponseColor(responseColor);
        this.addView(radioButton);
    }
}
