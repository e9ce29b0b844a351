/*
 * FragmentStatePagerAdapter that makes a fresh fragment each time getItem is called. The search
 * text and city id are fixed when the pager is built and reach only the doctor tab.
 */
package com.evsaren.patient.econsult;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evsaren.patient.app.Config;
import com.evsaren.patient.econsult.activity.DoctorListActivity;
import com.evsaren.patient.econsult.fragment.FragmenSpecialityView;
import com.evsaren.patient.econsult.fragment.FragmentDoctorView;
import com.evsaren.patient.econsult.fragment.FragmentUpcomingEconsult;

/**
 * The tabs of DoctorListActivity: 0 the upcoming e-consults, 1 the doctors (searched by the text
 * and filtered by the city id given), 2 the specialities.
 */
public class DoctorListPager extends FragmentStatePagerAdapter {

    private DoctorListActivity doctorListActivity;
    private int tabCount;
    private String searchText;
    private String cityId;

    public DoctorListPager(DoctorListActivity doctorListActivity, FragmentManager fm, int tabCount, String searchText, String cityId) {
        super(fm);
        this.doctorListActivity = doctorListActivity;
        this.tabCount = tabCount;
        this.searchText = searchText;
        this.cityId = cityId;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Built in "viewAll" mode; TransactionListPager builds the same fragment with
                // "trn" instead.
                return new FragmentUpcomingEconsult(doctorListActivity, "viewAll");
            case 1:
                return new FragmentDoctorView(searchText, cityId);
            // Every position from 2 up gets a new speciality fragment.
            default:
                return new FragmenSpecialityView();
        }
    }

    @Override
    public int getCount() {
        // The caller's count decides how many tabs exist; with 2, position 2 is never requested
        // and the speciality tab never appears.
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return Config.UPCOMING_FRAGMENT;
            case 1:
                return Config.DOCTOR_FRAGMENT;
            // Titles follow the same mapping as getItem, so each tab's label matches its fragment.
            default:
                return Config.SPECIALITY_FRAGMENT;
        }
    }
}
