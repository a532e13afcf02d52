/*
 * Shows the friend connection requests the user has received, in a vertical list. onCreateView
 * binds the views, gives the adapter the host's StepFriendsListener, then loads friends and keeps
 * those with status "requested". With no friends at all it forwards to the invite action. With
 * friends but no pending requests it shows the empty state and hides the header row and the invite
 * button. An info button opens a cancelable dialog that explains the screen.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.adapters.StepFriendsHorizontalAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Friend;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PendingFriendsFragment extends BaseFragment {
    StepFriendsHorizontalAdapter mAdapter;
    @InjectView(R.id.rv_friends)
    RecyclerView mRecyclerView;
    @InjectView(R.id.btn_invite_friends)
    CarrotButton mInviteBtn;
    @InjectView(R.id.headers)
    TableRow mHeaders;
    /**
     * The host activity when it implements StepFriendsListener, otherwise null. The adapter uses
     * it too, and so does onClickInvite.
     */
    private StepFriendsListener mFriendsListener;
    private String mStatus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //hold the reference to the listener
        if (context instanceof StepFriendsListener)
            mFriendsListener = (StepFriendsListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_friends_pending, container, false);
        ButterKnife.inject(this, rootView);
        setHasOptionsMenu(false);
        getBaseActivity().setActionBarTitle(R.string.friends_title);
        mAdapter = new StepFriendsHorizontalAdapter(getActivity());
        // onAttach runs before onCreateView, so the adapter gets either the host listener or null.
        mAdapter.setListener(mFriendsListener);
        mRecyclerView.setAdapter(mAdapter);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        loadFriends();
        getBaseActivity().removeActionBar();
        return rootView;
    }

    @Override
    public boolean hasTabs() {
        return true;
    }

    @OnClick(R.id.btn_invite_friends)
    public void onClickInvite() {
        // Does nothing when the host does not implement StepFriendsListener.
        if (mFriendsListener != null) {
            mFriendsListener.onClickInviteFriendsToStep();
        }
    }

    @OnClick(R.id.pending_connections_info)
    public void onClickInfo() {
        CustomMessageDialog customDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withTimer(CustomMessageDialog.DO_NOT_CLOSE)
                .withDrawableImage(R.drawable.ic_info)
                .withTitle("These are the connection requests you have received from friends.")
                .withDescription("If you accept a connection, then your friend will show up in your Leaderboard and you will show up in theirs, and you will be able to complete challenges together. If you refuse the connection request, your friend will not be notified.")
                .withSkipButtonVisible(false)
                .build();
        // Lets a back press or a tap outside dismiss the dialog, since its skip button is hidden.
        customDialog.setCancelable(true);
        customDialog.show(getBaseActivity().getSupportFragmentManager(), "custom_msg_dialog");
    }


    private void loadFriends() {
        // Skips loading when the fragment is not attached, since the callback is built from
        // getBaseActivity.
        if (!isAdded()) {
            return;
        }
        CarrotApiManager.getInstance().getFriends(new OnboardFlowCarrotCallback<List<Friend>>(getBaseActivity()) {
            @Override
            public void success(List<Friend> data, Response response) {
                // The base success handling runs before any filtering.
                super.success(data, response);

                List<Friend> dataFriends = new ArrayList<>();
                // An empty response means the user has no friends at all, so the invite action
                // runs instead of a list being shown.
                if (data.size() > 0) {
                    // keep only the connection requests received
                    for (Friend friend : data) {
                        // Keeps non-null friends whose status equals "requested"; getStatus must
                        // not return null. From [accepted, requested, null], only the second is
                        // kept.
                        if (friend != null && friend.getStatus().equals("requested")) {
                            dataFriends.add(friend);
                        }
                    }
                    if (dataFriends.size() > 0) {
                        // The pending view type is set before the data, so rows are built in the
                        // pending style.
                        mAdapter.setContentViewType(StepFriendsHorizontalAdapter.PENDING_CONTENT_VIEW_TYPE);
                        mAdapter.setDataSource(dataFriends);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Friends exist but none are pending. The adapter shows its empty state
                        // tagged with the requested status, the header row turns invisible but
                        // keeps its space, and the invite button is removed from the layout.
                        mAdapter.setContentState(ContentState.EMPTY);
                        mAdapter.setStatus("requested");
                        mAdapter.notifyDataSetChanged();
                        mHeaders.setVisibility(View.INVISIBLE);
                        mInviteBtn.setVisibility(View.GONE);
                    }
                } else {
                    onClickInvite();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the base failure handling runs, and the list is left as the adapter already
                // had it.
                super.failure(error);
            }
        });
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }
}
