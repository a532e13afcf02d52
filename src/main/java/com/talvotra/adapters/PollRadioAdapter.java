package com.talvotra.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.CheckboxViewHolder;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.RadioViewHolder;
import com.talvotra.models.PollValueMap;
import com.talvotra.models.ValueMap;

/**
 * Every content row uses the single view type stored by setContentViewType, not one chosen per
 * item.
 */
public class PollRadioAdapter extends BaseHorizontalAdapter<PollValueMap> {

    private RadioListener mListener;
    private int contentViewType;

    public PollRadioAdapter(Context context) {
        mContext = context;
    }

    public void setListener(RadioListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            // 903, 904 and 906 inflate the same checkbox layout and holder, yet RecyclerView keeps
            // them in separate recycling pools because their type values differ.
            case 903:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
                break;
            case 904:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
                break;
            case 905:
                view = getLayoutInflater().inflate(R.layout.question_radio_item, parent, false);
                holder = new RadioViewHolder(mContext, view);
                break;
            case 906:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
                break;
            // poll radio item
            case 907:
                view = getLayoutInflater().inflate(R.layout.poll_radio_item, parent, false);
                holder = new RadioViewHolder(mContext, view);
                break;
            // loading indicator
            case 900:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);
                break;
            // empty results
            case 902:
                view = getLayoutInflater().inflate(R.layout.empty_results_item, parent, false);
                holder = new EmptyResultsViewHolder(view);
                break;
            // dividers
            case 998:
            case 999:
                holder = createDividerViewHolder();
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            // 907 rows bind the PollValueMap at this position through updatePollValue.
            case 907:
                final PollValueMap radioItems = getItemByPosition(position);
                RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
                radioViewHolder.updatePollValue(radioItems);
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Until setContentViewType receives a value of 1 or more, content rows fall back to 900,
        // the loading indicator. For example, the initial 0 and any negative value both yield 900.
        return contentViewType < 1 ? 900 : contentViewType;
    }

    public void setContentViewType(int contentViewType) {
        this.contentViewType = contentViewType;
    }

    private int getColorFromResource(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    public interface RadioListener {

        void addCheckboxItem(ValueMap valueMap);
        void removeCheckboxItem(ValueMap valueMap);

    }

}
