/*
 * Inflates the speciality_adapter layout with no bindings and logs when the fragment is created
 * and when its view is created; its click handler and its base-class hooks are empty.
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

public class FragmentFirstTime extends BaseFragment implements View.OnClickListener
{

    private String TAG = FragmentFirstTime.class.getSimpleName();


    public FragmentFirstTime() {
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG, FragmentFirstTime.class.getSimpleName()+"  started");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The view is not attached to the container here; the fragment manager attaches the
        // returned view.
        View v = inflater.inflate(R.layout.speciality_adapter,container,false);

        return v;
    }

    @Override
    public void initViews(View v) {

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogActivity.log(TAG, "On View Created");

    }

    @Override
    public void init() {
    }
}
