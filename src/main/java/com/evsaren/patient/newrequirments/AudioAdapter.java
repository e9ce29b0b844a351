/*
 * Lists health records in a RecyclerView, using one layout for both filled rows and empty
 * placeholders. setDataAudioHealthRecords supplies the list that drives the count and binding, and
 * a row tap reports its HealthcareData to the click listener.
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
import com.evsaren.patient.newrequirments.modle.Audio;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder>{



    public Context context;
    /**
     * Stored by setData, but the count and binding read only audioListHealthRecords.
     */
    private List<Audio> audioList;
    private List<HealthcareData> audioListHealthRecords;
    public HealthProviderClickListener healthproviderListner;
    /**
     * The record list is not set here; setDataAudioHealthRecords must be called before the
     * RecyclerView asks for a count, because getItemCount dereferences the list.
     */
    public AudioAdapter(Context context, HealthProviderClickListener healthproviderListner) {
        this.context = context;

        this.healthproviderListner = healthproviderListner;

    }


    @Override
    public int getItemCount() {
        // An empty list still yields two rows, and onBindViewHolder turns each into a "no data"
        // placeholder.
        if (audioListHealthRecords.size() >0)
        return audioListHealthRecords.size();
        else
            return 2;
    }

    public void setData(List<Audio> data){
        audioList = data;
        notifyDataSetChanged();
    }
    public void setDataAudioHealthRecords(List<HealthcareData> data){
        audioListHealthRecords = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        if (!audioListHealthRecords.isEmpty() ) {
            HealthcareData audioRes= audioListHealthRecords.get(position);
            holder.dataSelection.setVisibility(View.VISIBLE);
            holder.noDataFound.setVisibility(View.GONE);

            // Default records show only the name, with the date hidden. Other records leave the
            // date view empty when getDisplayDate is null.
            if(audioRes.isDefaultRecord()) {
                holder.doctor.setText(audioRes.getDisplayName());
                holder.date.setVisibility(View.GONE);
            }
            else{
                holder.doctor.setText("" +audioRes.getDisplayName());
                holder.date.setVisibility(View.VISIBLE);
                if( audioRes.getDisplayDate()!= null) {
                    holder.date.setText(DateTimeFormat.formatinDDMMYYFormat(audioRes.getDisplayDate()));
                }
                else {
                    holder.date.setText("");
                }

            }

            holder.llaudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The record is captured per bind, so a recycled holder always reports the
                    // record it was last bound to.
                    healthproviderListner.onAudioCardClick(audioRes);
                }
            });
        }
        else {
            // Empty-list branch: the data section is hidden so only the placeholder view shows.
            holder.dataSelection.setVisibility(View.GONE);
            holder.noDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_video_adapter, parent, false);
        return new MyViewHolder(v);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView doctor,date;
        public ImageView attachment,audio;
        public LinearLayout llaudio,dataSelection,noDataFound;
        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tv_reminder);
            doctor = view.findViewById(R.id.tv_doctorname);

            llaudio = view.findViewById(R.id.ll_audio);
            dataSelection=view.findViewById(R.id.data_section);
            noDataFound=view.findViewById(R.id.no_data_found);

        }
    }
}
