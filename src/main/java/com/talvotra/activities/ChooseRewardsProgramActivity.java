package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.RewardsProgramAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Provider;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity that allows user to select a new provider card they wish to use with Carrot.
 */
public class ChooseRewardsProgramActivity extends BaseActivity implements RewardsProgramAdapter.OnSelectRewardsProgramClickListener {

    //Binding Definitions
    @InjectView(R.id.rv_rewards_program) RecyclerView mRecyclerView;
    //Components Declaration
    private RewardsProgramAdapter mAdapter;
    //Local Variables
    private boolean mIsActionBarVisible; //Hidden during the onboarding flow.
    
    /**
     * Disables the back button while inside the onboarding flow.
     */
    @Override
    public void onBackPressed() {
        if (!isAnOnBoardingFlowView()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Check if action bar back button was clicked
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * defineActionBarVisibility must run before the adapter is built, because onboarding mode is
     * the inverse of mIsActionBarVisible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Super
        super.onCreate(savedInstanceState);
        //Inflate the View
        setContentView(R.layout.activity_choose_rewards_program);
        //Inject ButterKnife View Bindings
        ButterKnife.inject(this);
        //Deduce Action Bar Visibility and Title
        defineActionBarVisibility();
        //Onboarding mode when the action bar is hidden
        final boolean isOnBoarding = !mIsActionBarVisible;
        //Initialize the RecyclerView
        mAdapter = new RewardsProgramAdapter(this, this, isOnBoarding);
        //Set the activity context
        mAdapter.setActivityContext(this);
        //Create the grid layout manager for our recycler list
        final GridLayoutManager gridLayout = new GridLayoutManager(this, 2);
        // Programs are laid out in two columns.
        mRecyclerView.setLayoutManager(gridLayout);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0));
        mRecyclerView.setAdapter(mAdapter);
        //Load The Rewards Programs
        onStartApiCall();
        CarrotApiManager.getInstance().getProviders(new OnboardFlowCarrotCallback<List<Provider>>(this) {
            @Override
            public void success(List<Provider> rewardsPrograms, Response response) {
                //Check for system disabled providers
                List<Provider> filteredRewardsPrograms = new ArrayList<>();
                // Null entries and system-disabled providers are dropped before display. If every
                // provider is disabled, the adapter gets an empty list.
                for (Provider provider : rewardsPrograms) {
                    if (provider != null && !provider.isSystemDisabled()) {
                        filteredRewardsPrograms.add(provider);
                    }
                }
                //Set the rewards program data source
                mAdapter.setRewardsPrograms(filteredRewardsPrograms);
                //End API Call
                onEndApiCall();
            }

            // On failure the grid switches to its empty state. onEndApiCall runs on both the
            // success and failure paths.
            @Override
            public void failure(RetrofitError retrofitError) {
                //Super
                super.failure(retrofitError);
                //Show empty state
                mAdapter.setContentState(ContentState.EMPTY);
                //End API Call
                onEndApiCall();
            }
        }, mApiClientId);
        //Store On-boarding Status
        storeOnBoardingStatus();
    }

    /**
     * Handles visibility toggle of the Custom Action Bar, displaying this at the right time.
     */
    private void defineActionBarVisibility() {
        //Determine if action bar is visible from extras
        Bundle bundle = getIntent().getExtras();
        // With no extras, mIsActionBarVisible stays false and the screen behaves as onboarding.
        // getBoolean also returns false when the key is absent.
        if (bundle != null) {
            mIsActionBarVisible = bundle.getBoolean("is_action_bar_visible");
        }
        if (mIsActionBarVisible) {
            setActionBarTitle(R.string.choose_a_reward_action_bar_title);
            enableUpButton(true);
        } else {
            addCustomOnboardingViewInActionBar(3);
            enableUpButton(true);
        }
    }

    @Override
    public void onShowEnterCardNumber(Provider rewardsProgram) {
        //Preconditions.
        if(rewardsProgram == null) {
            // With no program, nothing is stored, tracked or launched.
            return;
        }
        //Store selected provider
        getSharedPreferenceHelper().storeProviderId(rewardsProgram.getId());
        //Post a custom event with UAirship
        UAirshipEventManager eventManager = new UAirshipEventManager();
        eventManager.addEvent("onboarding_completed_provider_selection");
        //Post analytic event
        if (!mIsActionBarVisible) {
            CarrotApplication.getApplication().getAnalyticsManager().sendSelectProviderAnalyticsEvent();
        } else {
            CarrotApplication.getApplication().getAnalyticsManager().sendUserSignedUpWithAnotherProviderAnalyticsEvent();
        }
        //Launch Enter Card Number View
        Intent showEnterCardNumberActivity = new Intent(this, EnterCardNumberActivity.class);
        showEnterCardNumberActivity.putExtra("selected_rewards_program", rewardsProgram);
        // The flag is forwarded so the card-number screen stays in the same onboarding or regular
        // mode.
        showEnterCardNumberActivity.putExtra("is_action_bar_visible", mIsActionBarVisible);
        startActivity(showEnterCardNumberActivity);
    }
}
