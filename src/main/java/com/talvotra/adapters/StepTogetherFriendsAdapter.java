/*
 * Lists step-together friends. Every content row uses one friend layout and holder and is bound
 * from the item at its position. Loading, empty-results, header and footer rows use the inherited
 * types, with headers and footers drawn as dividers, and only friend rows receive data.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.activities.ChallengeFriendsActivity;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.StepTogetherFriendViewHolder;
import com.talvotra.models.StepTogetherFriend;

public class StepTogetherFriendsAdapter extends BaseHorizontalAdapter<StepTogetherFriend> {

    /**
     * Must stay distinct from the inherited loading, no-results, header and footer types handled
     * in the same switch in onCreateViewHolder.
     */
    public final static int FRIEND_CONTENT_VIEW_TYPE = 2;

    public StepTogetherFriendsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case FRIEND_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_together_friend_list_item, parent, false);
                viewHolder = new StepTogetherFriendViewHolder(mContext, view);
                break;
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case NO_RESULTS_VIEW_TYPE:
                // The empty state uses a blank layout through the generic holder, so it shows no
                // message of its own.
                view = getLayoutInflater().inflate(R.layout.blank_empty_results_item, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;

            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                viewHolder = createDividerViewHolder();
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StepTogetherFriend stepTogetherFriend;
        StepTogetherFriendViewHolder friendsView;
        int viewType = getItemViewType(position);

        switch (viewType) {
            case FRIEND_CONTENT_VIEW_TYPE:
                // Each bind passes the item now at this position, so a recycled holder shows
                // whichever friend currently occupies that position.
                stepTogetherFriend = getItemByPosition(position);
                friendsView = (StepTogetherFriendViewHolder)holder;
                friendsView.updateComponents(stepTogetherFriend);
                break;

        }
    }

    @Override
    public int getContentViewType(int position) {
        // Position is ignored, so every content row is a friend row.
        return FRIEND_CONTENT_VIEW_TYPE;
    }

    public void setListener(ChallengeFriendsActivity challengeFriendsActivity) {
    }
}
