/*
 * Shows step history entries as a list in which entries without a date act as section headers
 * carrying a goal, and dated entries become content rows. The row type comes from the date alone.
 * The same test drives the sticky-header callbacks from HeaderItemDecoration, which asks for the
 * header above any item and its layout, then has the goal bound into that header view. Loading,
 * infinite-scroll loading and empty-result rows use the base adapter's types.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.StepHistoryHeaderViewHolder;
import com.talvotra.holders.StepHistoryViewHolder;
import com.talvotra.models.StepHistory;

public class StepHistoryAdapter extends BaseHorizontalAdapter<StepHistory> implements HeaderItemDecoration.StickyHeaderInterface {

    private boolean isHeader;

    /**
     * Both values must differ from the inherited loading, infinite-scroll and no-results types
     * handled in the same switch.
     */
    public final static int HEADER_CONTENT_VIEW_TYPE = 2;
    public final static int CONTENT_VIEW_TYPE = 3;

    public StepHistoryAdapter(Context context){
        super();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case HEADER_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_history_header_list_item, parent, false);
                viewHolder = new StepHistoryHeaderViewHolder(mContext, view);
                break;
            case CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_history_list_item, parent, false);
                viewHolder = new StepHistoryViewHolder(mContext, view);
                break;
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_history_empty_state_list_item, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case LOADING_VIEW_TYPE:
            case INFINITE_SCROLL_LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HEADER_CONTENT_VIEW_TYPE:
                StepHistoryHeaderViewHolder stepHistoryHeaderViewHolder = (StepHistoryHeaderViewHolder)holder;
                // A header entry shows only its goal.
                stepHistoryHeaderViewHolder.updateGoal(getItemByPosition(position).getGoal());
                break;
            case CONTENT_VIEW_TYPE:
                StepHistoryViewHolder stepHistoryViewHolder = (StepHistoryViewHolder)holder;
                stepHistoryViewHolder.updateViewWithStepHistory(getItemByPosition(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        StepHistory stepHistory = getItemByPosition(position);
        int viewType;
        // A null date marks a section header. isHeader applies the same test, so the two must
        // change together.
        if (stepHistory.getDate() != null) {
            viewType = CONTENT_VIEW_TYPE;
        } else {
            viewType = HEADER_CONTENT_VIEW_TYPE;
        }
        return viewType;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backward from the item to the nearest header. With headers at 0 and 5, item 7
        // checks 7, 6 and 5 and returns 5. If no header is found down to position 0, the result
        // stays 0.
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.step_history_header_list_item;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // Wraps the decoration's header view in a new holder on every call, so no holder state
        // carries over between binds.
        StepHistoryHeaderViewHolder holder = new StepHistoryHeaderViewHolder(mContext, header);
        // The position may hold no item, and isHeader makes the same null check.
        if(getItemByPosition(headerPosition) != null){
            holder.updateGoal(getItemByPosition(headerPosition).getGoal());
        }
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // A null item counts as not a header.
        StepHistory stepHistory = getItemByPosition(itemPosition);
        return stepHistory != null && stepHistory.getDate() == null;
    }
}
