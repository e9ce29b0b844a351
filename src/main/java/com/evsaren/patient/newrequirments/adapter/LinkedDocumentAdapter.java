/*
 * Lists linked healthcare records by display name, each with an icon chosen by record type. No
 * click handling is attached to the rows. The list comes only from setData, which must be called
 * before layout because getItemCount reads dataList.
 */
package com.evsaren.patient.newrequirments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.UploadFileDescription;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordTypeEnum;
import com.evsaren.patient.providerCardClick.DisplayPrescription;

import java.util.List;

public class LinkedDocumentAdapter extends RecyclerView.Adapter<LinkedDocumentAdapter.MyViewHolder> {

    private List<HealthcareData> dataList;

    public Context context;

    public DisplayPrescription healthproviderListner;

    /**
     * Only the context is stored; the second argument is not kept.
     */
    public LinkedDocumentAdapter(Context context,UploadFileDescription d){
      this.context=context;

    }

    @Override
    public int getItemCount() {

        return dataList.size();

    }
    /**
     * Holds the caller's list reference and redraws every row.
     */
    public void setData(List<HealthcareData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HealthcareData currentData=dataList.get(position);
        if (!dataList.isEmpty()) {

            if(currentData.getHealthcareRecordType()!=null)
            {
                // Prescriptions show rx, diagnostics dx, and audio records the speaker icon. Any
                // other non-null type keeps the hx default; with a null type the icon is not set
                // at all.
                int result=R.drawable.ic_small_hx;

                if (currentData.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD)) {
                    result= R.drawable.ic_small_rx;

                } else if (currentData.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD)) {
                    result= R.drawable.ic_small_dx;

                } else if (currentData.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.AUDIO_HEALTH_RECORD)) {
                    result= R.drawable.speaker;

                }
                holder.imageRx.setImageResource(result);

            }
            // The title view is made visible and filled from the record's display name.
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(currentData.getDisplayName());

        }


    }


    @Override
    public LinkedDocumentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.display_prescription_adapter, parent, false);
        return new LinkedDocumentAdapter.MyViewHolder(itemView);
    }

    /**
     * Adds the title text view to the card and image views of the shared layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

       public CardView llRx;
        public ImageView imageRx;
        public TextView title;


        public MyViewHolder(View view) {
            super(view);
            llRx = view.findViewById(R.id.ll_rx);
            imageRx = view.findViewById(R.id.img_view);
            title=view.findViewById(R.id.title);

        }
    }
}
