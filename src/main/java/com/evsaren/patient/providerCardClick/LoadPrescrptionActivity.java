/*
 * Shows every image URL of a prescription Transaction in a horizontal list. onCreate reads the
 * Transaction passed as the serializable extra "prescriptionRecords". It sets a singular or plural
 * title and a page count from the Transaction's URL list and wires the back button. setDatatoView
 * then copies the URLs into imgUlr and hands them to a LoadPrescriptionsAdapter, which gets this
 * activity as its PrescrptionAction. Without the extra, transactionData stays null, the title is
 * singular and the list is empty.
 */
package com.evsaren.patient.providerCardClick;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.Clickinterface.PrescrptionAction;
import com.evsaren.patient.newrequirments.modle.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the activity show the prescriptions images or files
 */

public class LoadPrescrptionActivity extends AppCompatActivity implements PrescrptionAction, View.OnClickListener {

    RecyclerView rvprescriptionslist;
    LoadPrescriptionsAdapter adapter;
    private LinearLayout back;
    private TextView pagescount;

    private PrefManager prefManager;
    private TextView tvActivityName;

    Transaction transactionData;

    /**
     * The activity's own copy of the URLs, rebuilt on each setDatatoView call and passed to the
     * adapter.
     */
    List<String> imgUlr;


    @Override
    public void onClick(View view) {
        // Only the back row is registered with this listener, so any other id is ignored.
        if (view.getId() == R.id.back_iv) {
            finish();
        }

    }


    @Override

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_prescriptions);
        prefManager = new PrefManager(getApplicationContext());

        if (getIntent().hasExtra("prescriptionRecords")) {
            // Left null when the extra is absent, and every later use checks for null first.
            transactionData = (Transaction) getIntent().getExtras().getSerializable("prescriptionRecords");
        }

        rvprescriptionslist =findViewById(R.id.rv_prescriptions_list);
        back = findViewById(R.id.back_iv);
        pagescount = findViewById(R.id.pages_count);
        this.tvActivityName = findViewById(R.id.activity_tv);


        // More than one URL gives the plural title and a count, so three URLs show "3 Pages ". One
        // or zero URLs hide the count, and INVISIBLE keeps its space in the layout.
        if (transactionData != null && transactionData.getRxImageUrlList().size() > 1) {
            tvActivityName.setText("Prescriptions");
            pagescount.setText(transactionData.getRxImageUrlList().size() + " Pages ");
        } else {
            tvActivityName.setText("Prescription");
            pagescount.setVisibility(View.INVISIBLE);
        }

        back.setOnClickListener(this);

        setDatatoView(transactionData);
        CommonMethod.setStatusBarColor(this, getWindow());

    }

    public void setDatatoView(Transaction transactionData) {

        imgUlr = new ArrayList<>();

        if (transactionData != null && transactionData.getRxImageUrlList().size() > 0) {
            for (int i = 0; i < transactionData.getRxImageUrlList().size(); i++) {
                imgUlr.add(transactionData.getRxImageUrlList().get(i));
            }
        }
        // A horizontal manager lays the images side by side. A new adapter is created on each
        // call, so calling this again replaces the old list rather than adding to it.
        rvprescriptionslist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new LoadPrescriptionsAdapter(LoadPrescrptionActivity.this,this);
        rvprescriptionslist.setAdapter(adapter);
        adapter.setData(imgUlr);

    }

    @Override
    public void openPrescrption(String pdfurl) {

    }

}
