/*
 * Shows health records as cards, each with a record-type icon, a display name and a date, or shows
 * a no-data row when there are no records. getItemCount and onBindViewHolder both read only the
 * list given to setDataAudioHealthRecords, so that list must be set before the RecyclerView lays
 * out. Tapping a card passes its record to the listener given to the constructor.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordTypeEnum;
import com.evsaren.patient.newrequirments.modle.Prescrptions;

import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.MyViewHolder> {

    public HealthProviderClickListener healthproviderListner;
    public Context context;

    private List<Prescrptions> prescrptionsList;
    private List<HealthcareData> prescrptionsListHealthRecords;

    /**
     * Looks up the row's views once per inflated row, so rebinding only changes their content and
     * visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date, doctor;
        public LinearLayout llprescrption,dataSelection,noDataFound;
        public ImageView prescription;
        public MyViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.tv_reminder);
            doctor = (TextView) view.findViewById(R.id.tv_doctorname);
            llprescrption= (LinearLayout) view.findViewById(R.id.ll_prescrptions);
            dataSelection= (LinearLayout) view.findViewById(R.id.data_section);
            noDataFound= (LinearLayout) view.findViewById(R.id.no_data_found);
            noDataFound= (LinearLayout) view.findViewById(R.id.no_data_found);
            prescription= (ImageView) view.findViewById(R.id.prescriptions_img);
        }
    }

    public PrescriptionAdapter(Context contex, HealthProviderClickListener healthProviderListener) {
        this.context = contex;
        this.healthproviderListner = healthProviderListener;
    }

    @Override
    public int getItemCount() {
        // With records there is one row per record. An empty list still reports two rows, and
        // onBindViewHolder fills both with the no-data layout.
        if(prescrptionsListHealthRecords.size()>0){
            return prescrptionsListHealthRecords.size();
        }
        return 2;
    }

    public void setData(List<Prescrptions> list) {
        prescrptionsList=list;
        notifyDataSetChanged();
    }

    public void setDataAudioHealthRecords(List<HealthcareData> list) {
        prescrptionsListHealthRecords=list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        
        // Emptiness is checked on every bind, matching the two placeholder rows that getItemCount
        // reports for an empty list.
        if (!prescrptionsListHealthRecords.isEmpty()) {
            final HealthcareData presRes = prescrptionsListHealthRecords.get(position);
            holder.dataSelection.setVisibility(View.VISIBLE);
            holder.noDataFound.setVisibility(View.GONE);

            final int recordTypeIcon;
            // A null type or the prescription type gives rx, the diagnostic type gives dx, and the
            // any-other type gives hx. Any other type value also falls back to rx.
            if(presRes.getHealthcareRecordType()!=null && !presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD)){
                if(presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD)){
                    recordTypeIcon = R.drawable.dx;
                }else if(presRes.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD)){
                    recordTypeIcon = R.drawable.hx;
                }else{
                    recordTypeIcon = R.drawable.rx;
                }
            }else{
                recordTypeIcon = R.drawable.rx;
            }

            // For non-default records the date is shown as formatted by formatinDDMMYYFormat, or
            // as an empty string when the record has no date.
            if(!presRes.isDefaultRecord()){
                String displayName = presRes.getDisplayName();
                String displayDate = presRes.getDisplayDate()!=null ? DateTimeFormat.formatinDDMMYYFormat(presRes.getDisplayDate()) : "";
                holder.date.setVisibility(View.VISIBLE);
                holder.prescription.setImageResource(recordTypeIcon);
                holder.doctor.setText( displayName );
                holder.date.setText(displayDate);
            }else{
                String displayName = presRes.getDisplayName();
                // INVISIBLE rather than GONE hides the date on default records but keeps its
                // space, so default and normal cards line up.
                holder.date.setVisibility(View.INVISIBLE);
                holder.prescription.setImageResource(recordTypeIcon);
                holder.doctor.setText( displayName );
            }

            // The listener is set again on every bind, so a recycled row always reports the record
            // now bound to it, not the one it held before.
            holder.llprescrption.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    healthproviderListner.onPrescrptionCardClick(presRes);
                }
            });
        } else {
            // Both sections are toggled in each branch, because a recycled row may arrive still
            // showing the other state.
            holder.dataSelection.setVisibility(View.GONE);
            holder.noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prescrption_adapter, parent, false);
        return new MyViewHolder(itemView);
    }
}
