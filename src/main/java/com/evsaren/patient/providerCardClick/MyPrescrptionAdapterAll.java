/*
 * Lists healthcare records as cards with a name, an optional date and an icon chosen by record
 * type, and narrows them by searching the display name. setPrescriptionData keeps the caller's
 * list as the shown list and also takes a separate full copy. The filter reads the full copy, then
 * clears and refills the shown list in place, so the list object given to setPrescriptionData
 * changes with each search. A tap on a card passes that record to the HealthProviderClickListener.
 * setPrescriptionData must run before the RecyclerView asks for the item count, because the shown
 * list starts as null.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class MyPrescrptionAdapterAll extends RecyclerView.Adapter<MyPrescrptionAdapterAll.MyViewHolder> implements Filterable {


    public Context context;

    public HealthProviderClickListener healthproviderListner;

    /**
     * Unfiltered snapshot taken in setPrescriptionData. Every search starts from it, so clearing
     * the query restores all records.
     */
    private List<HealthcareData> prescrptionListFullHealthcare;
    /**
     * The list the RecyclerView shows. It is the caller's own list object, and publishResults
     * rewrites its contents.
     */
    private List<HealthcareData> prescrptionListHealthcare;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView displayName, date;
        public LinearLayout llprovider;
        ImageView prescription;
        public MyViewHolder(View view) {
            super(view);
            displayName = (TextView) view.findViewById(R.id.tv_doctorname);
            date = (TextView) view.findViewById(R.id.tv_date);
            llprovider = (LinearLayout) view.findViewById(R.id.ll_provider);
            prescription = (ImageView) view.findViewById(R.id.prescriptions_img);
        }

    }


    public MyPrescrptionAdapterAll(Context context, HealthProviderClickListener healthproviderListner) {
        this.context = context;
        this.healthproviderListner = healthproviderListner;
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    @Override
    public int getItemCount() {
        // Returns the size, or zero for an empty list; the list itself must not be null.
        if (prescrptionListHealthcare.size() > 0) {
            return prescrptionListHealthcare.size();
        } else {
            return 0;
        }
    }


    public void setPrescriptionData(List<HealthcareData> presResponses) {
        this.prescrptionListHealthcare = presResponses;
        prescrptionListFullHealthcare = new ArrayList<>(presResponses);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final HealthcareData presRes = prescrptionListHealthcare.get(position);


        // Default records hide the date. A record with no type, or a type other than the three
        // checked here, falls back to the rx icon; a DIAGNOSTIC_TYPE_HEALTH_RECORD, for example,
        // shows dx.
        if (presRes.isDefaultRecord()) {
            if (presRes.getHealthcareRecordType() != null) {
                holder.date.setVisibility(View.GONE);
                if (presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD)) {
                    holder.prescription.setImageResource(R.drawable.rx);
                } else if (presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD)) {
                    holder.prescription.setImageResource(R.drawable.dx);
                } else if (presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD)) {
                    holder.prescription.setImageResource(R.drawable.hx);
                } else {
                    holder.prescription.setImageResource(R.drawable.rx);
                }
            } else {
                holder.date.setVisibility(View.GONE);
                holder.prescription.setImageResource(R.drawable.rx);
            }

            // Prefixing "" turns a null name into the text "null" instead of throwing.
            holder.displayName.setText("" + presRes.getDisplayName());
        } else {
            // Visibility is set in both branches because recycled holders keep the state of the
            // row they showed last.
            holder.date.setVisibility(View.VISIBLE);
            holder.displayName.setText("" + presRes.getDisplayName());
            if (presRes.getDisplayDate() != null) {
                holder.date.setText(DateTimeFormat.formatinDDMMYYFormat(presRes.getDisplayDate()));
            } else {
                // A missing date clears the text, so a recycled row does not keep showing an older
                // record's date.
                holder.date.setText("");
            }

            if (presRes.getHealthcareRecordType() != null) {
                if (presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD)) {
                    holder.prescription.setImageResource(R.drawable.rx);
                } else if (presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD)) {
                    holder.prescription.setImageResource(R.drawable.dx);
                } else if (presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD)) {
                    holder.prescription.setImageResource(R.drawable.hx);
                } else {
                    holder.prescription.setImageResource(R.drawable.rx);
                }
            } else {
                holder.prescription.setImageResource(R.drawable.rx);
            }

        }

        // The listener captures this row's record, so a tap reports the record bound at that
        // moment.
        holder.llprovider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                healthproviderListner.onPrescrptionCardClick(presRes);


            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_myprescrption_all, parent, false);

        return new MyViewHolder(itemView);
    }


    /**
     * performFiltering runs off the main thread and only builds a new list. publishResults runs on
     * the main thread and is the only place the shown list changes.
     */
    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<HealthcareData> filteredList = new ArrayList<>();

            // A null or empty query copies back every record from the full snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(prescrptionListFullHealthcare);
            } else {
                // The query is lowercased and trimmed, then matched as a substring of each
                // lowercased name. For example, "  CARD " becomes "card" and matches "Cardiology
                // Clinic". Records with a null name never match a non-empty query.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (HealthcareData item : prescrptionListFullHealthcare) {
                    if (item.getDisplayName() != null && item.getDisplayName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing then adding into the same list object keeps the adapter and the caller's
            // list reference in step.
            prescrptionListHealthcare.clear();
            prescrptionListHealthcare.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

}
