/*
 * Fills a RecyclerView from a list of provider detail records, writing each record's partner name
 * into the name view of the nearby_adpater_row layout; this adapter sets nothing else in the row.
 */
package com.evsaren.patient.providerCardClick.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.providerCardClick.model.providersDetailsDTO;

import java.util.ArrayList;

public class AwayProviderAdapter extends RecyclerView.Adapter<AwayProviderAdapter.ViewHolder> {


    private Activity context;
    /**
     * Kept by reference, not copied. getItemCount reads its size on each call, so the list must be
     * non-null, and changes to it show once the adapter is notified.
     */
    private ArrayList<providersDetailsDTO> nearByproviderlist;

    public AwayProviderAdapter(Activity context, ArrayList<providersDetailsDTO> list, String searchText) {
        this.context = context;
        this.nearByproviderlist = list;
    }

    @Override
    public int getItemCount() {
        return nearByproviderlist.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final providersDetailsDTO nearByProvider = nearByproviderlist.get(position);
        // The partner name goes into the TextView held as partnerName, which is the txt_customer_name
        // view.
        holder.partnerName.setText(nearByProvider.getPartnerName());

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and without attaching, because RecyclerView adds the
        // view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_adpater_row, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView partnerName;

        public ViewHolder(View convertView) {
            super(convertView);
            partnerName = convertView.findViewById(R.id.txt_customer_name);

        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
        }
    }
}
