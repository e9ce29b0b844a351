/*
 * Screen that logs its creation, shows the activity_register layout and then calls init(). init()
 * and the inherited showLoading and hideLoading hooks have no behaviour here.
 */
package com.evsaren.patient.newrequirments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;

public class HelpActivity extends BaseActivity {
    private static String TAG=HelpActivity.class.getSimpleName();

    @Override
    public void init() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG,"On Create started");
        setContentView(R.layout.activity_register);
        init();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
