/*
 * Shows a vertical list of feed items plus a daily tip, with a row of dots marking the current
 * item. onCreate reads the starting position from the arguments, and onCreateView binds the views
 * and builds the adapter and dots. Each onResume requests the initializer and, after a 200 ms
 * delay, fetches feed items and the daily tip separately. The feed result is filtered, handed to
 * the adapter, turned into dots and used to scroll to the stored position, while the tip result
 * only updates the adapter. Every callback checks isAdded first, since it may arrive after the
 * fragment has left its activity.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.ActionCarouselAdapter;
import com.talvotra.adapters.StepActivityAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.ApiError;
import com.talvotra.models.DailyTip;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Poll;
import com.talvotra.util.GoogleFitWrapper;
import com.talvotra.views.DynamicDotsBuilder;

import java.lang.reflect.Field;
import java.util.List;
import java.util.ListIterator;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActionCarouselFragment extends BaseFragment {

    /**
     * Counts the daily tip as one slot beyond the feed items, so 4 feed items give 5 dots and
     * indices 0 to 4.
     */
    private static final int ONE_ITEM_DAILY_TIP = 1;

    @InjectView(R.id.action_pager)
    ViewPager mViewPager;
    @InjectView(R.id.rv_action)
    RecyclerView mRecycler;

    @InjectView(R.id.dots_container)
    LinearLayout mDotsContainer;

    private StepActivityAdapter mStepActivityAdapter;

    private int mAnimationDuration;
    private ActionCarouselItemPositionListener mCurrentItemPositionListener;
    /**
     * Position among non-poll items, taken from the arguments or setCurrentItemPosition and read
     * when a feed load succeeds, both for the dots and for the scroll target.
     */
    private int mCurrentItemPosition;

    private List<FeedItem> mFeedItems;
    private ActionCarouselAdapter mActionCarouselRecyclerAdapter;

    private DynamicDotsBuilder mDynamicDotsBuilder;

    public ActionCarouselFragment() {
    }

    /**
     * Has no visible effect until the next successful feed load reads it.
     */
    public void setCurrentItemPosition(int currentItemPosition) {
        this.mCurrentItemPosition = currentItemPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extra = getArguments();

        if (extra != null) {
            // getInt returns 0 when the key is absent, which the feed load treats as the first
            // item.
            mCurrentItemPosition = extra.getInt("current_action_index");
        }
        initActionBar();
    }

    private void initActionBar() {
        // Skipped entirely when the host has no support action bar, leaving the bar untouched.
        if (getBaseActivity().getSupportActionBar() != null) {
            getBaseActivity().getSupportActionBar().setTitle("");
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(false);
            getBaseActivity().getSupportActionBar().setLogo(R.drawable.ic_carrot_symbol);
            getBaseActivity().getSupportActionBar().setDisplayUseLogoEnabled(false);
            getBaseActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
            getBaseActivity().enableUpButton(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so both fetches repeat each time the fragment returns, and their
        // callbacks may finish in either order.
        requestInitializer();
        loadActions();
        loadTipOfTheDay();
    }

    @Override
    protected void defineComponentsBasedOnInitializer() {
        super.defineComponentsBasedOnInitializer();

        // Uses mActionCarouselRecyclerAdapter, which only exists after onCreateView; without an
        // active account nothing here changes.
        if (mInitializer != null && mInitializer.getActiveAccount() != null) {
            setInitializer(mInitializer);
            mFavouriteAccount = mInitializer.getActiveAccount();
            setHeader(mFavouriteAccount, "balance_fragment_came_from_offers_view_tag");
            mActionCarouselRecyclerAdapter.setFavouriteAccount(mFavouriteAccount);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host activity implements the interface, otherwise it
        // stays null.
        if (context instanceof ActionCarouselItemPositionListener) {
            mCurrentItemPositionListener = (ActionCarouselItemPositionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentItemPositionListener = null;
        patchFragmentState();
    }

    // Clears the support library's child fragment manager so the fragment can be re-attached cleanly
    private void patchFragmentState() {
        // If the field is absent or cannot be accessed, the checked exception is rethrown as a
        // RuntimeException out of onDetach.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException nsfe) {
            throw new RuntimeException(nsfe);
        } catch (IllegalAccessException iae) {
            throw new RuntimeException(iae);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, no container supplies layout parameters for the inflated root.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_action_carousel, null);

        ButterKnife.inject(this, rootView);

        mDynamicDotsBuilder = new DynamicDotsBuilder(mDotsContainer, getBaseActivity(), 5, 5, 2);

        mAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        mActionCarouselRecyclerAdapter = new ActionCarouselAdapter(getActivity());
        mRecycler.setAdapter(mActionCarouselRecyclerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecycler.setLayoutManager(layoutManager);

        // Does nothing on first creation because mFeedItems is still null; it only marks a dot
        // once a previous load has filled the list.
        setFooterActionCounter(mCurrentItemPosition);

        Bundle bundle = getArguments();

        pushNotification(bundle);

        return rootView;
    }

    @Override
    public boolean hasTabs() {
        return true;
    }

    private void pushNotification(Bundle bundle) {
        if (bundle != null) {
            int feedItemId = bundle.getInt("extra_action_id");

        }
    }

    private void setFooterActionCounter(int index) {

        if (isAValidIndex(index)) {
            mDynamicDotsBuilder.setDotsStates(index);
        }
    }

    private boolean isAValidIndex(int index) {
        // Only the upper bound is checked, and it includes the tip slot: with 3 feed items, 0 to 3
        // pass and 4 fails.
        return mFeedItems != null && index < mFeedItems.size() + ONE_ITEM_DAILY_TIP;
    }

    private void loadActions() {

        if (isAdded()) {
            // The Handler uses the calling thread's looper, here the main thread from onResume,
            // and starts the request 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    CarrotApiManager.getInstance().getFeedItems(new OnboardFlowCarrotCallback<List<FeedItem>>(getBaseActivity()) {
                        @Override
                        public void success(List<FeedItem> feedItems, Response response) {

                            // The request may finish after the fragment was detached; this check
                            // keeps the callback from touching the activity or views of a gone
                            // host.
                            if (isAdded()) {
                                mFeedItems = feedItems;

                                // Filters the list in place, so both mFeedItems and the adapter
                                // get it without unsupported step-tracking items.
                                removeStepAdIfItIsNotForLaunchingOrDeviceNotSupportable(mFeedItems);

                                mActionCarouselRecyclerAdapter.setFeedItems(mFeedItems);
                                mActionCarouselRecyclerAdapter.setDataSource(mFeedItems);

                                notifyDataStateChanged();

                                // Example: 6 items remain after filtering, so 7 dots are created.
                                int itemsTotal = mFeedItems.size() + ONE_ITEM_DAILY_TIP;
                                if (itemsTotal > 0) {
                                    mDynamicDotsBuilder.createDots(itemsTotal);
                                }

                                // A zero or negative position selects the first dot directly; a
                                // positive one goes through the index check, so a position past
                                // the last slot marks nothing.
                                if (mCurrentItemPosition <= 0) {
                                    setFooterActionCounter(0);
                                    mDynamicDotsBuilder.setDotsStates(0);
                                } else {
                                    setFooterActionCounter(mCurrentItemPosition);
                                }

                                // Same account update as defineComponentsBasedOnInitializer,
                                // applied again now that the feed items are in the adapter.
                                if (mInitializer != null && mInitializer.getActiveAccount() != null) {
                                    mFavouriteAccount = mInitializer.getActiveAccount();
                                    mActionCarouselRecyclerAdapter.setFavouriteAccount(mInitializer.getActiveAccount());
                                    setHeader(mInitializer.getActiveAccount(), "balance_fragment_came_from_offers_view_tag");

                                }

                                mActionCarouselRecyclerAdapter.notifyDataSetChanged();
                                // Scrolling comes last so the adapter already holds the filtered
                                // items when the target row is checked against its item count.
                                defineCurrentIndex();

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The base callback's failure handling runs first; a toast follows
                            // only if the fragment is still attached and the parsed error passes
                            // hasError.
                            super.failure(error);

                            if (isAdded()) {

                                ApiError apiError = getBaseActivity().parseApiError(error);

                                if (hasError(apiError)) {
                                    Toast.makeText(getContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();

                                }
                            }
                        }

                        private void removeStepAdIfItIsNotForLaunchingOrDeviceNotSupportable(List<FeedItem> feedItems) {

                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the list; a
                            // step-tracking item goes when the upper-cased device model is in the
                            // disabled set or Play services are unavailable.
                            ListIterator<FeedItem> listIterator = feedItems.listIterator();
                            while (listIterator.hasNext()) {

                                FeedItem feed = listIterator.next();
                                if (feed.getType().equals("enable_step_tracking")) {
                                    if (GoogleFitWrapper.DISABLED_DEVICE_FOR_GOOGLE_FIT.contains(Build.MODEL.toUpperCase()) ||
                                            !GoogleFitWrapper.isGooglePlayServicesAvailable(getContext())) {
                                        listIterator.remove();
                                    }
                                }

                            }
                        }


                    }, mApiClientId);
                }
            }, 200L);
        }
    }

    private void notifyDataStateChanged() {
        if (isAdded()) {
            // Posts the refresh to the main thread, so it does not depend on which thread
            // delivered the callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActionCarouselRecyclerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void loadTipOfTheDay() {
        if (isAdded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    CarrotApiManager.getInstance().getTipOfTheDay(new OnboardFlowCarrotCallback<DailyTip>(getBaseActivity()) {
                        @Override
                        public void success(DailyTip dailyTip, Response response) {

                            // A null tip is ignored, leaving whatever tip the adapter already has.
                            if (isAdded() && dailyTip != null) {
                                mActionCarouselRecyclerAdapter.setTipOfTheDay(dailyTip);
                                mActionCarouselRecyclerAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);

                            if (isAdded()) {
                                ApiError apiError = getBaseActivity().parseApiError(error);

                                if (hasError(apiError)) {
                                    Toast.makeText(getContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }, 200L);
        }
    }

    private void defineCurrentIndex() {
        // The position is the offer's place on the home grid, which leaves polls out; this list
        // holds them, after its header row. Scrolls only past the first row.
        int row = 0;
        // Example: for items [Poll, A, B, Poll, C] and position 1, row 0 is skipped, A at row 1 is
        // offer 1, B at row 2 is offer 2 and ends the loop, giving target 3. A position past the
        // last offer ends at the list size, and mFeedItems must already be set by a successful
        // load.
        for (int offer = 0; row < mFeedItems.size() && offer <= mCurrentItemPosition; row++) {
            if (!(mFeedItems.get(row) instanceof Poll)) offer++;
        }
        final int target = row;
        // A target of 0 or 1 is already near the top, and the item-count check keeps the scroll
        // inside the adapter's range.
        if (isAdded() && target > 1 && mRecycler.getAdapter().getItemCount() > target) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecycler.smoothScrollToPosition(target);
                }
            });

        }
    }

    /**
     * Implemented by a host activity that wants carousel positions; onAttach picks it up and
     * onDetach drops it.
     */
    public interface ActionCarouselItemPositionListener {
        void onSetCurrentPosition(int position);
    }

    /**
     * Overwritten whenever an active account turns up during initialization or a feed load.
     */
    public void setFavouriteAccount(Account favouriteAccount) {
        this.mFavouriteAccount = favouriteAccount;
    }
}
