/*
 * Lists community users for the month in a horizontal RecyclerView, giving each holder the user
 * and a number derived from the row's position. All content rows share one type. Loading and
 * infinite-scroll loading rows both show the progress layout, so this adapter can sit under the
 * base class's infinite-scroll state. Empty rows use a blank layout with nothing bound.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.CommunityFriendsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.models.CommunityUser;

public class CommunityThisMonthAdapter extends BaseHorizontalAdapter<CommunityUser> {

    /**
     * Both values sit below the base class's 900-series and 998/999 row types.
     */
    public static final int HEADER_CONTENT_VIEW_TYPE = 2;
    public static final int CONTENT_VIEW_TYPE = 3;

    private boolean isHeader;

    public CommunityThisMonthAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.community_user_item, parent, false);
                holder = new CommunityFriendsViewHolder(mContext, view);
                break;
            // Inflates the blank layout and is never bound, so a row of this type shows only that
            // layout.
            case HEADER_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.blank_empty_results_item, parent, false);
                holder = new GenericViewHolder(view);
                break;
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                holder = createDividerViewHolder();
                break;
            case LOADING_VIEW_TYPE:
            case INFINITE_SCROLL_LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);
                break;
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.blank_empty_results_item, parent, false);
                holder = new GenericViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case CONTENT_VIEW_TYPE:
                CommunityFriendsViewHolder communityFriendsViewHolder = ((CommunityFriendsViewHolder)holder);
                CommunityUser communityUser = getItemByPosition(position);
                // The number is the adapter position plus one: with the header row on, the first
                // user sits at position 1 and gets 2; with it off, the first user gets 1.
                communityFriendsViewHolder.updateComponents(communityUser, position + 1);
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        return CONTENT_VIEW_TYPE;
    }
}
