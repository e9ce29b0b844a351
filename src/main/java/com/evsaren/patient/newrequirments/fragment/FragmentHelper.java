package com.evsaren.patient.newrequirments.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Swaps the fragment shown in a container; HomePageActivity uses it for its bottom tabs.
 */
public class FragmentHelper {

    private static FragmentHelper instance;

    public static FragmentHelper getInstance() {
        if (instance == null) {
            instance = new FragmentHelper();
        }
        return instance;
    }

    /**
     * No back stack is kept: HomePageActivity handles back itself.
     */
    public void replaceSupportFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag, String title) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }
}
