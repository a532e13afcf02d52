/*
 * Lists rewards programs (providers) and lets the user pick one to enter a card number. The
 * content state drives the list: setRewardsPrograms picks HAS_RESULTS or EMPTY, getItemCount
 * derives the row count from it, and getItemViewType maps each position to a provider row, a "more
 * cards coming soon" filler or the empty row. Clicks on a provider's loyalty card button go to the
 * listener given at construction.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.core.ContentState;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.MoreCardsComingSoonViewHolder;
import com.talvotra.holders.RewardsProgramViewHolder;
import com.talvotra.models.Provider;

import java.util.List;

public class RewardsProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * NO_RESULTS_VIEW_TYPE also serves as the default type in getItemViewType.
     */
    public static final int NO_RESULTS_VIEW_TYPE = 1;
    public static final int REWARDS_PROGRAM_CONTENT_VIEW_TYPE = 2;
    public static final int MORE_CARDS_COMING_SOON_VIEW_TYPE = 3;

    private Context mContext;
    protected List<Provider> mRewardsPrograms;
    /**
     * Given once at construction and may be null, in which case button clicks do nothing.
     */
    private final OnSelectRewardsProgramClickListener mSelectedRewardsProgramListener;

    private ContentState mContentState;
    /**
     * Passed into each RewardsProgramViewHolder when it is created.
     */
    private boolean mUserGainsPointsAfterAddingNewCard;

    public interface OnSelectRewardsProgramClickListener {
        void onShowEnterCardNumber(Provider account);
    }

    public RewardsProgramAdapter(Context context, OnSelectRewardsProgramClickListener selectedRewardsProgramListener, boolean userGainsPointsAfterAddingNewCard) {
        mContext = context;
        mSelectedRewardsProgramListener = selectedRewardsProgramListener;
        mUserGainsPointsAfterAddingNewCard = userGainsPointsAfterAddingNewCard;
    }

    /**
     * Replaces the context used for inflation and new holders; holders already created keep the
     * context they were given.
     */
    public void setActivityContext(Context context) {
        mContext = context;
    }

    protected LayoutInflater getLayoutInflater() {
        // Fails fast with an IllegalStateException instead of trying to inflate from a null
        // context.
        if (mContext == null) {
            throw new IllegalStateException("Cannot inflate views without an activity context!. Please set this adapter's activity context to allow it to inflate views.");
        }

        return LayoutInflater.from(mContext);
    }

    public void setContentState(ContentState state) {
        // Every state change triggers a full redraw through notifyDataSetChanged.
        mContentState = state;

        notifyDataSetChanged();
    }

    public ContentState getContentState() {
        return mContentState;
    }

    public void setRewardsPrograms(List<Provider> rewardsPrograms) {
        mRewardsPrograms = rewardsPrograms;

        // A null list and an empty list both count as EMPTY, so HAS_RESULTS set here always comes
        // with at least one provider.
        if (mRewardsPrograms != null && mRewardsPrograms.size() > 0) {
            setContentState(ContentState.HAS_RESULTS);
        } else {
            setContentState(ContentState.EMPTY);
        }
    }

    public List<Provider> getRewardsPrograms() {
        return mRewardsPrograms;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case REWARDS_PROGRAM_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.rewards_program_list_item, parent, false);
                holder = new RewardsProgramViewHolder(mContext, view, mUserGainsPointsAfterAddingNewCard);

                break;
            case MORE_CARDS_COMING_SOON_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.rewards_program_more_cards_item, parent, false);
                holder = new MoreCardsComingSoonViewHolder(view);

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
        int type = getItemViewType(position);

        switch (type) {
            case REWARDS_PROGRAM_CONTENT_VIEW_TYPE:
                final Provider provider = getProviderAtPosition(position);
                RewardsProgramViewHolder rewardsProgramItemHolder = (RewardsProgramViewHolder) holder;

                // The click listener is reattached on every bind, so a recycled holder reports the
                // provider now at its position rather than the one it showed before.
                rewardsProgramItemHolder.getLoyaltyCardButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectedRewardsProgramListener != null) {
                            mSelectedRewardsProgramListener.onShowEnterCardNumber(provider);
                        }
                    }
                });

                rewardsProgramItemHolder.updateWithProvider(provider);

                break;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // Odd counts are rounded up to even: 3 providers give 4 rows, and row 3 has no provider,
        // so it shows the coming-soon filler, while 4 providers give 4 rows and no filler. A state
        // other than HAS_RESULTS or EMPTY, including none set yet, gives 0 rows.
        if (mContentState == ContentState.HAS_RESULTS) {
            count = (mRewardsPrograms.size() % 2 == 0) ? mRewardsPrograms.size() : mRewardsPrograms.size() + 1;
        } else if (mContentState == ContentState.EMPTY) {
            count = 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = NO_RESULTS_VIEW_TYPE;

        // Only HAS_RESULTS produces provider rows; EMPTY skips the switch and keeps the single
        // no-results row.
        switch (getContentState()) {
            case HAS_RESULTS:
                Provider currentAccount = getProviderAtPosition(position);

                type = (currentAccount != null) ? REWARDS_PROGRAM_CONTENT_VIEW_TYPE : MORE_CARDS_COMING_SOON_VIEW_TYPE;
        }

        return type;
    }

    /**
     * Returns null for a null list, a position outside the list or a state other than HAS_RESULTS;
     * getItemViewType relies on that null to choose the filler row.
     */
    protected Provider getProviderAtPosition(int position) {
        Provider provider = null;

        if (mRewardsPrograms != null) {
            if (position >= 0 && position < mRewardsPrograms.size()) {
                if (mContentState == ContentState.HAS_RESULTS) {
                    provider = mRewardsPrograms.get(position);
                }
            }
        }

        return provider;
    }
}
