/*
 * Supplies a fixed two-page onboarding pager and builds each page's fragment through the
 * StepsOnboadingGenericFragment builder, using an image, title and description from resources. The
 * second page's description depends on the selected account. That text is read when getItem runs,
 * so setFavouriteAccount must be called before that page is created.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvotra.R;
import com.talvotra.fragments.StepsOnboadingGenericFragment;
import com.talvotra.models.Account;

public class StepsOnboardingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getItem handles only positions 0 and 1, so this count and the page constants must change
     * together.
     */
    private final static int NUM_PAGES = 2;
    public final static int FIRST_PAGE_VIEW = 0;
    public final static int SECOND_PAGE_VIEW = 1;

    private Context mContext;

    private Account mSelectedAccount;

    public void setFavouriteAccount(Account selectedAccount) {
        mSelectedAccount = selectedAccount;
    }

    public StepsOnboardingPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case FIRST_PAGE_VIEW:
                fragment = new StepsOnboadingGenericFragment.Builder().withResourceImage(R.drawable.icon_shoe)
                        .withTitle(mContext.getResources().getString(R.string.on_boarding_get_moving_title))
                        .withDescription(mContext.getResources().getString(R.string.on_boarding_get_moving_description))
                        .build();
                break;
            case SECOND_PAGE_VIEW:
                // Stays empty unless the account has credits, in which case the resource text is
                // used. This page also enables the begin-tracking button.
                String formattedString = "";

                if (accountHasCredits()) {
                    formattedString = mContext.getResources().getString(R.string.on_boarding_steps_no_points_description);
                }

                fragment = new StepsOnboadingGenericFragment.Builder().withResourceImage(R.drawable.icon_medal)
                        .withTitle(mContext.getResources().getString(R.string.on_boarding_get_started_title))
                        .withDescription(formattedString)
                        .withBeginTrackingButtonEnabled(true)
                        .build();
                break;
        }

        return fragment;
    }

    private boolean accountHasCredits() {
        // A missing account or provider counts as no credits; otherwise the result is whether the
        // provider's credits value is non-null, whatever its amount.
        if (mSelectedAccount == null || mSelectedAccount.getProvider() == null) {
            return false;
        }

        return mSelectedAccount.getProvider() != null && mSelectedAccount.getProvider().getCredits() != null;
    }
}
