/*
 * Binds a list of saved partner search entries into rows that show company name, category, an
 * "Address: " line and an "Area: " line, and opens PartnerDetailsActivity when a row is tapped.
 * The caller supplies the context and the list. getItemCount and onBindViewHolder read that same
 * list by position, so changes to it show only after the adapter is notified or replaced. Each row
 * view is inflated and given its fonts once per holder, while text and click handling are
 * refreshed on every bind.
 */
package com.evsaren.patient.partnersearch;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PartnerSearchHistoryParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.partnerdetails.PartnerDetailsActivity;

import java.util.List;

public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.MyViewHolder> {
    private static String TAG = "SearchLocationAdapter";
    private List<PartnerSearchHistoryParameters> partnerSearchHistoryParametersList;
    private Context context;

    /**
     * The list must not be null, because its size is read for the log before anything else. The
     * list object itself is kept, not copied.
     */
    public SearchLocationAdapter(Context context, List<PartnerSearchHistoryParameters> partnerSearchHistoryParametersList) {
        LogActivity.log(TAG, "Constructor started " + partnerSearchHistoryParametersList.size());
        this.context = context;
        this.partnerSearchHistoryParametersList = partnerSearchHistoryParametersList;
    }

    @NonNull
    @Override
    public SearchLocationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.partner_search_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchLocationAdapter.MyViewHolder holder, int position) {

        LogActivity.log(TAG, "On bind view holder");
        // Read outside the try, so a position beyond the list throws instead of being logged.
        PartnerSearchHistoryParameters partnerSearchHistoryParameters = partnerSearchHistoryParametersList.get(position);
        try {

            holder.addressView.setText("Address: " + partnerSearchHistoryParameters.getAddress());
            holder.categoryView.setText(partnerSearchHistoryParameters.getCategory());
            holder.partnerNameView.setText(partnerSearchHistoryParameters.getCompanyname());
            holder.areaView.setText("Area: " + partnerSearchHistoryParameters.getArea());
            // A new listener replaces the one left from the row's previous item, so a recycled row
            // opens the entry now bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogActivity.log(TAG, "Size  " + partnerSearchHistoryParameters.getCompanyname());
                    Intent intent = new Intent(context, PartnerDetailsActivity.class);
                    // The partner id and service type travel to the details screen as extras named
                    // partner_id and partner_service.
                    intent.putExtra("partner_id", partnerSearchHistoryParameters.getPartnerid());
                    intent.putExtra("partner_service",partnerSearchHistoryParameters.getPartnerService());
                    context.startActivity(intent);
                }
            });
        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
        }
    }

    @Override
    public int getItemCount() {
        LogActivity.log(TAG, "Return size " + partnerSearchHistoryParametersList.size());
        return partnerSearchHistoryParametersList.size();
    }

    /**
     * Non-static inner class, so the constructor can use the adapter's context for typefaces. View
     * lookups and fonts run once per holder, not once per bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView partnerNameView,areaView,addressView,categoryView;

        public MyViewHolder(View itemView) {
            super(itemView);
            partnerNameView=itemView.findViewById(R.id.textPartnerName);
            areaView=itemView.findViewById(R.id.textArea);
            addressView=itemView.findViewById(R.id.address);
            categoryView=itemView.findViewById(R.id.textCategory);

            LogActivity.setTextViewTypeFaceBold(context,partnerNameView);
            LogActivity.setTextViewTypeFace(context,areaView);
            LogActivity.setTextViewTypeFace(context,addressView);
            LogActivity.setTextViewTypeFace(context,categoryView);


        }
    }

}
