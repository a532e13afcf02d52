/*
 * Runs a swipeable onboarding pager for an account passed in the intent, with back and next
 * buttons and a row of dots marking the current page. mCurrentPosition is shared state. The
 * buttons change it and then move the pager, while the page listener writes back the selected page
 * and updates the dots and button visibility. A fragment ends the flow through
 * NavigationListener.onClickBeginTracking, which returns RESULT_OK.
 */
package com.talvotra.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.adapters.StepsOnboardingPagerAdapter;
import com.talvotra.fragments.StepsOnboadingGenericFragment;
import com.talvotra.models.Account;
import com.talvotra.views.DynamicDotsBuilder;

public class StepsOnboardingActivity extends BaseActivity implements StepsOnboadingGenericFragment.NavigationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_onboarding);
        ButterKnife.inject(this);

        // The intent must carry extras, or getExtras returns null and this line throws; the
        // account under "selected_rewards_program" is handed to the pager adapter.
        final Account selectedAccount = (Account) getIntent().getExtras().getSerializable("selected_rewards_program");
        initView(selectedAccount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullscreen();
    }

    private int mCurrentPosition;
    private DynamicDotsBuilder mDynamicDotsBuilder;

    @InjectView(R.id.btn_back_container) LinearLayout mBtnBack;
    @InjectView(R.id.btn_next_container) LinearLayout mBtnNext;
    @InjectView(R.id.dots_container) LinearLayout mDotsContainer;

    @InjectView(R.id.onboarding_pager) ViewPager mPager;
    private StepsOnboardingPagerAdapter mPagerAdapter;

    private void initView(final Account selectedAccount) {
        mDynamicDotsBuilder = new DynamicDotsBuilder(mDotsContainer, this, 15, 15, 1);

        //pager
        mPagerAdapter = new StepsOnboardingPagerAdapter(this, getSupportFragmentManager());
        mPagerAdapter.setFavouriteAccount(selectedAccount);

        mPager.setAdapter(mPagerAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Writing the selected page back keeps swipes and button presses in agreement on
                // the position.
                mCurrentPosition = position;

                mDynamicDotsBuilder.setDotsStates(position);

                mBtnBack.setVisibility(View.VISIBLE);
                mBtnNext.setVisibility(View.VISIBLE);

                // hide the back button on the first page and the next button on the last page
                if (mCurrentPosition == 0) {
                    mBtnBack.setVisibility(View.INVISIBLE);
                } else if (mCurrentPosition == 1) {
                    mBtnNext.setVisibility(View.INVISIBLE);
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

        // Dots are created from the adapter's count and the first one is marked, but button
        // visibility is set only when a page is selected.
        mDynamicDotsBuilder.createDots(mPagerAdapter.getCount());
        mDynamicDotsBuilder.setDotsStates(0);
    }

    @OnClick(R.id.btn_back_container)
    public void onClickBackButton() {
        // At position 0 the click is ignored; from 1 it drops to 0, and setCurrentItem then
        // triggers onPageSelected, which stores the same value.
        if (mCurrentPosition != 0) {
            mCurrentPosition--;
            mPager.setCurrentItem(mCurrentPosition);
        }
    }

    @OnClick(R.id.btn_next_container)
    public void onClickNextButton() {
        // The upper bound is the fixed index 1, not the adapter's count, so next never moves past
        // the second page.
        if (mCurrentPosition != 1) {
            mCurrentPosition++;
            mPager.setCurrentItem(mCurrentPosition);
        }
    }

    @Override
    public void onClickBeginTracking() {
        setResult(RESULT_OK);
        finish();
    }
}
