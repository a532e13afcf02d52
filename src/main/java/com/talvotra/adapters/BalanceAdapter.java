/*
 * Lists transactions in a horizontal RecyclerView using the row rules of BaseHorizontalAdapter.
 * Every content row has the same type, so onCreateViewHolder inflates the balance list layout for
 * it and onBindViewHolder hands the transaction at that position to the holder. The empty row is
 * filled with the balance empty-state description, while the header, footer and loading rows need
 * no binding.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.BalanceItemViewHolder;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.models.Transaction;

public class BalanceAdapter extends BaseHorizontalAdapter<Transaction> {

    /**
     * Kept clear of the base class's 900-series and 998/999 row types so content rows are never
     * confused with structural rows.
     */
    public static final int BALANCE_CONTENT_VIEW_TYPE = 2;

    public BalanceAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case BALANCE_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.balance_list_item, parent, false);
                holder = new BalanceItemViewHolder(mContext, view);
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
            case BALANCE_CONTENT_VIEW_TYPE:
                final Transaction transaction = getItemByPosition(position);
                ((BalanceItemViewHolder)holder).updateWithTransaction(transaction);
                break;
            case NO_RESULTS_VIEW_TYPE:
                // Fetched from the adapter's context each time the empty row is bound.
                String emptyResultsDescription = mContext.getResources().getString(R.string.balance_empty_description);
                ((EmptyResultsViewHolder) holder).updateDescription(emptyResultsDescription);
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Position is ignored: the base class calls this only for content rows, and all of them
        // share one layout.
        return BALANCE_CONTENT_VIEW_TYPE;
    }
}
