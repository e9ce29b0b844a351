/*
 * Sets up a screen for upcoming e-consultations. onCreate inflates the layout, then init creates
 * the preference helper and finds the recycler, and the status bar colour is applied. setAdapter
 * gives that recycler a one-column vertical grid layout.
 */
package com.evsaren.patient.econsult.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.UpcomingEconsultResponse;
import com.evsaren.patient.econsult.adapter.UpcomingEconsultAdapter;
import com.evsaren.patient.helper.PrefManager;

public class UpcomingEconsultActivity extends AppCompatActivity {
    private TextView toolbarTitle;
    private EditText searchData;
    private ImageView backButton;
    private RecyclerView recyclerView;
    PrefManager prefManager;
    UpcomingEconsultAdapter adapter;

    /**
     * Must run after setContentView, as onCreate does, because it looks up the recycler in the
     * inflated layout.
     */
    private void init() {
        prefManager = new PrefManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    /**
     * A GridLayoutManager with a span of 1 lays items out in a single vertical column, like a
     * plain list.
     */
    private void setAdapter(UpcomingEconsultResponse upcomingEconsultResponses) {
        recyclerView
                .setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcoming_econsult);
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }
}
