/*
 * Shows a friends screen as a FragmentTabHost with two child tabs: supporters, which receives the
 * favourite account, and community, which is opened in edit mode. The tab strip stays hidden
 * unless the stored skeleton has a leaderboard with a positive group id, and tab titles are
 * recoloured on each tab change. setFavouriteAccount has to be called before the view is created
 * for the first tab to receive the account.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.RealmManager;
import com.talvotra.database.SkeletonDAO;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Skeleton;

import io.realm.Realm;

public class ChallengesTabHost extends BaseFragment {
    private static final int DEFAULT_TAB_INDEX = 0;
    private static final int LEADERBOARD_TAB_INDEX = 1;
    private FragmentTabHost mTabHost;
    private StepFriendsListener mFriendsListener;
    private boolean editMode;
    private String mStatus;

    /**
     * Optional binding filled by the generated injector; null when the layout has no cart_badge
     * view.
     */
    @InjectView(R.id.cart_badge)
    @Optional
    CarrotTextView textBadgeCount;

    private Realm mRealm;
    private SkeletonDAO mSkeletonDao;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Stored only when the activity implements StepFriendsListener.
        if (activity instanceof StepFriendsListener) {
            mFriendsListener = (StepFriendsListener) activity;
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab host is built in code and returned as the whole view; tab content goes into the
        // container R.id.tab_host_friends through the child fragment manager.
        mTabHost = new FragmentTabHost(getActivity());
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.tab_host_friends);

        // arg goes to the community tab and args to the supporters tab; mFavouriteAccount is read
        // at this point, so the tab gets null unless the account was set earlier.
        Bundle arg = new Bundle();
        arg.putBoolean("extra_accepted_friends_edit_mode", true);

        Bundle args = new Bundle();
        args.putSerializable("custom_balance_account", mFavouriteAccount);
        mTabHost.addTab(mTabHost.newTabSpec("my_supporters").setIndicator(getString(R.string.my_supporters_tab)), StepActivityFragment.class, args);
        mTabHost.addTab(mTabHost.newTabSpec("community").setIndicator(getString(R.string.community_tab)), CommunityFragment.class, arg);
        mTabHost.getTabWidget().setVisibility(View.GONE);
        mRealm = CarrotApplication.getApplication().getRealm();
        mSkeletonDao = RealmManager.createSkeletonDao(mRealm);
        // Stays 0 when the skeleton table is empty or there is no skeleton or leaderboard, which
        // keeps the tabs hidden.
        int group_id = 0;
        if (!mSkeletonDao.hasNoRows(mRealm)) {
            Skeleton skeleton = mSkeletonDao.getSkeleton(mRealm);
            if (skeleton != null) {
                if (skeleton.getLeaderboard() != null) {
                    group_id = skeleton.getLeaderboard().getGroupId();
                }
            }
        }
        // Tabs are only shown when the user belongs to a leaderboard group
        if (group_id > 0) {
            mTabHost.getTabWidget().setVisibility(View.VISIBLE);
        }

        // Applied once for the initial state and again on each tab change through the listener
        // below.
        setTabColor();
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                setTabColor();
            }
        });
        mTabHost.setCurrentTab(DEFAULT_TAB_INDEX);

        setHasOptionsMenu(false);
        getBaseActivity().enableUpButton(false);
        getBaseActivity().removeActionBar();
        return mTabHost;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.action_notifications:
                // The notifications item goes to the base handler, which opens invitations.
                consumed = setonOptionsItemSelectedForFriendsTab(item);
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Resets every tab title to the disabled colour and style, then gives only the current tab a
     * fixed highlight colour; each tab view must contain an android.R.id.title TextView.
     */
    private void setTabColor() {
        mTabHost.getTabWidget().setPadding(0, 0, 0, 0);
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(12);
            tv.setAllCaps(false);
            // Runs after setTextSize and setAllCaps, so any text size or caps setting the style
            // defines replaces them.
            tv.setTextAppearance(getContext(), R.style.txt_challenges_tab_title);
            tv.setTextColor(getResources().getColor(R.color.disabled_text_color));
            tv.setPadding(0, 0, 0, 0);
            tv.setGravity(Gravity.CENTER);
        }
        TextView tv = (TextView) mTabHost.getCurrentTabView().findViewById(android.R.id.title);
        tv.setTextColor(Color.parseColor("#153b61"));
    }

    @Override
    public boolean hasTabs() {
        return false;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Call before onCreateView; the account is read into the first tab's arguments there.
     */
    public void setFavouriteAccount(Account favouriteAccount) {
        this.mFavouriteAccount = favouriteAccount;
    }
}
