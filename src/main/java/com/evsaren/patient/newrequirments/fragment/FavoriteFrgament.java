package com.evsaren.patient.newrequirments.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evsaren.patient.R;

/**
 * The favourites tab of the home page. The app keeps no favourites yet, so it shows only that
 * there are none.
 */
public class FavoriteFrgament extends Fragment {

    public static FavoriteFrgament newInstance() {
        return new FavoriteFrgament();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }
}
