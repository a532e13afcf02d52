/*
 * Shows feed items as a horizontal carousel built on BaseHorizontalAdapter, which decides from the
 * content state which rows are header, footer, loading, empty or content. For content rows,
 * getContentViewType checks each item's runtime class. onCreateViewHolder then inflates the offer
 * layout or the poll layout for that type, and onBindViewHolder fetches the item at the same
 * position and hands it to the matching holder. Items reach the rows only through the base
 * setDataSource, which also switches the state and refreshes the list.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.FeedItemViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.PollItemViewHolder;
import com.talvotra.models.Account;
import com.talvotra.models.DailyTip;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Poll;

import java.util.List;

public class ActionCarouselAdapter extends BaseHorizontalAdapter<FeedItem> {

    /**
     * Content types stay small so they never clash with the base class's 900-series and 998/999
     * row types.
     */
    public static final int BALANCE_CONTENT_VIEW_TYPE = 2;
    public static final int POLL_CONTENT_VIEW_TYPE = 3;
    public static final int POLL_ANSWER_VIEW_TYPE = 4;

    private List<FeedItem> mFeedItems;
    private DailyTip mTipOfTheDay;

    public ActionCarouselAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case BALANCE_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_offer_item, parent, false);
                holder = new FeedItemViewHolder(mContext, view);
                break;
            case POLL_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_poll_item, parent, false);
                holder = new PollItemViewHolder(mContext, view);
                break;
            // Header and footer both get the invisible spacer view from the base class rather than
            // an inflated layout.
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
        // The type is recomputed from the position with the same rules used when the holder was
        // created, which keeps each cast below matched to its holder class.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case BALANCE_CONTENT_VIEW_TYPE:
                final FeedItem transaction = getItemByPosition(position);
                ((FeedItemViewHolder)holder).updateComponents(transaction);
                break;
            case POLL_CONTENT_VIEW_TYPE:
                final FeedItem poll = getItemByPosition(position);
                ((PollItemViewHolder)holder).updateComponents(poll);
                break;
            case NO_RESULTS_VIEW_TYPE:
                // The empty row reuses the balance empty-state text.
                String emptyResultsDescription = mContext.getResources().getString(R.string.balance_empty_description);
                ((EmptyResultsViewHolder) holder).updateDescription(emptyResultsDescription);
        }
    }

    @Override
    public int getContentViewType(int position) {
        FeedItem feedItem = getItemByPosition(position);
        // Only Poll instances get the poll type; any other feed item, and a null item from an
        // out-of-range position, falls through to the offer layout.
        return feedItem instanceof Poll ? POLL_CONTENT_VIEW_TYPE : BALANCE_CONTENT_VIEW_TYPE;
    }

    public void setFavouriteAccount(Account account) {

    }

    public void setFeedItems(List<FeedItem> feedItems) {
        mFeedItems = feedItems;
    }

    public void setTipOfTheDay(DailyTip tipOfTheDay) {
        mTipOfTheDay = tipOfTheDay;
    }
}
