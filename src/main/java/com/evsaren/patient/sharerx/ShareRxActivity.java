package com.evsaren.patient.sharerx;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.MessageBaseParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.baseactivity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends a prescription to the partner named in the extras, from one of three tabs: stored
 * prescriptions, a new picture, or gallery images. Each tab reports its selection count here.
 * publishCount posts every count with the current tab's name, and that tab goes on to the next
 * screen, after a warning when another tab holds a selection too.
 */
public class ShareRxActivity extends BaseActivity implements FragmentToActivity, View.OnClickListener {

    private static String TAG = "ShareRxActivity";
    /**
     * Take a pic opens the camera as soon as its page becomes the current one, which needs its
     * views, so it is never the first page.
     */
    private String[] tabs = {Config.STORED_FRAGMENT, Config.TAKEAPIC_FRAGMENT, Config.GALLERY_FRAGMENT};
    private String[] tabTitles = {"Stored Rx", "Take a picture", "Gallery"};
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout backButton;
    private TextView activityName;
    /**
     * partnerid, partnercompanyname and partnerServiceType as the starter passed them; every tab
     * gets them as its arguments and passes them on to the next screen.
     */
    private Bundle partnerBundle;
    private int storedRxCount = 0;
    private int galleryCount = 0;
    private int takeAPicCount = 0;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rx);
        partnerBundle = new Bundle();
        partnerBundle.putString("partnerid", getIntent().getStringExtra("partnerid"));
        partnerBundle.putString("partnercompanyname", getIntent().getStringExtra("partnercompanyname"));
        partnerBundle.putString("partnerServiceType", getIntent().getStringExtra("partnerServiceType"));
        LogActivity.log(TAG, "Partner id " + partnerBundle.getString("partnerid") + " Service type " + partnerBundle.getString("partnerServiceType"));
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @Override
    public void init() {
        backButton = findViewById(R.id.back_iv);
        activityName = findViewById(R.id.activity_tv);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        backButton.setOnClickListener(this);
        activityName.setText(partnerBundle.getString("partnercompanyname") != null ? partnerBundle.getString("partnercompanyname") : "Share Rx");
        viewPager.setAdapter(new ShareRxPager(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void publishCount() {
        String currentFragment = tabs[viewPager.getCurrentItem()];
        LogActivity.log(TAG, "Publishing counts for " + currentFragment + " Stored " + storedRxCount + " Gallery " + galleryCount + " Take a pic " + takeAPicCount);
        EventBus.getDefault().post(new MessageBaseParameters(Config.STORED_FRAGMENT, storedRxCount,
                Config.GALLERY_FRAGMENT, galleryCount, Config.TAKEAPIC_FRAGMENT, takeAPicCount, currentFragment));
    }

    @Override
    public void goBackToMainScreen(String fragmentName) {
        LogActivity.log(TAG, "Back to main screen from " + fragmentName);
        finish();
    }

    @Override
    public void getSelectedImageCountStoredRxFragment(String fragmentName, int counter) {
        storedRxCount = counter;
    }

    @Override
    public void getSelectedImageCountGalleryFragment(String fragmentName, int counter) {
        galleryCount = counter;
    }

    @Override
    public void getSelectedImageCountTakeAPicFragment(String fragmentName, int counter) {
        takeAPicCount = counter;
    }

    private class ShareRxPager extends FragmentPagerAdapter {

        ShareRxPager(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (tabs[position].equals(Config.TAKEAPIC_FRAGMENT)) {
                fragment = new TakeAPicFragment();
            } else if (tabs[position].equals(Config.GALLERY_FRAGMENT)) {
                fragment = new GalleryFragment();
            } else {
                fragment = new StoredRxFragment();
            }
            fragment.setArguments(new Bundle(partnerBundle));
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
