/*
 * Shows one row per string in the list passed to the constructor, using the prescription row
 * layout. Binding sets nothing, so each row looks exactly as inflated, whatever its string holds.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;

import java.util.ArrayList;

public class TestReportAdapter extends RecyclerView.Adapter<TestReportAdapter.MyViewHolder> {

    public Context context;

    private ArrayList<String> prescrptionsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Keeps the caller's list itself, so getItemCount reflects later changes to it once the
     * adapter is notified.
     */
    public TestReportAdapter(Context contex, ArrayList<String> prescList) {
        this.context = contex;

        this.prescrptionsList = prescList;
    }

    @Override
    public int getItemCount() {
        return prescrptionsList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prescrption_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


    }
}
