/*
 * Supplies the two splash-screen pages to a pager: an intro page at position 0 and a partnership
 * page at position 1.
 */
package com.talvotra.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvotra.fragments.BaseFragment;
import com.talvotra.fragments.SplashScreenIntroPageFragment;
import com.talvotra.fragments.SplashScreenPartnershipPageFragment;

public class SplashScreenPagerAdapter extends FragmentStatePagerAdapter {

    public final static int INTRO_VIEW = 0;
    public final static int PARTNERSHIP_VIEW = 1;
    private static final int NUM_PAGES = 2;

    public SplashScreenPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

    /**
     * A new fragment is built each time the pager asks for one. Positions other than 0 and 1 give
     * null, and the page count of 2 keeps the pager from requesting them.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;

        switch (position) {
            case INTRO_VIEW:
                fragment = new SplashScreenIntroPageFragment();

                break;
            case PARTNERSHIP_VIEW:
                fragment = new SplashScreenPartnershipPageFragment();

                break;
        }

        return fragment;
    }
}
