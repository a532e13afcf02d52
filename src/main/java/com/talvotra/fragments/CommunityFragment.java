/*
 * Shows a community leaderboard: last month's top three users in a winners panel, and this month's
 * users in a paged, endlessly scrolling list. Every resume clears the cached list and sends two
 * requests keyed by the group id of the locally stored skeleton record; nothing is requested while
 * that store is empty. Each this-month response first resets the pagination pair
 * mLastEntryDateToSearch/mLastFetchedEntryDate, which the scroll listener checks before asking for
 * the next page. The response is then merged into mCommunityFriends, whose whole contents go to
 * the adapter. Callbacks check isAdded so that late responses leave a detached fragment alone.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.adapters.CommunityThisMonthAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.core.RealmManager;
import com.talvotra.database.SkeletonDAO;
import com.talvotra.listener.EndlessRecyclerViewScrollListener;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.CommunityLeaderboard;
import com.talvotra.models.CommunityUser;
import com.talvotra.util.DateUtils;

import io.realm.Realm;

import java.util.LinkedList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommunityFragment extends BaseFragment {

    /**
     * Page size sent with every this-month request; a full page therefore sets the pagination
     * marker to 4.
     */
    private static final int DEFAULT_PER_PAGE = 5;

    @InjectView(R.id.rv_friends) RecyclerView mRecyclerView;
    @InjectView(R.id.last_month_title) CarrotTextView mLastMonth;
    @InjectView(R.id.last_month_first_name) CarrotTextView mFirstPlaceName;
    @InjectView(R.id.last_month_first_values) CarrotTextView mFirstPlaceValues;
    @InjectView(R.id.last_month_second_name) CarrotTextView mSecondPlaceName;
    @InjectView(R.id.last_month_second_values) CarrotTextView mSecondPlaceValues;
    @InjectView(R.id.last_month_third_name) CarrotTextView mThirdPlaceName;
    @InjectView(R.id.last_month_third_values) CarrotTextView mThirdPlaceValues;
    @InjectView(R.id.txt_last_updated) CarrotTextView mLastUpdated;
    @InjectView(R.id.community_winners_container) LinearLayout mLastMonthContainer;

    @Optional @InjectView(R.id.txt_subtitle) CarrotTextView mSubtitle;
    @Optional @InjectView(R.id.txt_new_friend_points) CarrotTextView mNewFriendPoints;
    @Optional @InjectView(R.id.provider_card) ImageView mProviderCard;

    private StepFriendsListener mFriendsListener;

    /**
     * Raw list of CommunityUser entries from all pages fetched since the last reset, in arrival
     * order. It is null until the first response and is set back to null in onCreateView and
     * onResume, so the next page-1 response replaces it instead of merging.
     */
    private List mCommunityFriends;
    CommunityThisMonthAdapter mAdapter;

    /**
     * Set to the last index of the latest this-month response. A further page is requested only
     * while this is positive and differs from mLastFetchedEntryDate. Example: a 5-user page sets
     * 4; one load-more copies 4 here, and later scroll events do nothing until the next response
     * or a failed request clears it.
     */
    private int mLastEntryDateToSearch = 0;
    /**
     * Marker value already spent on a load-more request; 0 means none is outstanding, and both a
     * successful response and a failure put it back to 0.
     */
    private int mLastFetchedEntryDate = 0;

    private String mStatus;

    /**
     * Both are fetched again at the start of every load call rather than kept from an earlier one.
     */
    private SkeletonDAO mSkeletonDao;
    private Realm mRealm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing StepFriendsListener is kept; otherwise the edit action does
        // nothing.
        if(context instanceof StepFriendsListener) {
            mFriendsListener = (StepFriendsListener) context;
        }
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
        // Clearing first makes the page-1 response below take the replace branch of
        // populateCurrentMonth, which also refreshes the last-updated text.
        mCommunityFriends = null;
        loadLeaderboardWinners();
        loadLeaderboardCurrentMonth(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_community, container,
                false);
        final Bundle args = getArguments();
        if(args != null) {
            // The account arrives serialized under this key; without arguments the field is left
            // as it was.
            mFavouriteAccount = (Account) args.getSerializable("custom_balance_account");
        }

        // Injection must come before every use of the view fields below, since mRecyclerView is
        // null until then.
        ButterKnife.inject(this, rootView);
        getBaseActivity().enableUpButton(false);

        mAdapter = new CommunityThisMonthAdapter(getActivity());
        mAdapter.setHasHeaderAndFooter(false);
        mRecyclerView.setAdapter(mAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // A page of one user sets the marker to 0 and an empty page sets it to -1, so
                // either ends requests for more; page itself comes from the listener and is not
                // checked here.
                if (mLastEntryDateToSearch > 0 && mLastFetchedEntryDate != mLastEntryDateToSearch){
                    mLastFetchedEntryDate = mLastEntryDateToSearch;
                    loadLeaderboardCurrentMonth(page);
                    // The failure callback checks this loading state to decide whether to restore
                    // the plain list.
                    mAdapter.setContentState(ContentState.INFINITE_SCROLL_LOADING);
                }
            }
        });

        mCommunityFriends = null;

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The edit action is reported as handled even with no listener; other items go to
        // setonOptionsItemSelectedForFriendsTab, whose result is returned.
        switch(item.getItemId()) {
            case R.id.action_edit:
                if(mFriendsListener != null) {
                    mFriendsListener.onClickShowAcceptedFriends(true);
                }
                break;
            default:
                handled = setonOptionsItemSelectedForFriendsTab(item);
                break;
        }
        return handled;
    }

    @Override
    public boolean hasTabs() {
        return true;
    }

    private void loadLeaderboardWinners() {
        // Same lookup as loadLeaderboardCurrentMonth: the group id comes from the stored
        // skeleton's leaderboard, so both requests use the same group.
        mRealm = CarrotApplication.getApplication().getRealm();
        mSkeletonDao = RealmManager.createSkeletonDao(mRealm);

        if (!mSkeletonDao.hasNoRows(mRealm)){
            int groupID = mSkeletonDao.getSkeleton(mRealm).getLeaderboard().getGroupId();

            // The callback is built around getBaseActivity(), so the request is only made while
            // attached; success checks again because the fragment may detach before the response
            // arrives.
            if (isAdded()) {
                CarrotApiManager.getInstance().getCommunityLeaderboardLastMonth(groupID,
                        new
                                OnboardFlowCarrotCallback<CommunityLeaderboard>
                                        (getBaseActivity()) {
                    @Override
                    public void success(CommunityLeaderboard lastMonthLeaderboard, Response response) {
                        super.success(lastMonthLeaderboard, response);
                        if (isAdded()) populateWinnersValues(lastMonthLeaderboard);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failure handling is left entirely to OnboardFlowCarrotCallback, and
                        // populateWinnersValues is not called, so the winners panel keeps what it
                        // showed.
                        super.failure(error);
                    }
                });
            }
        }
    }

    /**
     * Fills a place for each of the first three users; a board with fewer users leaves the other
     * places as they are. A null leaderboard leaves the winners container untouched.
     */
    private void populateWinnersValues(CommunityLeaderboard lastMonthLeaderboard) {
        if(lastMonthLeaderboard != null) {
            mLastMonthContainer.setVisibility(View.VISIBLE);
            mLastMonth.setText(lastMonthLeaderboard.getTitle());

            // Each place uses two format strings: cl_winner_name takes first and last name, and
            // cl_winner_achievements takes goals, completion postfix and percentage, in that
            // order.
            if (lastMonthLeaderboard.getUsers().length > 0) {
                mFirstPlaceName.setText(getContext().getResources().getString(R.string.cl_winner_name,
                        lastMonthLeaderboard.getUsers()[0].getFirstName(),
                        lastMonthLeaderboard.getUsers()[0].getLastName()));
                mFirstPlaceValues.setText(getContext().getResources().getString(R.string.cl_winner_achievements,
                        lastMonthLeaderboard.getUsers()[0].getGoals(),
                        lastMonthLeaderboard.getUsers()[0].getCompletionPostfix(),
                        lastMonthLeaderboard.getUsers()[0].getPercentage()));
            }

            if (lastMonthLeaderboard.getUsers().length > 1) {
                mSecondPlaceName.setText(getContext().getResources().getString(R.string.cl_winner_name,
                        lastMonthLeaderboard.getUsers()[1].getFirstName(),
                        lastMonthLeaderboard.getUsers()[1].getLastName()));
                mSecondPlaceValues.setText(getContext().getResources().getString(R.string.cl_winner_achievements,
                        lastMonthLeaderboard.getUsers()[1].getGoals(),
                        lastMonthLeaderboard.getUsers()[1].getCompletionPostfix(),
                        lastMonthLeaderboard.getUsers()[1].getPercentage()));
            }

            if (lastMonthLeaderboard.getUsers().length > 2) {
                mThirdPlaceName.setText(getContext().getResources().getString(R.string.cl_winner_name,
                        lastMonthLeaderboard.getUsers()[2].getFirstName(),
                        lastMonthLeaderboard.getUsers()[2].getLastName()));
                mThirdPlaceValues.setText(getContext().getResources().getString(R.string.cl_winner_achievements,
                        lastMonthLeaderboard.getUsers()[2].getGoals(),
                        lastMonthLeaderboard.getUsers()[2].getCompletionPostfix(),
                        lastMonthLeaderboard.getUsers()[2].getPercentage()));
            }

        }

    }

    private void loadLeaderboardCurrentMonth(final int page) {
        mRealm = CarrotApplication.getApplication().getRealm();
        mSkeletonDao = RealmManager.createSkeletonDao(mRealm);

        if (!mSkeletonDao.hasNoRows(mRealm)){
            int groupID = mSkeletonDao.getSkeleton(mRealm).getLeaderboard().getGroupId();

            if (isAdded()) {
                CarrotApiManager.getInstance().getCommunityLeaderboardThisMonth(groupID, page,
                        DEFAULT_PER_PAGE, new OnboardFlowCarrotCallback<CommunityLeaderboard>(getBaseActivity()) {
                    @Override
                    public void success(CommunityLeaderboard currentMonthLeaderboard, Response response) {
                        super.success(currentMonthLeaderboard, response);
                        // A null body, or one arriving after detach, is ignored. Pagination is
                        // updated before the list is merged.
                        if (currentMonthLeaderboard != null && isAdded()) {
                            initLeaderboardPagination(currentMonthLeaderboard);
                            populateCurrentMonth(currentMonthLeaderboard);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        // A failed page may be asked for again, and a failed load-more drops its
                        // loading row.
                        mLastFetchedEntryDate = 0;
                        if (mAdapter.getContentState() == ContentState.INFINITE_SCROLL_LOADING) {
                            mAdapter.setDataSource(mCommunityFriends);
                        }
                    }
                });
            }
        }
    }

    private void initLeaderboardPagination(CommunityLeaderboard currentMonthLeaderboard) {
        // Example: a page of 3 users gives 2, and resetting the spent value lets the scroll
        // listener request exactly one more page.
        mLastEntryDateToSearch = currentMonthLeaderboard.getUsers().length - 1;
        mLastFetchedEntryDate = 0;
    }

    private void populateCurrentMonth(CommunityLeaderboard currentMonthLeaderboard) {
        // Reformats updatedAt from the pattern with milliseconds and a literal Z into "MMM dd,
        // yyyy HH:mm"; only the replace branch below shows it, so later pages never change the
        // last-updated text.
        String endDate = DateUtils.convertStringToDate(currentMonthLeaderboard.getUpdatedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy HH:mm");

        // An empty list counts as a first page too, so a response after an empty one replaces
        // rather than merges; users inside a replacing page are copied without a duplicate check.
        if(mCommunityFriends == null || mCommunityFriends.isEmpty()) {

            mLastUpdated.setText(getContext().getResources().getString(R.string.cl_last_updated, endDate));
            mCommunityFriends = new LinkedList();
            for (CommunityUser user : currentMonthLeaderboard.getUsers()) {
                mCommunityFriends.add(user);
            }

        } else {
            // Append only users not already in the list
            for (CommunityUser user : currentMonthLeaderboard.getUsers()) {
                if (!compareAndAddIfNoExists(mCommunityFriends, user)) {
                    mCommunityFriends.add(user);
                }
            }
        }

        // The adapter is always handed the whole merged list, not just the new page, and redrawn
        // in full.
        mAdapter.setDataSource(mCommunityFriends);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when the list already holds a user with equal first name, last name and goal
     * count; it scans every entry and adds nothing itself. Example: an existing entry with 3 goals
     * matches a new one with the same names and 3 goals but not one with 4, which the caller then
     * appends.
     */
    private boolean compareAndAddIfNoExists(List<CommunityUser> list, CommunityUser user){
        boolean isIn = false;
        for(int i = 0; i < mCommunityFriends.size(); i++){
            if (list.get(i).getFirstName().equals(user.getFirstName()) && list.get(i).getLastName().equals(user.getLastName())
                    && list.get(i).getGoals() == user.getGoals()){
                isIn = true;
            }
        }
        return isIn;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this fragment from adding options-menu items once its view is gone.
        setHasOptionsMenu(false);
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }
}
