/*
 * Shows the user's connected friends in a vertical list, optionally in edit mode. A header shows
 * the points for inviting a new friend, taken from the favourite account's provider. Arguments set
 * edit mode and the account before the views are bound. onCreateView then builds the adapter and
 * starts loadFriends, which fetches friends through CarrotApiManager, keeps only the connected
 * ones and hands them to the adapter or switches it to its empty state. Button clicks and the edit
 * menu item are passed on to the host activity as StepFriendsListener calls.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.adapters.StepFriendsHorizontalAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Friend;
import com.talvotra.util.ImageHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AcceptedFriendsFragment extends BaseFragment {

    @InjectView(R.id.rv_friends)
    RecyclerView mRecyclerView;

    @InjectView(R.id.txt_title)
    @Optional
    CarrotTextView mTitle;

    @InjectView(R.id.txt_subtitle)
    @Optional
    CarrotTextView mSubtitle;

    @InjectView(R.id.txt_new_friend_points)
    @Optional
    CarrotTextView mNewFriendPoints;

    @InjectView(R.id.provider_card)
    @Optional
    ImageView mProviderCard;

    /**
     * This is created in onCreateView and filled only by the loadFriends callback.
     */
    StepFriendsHorizontalAdapter mAdapter;
    /**
     * This is set only if the host context implements StepFriendsListener and is cleared on
     * detach, so every forwarding call checks it for null.
     */
    private StepFriendsListener mFriendsListener;
    /**
     * This comes from the extra_accepted_friends_edit_mode argument and stays false when no
     * arguments are given.
     */
    private boolean editMode;
    private static final int CURRENT_USER_VALUE = 0;
    /**
     * This is stored and returned only, and nothing in this class reads it.
     */
    private String mStatus;

    public AcceptedFriendsFragment() {
        // Required empty public constructor
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StepFriendsListener) {
            mFriendsListener = (StepFriendsListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFriendsListener = null;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate
                (R.layout.fragment_leaderboard, container, false);
        Bundle args = getArguments();

        if (args != null) {
            editMode = args.getBoolean("extra_accepted_friends_edit_mode");
            // An account stored under custom_balance_account replaces any account passed to
            // setFavouriteAccount earlier.
            mFavouriteAccount = (Account)args.getSerializable("custom_balance_account");
        }

        ButterKnife.inject(this, rootView);
        this.setHasOptionsMenu(true);
        setHasOptionsMenu(true);

        getBaseActivity().enableUpButton(false);
        getBaseActivity().setActionBarTitle(R.string.friends_title);

        mAdapter = new StepFriendsHorizontalAdapter(getActivity());
        // The listener is handed to the adapter as it is at this point, which may be null.
        mAdapter.setListener(mFriendsListener);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        if (editMode) {
            mSubtitle.setVisibility(View.GONE);
        }

        // The header texts and card image are filled only when an account with a provider exists,
        // and otherwise they keep the layout's defaults.
        if (mFavouriteAccount != null && mFavouriteAccount.getProvider() != null){
            String title = getContext().
                    getString(R.string.earn_points_new_friend,
                            mFavouriteAccount.getProvider().getCredits().getInvitationPoints(),
                            mFavouriteAccount.getProvider().getCreditPostfixShort());
            mTitle.setText(title);

            // The card image URL is chosen by screen size and loaded with Picasso only when it is
            // non-empty.
            String imageUrl = ImageHandler.getInstance().getImageByScreenSize(mFavouriteAccount.getProvider().getImages().getCard());
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.get().load(imageUrl).into(mProviderCard);
            }
            mNewFriendPoints.setText(getContext().getString(R.string.new_friend_points,
                    mFavouriteAccount.getProvider().getCredits().getInvitationPoints()));
        }

        // This needs mAdapter to exist, since the response callback writes into it.
        loadFriends();
        getBaseActivity().removeActionBar();
        return rootView;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case R.id.action_edit:
                // The edit item asks the host to show this list in edit mode. All other items go
                // to the friends-tab handler, and its result is returned.
                if (mFriendsListener!=null){
                    mFriendsListener.onClickShowAcceptedFriends(true);
                }
                break;
            default:
                retVal = this.setonOptionsItemSelectedForFriendsTab(item);
                break;
        }
        return retVal;
    }

    @Override
    public boolean hasTabs() {
        return true;
    }

    @OnClick(R.id.btn_connect_friends)
    public void onClickInvite(){
        if (mFriendsListener != null){
            mFriendsListener.onClickInviteFriendsToStep();
        }
    }

    @OnClick(R.id.connect_friend_layout)
    public void onClickConnectFriend(){
        // The row and its button trigger the same invite action, and the share pair below works
        // the same way.
        onClickInvite();
    }

    @OnClick(R.id.btn_invite_friend_carrot)
    public void onClickShare() {
        if (mFriendsListener != null){
            mFriendsListener.onClickShare();
        }
    }

    @OnClick(R.id.invite_friend_layout)
    public void onClickInviteToCarrot() {
        onClickShare();
    }

    public void setFavouriteAccount(Account favouriteAccount){
        this.mFavouriteAccount = favouriteAccount;
    }

    private void loadFriends() {
        // When the fragment is detached, no request is made and the list stays as it was.
        if(isAdded()) {
            CarrotApiManager.getInstance().getFriends(new OnboardFlowCarrotCallback<List<Friend>>(getBaseActivity()) {
                @Override
                public void success(List<Friend> friends, Response response) {
                    super.success(friends, response);

                    List<Friend> friendsByStatus = new ArrayList<>();

                    // An empty response sends the user straight to the invite flow instead of
                    // showing an empty list.
                    if (friends.size() > 0) {
                        for (Friend friend : friends) {
                            // Null entries are skipped, and only the status "connected" counts.
                            if (friend != null && friend.getStatus().equals("connected")) {
                                // In edit mode, skip the entry whose id marks the current user
                                if (!(editMode && (friend.getId() == CURRENT_USER_VALUE))) {
                                    friendsByStatus.add(friend);
                                }
                            }
                        }
                        // Edit mode needs one kept friend and normal mode at least two. For
                        // example, two connected friends fill the list, while a single one shows
                        // the empty state.
                        if ((editMode && friendsByStatus.size() > 0) || (friendsByStatus.size() > 1)) {
                            int viewType = editMode ?
                                    StepFriendsHorizontalAdapter.EDIT_CONTENT_VIEW_TYPE : StepFriendsHorizontalAdapter.ACCEPTED_CONTENT_VIEW_TYPE;
                            // The type and the list are both set before notifyDataSetChanged, so
                            // the redraw uses both.
                            mAdapter.setContentViewType(viewType);
                            mAdapter.setDataSource(friendsByStatus);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            mAdapter.setContentState(ContentState.EMPTY);
                            mAdapter.setStatus("connected");
                            mAdapter.notifyDataSetChanged();

                        }
                    } else {
                        onClickInvite();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failures are left to the callback base class.
                    super.failure(error);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stops the fragment from adding menu items once its view is gone.
        this.setHasOptionsMenu(false);
    }
}
