/*
 * Supplies a two-page pager. Page 0 builds a nearby fragment and page 1 an away fragment, both
 * given the context, search text and selected filter ids passed to the constructor. Tab titles are
 * the fixed words NEARBY and AWAY, drawn in a typeface loaded from the app's assets.
 */
package com.evsaren.patient.providerCardClick.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evsaren.patient.customlayout.CustomTypefaceSpan;
import com.evsaren.patient.providerCardClick.fragments.FragmentAway;
import com.evsaren.patient.providerCardClick.fragments.FragmentNearby;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPageAdapter extends FragmentStatePagerAdapter {
    private int NUM_ITEMS = 2;
    private Context context;
    private String searchText;
    ArrayList<Long> selectedFilterList;

    public MyPageAdapter(Context context, FragmentManager fm, String searchText, ArrayList<Long> selectedFilterList) {
        super(fm);
        this.context = context;
        this.searchText = searchText;
        this.selectedFilterList = selectedFilterList;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. Positions other than 0 and 1 return null, and
        // getCount keeps the pager from asking for them.
        switch (position) {
            case 0:
                FragmentNearby fragmentnearBy = new FragmentNearby(context, searchText, selectedFilterList);
                return fragmentnearBy;


            case 1:
                FragmentAway fragmentAway = new FragmentAway(context, searchText, selectedFilterList);
                return fragmentAway;

            default:
                return null;
        }
    }

    private void setToolBarTitle(String title) {


    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return toolbarTitle("NEARBY");

            case 1:
                return toolbarTitle("AWAY");

        }
        return null;
    }


    public CharSequence toolbarTitle(String title) {

        // The font file is loaded from assets on every title request; createFromAsset throws if
        // the file is absent.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "LaoUIb.ttf");

        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        // The span covers the whole title, and the exclusive-inclusive flag lets text appended at
        // the end take the same typeface.
        SS.setSpan(new CustomTypefaceSpan("", myTypeface), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        return SS;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page whenever
        // notifyDataSetChanged runs, as it does in updateTitle, so fragments and titles are
        // recreated.
        return POSITION_NONE;
    }

    public void updateTitle(HashMap<Integer, Integer> integerIntegerHashMap) {
        notifyDataSetChanged();

    }
}
