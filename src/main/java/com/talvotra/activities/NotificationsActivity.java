/*
 * Lists incoming friend requests and lets the user approve, cancel or remove them. onCreate binds
 * the views, sets up a vertical list with an adapter that reports taps back to this activity,
 * hides the invite button and headers, and loads the friends once. Approving calls the API
 * immediately, while cancelling and removing first show a confirmation dialog whose type string
 * picks the API call. After any successful change, the activity reloads by finishing and
 * restarting itself with its own intent.
 */
package com.talvotra.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableRow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.StepFriendsHorizontalAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.LightMessageDialog;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Friend;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationsActivity extends BaseActivity implements StepFriendsListener{

    private String mStatus;

    @InjectView(R.id.rv_friends) RecyclerView mRecyclerView;
    @InjectView(R.id.btn_invite_friends) CarrotButton mInviteBtn;
    @InjectView(R.id.headers) TableRow mHeaders;

    StepFriendsHorizontalAdapter mAdapter;

    /**
     * Held so the dialog listener can dismiss the same instance; each confirmation replaces it.
     */
    private LightMessageDialog mCancelCustomDialog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_friends_pending);
        ButterKnife.inject(this);
        setActionBarTitle(R.string.notifications_title);
        enableUpButton(false);
        mAdapter = new StepFriendsHorizontalAdapter(this);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager linearMgr = new LinearLayoutManager(this);
        linearMgr.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearMgr);

        mInviteBtn.setVisibility(View.GONE);
        mHeaders.setVisibility(View.GONE);
        loadFriends();
    }

    /**
     * Called only from onCreate; later refreshes come from restarting the activity rather than
     * calling this again.
     */
    private void loadFriends() {
        CarrotApiManager.getInstance().getFriends(new OnboardFlowCarrotCallback<List<Friend>>(this) {
            @Override
            public void success(List<Friend> friends, Response response) {
                super.success(friends, response);
                List<Friend> realFriends = new ArrayList<>();
                // An empty response changes nothing, so the adapter keeps its initial state and
                // the headers stay hidden.
                if (friends.size() > 0) {
                    for (Friend friend : friends) {
                        // Null entries are skipped and only status "requested" is kept. For
                        // example, [A requested, B connected, null] becomes [A].
                        if (friend != null && friend.getStatus().equals("requested"))
                            realFriends.add(friend);
                    }
                    if (realFriends.size() > 0) {
                        mAdapter.setContentViewType(StepFriendsHorizontalAdapter.PENDING_CONTENT_VIEW_TYPE);
                        mAdapter.setDataSource(realFriends);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // When every entry is filtered out, the adapter switches to its empty
                        // state for status "requested" instead of showing an empty list.
                        mAdapter.setContentState(ContentState.EMPTY);
                        mAdapter.setStatus("requested");
                        mAdapter.notifyDataSetChanged();
                        mHeaders.setVisibility(View.INVISIBLE);
                        mInviteBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }
        });
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    @Override
    public void onClickInviteFriendsToStep() {

    }

    @Override
    public void onClickShowAcceptedFriends(boolean isLoadCompleted) {
        // Restarting with the same intent reruns onCreate and reloads from the server.
        // isLoadCompleted is ignored, and the pending variant below does exactly the same.
        finish();
        this.startActivity(getIntent());
    }

    @Override
    public void onClickShowPendingFriends() {
        finish();
        this.startActivity(getIntent());
    }

    @Override
    public void onClickApproveFriend(int id) {
        // The request body is a new empty Friend and the id selects the request. On success the
        // list reloads by restarting the activity.
        CarrotApiManager.getInstance().approveFriendRequest(id, new Friend(), new BaseCarrotCallback<Friend>(this) {
            @Override
            public void success(Friend friend, Response apiResponse) {
                onEndApiCall();
                onClickShowAcceptedFriends(false);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }

    @Override
    public void onClickCancelFriend(int id) {
        String title = getResources().getString(R.string.cancel_friend_title);
        String description = getResources().getString(R.string.cancel_friend_description);
        // Type "requested" makes the confirmation dialog call cancelFriendRequest.
        String type = "requested";
        showConfirmationDialog(id, title, description,type);
    }

    @Override
    public void onClickRejectFriend(Friend friend) {
        // A null friend is ignored. Otherwise the friend's name fills the removal text, and type
        // "connected" makes the dialog call rejectFriendRequest.
        if(friend != null){
            String title = getResources().getString(R.string.remove_friend_title);
            String description = getResources().getString(R.string.remove_friend_description, friend.getName());
            String type="connected";
            showConfirmationDialog(friend.getId(), title, description,type);
        }
    }

    @Override
    public void onClickInviteToCarrot() {

    }

    @Override
    public void onClickShare() {

    }

    /**
     * id and type are final because the anonymous listener reads them later, when the affirmative
     * button is tapped.
     */
    private void showConfirmationDialog(final int id, String title, String description, final String type) {
        mCancelCustomDialog = new LightMessageDialog.Builder()
                .withTimer(LightMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withTitle(title)
                .withDescription(description)
                .withAffirmativeButtonLabel(getResources().getString(R.string.remove_friend_confirmation_dialog_affirmative_button))
                .withDismissiveButtonLabel(getResources().getString(R.string.cancel))
                .build();

        mCancelCustomDialog.setCustomMessageDialogListener(new LightMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                mCancelCustomDialog.dismiss();
            }

            @Override
            public void onClickDismissiveButton() {
                mCancelCustomDialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                mCancelCustomDialog.dismiss();
                // A type other than these two only dismisses the dialog and makes no API call.
                switch (type){
                    case "requested":
                        cancelFriendRequest(id);
                        break;
                    case "connected":
                        rejectFriendRequest(id);
                        break;
                }
            }
        });
        // The listener is attached before show, so it is in place as soon as the dialog appears.
        mCancelCustomDialog.show(getSupportFragmentManager(),"custom_msg_dialog");
    }

    /**
     * On success, rejecting reloads through onClickShowAcceptedFriends and cancelling through
     * onClickShowPendingFriends; both restart the activity in the same way.
     */
    private void rejectFriendRequest(int id) {
        CarrotApiManager.getInstance().rejectFriendRequest(id, new Friend(), new BaseCarrotCallback<Friend>(this) {
            @Override
            public void success(Friend friend, Response apiResponse) {
                onEndApiCall();
                onClickShowAcceptedFriends(false);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }

    private void cancelFriendRequest(int id) {
        CarrotApiManager.getInstance().cancelFriendRequest(id, new Friend(), new BaseCarrotCallback<Friend>(this) {
            @Override
            public void success(Friend friend, Response apiResponse) {
                onEndApiCall();
                onClickShowPendingFriends();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                onEndApiCall();
            }
        });
    }
}
