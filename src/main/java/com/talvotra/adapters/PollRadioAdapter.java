/*
 * Shows poll options as RecyclerView rows whose single type is chosen by the caller through
 * setContentViewType rather than by each item. Holders are built for the radio, checkbox,
 * answer-review and poll-radio types, and poll-radio rows are filled here from the PollValueMap at
 * their position. Until a type of 1 or more is set, every content position reports the loading
 * type, so the list shows progress rows.
 */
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

public class PollRadioAdapter extends BaseHorizontalAdapter<PollValueMap> {

    private RadioListener mListener;
    /**
     * Zero by default; any value below 1 means no type has been chosen yet.
     */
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
            // Three types here, both answer-review codes and the checkbox code, build a
            // CheckboxViewHolder from the same checkbox layout.
            case SEE_CHECKBOX_ANSWERS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
                break;
            case SEE_RADIO_ANSWERS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
                break;
            case RADIO_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_radio_item, parent, false);
                holder = new RadioViewHolder(mContext, view);
                break;
            case CHECKBOX_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
                break;
            // poll radio item
            case POLL_RADIO_CONTENT_VIEW_TYPE:
                // Poll rows use their own layout with the same RadioViewHolder class as question
                // radio rows.
                view = getLayoutInflater().inflate(R.layout.poll_radio_item, parent, false);
                holder = new RadioViewHolder(mContext, view);
                break;
            // loading indicator
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);
                break;
            // empty results
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.empty_results_item, parent, false);
                holder = new EmptyResultsViewHolder(view);
                break;
            // dividers
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                holder = createDividerViewHolder();
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            // Only poll-radio rows are filled; rows of other types keep whatever their holder
            // showed when created or last bound.
            case POLL_RADIO_CONTENT_VIEW_TYPE:
                final PollValueMap radioItems = getItemByPosition(position);
                RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
                radioViewHolder.updatePollValue(radioItems);
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Ignores position, so every content row reports the same type. Example: after
        // setContentViewType(0) or any negative value rows show loading; after 3 they report 3
        // unchanged.
        return contentViewType < 1 ? LOADING_VIEW_TYPE : contentViewType;
    }

    /**
     * Rows already on screen keep their holders until the RecyclerView is told of a change, for
     * example through notifyDataSetChanged.
     */
    public void setContentViewType(int contentViewType) {
        this.contentViewType = contentViewType;
    }

    private int getColorFromResource(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    /**
     * Each call carries the ValueMap of one option being added to or removed from a selection.
     */
    public interface RadioListener {

        void addCheckboxItem(ValueMap valueMap);
        void removeCheckboxItem(ValueMap valueMap);

    }

}
