/*
 * Pager adapter that creates a fresh fragment on each getItem call: HistoryFragment through its
 * factory for the first tab, otherwise an upcoming-consult fragment in "trn" mode, the same
 * fragment DoctorListPager shows with "viewAll".
 */
package com.evsaren.patient.econsult;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evsaren.patient.app.Config;
import com.evsaren.patient.econsult.activity.TransactionListActivity;
import com.evsaren.patient.econsult.fragment.FragmentUpcomingEconsult;
import com.evsaren.patient.newrequirments.fragment.HistoryFragment;

/**
 * The tabs of TransactionListActivity: 0 the transaction history, 1 the upcoming e-consults.
 */
public class TransactionListPager extends FragmentStatePagerAdapter {

    private TransactionListActivity transactionListActivity;
    private int tabCount;

    public TransactionListPager(TransactionListActivity transactionListActivity, FragmentManager fm, int tabCount, String searchText) {
        super(fm);
        this.transactionListActivity = transactionListActivity;
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 yields an upcoming fragment, so the caller's tab count alone
        // decides how many of those appear.
        if (position == 0) {
            return HistoryFragment.newInstance();
        }
        return new FragmentUpcomingEconsult(transactionListActivity, "trn");
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 has a fixed title; every other position shares Config.UPCOMING_FRAGMENT with
        // DoctorListPager's first tab.
        return position == 0 ? "TRANSACTIONS" : Config.UPCOMING_FRAGMENT;
    }
}
