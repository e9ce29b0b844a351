/*
 * Grid adapter for audio healthcare records. setDataAudioHealthRecords hands it the list to
 * display and keeps a private copy; searchFilter matches against that copy and writes its results
 * back into the displayed list. Default records show only their name, the others also show a
 * formatted date, and each card tap goes to the listener's onAudioCardClick.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;

import java.util.ArrayList;
import java.util.List;

public class AudioViewAllAdapter extends RecyclerView.Adapter<AudioViewAllAdapter.MyViewHolder> implements Filterable {
    public Context context;
    public HealthProviderClickListener healthproviderListner;
    /**
     * The caller's own list object, not a copy, so publishResults also changes the caller's data.
     */
    private List<HealthcareData> audioListHealthcare;

    public AudioViewAllAdapter(Context context1, HealthProviderClickListener mProviderInstGridListener) {
        context = context1;
        healthproviderListner = mProviderInstGridListener;
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    /**
     * An empty constraint restores every record. Otherwise it keeps the records whose lowercased
     * display name contains the lowercased, trimmed text: " ECG " matches "Resting ecg", and
     * records with a null name never match.
     */
    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<HealthcareData> filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(audioListFullHealthcare);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (HealthcareData item : audioListFullHealthcare) {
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
            // Results are copied into the existing list instead of replacing the reference, so the
            // caller sees the filtered contents too.
            audioListHealthcare.clear();
            audioListHealthcare.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
    /**
     * Snapshot taken when data is set; each search starts from it, so widening a search brings
     * back rows that an earlier search removed.
     */
    private List<HealthcareData> audioListFullHealthcare;

    @Override
    public int getItemCount() {
        if (audioListHealthcare.size() > 0) {
            return audioListHealthcare.size();
        } else {
            return 0;
        }

    }

    public void setDataAudioHealthRecords(List<HealthcareData> audioListHealthcare) {
        this.audioListHealthcare = audioListHealthcare;
        // The copy must be taken here, because the displayed list is later cleared and refilled by
        // filtering.
        audioListFullHealthcare = new ArrayList<>(audioListHealthcare);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AudioViewAllAdapter.MyViewHolder holder, int position) {
        final HealthcareData audioRes = audioListHealthcare.get(position);
        // Default records hide the date view; the else branch sets it visible again, which matters
        // because holders are recycled between the two kinds of rows.
        if (audioRes.isDefaultRecord()) {
            holder.displayName.setText(audioRes.getDisplayName());
            holder.date.setVisibility(View.GONE);
        } else {
            holder.displayName.setText("" + audioRes.getDisplayName());
            holder.date.setVisibility(View.VISIBLE);
            // A null display date leaves the date line empty instead of formatting it.
            if (audioRes.getDisplayDate() != null) {
                holder.date.setText(DateTimeFormat.formatinDDMMYYFormat(audioRes.getDisplayDate()));
            } else {
                holder.date.setText("");
            }
        }
        holder.llprovider.setTag(audioRes);
        holder.llprovider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthcareData item = (HealthcareData) v.getTag();
                // The click passes the record captured at bind time; the tag set on the view holds
                // the same record.
                healthproviderListner.onAudioCardClick(audioRes);
            }
        });
    }

    @Override
    public AudioViewAllAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_audio_viewall, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView displayName, date;
        public LinearLayout llprovider;
        public ImageView imgProvider;
        public CardView cardview;


        public MyViewHolder(View view) {
            super(view);
            displayName = (TextView) view.findViewById(R.id.tv_name);
            date = (TextView) view.findViewById(R.id.tv_date);
            llprovider = (LinearLayout) view.findViewById(R.id.ll_provider);
            imgProvider = (ImageView) view.findViewById(R.id.providerPic);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }

}
