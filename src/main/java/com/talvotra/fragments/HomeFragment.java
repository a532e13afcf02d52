/*
 * Home screen fragment that shows today's step challenges, streaks, a daily tip, an offers grid
 * and an occasional banner. The view binder fills its view fields; onCreateView builds the
 * adapters, and defineComponentsBasedOnInitializer then starts the actions, tip, steps and streaks
 * requests once the base class's initializer data is available. Each request callback stores its
 * result and hands it to mAdapter or the offers adapter, and repaints are posted to the UI thread
 * only while the fragment is added. Host activity callbacks captured in onAttach drive device
 * resyncs and navigation, and delayed Handler posts re-check isAdded before touching the fragment.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.activities.MainActivity;
import com.talvotra.activities.StepHistoryActivity;
import com.talvotra.adapters.HomeOffersAdapter;
import com.talvotra.adapters.StepActivityAdapter;
import com.talvotra.adapters.StepTogetherChallengeAdapter;
import com.talvotra.adapters.StreaksVerticalAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotRecyclerView;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.holders.ChallengeChartViewHolder;
import com.talvotra.holders.StepDetailFilterViewHolder;
import com.talvotra.holders.StepDetailViewHolder;
import com.talvotra.listener.ManageDevicesListener;
import com.talvotra.listener.SamsungHealthConnectionListener;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Action;
import com.talvotra.models.ApiError;
import com.talvotra.models.Banner;
import com.talvotra.models.Challenge;
import com.talvotra.models.DailyTip;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Modal;
import com.talvotra.models.Poll;
import com.talvotra.models.StepChallenges;
import com.talvotra.models.StepTogetherChallenges;
import com.talvotra.models.Streaks;
import com.talvotra.services.SyncStepDataService;
import com.talvotra.util.DateUtils;
import com.talvotra.util.GoogleFitWrapper;
import com.talvotra.util.ImageHandler;
import com.talvotra.util.StepsEventListener;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.views.SpacesItemDecoration;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends BaseFragment
        implements StepsEventListener,
        StepDetailViewHolder.CountDownTimerFinishListener,
        ChallengeChartViewHolder.ChallengeChartListener,
        StepDetailFilterViewHolder.StepDetailListener {

    /**
     * Wait in milliseconds, passed to Handler.postDelayed, before onFinished and
     * reloadStepActivity re-fetch today's steps.
     */
    private static final long ADD_DELAY_TO_SYNC_TO_THE_SERVER = 5000;
    /**
     * Only this list is required; every field marked Optional stays null when the inflated layout
     * lacks its id.
     */
    @InjectView(R.id.rv_step_challenges)
    CarrotRecyclerView mRecyclerView;
    @InjectView(R.id.banner_layout)
    @Optional
    RelativeLayout mBannerLayout;
    @InjectView(R.id.banner_title)
    @Optional
    CarrotTextView mBannerTitle;
    @InjectView(R.id.banner_body)
    @Optional
    CarrotTextView mBannerBody;
    @InjectView(R.id.daily_tip_layout)
    @Optional
    RelativeLayout mDailyTipLayout;
    @InjectView(R.id.img_daily_tip)
    @Optional
    ImageView mDailyTipImage;
    @InjectView(R.id.daily_tip_title)
    @Optional
    CarrotTextView mDailyTipTitle;
    @InjectView(R.id.daily_tip_body)
    @Optional
    CarrotTextView mDailyTipBody;
    @InjectView(R.id.rv_offers)
    @Optional
    RecyclerView mRecyclerViewOffers;
    /**
     * Central list adapter: it receives step challenges, streaks, step-together data and the
     * content state, and the fragment registers itself as its timer, chart and step-detail
     * listener.
     */
    StepActivityAdapter mAdapter;
    StepTogetherChallengeAdapter mStepTogetherAdapter;
    private StreaksVerticalAdapter mStreaksAdapter;
    /**
     * Latest response from getStepsToday; it is replaced on each reload and patched in place by
     * onClickStart and onDailyTotalStepReceived.
     */
    private StepChallenges mStepChallenges;
    private StepTogetherChallenges mStepTogether;
    /**
     * Today's step total, taken from the daily challenge on load and overwritten by live step
     * events.
     */
    private int mCurrentSteps;
    private ManageDevicesListener mManageDevicesListener;
    private StepActivityFragment.NavigationListener mNavigationListener;
    private HomeOffersAdapter mActionCarouselRecyclerAdapter;
    /**
     * Created empty in onCreateView; each successful loadActions appends the fetched items to it,
     * and removePollingSurveys deletes unsupported step-tracking entries from it.
     */
    private List<FeedItem> mFeedItems;
    private StepFriendsListener mStepFriendsListener;
    private boolean isGoogleFitConnected;
    private boolean isSamsungHealthConnected;
    /**
     * Count of new offers, rebuilt by iterateFeedForSpecialRequests and then reset to 0 by
     * removePollingSurveys, so it is read for the badge between the two calls.
     */
    private int mNewOffersCount;
    /**
     * Banner type sent to getBanner in loadBanner.
     */
    private String STREAKS_BANNER_TYPE = "streak";

    public HomeFragment() {

    }

    /**
     * mFavouriteAccount is a field of the base fragment; defineComponentsBasedOnInitializer and
     * loadActions overwrite it whenever the initializer has an active account.
     */
    public void setFavouriteAccount(Account favouriteAccount) {
        this.mFavouriteAccount = favouriteAccount;
    }

    /**
     * Captures the host activity as each listener it implements; any it doesn't implement stay
     * null, and every use below checks for null first.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ManageDevicesListener) {
            mManageDevicesListener = (ManageDevicesListener) context;
        }
        if (context instanceof StepActivityFragment.NavigationListener) {
            // This listener serves step-history navigation from the list and the device status
            // check.
            mNavigationListener = (StepActivityFragment.NavigationListener) context;
        }
        if (context instanceof StepFriendsListener) {
            mStepFriendsListener = (StepFriendsListener) context;
        }
    }

    /**
     * Drops the activity references so that callbacks arriving after detachment find null
     * listeners instead of a finished activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mManageDevicesListener = null;
        mNavigationListener = null;
        mStepFriendsListener = null;
    }

    /**
     * Inflates the layout, binds the views and wires the adapters; the offers adapter is not
     * created here but in defineComponentsBasedOnInitializer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_home_steps, container, false);
        // Binding must come first, because every line below dereferences an injected view.
        ButterKnife.inject(this, rootView);
        View loadingView = inflater.inflate(R.layout.fragment_progress, container, false);
        mAdapter = new StepActivityAdapter(getActivity());
        mAdapter.setCountDownTimerFinishListener(this);
        mAdapter.setChallengeChartListener(this);
        mAdapter.setStepDetailListener(this);
        // These listeners come from onAttach, which runs before onCreateView, so they are already
        // set or definitely null here.
        mAdapter.setManageDevicesListener(mManageDevicesListener);
        mAdapter.setStepFriendsListener(mStepFriendsListener);
        mStepTogetherAdapter = new StepTogetherChallengeAdapter(getActivity());
        mStreaksAdapter = new StreaksVerticalAdapter(getActivity());

        mFeedItems = new ArrayList<>();
        // The separately inflated progress layout is registered as the step list's empty view.
        mRecyclerView.setEmptyView(loadingView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManagerOffers = new LinearLayoutManager(getActivity());
        layoutManagerOffers.setOrientation(LinearLayoutManager.VERTICAL);

        // Offers are laid out two per row, with zero spacing between items.
        final GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 2);
        mRecyclerViewOffers.setLayoutManager(gridLayout);
        mRecyclerViewOffers.addItemDecoration(new SpacesItemDecoration(0));

        initActionBar();
        return rootView;
    }

    /**
     * On each resume, requests the initializer, may load the weekly banner, and refreshes Samsung
     * Health steps when that is the tracking source.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestInitializer();

        // Banner rule: skip it if it was closed today; otherwise production shows it on Sundays
        // only and other flavors on Sundays or Wednesdays. Example: a non-production build on a
        // Wednesday with no close recorded today calls loadBanner.
        if (!isBannerSeenToday() && (
                (isProduction() && DateUtils.matchesDayOfWeek(Calendar.SUNDAY)) ||
                        (!isProduction() && (
                                DateUtils.matchesDayOfWeek(Calendar.SUNDAY)
                                        || DateUtils.matchesDayOfWeek(Calendar.WEDNESDAY))
                        ))) {
            loadBanner();
        }

        if ("samsung_health".equals(CarrotApplication.getApplication().getStepTrackingSource())) {
            HealthDataService healthDataService = new HealthDataService();
            // Initialization failure is printed and swallowed, so resume goes on and no resync is
            // requested.
            try {
                healthDataService.initialize(getBaseActivity());
                if (mManageDevicesListener != null) {
                    mManageDevicesListener.resyncSamsungStepsForTodayOnly();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the stored close date with today formatted as yyyy-MM-dd, the same format
     * onClickCloseBanner writes, so one close hides the banner for the rest of that calendar day.
     */
    private boolean isBannerSeenToday() {
        return CarrotApplication.getLastTimeBannerSeen(getContext()).equals(
                DateUtils.convertDateToString(new Date(), "yyyy-MM-dd"));
    }

    /**
     * The build flavor is read from a string resource, so each flavor can supply its own value.
     */
    private boolean isProduction() {
        return "production".equals(getString(R.string.production_flavor));
    }

    /**
     * Runs once the initializer is ready: it creates and attaches the offers adapter, passes the
     * active account and subscription to the step adapter, then starts the actions, tip, steps and
     * streaks loads.
     */
    @Override
    protected void defineComponentsBasedOnInitializer() {
        super.defineComponentsBasedOnInitializer();
        //recycler settings
        mActionCarouselRecyclerAdapter = new HomeOffersAdapter(getActivity());
        mActionCarouselRecyclerAdapter.setUser(mInitializer.getUser());
        mActionCarouselRecyclerAdapter.setHasHeaderAndFooter(false);
        mRecyclerViewOffers.setAdapter(mActionCarouselRecyclerAdapter);
        mAdapter.setFavouriteAccount(mInitializer.getActiveAccount());
        mAdapter.setActiveSubscription(mInitializer.getUser().getActiveSubscription());
        loadActions();
        loadTipOfTheDay();
        loadStepActivity();
        loadStreaks();
        // The header is set only when there is an active account.
        if (mInitializer != null && mInitializer.getActiveAccount() != null) {
            mFavouriteAccount = mInitializer.getActiveAccount();
            setStepsHeader("balance_fragment_came_from_steps_view_tag");
        }
    }

    private void checkDeviceStatus() {
        if (mNavigationListener != null) {
            mNavigationListener.checkDeviceStatus();
        }
    }

    @Override
    public boolean hasTabs() {
        return true;
    }

    /**
     * Live step update: the new total is written into the daily challenge so the list shows it
     * without a server round trip, and the repaint is posted to the UI thread.
     */
    @Override
    public void onDailyTotalStepReceived(int currentDailyTotalSteps) {
        this.mCurrentSteps = currentDailyTotalSteps;
        if (mStepChallenges != null && mStepChallenges.getDailyChallenge() != null) {
            mStepChallenges.getDailyChallenge().setStepCount(this.mCurrentSteps);
        }
        notifyDataSetChanged();
    }

    /**
     * The challenge countdown has ended; the reload is delayed so the server can record the day
     * first, and isAdded is re-checked because the fragment may be gone after five seconds.
     */
    @Override
    public void onFinished() {
        // Notify that our challenge for today is completed to refresh the list;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HomeFragment.this.isAdded()) {
                    loadStepActivity();
                }
            }
        }, ADD_DELAY_TO_SYNC_TO_THE_SERVER);

    }

    /**
     * Accepts the chosen challenge on the server and, on success, swaps the server's updated copy
     * into the cached list before refreshing the adapter.
     */
    @Override
    public void onClickStart(Challenge selectedChallenge) {
        if (isAdded()) {
            CarrotApiManager.getInstance().postAcceptChallenge(selectedChallenge.getId(), new JSONObject(), new OnboardFlowCarrotCallback<Challenge>(getBaseActivity()) {
                @Override
                public void success(Challenge updatedChallenge, Response response) {
                    new UAirshipEventManager().addEvent("steps_started_challenge");
                    super.success(updatedChallenge, response);
                    //updateChangedChallenge
                    for (ListIterator<Challenge> iterator = mStepChallenges
                            .getChallenges()
                            .listIterator(); iterator.hasNext(); ) {
                        Challenge challenge = iterator.next();
                        // previousIndex after next() is the index of the element just returned.
                        // Example: a match on the third challenge gives index 2, so set(2,
                        // updatedChallenge) replaces it; if no id matches, the list is unchanged.
                        int index = iterator.previousIndex();
                        if (challenge.getId() == updatedChallenge.getId()) {
                            mStepChallenges.getChallenges().set(index, updatedChallenge);
                            break;
                        }
                    }
                    mAdapter.setStepActivity(mStepChallenges);
                    notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                }
            });
        }
    }

    /**
     * Same delayed, detach-safe reload as onFinished, with an analytics event recorded at run
     * time.
     */
    @Override
    public void reloadStepActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HomeFragment.this.isAdded()) {
                    new UAirshipEventManager().addEvent("steps_pull_to_refresh");
                    loadStepActivity();
                }
            }
        }, ADD_DELAY_TO_SYNC_TO_THE_SERVER);

    }

    @Override
    public void onClickStepHistory() {
        if (mNavigationListener != null) {
            mNavigationListener.onClickStepsHistory();
        }
    }

    /**
     * Resyncs steps from the current tracking source; the null/empty guard is required because a
     * switch on a null String throws NullPointerException, and sources not listed do nothing.
     */
    @Override
    public void onClickReSyncSteps() {
        if (CarrotApplication.getApplication().getStepTrackingSource() != null && !CarrotApplication.getApplication().getStepTrackingSource().isEmpty()) {
            switch (CarrotApplication.getApplication().getStepTrackingSource()) {
                case "samsung_health":
                    // Check if Samsung Health is connected, and connect if not
                    if (mManageDevicesListener != null) {
                        isSamsungHealthConnected = mManageDevicesListener.isSamsungHealthConnected();
                        if (!isSamsungHealthConnected) {
                            // Assumes the host is MainActivity; any other host throws
                            // ClassCastException here.
                            MainActivity mActivity = (MainActivity) getActivity();
                            mActivity.connectToSamsungHealth();
                            SamsungHealthConnectionListener healthConnectionListener = new SamsungHealthConnectionListener(mActivity);
                        }
                        // Samsung resync is requested whether or not the connection was already
                        // up.
                        mManageDevicesListener.resyncSamsungSteps();
                    }
                    break;
                case "device":
                    // For device tracking, syncing runs only when Google Fit reports connected; it
                    // runs the local steps task and schedules a one-off sync of recent days.
                    if (mManageDevicesListener != null) {
                        isGoogleFitConnected = mManageDevicesListener.isGoogleFitConnected();
                        if (isGoogleFitConnected) {
                            mManageDevicesListener.runStepsAsyncTask();
                            SyncStepDataService.startOneOffTask(getContext(), "com.talvotra.services.SYNC_LAST_DAYS");
                        }
                    }
                    break;
                case "fitbit":
                    SyncStepDataService.resyncFitbitSteps();
                    break;
            }
        }
    }

    /**
     * Writes today's date as the last-seen banner date, which makes isBannerSeenToday true until
     * midnight, and hides the banner immediately.
     */
    @OnClick(R.id.banner_button)
    public void onClickCloseBanner() {
        CarrotApplication.setLastTimeBannerSeen(getContext(), DateUtils.convertDateToString(new Date(), "yyyy-MM-dd"));
        mBannerLayout.setVisibility(View.GONE);
    }

    /**
     * Fetches step-together challenges and hands them to the main adapter rather than to
     * mStepTogetherAdapter.
     */
    private void loadStepTogetherChallenges() {
        if (isAdded()) {
            CarrotApiManager.getInstance().getStepTogetherChallenges(new OnboardFlowCarrotCallback<StepTogetherChallenges>(getBaseActivity()) {
                @Override
                public void success(StepTogetherChallenges stepActivity, Response response) {
                    super.success(stepActivity, response);
                    mStepTogether = stepActivity;
                    mAdapter.setStepTogetherActivity(mStepTogether);
                    notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                }
            });
        }
    }

    /**
     * Without a connected tracker or steps enabled on the user, no request is made and the list
     * switches to its authentication state; otherwise today's steps are fetched.
     */
    private void loadStepActivity() {
        if (verifyStepsAuthentication()) {
            if (isAdded()) {
                CarrotApiManager.getInstance().getStepsToday(new OnboardFlowCarrotCallback<StepChallenges>(getBaseActivity()) {
                    @Override
                    public void success(StepChallenges stepChallenges, Response response) {
                        super.success(stepChallenges, response);
                        mStepChallenges = stepChallenges;
                        // The daily challenge may be absent, in which case mCurrentSteps keeps its
                        // previous value.
                        if (mStepChallenges.getDailyChallenge() != null) {
                            mCurrentSteps = mStepChallenges.getDailyChallenge().getStepCount();
                        }
                        mAdapter.setStepActivity(mStepChallenges);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }
                });
            }
        } else {
            mAdapter.setContentState(ContentState.SHOW_AUTH);
            notifyDataSetChanged();
        }
    }

    /***
     * Check if there is any step tracker connected and enabled on steps.
     */
    private boolean verifyStepsAuthentication() {
        boolean hasTrackerConnected = ((CarrotApplication.getApplication().getStepTrackingSource() != null)
                && (!CarrotApplication.getApplication().getStepTrackingSource().isEmpty()));
        boolean isSteepsEnabled = isStepsEnabled();
        return hasTrackerConnected || isSteepsEnabled;
    }

    /**
     * Requires the initializer, its user, the enabled flag and a non-null steps status all at
     * once.
     */
    private boolean isStepsEnabled() {
        return (mInitializer != null &&
                mInitializer.getUser() != null &&
                mInitializer.getUser().isStepsEnabled() &&
                mInitializer.getUser().getStepsStatus() != null);
    }

    /**
     * Replaces the action bar title with a custom steps menu: the resync icon spins and triggers
     * onClickReSyncSteps, and the history icon opens StepHistoryActivity. Nothing is set when
     * there is no support action bar.
     */
    private void initActionBar() {
        if (getBaseActivity().getSupportActionBar() != null) {
            getBaseActivity().getSupportActionBar().setTitle("");
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(false);
            getBaseActivity().getSupportActionBar().setLogo(R.drawable.ic_carrot_symbol);
            getBaseActivity().getSupportActionBar().setDisplayUseLogoEnabled(false);
            getBaseActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
            getBaseActivity().getSupportActionBar().setCustomView(R.layout.action_bar_menu_steps);
            getBaseActivity().enableUpButton(false);
            View customView = getBaseActivity().getSupportActionBar().getCustomView();
            final ImageView resyncIcon = (ImageView) customView.findViewById(R.id.img_re_sync);
            resyncIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resyncIcon.startAnimation(rotateIconRight());
                    onClickReSyncSteps();
                }
            });
            final ImageView historyIcon = (ImageView) customView.findViewById(R.id.img_history);
            historyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new UAirshipEventManager().addEvent("steps_opened_history");
                    Intent showStepHistoryActivity = new Intent(getActivity(), StepHistoryActivity.class);
                    startActivity(showStepHistoryActivity);
                }
            });
        }
    }

    /**
     * One full turn about the icon's center over 3.5 seconds, slowing toward the end; since 360
     * degrees matches 0, keeping the end state leaves the icon upright.
     */
    private AnimationSet rotateIconRight() {
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);

        final RotateAnimation animRotate = new RotateAnimation(0.0f, 360.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        animRotate.setDuration(3500);
        animRotate.setFillAfter(true);
        animSet.addAnimation(animRotate);

        return animSet;
    }

    /**
     * Marshals the repaint onto the UI thread so network and step callbacks can call it; it does
     * nothing while the fragment is not added.
     */
    private void notifyDataSetChanged() {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Same pattern for the step-together adapter.
     */
    private void notifyStepTogetherDataSetChanged() {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStepTogetherAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows each streak modal through the base activity, then reverses the streak list in place,
     * colors it by subscription and gives it to the main adapter; an empty or missing list leaves
     * the adapter untouched.
     */
    private void loadStreaks() {

        CarrotApiManager.getInstance().getStreaks(new BaseCarrotCallback<Streaks>(getBaseActivity()) {
            @Override
            public void success(Streaks streaks, Response response) {
                super.success(streaks, response);
                if (streaks != null) {
                    if (streaks.getModals() != null && streaks.getModals().size() > 0) {
                        for (Modal modal : streaks.getModals()) {
                            if (HomeFragment.this.getBaseActivity() != null) {
                                HomeFragment.this.getBaseActivity().displayStreaksModal(modal);
                            }
                        }
                    }
                    if (streaks.getStreaks() != null) {
                        if (streaks.getStreaks().getStreaks() != null && streaks.getStreaks().getStreaks().size() > 0) {
                            Collections.reverse(streaks.getStreaks().getStreaks());
                            streaks.getStreaks().setStreakColor(validateStreaksColor());
                            mAdapter.setStreaks(streaks.getStreaks());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }
        });
    }

    /**
     * Picks a color resource from the subscription name; the checks run in order 10x, 5x, 2x and a
     * later match overwrites an earlier one. Example: a subscription containing "5x" yields the 5x
     * color, and no match, no user or a detached fragment yields an empty string.
     */
    private String validateStreaksColor() {
        String color = "";
        if (mInitializer != null && mInitializer.getUser() != null) {
            String subscription = mInitializer.getUser().getActiveSubscription();
            if (isAdded() && subscription != null) {
                if (subscription.contains("10x")) {
                    color = getContext().getResources().getString(R.string.color_plus_10x);
                }
                if (subscription.contains("5x")) {
                    color = getContext().getResources().getString(R.string.color_plus_5x);
                }
                if (subscription.contains("2x")) {
                    color = getContext().getResources().getString(R.string.color_plus_2x);
                }
            }
        }
        return color;
    }

    /**
     * The fetch is posted 200 ms later. On success it appends to mFeedItems, counts new offers
     * from this response, updates the bottom-bar badge when the count is positive, shows the list
     * without polls, and refreshes the header from the active account.
     */
    private void loadActions() {
        if (isAdded()) {
            //Prevent multi calls being made.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CarrotApiManager.getInstance().getFeedItems(new OnboardFlowCarrotCallback<List<FeedItem>>(getBaseActivity()) {
                        @Override
                        public void success(List<FeedItem> feedItems, Response response) {
                            if (HomeFragment.this.isAdded()) {
                                if (HomeFragment.this.mFeedItems != null) {
                                    HomeFragment.this.mFeedItems.addAll(feedItems);
                                } else {
                                    HomeFragment.this.mFeedItems = feedItems;
                                }
                                mActionCarouselRecyclerAdapter.setFeedItems(mFeedItems);
                                iterateFeedForSpecialRequests(feedItems);
                                //update notification bubble
                                if (mNewOffersCount > 0) {
                                    if (HomeFragment.this.getBaseActivity() != null) {
                                        HomeFragment.this.getBaseActivity().updateBottomBarOffers(mNewOffersCount);
                                    }
                                }
                                // The badge must be updated before this call, because
                                // removePollingSurveys resets mNewOffersCount to 0.
                                mActionCarouselRecyclerAdapter.setDataSource(removePollingSurveys());

                                notifyDataStateChanged();
                                if (mInitializer != null && mInitializer.getActiveAccount() != null) {
                                    mFavouriteAccount = mInitializer.getActiveAccount();
                                    mActionCarouselRecyclerAdapter.setFavouriteAccount(mInitializer.getActiveAccount());
                                    setHeader(mInitializer.getActiveAccount(), "balance_fragment_came_from_offers_view_tag");
                                }
                                mActionCarouselRecyclerAdapter.notifyDataSetChanged();
                            }
                        }

                        // Failures are handled by the base callback, and a parsed API error is
                        // additionally shown as a short toast while the fragment is attached.
                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            if (HomeFragment.this.isAdded()) {
                                ApiError apiError = HomeFragment.this.getBaseActivity().parseApiError(error);
                                if (hasError(apiError)) {
                                    Toast.makeText(HomeFragment.this.getContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // Walks only the newly received list: drops the step-tracking prompt on
                        // devices listed for Google Fit or without Play Services, and counts
                        // actions without a start date plus every poll. Example: two undated
                        // actions and one poll give a count of 3.
                        private void iterateFeedForSpecialRequests(List<FeedItem> feedItems) {
                            ListIterator<FeedItem> iterator = feedItems.listIterator();
                            mNewOffersCount = 0;
                            while (iterator.hasNext()) {
                                FeedItem feed = iterator.next();
                                if (feed.getType().equals("enable_step_tracking") &&
                                        (GoogleFitWrapper.DISABLED_DEVICE_FOR_GOOGLE_FIT.contains(Build.MODEL.toUpperCase()) ||
                                                !GoogleFitWrapper.isGooglePlayServicesAvailable(HomeFragment.this.getContext()))) {
                                    iterator.remove();
                                }
                                if (feed instanceof Action && (((Action) feed).getStartDate() == null || ((Action) feed).getStartDate().isEmpty())) {
                                    mNewOffersCount++;
                                    // continue keeps an undated action from also being tested as a
                                    // poll, so it is counted once.
                                    continue;
                                }
                                if (feed instanceof Poll) {
                                    mNewOffersCount++;
                                }
                            }

                        }

                    }, mApiClientId);
                }
            }, 200);
        }
    }

    /**
     * Returns a new list without polls for display while deleting unsupported step-tracking
     * prompts from mFeedItems itself. Example: [action, poll, unsupported prompt] returns [action]
     * and leaves mFeedItems as [action, poll].
     */
    private List<FeedItem> removePollingSurveys() {
        ListIterator<FeedItem> iterator = mFeedItems.listIterator();
        List<FeedItem> filteredFeedItems = new ArrayList<>();
        mNewOffersCount = 0;
        while (iterator.hasNext()) {
            FeedItem feed = iterator.next();
            if (feed.getType().equals("enable_step_tracking") &&
                    (GoogleFitWrapper.DISABLED_DEVICE_FOR_GOOGLE_FIT.contains(Build.MODEL.toUpperCase()) ||
                            !GoogleFitWrapper.isGooglePlayServicesAvailable(getContext()))) {
                iterator.remove();
            } else if (!(feed instanceof Poll)) {
                filteredFeedItems.add(feed);
            }
        }
        return filteredFeedItems;
    }

    /**
     * Fetches the tip 200 ms later; the tip block appears only when the tip has a body, the title
     * is hidden when empty, and the image is loaded only for a non-empty screen-sized cover URL.
     */
    private void loadTipOfTheDay() {
        if (isAdded()) {
            //Prevent multi calls being made.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CarrotApiManager.getInstance().getTipOfTheDay(new OnboardFlowCarrotCallback<DailyTip>(getBaseActivity()) {
                        @Override
                        public void success(DailyTip dailyTip, Response response) {
                            if (HomeFragment.this.isAdded() && dailyTip != null) {
                                if (dailyTip != null && dailyTip.getBody() != null) {
                                    mDailyTipLayout.setVisibility(View.VISIBLE);

                                    if (!TextUtils.isEmpty(dailyTip.getTitle())) {
                                        mDailyTipTitle.setVisibility(View.VISIBLE);
                                        mDailyTipTitle.setText(dailyTip.getTitle());
                                    } else {
                                        mDailyTipTitle.setVisibility(View.GONE);
                                    }

                                    mDailyTipBody.setText(dailyTip.getBody());

                                    if (dailyTip.getImages() != null) {
                                        String img = ImageHandler.getInstance().getImageByScreenSize(dailyTip.getImages().getCoverPortrait());

                                        if (img != null && !img.equals("")) {
                                            Picasso.get().load(img).into(mDailyTipImage);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            if (HomeFragment.this.isAdded()) {
                                ApiError apiError = HomeFragment.this.getBaseActivity().parseApiError(error);
                                if (hasError(apiError)) {
                                    Toast.makeText(HomeFragment.this.getContext(), apiError.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }, 200);
        }
    }

    /**
     * Posts the offers adapter repaint to the UI thread, only while attached.
     */
    private void notifyDataStateChanged() {
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActionCarouselRecyclerAdapter.notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Brackets the request with onStartApiCall and onEndApiCall, and both success and failure call
     * onEndApiCall. The banner becomes visible only with a non-empty title and a body.
     */
    private void loadBanner() {
        onStartApiCall();
        CarrotApiManager.getInstance().getBanner(STREAKS_BANNER_TYPE, new JSONObject(), new OnboardFlowCarrotCallback<Banner>(getBaseActivity()) {
            @Override
            public void success(Banner banner, Response response) {
                super.success(banner, response);
                if (banner != null && banner.getTitle() != null && banner.getBody() != null &&
                        !banner.getTitle().isEmpty()) {
                    mBannerLayout.setVisibility(View.VISIBLE);
                    mBannerTitle.setText(banner.getTitle());
                    mBannerBody.setText(banner.getBody());
                }
                HomeFragment.this.onEndApiCall();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                HomeFragment.this.onEndApiCall();
            }
        });
    }

    /**
     * True only when the user's active subscription string is present and non-empty.
     */
    public boolean isSubscriptionActive() {
        return mInitializer != null && mInitializer.getUser() != null &&
                mInitializer.getUser().getActiveSubscription() != null &&
                !mInitializer.getUser().getActiveSubscription().isEmpty();
    }

}
