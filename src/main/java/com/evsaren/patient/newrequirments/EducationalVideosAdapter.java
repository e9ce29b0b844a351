/*
 * Shows a list of healthcare media records, one row each, with a display name and, unless the
 * record is a default one, a formatted date. The caller must supply the list through
 * setDataAudioHealthRecords before the RecyclerView lays out, because the row count is read from
 * it. Tapping a row hands the record's path and id to the HealthProviderClickListener given to the
 * constructor.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.modle.Video;

import java.util.List;

public class EducationalVideosAdapter extends RecyclerView.Adapter<EducationalVideosAdapter.MyViewHolder> {

    private List<Video> videoList;
    /**
     * Backs both the row count and binding, and stays null until setDataAudioHealthRecords is
     * called.
     */
    private List<HealthcareData> videoListHealthCare;
    public HealthProviderClickListener healthproviderListner;
    public Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date, videoname;
        public LinearLayout llvideo;
        public LinearLayout noDataFound;
        public LinearLayout dataSelection;

        public MyViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.tv_date);
            videoname = (TextView) view.findViewById(R.id.tv_vodeoname);
            llvideo = (LinearLayout) view.findViewById(R.id.ll_video);
            dataSelection = (LinearLayout) view.findViewById(R.id.data_section);
            noDataFound = (LinearLayout) view.findViewById(R.id.no_data_found);
        }
    }

    public EducationalVideosAdapter(Context context, HealthProviderClickListener healthproviderListner) {
        this.context = context;
        this.healthproviderListner = healthproviderListner;
    }

    @Override
    public int getItemCount() {
        return videoListHealthCare.size();
    }

    public void setData(List<Video> list) {
        this.videoList = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference, without copying it, and redraws all rows.
     */
    public void setDataAudioHealthRecords(List<HealthcareData> list) {
        this.videoListHealthCare = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (!videoListHealthCare.isEmpty()) {
            final HealthcareData videoRes = videoListHealthCare.get(position);
            // Date visibility is set in both branches because holders are recycled and may still
            // carry the state of an earlier row.
            if (videoRes.isDefaultRecord()) {
                holder.videoname.setText(videoRes.getDisplayName());
                holder.date.setVisibility(View.GONE);
            } else {
                holder.videoname.setText(videoRes.getDisplayName());
                holder.date.setVisibility(View.VISIBLE);
                // With no display date, the date text on this row is cleared.
                if (videoRes.getDisplayDate() != null){
                    holder.date.setText(DateTimeFormat.formatinDDMMYYFormat(videoRes.getDisplayDate()));
                } else {
                    holder.date.setText("");
                }
            }

            // A new listener is set on each bind so it captures this row's record; the final local
            // makes the record reachable from the anonymous class.
            holder.llvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    healthproviderListner.onVideoCardClick(videoRes.getPath(),videoRes.getId());
                }
            });
        } else {
            holder.dataSelection.setVisibility(View.GONE);
            holder.noDataFound.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the reminder_adapter layout, which holds both the data section and the
        // no-data view.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reminder_adapter, parent, false);
        return new MyViewHolder(itemView);
    }
}
