/*
 * RecyclerView adapter that shows a list of Partners by display name, using the country_popup_row
 * layout. Tapping a row's RelativeLayout hands that Partners object to the listener given at
 * construction. The listener may be null, in which case taps do nothing.
 */
package com.evsaren.patient;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.newrequirments.modle.Partners;

import java.util.ArrayList;

public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.MyViewHolder> {


    private static String TAG = ProviderAdapter.class.getSimpleName();


    public boolean filteringStarted = false;
    /**
     * Holds the caller's list by reference. Changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Partners> partnersList;
    private ArrayList<Partners> mFilteredList;
    private SelectCountryCodeAdapterListener partnerListener;

    public ProviderAdapter(ArrayList<Partners> partnersList, SelectCountryCodeAdapterListener listener) {
        this.partnersList = partnersList;
        this.partnerListener = listener;

    }

    @Override
    public int getItemCount() {
        return partnersList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item is captured as final so that the click listener reports the item bound at this
        // position.
        final Partners partners = partnersList.get(position);

        holder.tvCountry.setText(partners.getDisplayName());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partnerListener != null) {
                    partnerListener.selectedItem(partners);
                }
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_popup_row, parent, false);

        return new MyViewHolder(itemView);
    }

    public interface SelectCountryCodeAdapterListener {
        public void selectedItem(Partners partners);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCountry, tvCode;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            tvCountry = (TextView) view.findViewById(R.id.tv_country);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            // Clicks are taken on this container, so the whole row responds, not just the text.
            relativeLayout = (RelativeLayout) view.findViewById(R.id.reltemp);
        }
    }
}
