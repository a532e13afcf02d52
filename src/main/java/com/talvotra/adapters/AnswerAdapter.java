/*
 * Lists answers in a horizontal RecyclerView, where each item may be a PollValueMap or any other
 * object. getContentViewType sorts items by runtime class into poll-result rows or plain answer
 * rows, onCreateViewHolder inflates the layout for each, and onBindViewHolder passes the item at
 * that position to the holder's update method. Header, footer, loading and empty rows follow the
 * rules in BaseHorizontalAdapter; the loading and empty rows are inflated but never bound, so they
 * show their layout defaults.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.AnswerViewHolder;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.PollResultsViewHolder;
import com.talvotra.models.PollValueMap;

public class AnswerAdapter extends BaseHorizontalAdapter<Object> {

    /**
     * These numbers sit below the base class's 900-series and 998/999 types, so they cannot be
     * mistaken for a structural row.
     */
    public static final int LIST_CONTENT_VIEW_TYPE = 3;
    public static final int POLL_RESULTS_VIEW_TYPE = 4;

    private int contentViewType;

    public AnswerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case LIST_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.answer_list_item, parent, false);
                holder = new AnswerViewHolder(mContext, view);
                break;
            case POLL_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.poll_answer_list_item, parent, false);
                holder = new PollResultsViewHolder(mContext, view);
                break;
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                holder = createDividerViewHolder();
                break;
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);
                break;
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.empty_results_item, parent, false);
                holder = new EmptyResultsViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case LIST_CONTENT_VIEW_TYPE:
                ((AnswerViewHolder)holder).updateValue(getItemByPosition(position));
                break;
            case POLL_RESULTS_VIEW_TYPE:
                ((PollResultsViewHolder) holder).updatePollValue(getItemByPosition(position));
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        Object answer = getItemByPosition(position);
        // A null item, which getItemByPosition returns past the end of the list, is not a
        // PollValueMap and so gets the plain answer layout.
        return answer instanceof PollValueMap ? POLL_RESULTS_VIEW_TYPE : LIST_CONTENT_VIEW_TYPE;
    }

    public void setContentViewType(int contentViewType) {
        this.contentViewType = contentViewType;
    }
}
