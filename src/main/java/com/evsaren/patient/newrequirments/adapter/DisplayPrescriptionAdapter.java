/*
 * Shows healthcare records as cards whose small icon depends on the record type. Tapping a card
 * passes its record to prescriptionRecyclerClicked on the context, which is cast to
 * DisplayPrescription. setData supplies the list and must come before layout, because getItemCount
 * reads dataList.
 */
package com.evsaren.patient.newrequirments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordTypeEnum;
import com.evsaren.patient.providerCardClick.DisplayPrescription;

import java.util.List;

public class DisplayPrescriptionAdapter extends RecyclerView.Adapter<DisplayPrescriptionAdapter.MyViewHolder> {

    private List<HealthcareData> dataList;

    public Context context;

    public DisplayPrescription healthproviderListner;

    /**
     * Clicks go through the context, so it must be a DisplayPrescription activity.
     */
    public DisplayPrescriptionAdapter(Context context,DisplayPrescription healthproviderListner){
      this.context=context;
        this.healthproviderListner=healthproviderListner;
    }

    @Override
    public int getItemCount() {

        return dataList.size();

    }
    /**
     * Keeps the caller's list itself rather than a copy and redraws all rows.
     */
    public void setData(List<HealthcareData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HealthcareData currentData=dataList.get(position);
        if (!dataList.isEmpty()) {

            // When the record type is null, the icon is left as the layout or an earlier binding
            // set it.
            if(currentData.getHealthcareRecordType()!=null)
            {
                // Prescriptions get the rx icon and diagnostics the dx icon. Any other type, such
                // as an audio record, falls back to the hx icon.
                int result=R.drawable.ic_small_hx;

                if (currentData.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD)) {
                    result= R.drawable.ic_small_rx;

                } else if (currentData.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD)) {
                    result= R.drawable.ic_small_dx;

                } else {

                    result= R.drawable.ic_small_hx;

                }
                holder.imageRx.setImageResource(result);

            }
            // currentData is final, so a tap hands over the record this row was bound with.
            holder.llRx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                  ((DisplayPrescription)context).prescriptionRecyclerClicked(currentData);

                }
            });
        }

    }


    @Override
    public DisplayPrescriptionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.display_prescription_adapter, parent, false);
        return new DisplayPrescriptionAdapter.MyViewHolder(itemView);
    }

    /**
     * Shares the card and image ids of display_prescription_adapter with the audio adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

       public CardView llRx;
        public ImageView imageRx;


        public MyViewHolder(View view) {
            super(view);
            llRx = view.findViewById(R.id.ll_rx);
            imageRx = view.findViewById(R.id.img_view);

        }
    }
}
