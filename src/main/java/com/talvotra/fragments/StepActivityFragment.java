/*
 * Drives the steps screen: it inflates a vertical challenge list and a friends list, binds their
 * views through ButterKnife, and fills both from API callbacks. onAttach captures whichever
 * listener interfaces the host activity implements, and onCreateView hands those listeners to the
 * new adapters, so attachment must come before view creation. Each resume refreshes the
 * initializer, the friends, an optional banner and, for the "samsung_health" source, today's
 * steps. defineComponentsBasedOnInitializer starts the challenge, step-together and streak
 * requests once an active account exists. The challenge callbacks store their results in fields
 * and push them into the main adapter, and counts from onDailyTotalStepReceived are merged into
 * the loaded daily challenge.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.activities.StepHistoryActivity;
import com.talvotra.adapters.StepActivityAdapter;
import com.talvotra.adapters.StepFriendsHorizontalAdapter;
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
import com.talvotra.listener.SamsungHealthStepsListener;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Banner;
import com.talvotra.models.Challenge;
import com.talvotra.models.Friend;
import com.talvotra.models.Modal;
import com.talvotra.models.StepChallenges;
import com.talvotra.models.StepTogetherChallenges;
import com.talvotra.models.Streaks;
import com.talvotra.services.SyncStepDataService;
import com.talvotra.util.DateUtils;
import com.talvotra.util.StepsEventListener;
import com.talvotra.util.UAirshipEventManager;
import com.samsung.android.sdk.healthdata.HealthDataService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StepActivityFragment extends BaseFragment
        implements StepsEventListener, StepDetailViewHolder.CountDownTimerFinishListener, ChallengeChartViewHolder.ChallengeChartListener, StepDetailFilterViewHolder.StepDetailListener {

    /**
     * Delay in milliseconds that reloadStepActivity waits before fetching the challenges again:
     * 5000 ms, so a pull-to-refresh reloads after five seconds.
     */
    private static final long ADD_DELAY_TO_SYNC_TO_THE_SERVER = 5000L;

    @InjectView(R.id.rv_step_challenges)
    CarrotRecyclerView mRecyclerView;

    @InjectView(R.id.rv_friends)
    RecyclerView mFriendsRecyclerView;

    @InjectView(R.id.banner_layout)
    RelativeLayout mBannerLayout;

    @InjectView(R.id.banner_title)
    CarrotTextView mBannerTitle;

    @InjectView(R.id.banner_body)
    CarrotTextView mBannerBody;

    StepActivityAdapter mAdapter;
    StepTogetherChallengeAdapter mStepTogetherAdapter;
    StepFriendsHorizontalAdapter mFriendsAdapter;
    private StreaksVerticalAdapter mStreaksAdapter;

    private StepChallenges mStepChallenges;
    private StepTogetherChallenges mStepTogether;

    private ManageDevicesListener mManageDevicesListener;
    private NavigationListener mNavigationListener;
    private StepFriendsListener mStepFriendsListener;
    private SamsungHealthStepsListener mSamsungHealthConnectionListener;

    private int mCurrentSteps;
    private boolean isGoogleFitConnected;
    private boolean isSamsungHealthConnected;

    /**
     * Banner type sent to getBanner by loadBanner.
     */
    private String STREAKS_BANNER_TYPE = "streak";

    /**
     * Stores the account in the inherited mFavouriteAccount field. onResume passes that field to
     * the adapter, but onCreateView (from the arguments) and defineComponentsBasedOnInitializer
     * (from the active account) can overwrite it first.
     */
    public void setFavouriteAccount(Account favouriteAccount) {
        this.mFavouriteAccount = favouriteAccount;
    }

    /**
     * Each listener is set only if the host context implements its interface. Otherwise it stays
     * null, and every use in this fragment checks for null before calling it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ManageDevicesListener) {
            mManageDevicesListener = (ManageDevicesListener) context;
        }
        if (context instanceof NavigationListener) {
            mNavigationListener = (NavigationListener) context;
        }

        if (context instanceof StepFriendsListener) {
            mStepFriendsListener = (StepFriendsListener) context;
        }
        if (context instanceof SamsungHealthStepsListener) {
            mSamsungHealthConnectionListener = (SamsungHealthStepsListener) context;
        }
    }

    /**
     * Clears the device, navigation and friends listeners so the fragment stops pointing at the
     * detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mManageDevicesListener = null;
        mNavigationListener = null;
        mStepFriendsListener = null;
    }

    /**
     * Runs after onAttach in the fragment lifecycle, so the listeners passed to mAdapter here are
     * the ones onAttach captured. The "custom_balance_account" argument, when present, seeds the
     * favourite account.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_step_challenges, container, false);
        if (getArguments() != null) {
            mFavouriteAccount = (Account) getArguments().getSerializable("custom_balance_account");
        }
        // Must run before any @InjectView field is used below. Until then mRecyclerView and the
        // other fields are null.
        ButterKnife.inject(this, rootView);

        // The progress layout becomes the challenge list's empty view and is not attached to
        // container (false), because the recycler view takes it over.
        View loadingView = inflater.inflate(R.layout.fragment_progress, container, false);

        mAdapter = new StepActivityAdapter(getActivity());
        mAdapter.setCountDownTimerFinishListener(this);
        mAdapter.setChallengeChartListener(this);
        mAdapter.setStepDetailListener(this);
        mAdapter.setManageDevicesListener(mManageDevicesListener);
        mAdapter.setStepFriendsListener(mStepFriendsListener);

        mStepTogetherAdapter = new StepTogetherChallengeAdapter(getActivity());
        mStreaksAdapter = new StreaksVerticalAdapter(getActivity());

        mRecyclerView.setEmptyView(loadingView);
        // Both lists use vertical LinearLayoutManagers, one each, since a layout manager cannot be
        // shared between recycler views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mFriendsAdapter = new StepFriendsHorizontalAdapter(getActivity());
        mFriendsRecyclerView.setAdapter(mFriendsAdapter);

        LinearLayoutManager layoutMgrLeaderboard = new LinearLayoutManager(getActivity());
        layoutMgrLeaderboard.setOrientation(LinearLayoutManager.VERTICAL);
        mFriendsRecyclerView.setLayoutManager(layoutMgrLeaderboard);

        return rootView;
    }

    /**
     * Reloads on every resume, not just on creation, so returning to the screen refreshes device
     * status, friends and the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestInitializer();
        checkDeviceStatus();

        mAdapter.setFavouriteAccount(mFavouriteAccount);

        loadFriends();

        // The banner loads only if it was not dismissed today. In production it loads on Sundays
        // only; other flavors also allow Wednesdays. For example, a non-production build on a
        // Wednesday with no dismissal today loads it, while a production build on that Wednesday
        // does not.
        if (!isBannerSeenToday() && (
                (isProduction() && DateUtils.matchesDayOfWeek(Calendar.SUNDAY)) ||
                (!isProduction() && (DateUtils.matchesDayOfWeek(Calendar.SUNDAY) || DateUtils.matchesDayOfWeek(Calendar.WEDNESDAY)))
        )) {
            loadBanner();
        }

        // For the "samsung_health" source the health service is initialized before asking the host
        // to resync today's steps. If initialize throws, the stack trace is printed and the resync
        // is skipped.
        if ("samsung_health".equals(CarrotApplication.getApplication().getStepTrackingSource())) {
            HealthDataService healthDataService = new HealthDataService();
            try {
                healthDataService.initialize(getBaseActivity());
                if (mSamsungHealthConnectionListener != null) {
                    mSamsungHealthConnectionListener.resyncSamsungStepsForTodayOnly();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the stored dismissal string with today's date formatted as yyyy-MM-dd.
     * onClickCloseBanner writes the same format, so a dismissal counts until the calendar date
     * changes.
     */
    private boolean isBannerSeenToday() {
        return CarrotApplication.getLastTimeBannerSeen(getContext()).equals(DateUtils.convertDateToString(new Date(), "yyyy-MM-dd"));
    }

    /**
     * True only when the production_flavor string resource equals "production".
     */
    private boolean isProduction() {
        return "production".equals(getString(R.string.production_flavor));
    }

    /**
     * Does nothing unless an initializer with an active account is present. Otherwise it adopts
     * that account as the favourite and sets the user's subscription on the adapter. The three
     * loads below run independently, and their callbacks can finish in any order, each updating
     * mAdapter on its own.
     */
    @Override
    protected void defineComponentsBasedOnInitializer() {
        super.defineComponentsBasedOnInitializer();

        if (mInitializer != null && mInitializer.getActiveAccount() != null) {
            this.mFavouriteAccount = mInitializer.getActiveAccount();

            this.mAdapter.setActiveSubscription(mInitializer.getUser().getActiveSubscription());

            loadStepTogetherChallenges();
            loadStepActivity();
            loadStreaks();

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
     * Keeps the latest total and copies it into the daily challenge if challenges are loaded. If
     * they are not, the total lives only in mCurrentSteps until loadStepActivity replaces it with
     * the server's count.
     */
    @Override
    public void onDailyTotalStepReceived(int currentDailyTotalSteps) {
        mCurrentSteps = currentDailyTotalSteps;
        if (mStepChallenges != null && mStepChallenges.getDailyChallenge() != null) {
            mStepChallenges.getDailyChallenge().setStepCount(mCurrentSteps);
        }
        notifyDataSetChanged();
    }

    /**
     * Timer completion from the detail holder needs no action here.
     */
    @Override
    public void onFinished() {
    }

    @Override
    public void onClickStart(final Challenge selectedChallenge) {
        if (isAdded()) {
        // Accept the challenge by id, then replace it in the list with the one the endpoint returns
        CarrotApiManager.getInstance().postAcceptChallenge(selectedChallenge.getId(), new JSONObject(),
            new OnboardFlowCarrotCallback<Challenge>(getBaseActivity()) {
                @Override
                public void success(final Challenge updatedChallenge, Response response) {
                    new UAirshipEventManager().addEvent("steps_started_challenge");
                    super.success(updatedChallenge, response);
                    // previousIndex after next gives the index of the element just returned, for
                    // example 0 after the first next. The first challenge whose id matches is
                    // replaced in place; if none matches, the list is left as it was.
                    ListIterator<Challenge> listIterator = mStepChallenges.getChallenges().listIterator();
                    while (listIterator.hasNext()) {
                        Challenge ch = listIterator.next();
                        int position = listIterator.previousIndex();
                        if (ch.getId() == updatedChallenge.getId()) {
                            mStepChallenges.getChallenges().set(position, updatedChallenge);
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
     * Uses a Handler on the calling thread's looper. isAdded is checked again when the delay ends,
     * because the fragment may have been detached during the five seconds.
     */
    @Override
    public void reloadStepActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (StepActivityFragment.this.isAdded()) {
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
     * Chooses the resync path by the user's step source and reads it from mInitializer, so the
     * initializer must already be loaded. Sources other than the three listed do nothing, as does
     * a missing devices listener.
     */
    @Override
    public void onClickReSyncSteps() {
        if (mManageDevicesListener != null) {

            switch (mInitializer.getUser().getStepsStatus().getSource()) {
                case "samsung_health":
                    // The connection flag is recorded, but the Samsung resync is requested whether
                    // or not it is true.
                    isSamsungHealthConnected = mManageDevicesListener.isSamsungHealthConnected();
                    if (mSamsungHealthConnectionListener != null) {
                        mSamsungHealthConnectionListener.resyncSamsungSteps();
                    }
                    break;
                case "fitbit":
                    if (mInitializer.getUser().getStepsStatus().getFitbit().isConnected()) {
                        SyncStepDataService.resyncFitbitSteps();
                    }
                    break;
                case "device":
                    // Only when connected does it run the steps task and schedule a one-off sync
                    // tagged with the SYNC_LAST_DAYS action string.
                    isGoogleFitConnected = mManageDevicesListener.isGoogleFitConnected();
                    if (isGoogleFitConnected) {
                        mManageDevicesListener.runStepsAsyncTask();
                        SyncStepDataService.startOneOffTask(getContext(), "com.talvotra.services.SYNC_LAST_DAYS");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Records today's date in the same yyyy-MM-dd format that isBannerSeenToday compares against,
     * then hides the banner, so it stays away for the rest of the day.
     */
    @OnClick(R.id.banner_button)
    public void onClickCloseBanner() {
        CarrotApplication.setLastTimeBannerSeen(getContext(), DateUtils.convertDateToString(new Date(), "yyyy-MM-dd"));
        mBannerLayout.setVisibility(View.GONE);
    }

    /**
     * Skipped when the fragment is not added. The result is kept in mStepTogether and handed to
     * the main adapter, which redraws.
     */
    private void loadStepTogetherChallenges() {
        if (isAdded()) {
            CarrotApiManager.getInstance().getStepTogetherChallenges(new
                                                                             OnboardFlowCarrotCallback<StepTogetherChallenges>(getBaseActivity()) {
                                                                                 @Override
                                                                                 public void success(final StepTogetherChallenges
                                                                                                             stepActivity, Response response) {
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
     * Replaces mStepChallenges wholesale and resets mCurrentSteps to the server's daily count,
     * which can overwrite a newer total from onDailyTotalStepReceived until the next step event
     * arrives.
     */
    private void loadStepActivity() {
        if (isAdded()) {
            CarrotApiManager.getInstance().getStepChallenges(new
                                                                     OnboardFlowCarrotCallback<StepChallenges>(getBaseActivity()) {
                                                                 @Override
                                                                 public void success(final StepChallenges
                                                                                             stepActivity, Response response) {
                                                                     super.success(stepActivity, response);
                                                                     mStepChallenges = stepActivity;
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
    }

    /**
     * Requires a support action bar; without one nothing is configured. The resync icon spins and
     * triggers onClickReSyncSteps, and the history icon logs an event and opens
     * StepHistoryActivity.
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
                public void onClick(View v) {
                    resyncIcon.startAnimation(rotateIconRight());
                    onClickReSyncSteps();
                }
            });
            ImageView historyIcon = (ImageView) customView.findViewById(R.id.img_history);
            historyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UAirshipEventManager().addEvent("steps_opened_history");
                    Intent showStepHistoryActivity = new Intent(getActivity(), StepHistoryActivity.class);
                    startActivity(showStepHistoryActivity);
                }
            });
        }
    }

    /**
     * One full turn from 0 to 360 degrees around the view's centre (0.5 of its own width and
     * height), lasting 3500 ms and slowing toward the end. Fill-after keeps the icon at its final
     * angle.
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
     * Callbacks may run off the UI thread, so the redraw is posted with runOnUiThread. The isAdded
     * guard avoids calling getActivity after detachment, when it would be null.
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
     * Same guarded UI-thread redraw, for the step-together adapter.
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
     * Unlike the other loads it has no isAdded guard. Every returned modal is shown in order
     * through the base activity. A non-empty streak list is reversed in place before it reaches
     * the adapter, so [a, b, c] is displayed as [c, b, a].
     */
    private void loadStreaks() {
        CarrotApiManager.getInstance().getStreaks(new BaseCarrotCallback<Streaks>(getBaseActivity()) {
            @Override
            public void success(Streaks streaks, Response response) {
                super.success(streaks, response);

                if (streaks != null && streaks.getModals() != null && streaks.getModals().size() > 0) {
                    for (final Modal modal : streaks.getModals()) {
                        if (getBaseActivity() != null) {
                            getBaseActivity().displayStreaksModal(modal);
                        }
                    }
                }

                if (streaks != null && streaks.getStreaks() != null && streaks.getStreaks().getStreaks() != null &&
                        streaks.getStreaks().getStreaks().size() > 0) {
                    Collections.reverse(streaks.getStreaks().getStreaks());
                    mAdapter.setStreaks(streaks.getStreaks());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }
        });
    }

    /**
     * Keeps at most the first three friends whose status is "connected" and whose id is not 0. For
     * example, ids 5, 0, 7, 8, 9 that are all connected yield 5, 7 and 8. If none qualify, the
     * adapter switches to its EMPTY state, and an empty response leaves the adapter untouched.
     */
    private void loadFriends() {
        if (isAdded()) {
            CarrotApiManager.getInstance().getFriends(new OnboardFlowCarrotCallback<List<Friend>>(getBaseActivity()) {
                @Override
                public void success(final List<Friend> friends, Response response) {
                    super.success(friends, response);

                    List<Friend> friendsByStatus = new ArrayList<>();

                    if (friends.size() > 0) {
                        int i = 0;
                        for (Friend friend : friends) {
                            if (friend != null && friend.getStatus().equals("connected")
                                    && i < 3 && friend.getId() != 0) {
                                friendsByStatus.add(friend);
                                i++;
                            }
                        }
                        if (friendsByStatus.size() > 0) {
                            mFriendsAdapter.setContentViewType(StepFriendsHorizontalAdapter.ACCEPTED_CONTENT_VIEW_TYPE);
                            mFriendsAdapter.setDataSource(friendsByStatus);
                            mFriendsAdapter.notifyDataSetChanged();
                        } else {
                            mFriendsAdapter.setContentState(ContentState.EMPTY);
                            mFriendsAdapter.setStatus("connected");
                            mFriendsAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                }
            });
        }
    }

    /**
     * onStartApiCall is balanced by onEndApiCall on both success and failure, so the two calls
     * stay paired. The banner becomes visible only when the title is non-empty and the body is
     * non-null.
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
                StepActivityFragment.this.onEndApiCall();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                StepActivityFragment.this.onEndApiCall();
            }
        });
    }

    /**
     * Implemented by the host activity; onAttach picks it up only if the context implements it.
     */
    public interface NavigationListener {
        void onClickStepsHistory();

        boolean isStepsAuthorized();

        void checkDeviceStatus();
    }
}
