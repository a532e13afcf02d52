/*
 * Shows the intro pager and two buttons that move the user onward. Page 0 shows only the start
 * button, which jumps the pager to page 1, where only the sign-in button shows and opens
 * SignInActivity. Intent extras change this: show_ending_message shows an ending dialog and hides
 * both buttons with no pager listener, while force_logout skips the signed-in onboarding check.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.adapters.SplashScreenPagerAdapter;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.util.Utils;

public class SplashScreenActivity extends BaseActivity {

    public final static String TAG = SplashScreenActivity.class.getSimpleName();
    @InjectView(R.id.btn_start_earning)
    CarrotButton mBtnNext;
    @InjectView(R.id.btn_sign_in)
    CarrotButton mBtnSignIn;
    @InjectView(R.id.app_version)
    CarrotTextView mAppVersion;
    @InjectView(R.id.company_pager)
    ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private boolean mIsForceLogout;
    /**
     * Target page of startEarning; it matches case 1 of the scroll listener, so the jump also
     * swaps in the sign-in button.
     */
    private int partnershipWithViewPagerIndex = 1;
    private int DELAY_FOR_SWIPING_TO_PARTNERSHIP_VIEW_PAGER = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.inject(this);

        mPagerAdapter = new SplashScreenPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mIsForceLogout = false;
        // Without extras mIsForceLogout stays false and isDialogEngingShow keeps its current
        // value; a key absent from the bundle reads as false.
        final Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mIsForceLogout = extra.getBoolean("force_logout");
            isDialogEngingShow = extra.getBoolean("show_ending_message");
        }

        if (isDialogEngingShow) {
            Utils.displayConnectivityDialogEnding(getResources(), getSupportFragmentManager());
            mBtnSignIn.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
        } else {
            mPager.setCurrentItem(0);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled reports the leftmost visible page, so while dragging from
                    // page 0 toward 1 position stays 0 until page 1 settles, and dragging back
                    // from 1 reports 0 at once. Pages past 1 leave the buttons as they are.
                    switch (position) {
                        case 0:
                            mBtnSignIn.setVisibility(View.GONE);
                            mBtnNext.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            mBtnNext.setVisibility(View.GONE);
                            mBtnSignIn.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            defineAppVersion();
            // A forced logout skips the onboarding check even if the application still reports a
            // signed-in user.
            if (!mIsForceLogout && CarrotApplication.getApplication().isUserSignedIn()) {
                super.checkOnBoardingFlowStatus();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Optional
    @OnClick(R.id.btn_start_earning)
    public void startEarning() {
        mPager.setCurrentItem(partnershipWithViewPagerIndex);
    }

    @Optional
    @OnClick(R.id.btn_sign_in)
    public void SignIn() {
        final Intent showSignInActivity = new Intent(this, SignInActivity.class);
        startActivity(showSignInActivity);
    }

    private void defineAppVersion() {
        // The version shown is this fixed string, formatted into the R.string.version text.
        final String buildVersion = "1.14.0";
        final String appVersion = this.getResources().getString(R.string.version, buildVersion);
        mAppVersion.setText(appVersion);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
