/*
 * Fragment that inflates the speciality_adapter layout and logs when it is created and when its
 * view is created, leaving the init, initViews and onClick hooks required by BaseFragment and
 * View.OnClickListener empty.
 */
package com.evsaren.patient.econsult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseFragment;

public class FragmenRepeat extends BaseFragment implements View.OnClickListener {

    /**
     * Tag passed to LogActivity.log so these entries can be told apart from other screens.
     */
    private String TAG = "FragmenRepeat";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG,"FragmenRepeat started");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, which lets the fragment manager add the
        // view itself.
        View view = inflater.inflate(R.layout.speciality_adapter, container, false);
        return view;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogActivity.log(TAG,"On View Created");
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void onClick(View v) {

    }
}
