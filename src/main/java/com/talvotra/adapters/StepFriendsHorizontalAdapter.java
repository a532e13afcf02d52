/*
 * Feeds a RecyclerView of friends in which all content rows share one type chosen by the caller,
 * and maps each view type to a layout and holder. The caller picks accepted, editable or pending
 * rows with setContentViewType. The listener and status should be supplied before rows appear:
 * holders receive the listener when they are created, and the empty-results row reads the status
 * when it is bound. Loading, empty, header and footer rows use the types inherited from
 * BaseHorizontalAdapter, with header and footer drawn as dividers.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.AcceptedFriendItemViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.PendingFriendItemViewHolder;
import com.talvotra.holders.StepFriendInviteViewHolder;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Friend;

public class StepFriendsHorizontalAdapter extends BaseHorizontalAdapter<Friend> {

    /**
     * Handed to friend-row and empty-state holders when they are created, so it must be set before
     * the list first lays out; holders created earlier keep the reference they received.
     */
    private StepFriendsListener mListener;

    /**
     * Read only when binding the empty-results row; a change takes effect the next time that row
     * is bound.
     */
    private String mStatus;

    /**
     * Values start at 2 because the inherited loading, no-results, header and footer types share
     * the same switch statements; a new value must not collide with them.
     */
    public final static int ACCEPTED_CONTENT_VIEW_TYPE = 2;
    public final static int PENDING_CONTENT_VIEW_TYPE = 3;
    public final static int ACCEPTED_HEADER_VIEW_TYPE = 4;
    public final static int PENDING_HEADER_VIEW_TYPE = 5;
    public final static int NO_FRIENDS_VIEW_TYPE = 6;
    public final static int NO_FRIENDS_ACCEPTED_VIEW_TYPE = 7;
    public final static int NO_FRIENDS_PENDING_VIEW_TYPE = 8;
    public final static int EDIT_CONTENT_VIEW_TYPE = 9;
    /**
     * Holds one type for every content row whatever its position, and is 0 until
     * setContentViewType is called.
     */
    private int contentViewType;

    public StepFriendsHorizontalAdapter(Context context){
        super();
        mContext = context;
    }

    public void setListener(StepFriendsListener listener){
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case ACCEPTED_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.friends_accepted_edit_list_item, parent, false);
                viewHolder = new AcceptedFriendItemViewHolder(mContext, view, mListener);
                break;
            // Edit rows reuse the accepted holder class with a different layout; the bind step
            // tells them apart by the boolean it passes.
            case EDIT_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.friends_manage_list_item, parent, false);
                viewHolder = new AcceptedFriendItemViewHolder(mContext, view, mListener);
                break;
            case PENDING_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.friends_pending_list_item, parent, false);
                viewHolder = new PendingFriendItemViewHolder(mContext, view, mListener);
                break;
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case ACCEPTED_HEADER_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.friends_accepted_list_header, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case PENDING_HEADER_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.friends_pending_list_header, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_no_friends, parent, false);
                viewHolder = new StepFriendInviteViewHolder(mContext, view, mListener);
                break;
            // Both empty-section rows share the no-friends layout but get no listener and a fixed
            // label. They fall to the default branch when bound, so that label is their only
            // input.
            case NO_FRIENDS_ACCEPTED_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_no_friends, parent, false);
                viewHolder = new StepFriendInviteViewHolder(mContext, view, null, "connected");
                break;
            case NO_FRIENDS_PENDING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_no_friends, parent, false);
                viewHolder = new StepFriendInviteViewHolder(mContext, view, null, "requested");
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
        Friend friend;
        AcceptedFriendItemViewHolder acceptedFriendsView;
        PendingFriendItemViewHolder pendingFriendsView;
        // The type is recomputed here rather than read from the holder, so the casts below depend
        // on getItemViewType returning the same value it gave when this holder was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case EDIT_CONTENT_VIEW_TYPE:
                friend = getItemByPosition(position);
                acceptedFriendsView = (AcceptedFriendItemViewHolder)holder;
                // true selects editable mode; the accepted branch below passes false with the same
                // friend and position.
                acceptedFriendsView.updateComponents(friend, position, true);
                break;
            case ACCEPTED_CONTENT_VIEW_TYPE:
                friend = getItemByPosition(position);
                acceptedFriendsView = (AcceptedFriendItemViewHolder)holder;
                acceptedFriendsView.updateComponents(friend, position, false);
                break;
            case PENDING_CONTENT_VIEW_TYPE:
                friend = getItemByPosition(position);
                pendingFriendsView = (PendingFriendItemViewHolder)holder;
                pendingFriendsView.updateComponents(friend);
                break;
            case NO_RESULTS_VIEW_TYPE:
                StepFriendInviteViewHolder inviteHolder = (StepFriendInviteViewHolder)holder;
                // This is the only non-content row bound with data; loading, header, footer and
                // empty-section rows reach the default branch.
                inviteHolder.updateViewComponents(mStatus);
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        return contentViewType;
    }

    /**
     * Rows that already exist keep the holders made for the old type, so set this before the
     * adapter is populated or call notifyDataSetChanged afterwards.
     */
    public void setContentViewType(int contentViewType) {
        this.contentViewType = contentViewType;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
