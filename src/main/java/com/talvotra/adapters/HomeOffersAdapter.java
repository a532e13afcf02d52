/*
 * Turns feed items into RecyclerView rows, picking each row's layout and holder from the item's
 * runtime class: daily tips, purchase ads, and offers for everything else. The base adapter
 * supplies items by position, the loading, empty and divider types and the inflater; this class
 * maps those types to holders and fills the content rows. The user from setUser is read when a
 * purchase holder is created, so set it before those rows are first built.
 */
package com.talvotra.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.HomeDailyTipViewHolder;
import com.talvotra.holders.HomeOfferViewHolder;
import com.talvotra.holders.HomePurchasesViewHolder;
import com.talvotra.models.Account;
import com.talvotra.models.DailyTip;
import com.talvotra.models.FeedItem;
import com.talvotra.models.PurchaseAd;
import com.talvotra.models.User;

import java.util.List;

public class HomeOffersAdapter extends BaseHorizontalAdapter<FeedItem> {

    /**
     * Content type codes; they share the switches below with the base adapter's loading, empty and
     * divider codes, so they must stay distinct from them.
     */
    public static final int OFFER_CONTENT_VIEW_TYPE = 1;
    public static final int DAILY_TIP_VIEW_TYPE = 2;
    public static final int PURCHASES_VIEW_TYPE = 3;

    private List<FeedItem> mFeedItems;
    private Activity mActivity;
    private User mUser;
    private DailyTip mTipOfTheDay;

    /**
     * The activity serves both as the base context and as the Activity handed to purchase holders.
     */
    public HomeOffersAdapter(Activity context) {
        mContext = context;
        mActivity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case OFFER_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_home_offer, parent, false);
                holder = new HomeOfferViewHolder(mContext, view);
                break;
            case DAILY_TIP_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_home_daily_tip, parent, false);
                holder = new HomeDailyTipViewHolder(mContext, view);
                break;
            case PURCHASES_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_home_purchase, parent, false);
                // The only holder given the user; it gets mUser as it is at creation, or null if
                // setUser was never called.
                holder = new HomePurchasesViewHolder(mContext, mActivity, view, mUser);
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
        // Uses the same type codes as onCreateViewHolder, so each cast below matches the holder
        // built there.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case OFFER_CONTENT_VIEW_TYPE:
                final FeedItem transaction = getItemByPosition(position);
                HomeOfferViewHolder feedItemViewHolder = (HomeOfferViewHolder) holder;
                feedItemViewHolder.updateComponents(transaction);
                break;
            case DAILY_TIP_VIEW_TYPE:
                final FeedItem dailyTip = getItemByPosition(position);
                HomeDailyTipViewHolder dailyTipHolder = (HomeDailyTipViewHolder) holder;
                // The cast holds because getContentViewType returns this type only for a DailyTip.
                dailyTipHolder.updateComponents((DailyTip) dailyTip);
                break;
            // Purchase, loading and divider rows are left as created.
            case NO_RESULTS_VIEW_TYPE:
                EmptyResultsViewHolder emptyResultsView = (EmptyResultsViewHolder) holder;
                // The empty row shows the balance-empty text from resources, whatever the list
                // holds.
                String description = mContext.getResources().getString(R.string.balance_empty_description);
                emptyResultsView.updateDescription(description);
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        FeedItem feedItem = getItemByPosition(position);
        // A DailyTip is tested first, then a PurchaseAd; any other item, null included since
        // instanceof is false for null, maps to the offer type, 1.
        if (feedItem instanceof DailyTip) {
            return DAILY_TIP_VIEW_TYPE;
        } else if (feedItem instanceof PurchaseAd) {
            return PURCHASES_VIEW_TYPE;
        }
        return OFFER_CONTENT_VIEW_TYPE;
    }

    public void setFavouriteAccount(Account favouriteAccount) {
    }

    public void setFeedItems(List<FeedItem> feedItems) {
        this.mFeedItems = feedItems;
    }

    public void setTipOfTheDay(DailyTip tipOfTheDay) {
        this.mTipOfTheDay = tipOfTheDay;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Affects only purchase holders created after this call.
     */
    public void setUser(User user) {
        this.mUser = user;
    }

}
