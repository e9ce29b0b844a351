/*
 * Lists filters with one checkbox each and records the selection in two places: on each Filter
 * object and, as id strings, in the static dataList. Binding sets a new change listener and then
 * restores the box from Filter.isChecked. The listener adds the id on a new check and removes
 * every copy of it on uncheck. Because dataList is static, the selection is shared by every
 * instance and outlives any single adapter.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.pojo.Filter;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    private ArrayList<Filter> filterList;
    public Context context;
    /**
     * Static, so the selected ids persist across adapter instances until they are removed; nothing
     * here clears the list.
     */
    static ArrayList<String> dataList = new ArrayList<>();
    private SparseBooleanArray mSparseBooleanArray;
    private ArrayList<Filter> selectedItemList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView filter;
        public CheckBox selectCheckBox;

        public MyViewHolder(View view) {
            super(view);
            filter = (TextView) view.findViewById(R.id.tv_filter);
            selectCheckBox = (CheckBox) view.findViewById(R.id.chkboxselect);

        }
    }


    public FilterAdapter(Context context, ArrayList<Filter> filterlist) {
        this.context = context;
        this.filterList = filterlist;
        mSparseBooleanArray = new SparseBooleanArray();
        selectedItemList = new ArrayList<>();
    }

    /**
     * Appends without checking for duplicates. The listener guards against them by adding only
     * when the Filter was not already checked.
     */
    public void AddDatatoList(String id) {
        Log.e("data", "Add " + id);
        dataList.add(id);
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    /**
     * Walks backwards so that removing an entry doesn't shift the next one out of the loop's
     * reach. It removes every case-insensitive match, so ["3","7","3"] with id "3" becomes ["7"].
     */
    public void removeDatafromList(String id) {
        Log.e("data", "removeDatafromList " + id);
        if (dataList.size() > 0) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).equalsIgnoreCase(id))
                dataList.remove(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Filter filterRes = filterList.get(position);
        holder.filter.setText("" + filterRes.getFeatureName());
        holder.selectCheckBox.setTag(position);
        // The listener is replaced before the state is restored below. A setChecked call that
        // changes the box therefore runs it and updates this Filter and, if needed, dataList.
        holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.e("data", "checked");
                    if (!filterList.get(position).isChecked())
                        AddDatatoList(filterList.get(position).getId() + "");
                    filterList.get(position).setChecked(true);
                } else {
                    Log.e("data", "Unchecked");
                    removeDatafromList(filterList.get(position).getId() + "");
                    filterList.get(position).setChecked(false);
                }
            }
        });
        // If a Filter is already checked and the recycled box is unchecked, setChecked(true) fires
        // the listener, but isChecked() is already true, so the id is not added again. Setting a
        // box to the state it already has fires nothing.
        if (filterList.get(position).isChecked()) {
            holder.selectCheckBox.setChecked(true);
        } else {
            holder.selectCheckBox.setChecked(false);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_filter, parent, false);
        return new MyViewHolder(itemView);
    }
}
