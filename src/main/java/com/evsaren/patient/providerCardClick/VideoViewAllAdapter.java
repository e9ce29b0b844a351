/*
 * Shows a searchable list of healthcare video records in a RecyclerView and reports taps on a card
 * to a HealthProviderClickListener. setDataHealthcare keeps the caller's list as the shown list
 * and stores a separate copy as the full set. The Filter from getFilter matches display names
 * against that copy and writes its results back into the shown list. Because the shown list is the
 * caller's own object, filtering clears and refills it in place. setDataHealthcare must run before
 * the RecyclerView asks for the item count.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;

import java.util.ArrayList;
import java.util.List;

public class VideoViewAllAdapter extends RecyclerView.Adapter<VideoViewAllAdapter.MyViewHolder>  implements Filterable {

    public Context context;
    public HealthProviderClickListener healthproviderListner;
    private List<HealthcareData> videoListHealthcare;
    private List<HealthcareData> videoListFullHealthcare;

    public VideoViewAllAdapter(Context context, HealthProviderClickListener healthproviderListner) {
        this.context = context;
        this.healthproviderListner = healthproviderListner;
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    @Override
    public int getItemCount() {
        if (videoListHealthcare.size()>0){
            return videoListHealthcare.size();
        }else {
            return 0;
        }
    }

    public void setDataHealthcare(List<HealthcareData> videoList) {
        this.videoListHealthcare = videoList;
        // The filter searches this copy, so clearing the shown list in publishResults does not
        // lose records; a later setDataHealthcare call replaces both lists.
        videoListFullHealthcare = new ArrayList<>(videoList);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final HealthcareData videoRes = videoListHealthcare.get(position);

        // Default records show only the name and hide the date. The normal branch sets the date
        // visible again because a recycled holder keeps the visibility of the last row it showed.
        if(videoRes.isDefaultRecord()){
            holder.displayName.setText(videoRes.getDisplayName());
            holder.date.setVisibility(View.GONE);

        }else {

            holder.displayName.setText(""+videoRes.getDisplayName());
            holder.date.setVisibility(View.VISIBLE);
            if(videoRes.getDisplayDate()!=null) {
                holder.date.setText(DateTimeFormat.formatinDDMMYYFormat(videoRes.getDisplayDate()));
            } else {
                // Clearing the text keeps a recycled row from showing an earlier record's date.
                holder.date.setText("");
            }
        }
        holder.llprovider.setTag(videoRes);
        holder.llprovider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the path and id of the record that was captured when this row was bound.
                healthproviderListner.onVideoCardClick(videoRes.getPath(), videoRes.getId());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_viewall, parent, false);
        return new MyViewHolder(v);
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<HealthcareData> filteredList = new ArrayList<>();

            // Null or zero-length input restores the full copy. The pattern is lowercased and then
            // trimmed, so input of three spaces is not empty here. It trims to an empty pattern
            // that matches every item with a non-null name, and items with a null name are
            // dropped.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(videoListFullHealthcare);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (HealthcareData item : videoListFullHealthcare) {
                    // This is a case-insensitive substring match: input " Yoga " becomes "yoga"
                    // and keeps a record named Morning Yoga Class.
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

            // Android runs performFiltering on a worker thread and publishResults on the UI
            // thread, so the shown list changes only here, just before the adapter redraws.
            videoListHealthcare.clear();
            videoListHealthcare.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView displayName;
        public TextView date;
        public LinearLayout llprovider;
        public CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            displayName = (TextView) view.findViewById(R.id.tv_vodeoname);
            date =  view.findViewById(R.id.tv_date);
            llprovider = view.findViewById(R.id.ll_provider);
            cardview = view.findViewById(R.id.cardview);
        }
    }
}
