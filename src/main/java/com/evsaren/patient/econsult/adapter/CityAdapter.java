/*
 * Shows a list of city names in a RecyclerView and reports a tapped City through the CityListener
 * interface. The adapter keeps the caller's list by reference and reads it on every bind and
 * count. Binding skips null entries, and any exception thrown while binding a row is logged
 * instead of propagated.
 */
package com.evsaren.patient.econsult.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.StateDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.model.City;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder> {

    private static String TAG = "CityAdapter" ;

    /**
     * The caller's list, kept by reference. Changes made to it show up once the adapter is
     * notified.
     */
    private ArrayList<City>  cityArrayList ;
    private CityListener cityAdapterListener ;
    private LinkedHashMap<Integer, StateDetailsParameters> map ;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title ;
        public RelativeLayout relativeLayout ;



        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_name);

            relativeLayout = (RelativeLayout)view.findViewById(R.id.reltemp) ;
        }
    }


    public CityAdapter(ArrayList<City>  cityList, CityListener cityAdapterListener) {
        this.cityArrayList = cityList;
        this.cityAdapterListener = cityAdapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_popup_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception while binding is caught and logged, so one bad entry doesn't stop the list
        // from binding.
        try {
            final City cityObj = cityArrayList.get(position);
            if (cityObj != null) {
                holder.title.setText(cityObj.getCityName());



                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With a null listener the rows still show, and taps do nothing.
                        if (cityAdapterListener != null) {
                            cityAdapterListener.selectedItem(cityObj);
                        }
                    }
                });

            }
        }catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred in binding data "+e.toString());
        }

    }

    @Override
    public int getItemCount() {
        return cityArrayList.size();
    }

    /**
     * Implemented by the screen that shows the list so it receives the City the user picked.
     */
    public interface CityListener{
        void selectedItem(City cityObj);
    }
}
