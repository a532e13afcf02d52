/*
 * Holds one answer row and shows a given value as text in its single bound view.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class AnswerViewHolder extends RecyclerView.ViewHolder
{
    @InjectView(R.id.answer_item) CarrotTextView mAnswerItem;

    private Context mContext;

    public AnswerViewHolder(Context context, View view)
    {
        super(view);

        this.mContext = context;

        ButterKnife.inject(this, view);
    }

    /**
     * A null value leaves the previous text. Doubles are rounded to the nearest whole number
     * first, so 2.5 shows "3" and 4.0 shows "4". Any other type goes through String.valueOf
     * unchanged.
     */
    public void updateValue(Object value)
    {
        if (value != null) {
            if (value instanceof Double) {
                value =  (int) Math.round((double) value);
            }
            mAnswerItem.setText(String.valueOf(value));
        }
    }

    public CarrotTextView getCheckboxItem() {
        return mAnswerItem;
    }
}
