/*
 * Shows the user's invitations in a vertical RecyclerView and lets them nudge an invited friend
 * again. onCreateView inflates and injects the views, wires the adapter with this fragment as its
 * invite and back listener, and then starts the fetch. The fetch callback feeds the adapter or
 * marks it empty. onNudgeFriend resends one invitation and shows a confirmation or a wait dialog
 * before refreshing the list.
 */
package com.talvotra.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.InvitesHorizontalAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Invitation;
import com.talvotra.models.Invite;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.views.DividerItemDecoration;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class InvitationsFragment extends BaseFragment implements InvitesHorizontalAdapter.InvitesListener,
        InvitesHorizontalAdapter.ViewActionListener {

    @InjectView(R.id.rv_pending_invites)
    RecyclerView mRecyclerView;
    @InjectView(R.id.pending_invite_title)
    CarrotTextView mTitle;

    /**
     * Created in onCreateView before the fetch starts, so both fetch callbacks can use it.
     */
    InvitesHorizontalAdapter mAdapter;

    public InvitationsFragment() {
        // empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_pending_invites, container, false);
        // Injection has to come before any use of mRecyclerView or mTitle below.
        ButterKnife.inject(this, rootView);

        getBaseActivity().setActionBarTitle(R.string.your_invitations_action_bar_title);
        getBaseActivity().enableUpButton(true);

        // The fragment registers as both listeners, so the adapter calls onNudgeFriend and
        // onClickBackInviteFriendsView.
        mAdapter = new InvitesHorizontalAdapter(getActivity());
        mAdapter.setInvitesListener(this);
        mAdapter.setViewActionListener(this);

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));

        // The fetch starts only after the adapter is attached, so the callback always has a list
        // to fill.
        getInvites();
        return rootView;
    }

    private void getInvites() {
        // Skips the request when the fragment is not added, since the callback needs the base
        // activity.
        if (isAdded()) {
            onStartApiCall();
            CarrotApiManager.getInstance().fetchInvitations(new OnboardFlowCarrotCallback<List<Invitation>>(getBaseActivity()) {
                @Override
                public void success(List<Invitation> invitations, Response response) {
                    onEndApiCall();
                    // The title is only ever made visible here; with no invitations it keeps its
                    // layout default.
                    if (!invitations.isEmpty()) {
                        mTitle.setVisibility(View.VISIBLE);
                    }
                    // An empty list is still passed on, and the adapter decides how to show it.
                    mAdapter.setDataSource(invitations);
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    onEndApiCall();
                    // On failure the adapter is switched to its empty state instead of receiving
                    // data.
                    mAdapter.setContentState(ContentState.EMPTY);
                }
            }, mApiClientId);
        }
    }

    @Override
    public void onNudgeFriend(Invitation invitation) {

        // The request is only sent when the activity's onStartApiCall returns true; otherwise the
        // nudge is dropped.
        if (getBaseActivity().onStartApiCall()) {

            // Resends by the nested invite id with an empty JSON body.
            CarrotApiManager.getInstance().resendInvitation(invitation.getInvite().getId(), new JSONObject(), new OnboardFlowCarrotCallback<Invite>(getBaseActivity()) {
                @Override
                public void success(Invite invite, Response response) {
                    onEndApiCall();
                    // The event is recorded before the isAdded check, so it is logged even if the
                    // fragment is gone.
                    new UAirshipEventManager().addEvent("invites_tapped_resend");
                    // The response arrives asynchronously; once detached, getResources and
                    // getActivity cannot be used, so the dialog is skipped.
                    if (!isAdded()) {
                        return;
                    }

                    CustomMessageDialog invitesNudgeCustomDialog = new CustomMessageDialog.Builder()
                            .withCustomDialog(R.layout.custom_white_dialog)
                            .withTimer(CustomMessageDialog.LENGTH_LONG)
                            .withDrawableImage(R.drawable.ic_invite_sent)
                            .withTitle(getResources().getString(R.string.pending_invites_dialog_friend_has_nudged_title))
                            .withDescription(getResources().getString(R.string.pending_invites_dialog_friend_has_nudged_description))
                            .build();

                    invitesNudgeCustomDialog.show(getActivity().getSupportFragmentManager(), "custom_msg_dialog");
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    onEndApiCall();
                    if (!isAdded()) {
                        return;
                    }
                    // Any resend failure shows the wait-24-hours message, whatever the error was.
                    CustomMessageDialog invites24hrCustomDialog = new CustomMessageDialog.Builder()
                            .withTimer(CustomMessageDialog.LENGTH_LONG)
                            .withDrawableImage(R.drawable.error_icon)
                            .withDescription(getResources().getString(R.string.pending_invites_dialog_wait_24h_description))
                            .build();

                    invites24hrCustomDialog.show(getActivity().getSupportFragmentManager(), "custom_msg_dialog");
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClickBackInviteFriendsView() {
        // The back action in the list view is handed to the activity's back handling.
        getActivity().onBackPressed();
    }
}
