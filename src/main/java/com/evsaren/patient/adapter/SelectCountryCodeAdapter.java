/*
 * Lists countries, each row showing the name and the code in parentheses, and hands a tapped
 * country to the listener. The list is held by reference and shown in its own order.
 */
package com.evsaren.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.model.Country;

import java.util.List;

/**
 * This adapter is used for implementing the country code listing.
 **/
public class SelectCountryCodeAdapter extends RecyclerView.Adapter<SelectCountryCodeAdapter.MyViewHolder> {

    private static String TAG = SelectCountryCodeAdapter.class.getSimpleName();
    private List<Country> countryList;
    private SelectCountryCodeAdapterListener countryListener;
    private List<Country> mFilteredList;
    /**
     * Public flag that callers can read or set.
     */
    public boolean filteringStarted = false;



    /**
     * Keeps the caller's list without copying it. Changes the caller makes show up after the
     * adapter is notified.
     */
    public SelectCountryCodeAdapter(List<Country> countryList, SelectCountryCodeAdapterListener listener) {
        this.countryList = countryList;
        this.countryListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.country_popup_row, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Country country = countryList.get(position);
        holder.tvCountry.setText(country.getName());
        // Example: code "X" is shown as "(X)".
        holder.tvCode.setText("("+country.getCode()+")");


        // A fresh listener is attached on each bind, so a recycled row always reports the country
        // now bound to it.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (countryListener != null)
                    countryListener.selectedItem(country);
            }
        });


    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCountry,tvCode;
        public RelativeLayout relativeLayout;


        public MyViewHolder(View view) {
            super(view);
            tvCountry = (TextView) view.findViewById(R.id.tv_country);
            tvCode = (TextView) view.findViewById(R.id.tv_code);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.reltemp);
        }
    }

    //interface for listener adapter
    public interface SelectCountryCodeAdapterListener {

        void selectedItem(Country country);
    }


}
