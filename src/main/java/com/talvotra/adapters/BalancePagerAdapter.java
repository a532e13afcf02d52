/*
 * Builds one BalanceDetailFragment page per account, handing each fragment its account as a
 * serializable argument and titling the tab with the uppercased provider name. setAccounts must be
 * called before the pager asks for its count, since getCount and getPageTitle read the list
 * directly.
 */
package com.talvotra.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvotra.fragments.BalanceDetailFragment;
import com.talvotra.models.Account;

import java.util.List;

public class BalancePagerAdapter extends FragmentStatePagerAdapter {
    private List<Account> mAccounts;
    public BalancePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setAccounts(List<Account> accounts){
        mAccounts = accounts;
    }

    @Override
    public Fragment getItem(int position) {
        BalanceDetailFragment balanceDetailFragment = new BalanceDetailFragment();
        Bundle bundle = new Bundle();
        Account account = mAccounts.get(position);
        // A null entry still yields a page, but that fragment gets no arguments.
        if (account != null) {
            bundle.putSerializable("custom_balance_account", account);
            balanceDetailFragment.setArguments(bundle);
        }

        return balanceDetailFragment;
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mAccounts.get(position).getProvider().getName().toUpperCase();
    }
}
