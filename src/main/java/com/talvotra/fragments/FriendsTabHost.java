/*
 * Builds the friends screen as a two-tab FragmentTabHost and keeps a pending-invitations count in
 * the hosting activity. onCreateView creates the tab host, attaches the friends and invitations
 * fragments with their argument bundles, and restyles the tabs through setTabColor on creation and
 * on every tab change. setTabColor reads the count stored on the base activity to draw a badge on
 * the invitations tab. When the options menu is built, getPendingInvitationsCount fetches the
 * friend list, counts the requested entries, stores that number on the activity and shows it on
 * the menu badge through setupBadge.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Friend;
import com.talvotra.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsTabHost extends BaseFragment {

    private static final int INVITE_TAB_INDEX = 0;
    private static final int LEADERBOARD_TAB_INDEX = 1;
    private static final int MANAGE_TAB_INDEX = 2;

    /**
     * Filled by ButterKnife.inject on the menu action view in onCreateOptionsMenu, so it stays
     * null until the menu exists, and setupBadge checks for that.
     */
    @Optional
    @InjectView(R.id.cart_badge)
    CarrotTextView textBadgeCount;
    /**
     * Created in onCreateView; setTabColor dereferences it, so setTabColor must not run before the
     * view is built.
     */
    private FragmentTabHost mTabHost;
    private String mStatus;
    private StepFriendsListener mFriendsListener;
    private boolean editMode;

    /**
     * Keeps the hosting context as friends listener when it implements {@link StepFriendsListener}.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, mFriendsListener keeps its previous value,
        // which is null on a new instance.
        if (context instanceof StepFriendsListener) {
            mFriendsListener = (StepFriendsListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public FriendsTabHost() {
        //required no arg public constructor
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

        // The tab host is built in code and returned as the fragment's whole view; setup links it
        // to the child fragment manager and the tab_host_friends content id.
        mTabHost = new FragmentTabHost(getActivity());
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tab_host_friends);

        // Edit mode flag for the invitations tab
        Bundle acceptedFriendsExtras = new Bundle();
        // This bundle goes to the PendingFriendsFragment tab below, not to the accepted-friends
        // tab.
        acceptedFriendsExtras.putBoolean("extra_accepted_friends_edit_mode", true);

        // Favourite account for the friends tab
        Bundle favouriteAcountExtras = new Bundle();
        // mFavouriteAccount is inherited and is only read here, so setFavouriteAccount must be
        // called before the view is created for the account to reach AcceptedFriendsFragment.
        favouriteAcountExtras.putSerializable("custom_balance_account", mFavouriteAccount);

        // Adding order fixes the tab indices: "your_friends" is index 0 and "invitations" is index
        // 1.
        mTabHost.addTab(
                mTabHost.newTabSpec("your_friends").setIndicator(getString(R.string.your_friends_tab)),
                AcceptedFriendsFragment.class, favouriteAcountExtras);
        mTabHost.addTab(
                mTabHost.newTabSpec("invitations").setIndicator(getString(R.string.friends_invitations_tab)),
                PendingFriendsFragment.class, acceptedFriendsExtras);

        mTabHost.getTabWidget().setBackgroundColor(getResources().getColor(R.color.dark_slate_blue)); // set the tab background as a solid color

        // Styles the tabs once up front, because the listener below only fires when the tab
        // changes.
        setTabColor();

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                setTabColor();
            }
        });

        // INVITE_TAB_INDEX is 0, which selects the "your_friends" tab, the first one added.
        mTabHost.setCurrentTab(INVITE_TAB_INDEX);

        setHasOptionsMenu(false);

        getBaseActivity().enableUpButton(false);

        //hide the main action bar
        getBaseActivity().removeActionBar();

        return mTabHost;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean baseReturn;
        switch (item.getItemId()) {
            case R.id.action_notifications:
                baseReturn = setonOptionsItemSelectedForFriendsTab(item);
                break;

            default:
                baseReturn = super.onOptionsItemSelected(item);
                break;
        }
        return baseReturn;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates with the activity's menu inflater rather than the one passed in.
        getBaseActivity().getMenuInflater().inflate(R.menu.menu_notifications, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_notifications);

        View actionView = MenuItemCompat.getActionView(menuItem);

        // Injects against the action view, so textBadgeCount refers to the badge inside the
        // notifications item, which must happen before the count request can update it.
        ButterKnife.inject(this, actionView);
        getPendingInvitationsCount();

        // A custom action view does not route taps to onOptionsItemSelected by itself, so the
        // click is forwarded by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

    }

    /**
     * A quantity of 0 hides the badge; any other value is shown capped at 99, so 5 shows "5" and
     * 150 shows "99". Visibility is only changed when it differs, and a null badge makes the call
     * a no-op.
     */
    private void setupBadge(int quantity) {

        int mBadgeCount = quantity;
        if (textBadgeCount != null) {
            if (mBadgeCount == 0) {
                if (textBadgeCount.getVisibility() != View.GONE) {
                    textBadgeCount.setVisibility(View.GONE);
                }
            } else {
                textBadgeCount.setText(String.valueOf(Math.min(mBadgeCount, 99)));
                if (textBadgeCount.getVisibility() != View.VISIBLE) {
                    textBadgeCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fetches every friend and counts those whose status is "requested". For example, three
     * friends with two requested set the activity quantity to 2 and the badge to "2".
     */
    private void getPendingInvitationsCount() {

        CarrotApiManager.getInstance().getFriends(new OnboardFlowCarrotCallback<List<Friend>>(getBaseActivity()) {

            @Override
            public void success(List<Friend> friends, Response response) {
                super.success(friends, response);
                List<Friend> pendingFriends = new ArrayList<>();
                // Resets the stored count first, so an old count does not remain when no request
                // is pending.
                getBaseActivity().setQuantity(0);
                // With an empty list setupBadge is not called, so the badge keeps whatever state
                // it had while the stored quantity is 0.
                if (friends.size() > 0) {
                    // get only "requested" friends
                    for (Friend item : friends) {
                        // Null entries are skipped; getStatus is called on every other entry.
                        if (item != null) {
                            if (item.getStatus().equals("requested")) {
                                pendingFriends.add(item);
                            }
                        }
                    }

                    if (pendingFriends.size() > 0) {
                        getBaseActivity().setQuantity(pendingFriends.size());
                        setupBadge(pendingFriends.size());
                    } else {
                        setupBadge(0);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only delegates to the base callback, leaving the badge and the stored
                // quantity as they were.
                super.failure(error);
            }
        });
    }

    // update the color of the tabs for the tab host
    private void setTabColor() {

        // Resets every tab to the unselected look, then highlights the current tab.
        mTabHost.getTabWidget().setPadding(0, 0, 0, 0);
        //Reset the style of all tabs
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

            // Relies on each indicator containing an android.R.id.title TextView, which the
            // default indicator built by setIndicator with a label provides.
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

            tv.setTextSize(12);
            tv.setAllCaps(false);

            tv.setTextAppearance(getContext(), R.style.txt_friends_tab_title);

            // Runs after setTextAppearance, so silver overrides any colour the style sets.
            tv.setTextColor(getResources().getColor(R.color.silver));

            tv.setPadding(0, 0, 0, 0);
            tv.setGravity(Gravity.CENTER);

            // Clears earlier drawables so that a badge only appears on the invitations tab.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Matches the tab by its displayed label, so the badge depends on the string resource
            // reading exactly "Invitations".
            if (tv.getText().equals("Invitations") && getBaseActivity().getQuantity() > 0) {
                // The stored quantity is passed as both arguments to getIntFromDrawableBadge.
                int position = getBaseActivity().getQuantity();
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        Utils.getIntFromDrawableBadge(getBaseActivity().getQuantity(), position, getContext()), 0);
            }
        }

        //Color tab selected
        TextView tv = (TextView) mTabHost.getCurrentTabView().findViewById(android.R.id.title);

        // When invitations is selected, the badge drawable is applied whatever the quantity is,
        // including 0, and the bottom bar is updated with 0.
        if (tv.getText().equals("Invitations")) {
            getBaseActivity().tabActual = "Invitations";
            getBaseActivity().updateBottomBarFriends(0,"Invitations");

            int position = getBaseActivity().getQuantity();
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    Utils.getIntFromDrawableBadge(getBaseActivity().getQuantity(), position, getContext()), 0);

        } else {
            // For the other tab the activity is asked to refresh its pending-invitation count.
            getBaseActivity().tabActual = "Friends";
            getBaseActivity().getQuantityPendingInvitations();
        }

        // Applied last, so the selected tab shows white over the silver set in the loop.
        tv.setTextColor(Color.parseColor("#ffffff"));

    }

    @Override
    public boolean hasTabs() {
        return false;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Only takes effect for tabs built after this call, since the argument bundle is created in
     * onCreateView.
     */
    public void setFavouriteAccount(Account favouriteAccount) {
        mFavouriteAccount = favouriteAccount;
    }
}
