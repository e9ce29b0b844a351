/*
 * Shows healthcare records as cards that all carry the same speaker icon. Tapping a card passes
 * that card's record to startAudioDownloading on the context, which is cast to
 * DisplayPrescription. setData must be called before the list is laid out, because getItemCount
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
import com.evsaren.patient.providerCardClick.DisplayPrescription;

import java.util.List;

public class DisplayAudioAdapter extends RecyclerView.Adapter<DisplayAudioAdapter.MyViewHolder> {

    private List<HealthcareData> dataList;

    public Context context;

    public DisplayPrescription healthproviderListner;

    /**
     * The click handler calls the context rather than the stored listener, so the context passed
     * here must be a DisplayPrescription.
     */
    public DisplayAudioAdapter(Context context,DisplayPrescription healthproviderListner){
      this.context=context;
        this.healthproviderListner=healthproviderListner;
    }

    @Override
    public int getItemCount() {

        return dataList.size();

    }
    /**
     * Replaces the list reference and redraws every row; the list is not copied.
     */
    public void setData(List<HealthcareData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HealthcareData currentData=dataList.get(position);
        if (!dataList.isEmpty()) {


            holder.imageRx.setImageResource(R.drawable.ic_small_speaker);


        }
        // currentData is captured when the row is bound, so a tap delivers the record that was
        // shown at that position.
        holder.llRx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ((DisplayPrescription)context).startAudioDownloading(currentData);
            }
        });

    }


    @Override
    public DisplayAudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.display_prescription_adapter, parent, false);
        return new DisplayAudioAdapter.MyViewHolder(itemView);
    }

    /**
     * Uses the display_prescription_adapter layout, the same layout the prescription adapter uses.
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
