/*
 * Shows invitations as RecyclerView rows and passes two user actions out of the adapter: nudging
 * the friend behind an invitation, and the invite-friends button on the empty-results row. Every
 * content position has one type and is bound the same way, while loading, empty and divider rows
 * use the base adapter's types. Both listeners are optional and can be set at any time, because
 * each click reads its field when it happens, not when the row is bound.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.fragments.InvitationsFragment;
import com.talvotra.holders.EmptyInviteFriendsResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.InvitationViewHolder;
import com.talvotra.models.Invitation;

public class InvitesHorizontalAdapter extends BaseHorizontalAdapter<Invitation> {

    /**
     * The single content type; it must differ from the base adapter's loading, empty and divider
     * codes used in the same switches.
     */
    public static final int CONTENT_VIEW_TYPE = 2;

    private InvitesListener mInvitesListener;
    private ViewActionListener mViewActionListener;

    public InvitesHorizontalAdapter(Context context) {
        mContext = context;
    }

    /**
     * Accepts the concrete fragment but stores it as the InvitesListener interface, so only that
     * fragment type can register here.
     */
    public void setInvitesListener(InvitationsFragment invitesListener) {
        this.mInvitesListener = invitesListener;
    }

    public void setViewActionListener(ViewActionListener viewActionListener) {
        this.mViewActionListener = viewActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.invitation_list_item, parent, false);
                holder = new InvitationViewHolder(mContext, view);
                break;
            // loading indicator
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);
                break;
            // empty results
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.empty_results_invites_friends_item, parent, false);
                holder = new EmptyInviteFriendsResultsViewHolder(view);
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
            case CONTENT_VIEW_TYPE:
                // Final so the click handler below captures this binding's invitation; a recycled
                // holder gets a new handler with its new item on rebind.
                final Invitation invitation = getItemByPosition(position);
                InvitationViewHolder invitationItemHolder = (InvitationViewHolder) holder;
                invitationItemHolder.updateWithInvitation(invitation);

                // A fresh handler replaces the previous one on each bind, so a click nudges the
                // invitation last bound to this holder.
                invitationItemHolder.getNudge().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time, so with no listener set the click does nothing.
                        if (mInvitesListener != null) {
                            mInvitesListener.onNudgeFriend(invitation);
                        }
                    }
                });
                break;
            case NO_RESULTS_VIEW_TYPE:
                EmptyInviteFriendsResultsViewHolder emptyItemHolder = (EmptyInviteFriendsResultsViewHolder) holder;
                // The empty row's button follows the same click-time check.
                emptyItemHolder.getInviteFriendsButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewActionListener != null) {
                            mViewActionListener.onClickBackInviteFriendsView();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Returns the content type regardless of position or item.
        return CONTENT_VIEW_TYPE;
    }

    /**
     * Called once per click on a row's nudge view, with that row's invitation.
     */
    public interface InvitesListener {

        void onNudgeFriend(Invitation invitation);

    }

    public interface ViewActionListener {

        void onClickBackInviteFriendsView();

    }

}
