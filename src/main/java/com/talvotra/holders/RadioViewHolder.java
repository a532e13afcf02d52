/*
 * Holds a row whose LinearLayout receives radio buttons built at bind time: each update call with
 * a non-null map creates one RadioButton labelled from the map's title and appends it, so the row
 * grows by one button per call and nothing here removes earlier ones.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.models.PollValueMap;
import com.talvotra.models.ValueMap;

/**
 * Radio view holder
 */
public class RadioViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.radio_layout) LinearLayout mRadioLayout;

    private Context mContext;
    private int lastCheckedPosition = -1;

    /**
     * ButterKnife.inject must run before either update method, since mRadioLayout stays null until
     * then; the context is kept to construct the buttons.
     */
    public RadioViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    public void updateValue(ValueMap valueMap) {
        if (valueMap != null) {
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(valueMap.getTitle().getDefaultLanguage());
            mRadioLayout.addView(radioButton);
        }
    }

    public void updatePollValue(PollValueMap valueMap) {
        if (valueMap != null) {
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(valueMap.getTitle());
            mRadioLayout.addView(radioButton);
        }
    }
}
