/*
 * Shows cities in a RecyclerView, each row labelled "city, state", and reports a tapped city to a
 * listener. The constructor builds a map from state id to state once, from a placeholder state
 * with id 0 and an empty name followed by the supplied states. Each bind looks up the city's state
 * id in that map to get the state name. setFilteredCityList swaps only the city list, so the state
 * map built at construction is used for every later list.
 */
package com.evsaren.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.CitiesDetailsParameters;
import com.evsaren.patient.Parameters.StateDetailsParameters;
import com.evsaren.patient.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.MyViewHolder> {

    private static String TAG = SelectCityAdapter.class.getSimpleName();
    private ArrayList<CitiesDetailsParameters> cityArrayList;
    private CityAdapterListener cityAdapterListener;
    /**
     * Keyed by state id in insertion order. A later state with the same id replaces the value
     * stored for the earlier one.
     */
    private LinkedHashMap<Integer, StateDetailsParameters> map;
    private ArrayList<StateDetailsParameters> stateDetailsParametersArrayList;
    public boolean filteringStarted = false;
    /**
     * Holds the placeholder plus the supplied states, and is the source the map is built from.
     */
    private ArrayList<StateDetailsParameters> originalStateList;


    public SelectCityAdapter(ArrayList<CitiesDetailsParameters> cityArrayList, ArrayList<StateDetailsParameters> list, CityAdapterListener cityAdapterListener) {
        this.cityArrayList = cityArrayList;
        this.cityAdapterListener = cityAdapterListener;
        stateDetailsParametersArrayList = new ArrayList<>();
        originalStateList = new ArrayList<>();
        map = new LinkedHashMap<>();
        // The placeholder goes in first, so state id 0 maps to an empty name. If the supplied list
        // also holds id 0, that entry is put later and replaces it.
        stateDetailsParametersArrayList.add(initialiseStateList()); //add empty instance
        stateDetailsParametersArrayList.addAll(list);
        originalStateList.addAll(stateDetailsParametersArrayList);

        for (int i = 0; i < originalStateList.size(); i++) {
            StateDetailsParameters detailsParameters = originalStateList.get(i);
            LogActivity.log(TAG, "Select city cons id " + detailsParameters.getId() + " name " + detailsParameters.getStateName());
        }

        // Example: supplied states [{id 3, "A"}] give the map {0 → placeholder, 3 → "A"}.
        for (int i = 0; i < originalStateList.size(); i++) {
            StateDetailsParameters detailsParameters = originalStateList.get(i);
            LogActivity.log(TAG, "Id " + detailsParameters.getId() + " name " + detailsParameters.getStateName() + " i " + i);
            int k = detailsParameters.getId();
            LogActivity.log(TAG, "Current k " + k);
            map.put(k, detailsParameters);
        }
    }

    /**
     * Returns the name stored for the id. For an unknown id, map.get gives null and calling
     * getStateName on it throws. The catch turns that into "".
     */
    private String getStateName(int stateId) {
        //get the name using hashmap
        StateDetailsParameters detailsParameters;
        try {
            LogActivity.log(TAG, "State id passed " + stateId);
            detailsParameters = map.get(stateId);
            LogActivity.log(TAG, "State name passed " + detailsParameters.getStateName());
            return detailsParameters.getStateName();
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred in returning state name " + e.toString());
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the city list only, so states never add rows.
        return cityArrayList.size();
    }

    /**
     * Builds the id-0, empty-name state that the constructor puts at the head of the state list.
     */
    public StateDetailsParameters initialiseStateList() {
        StateDetailsParameters parameters = new StateDetailsParameters();
        parameters.setId(0);
        parameters.setStateName("");
        return parameters;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then redraws every row.
     */
    public void setFilteredCityList(ArrayList<CitiesDetailsParameters> modelist) {
        this.cityArrayList = modelist;
        notifyDataSetChanged();
    }

    //view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_name);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.reltemp);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // If binding throws, the exception is logged and the recycled holder keeps whatever text
        // and click listener it had before.
        try {
            final CitiesDetailsParameters city = cityArrayList.get(position);
            // A null city leaves the row's earlier text and listener untouched.
            if (city != null) {
                LogActivity.log(TAG, "City " + city.getCityname() + " Country code " + city.getStateCountryId());
                String stateName = getStateName(city.getStateCountryId());
                // Example: city "X" whose state id 3 maps to "A" shows "X, A". With an unknown
                // state id it shows "X, ".
                holder.title.setText(city.getCityname() + ", " + stateName);

                //Handling click action of rows
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //send data back to the listener
                        if (cityAdapterListener != null)
                            cityAdapterListener.selectedItem(city);
                    }
                });
            }
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred in binding data " + e.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_popup_row, parent, false);

        return new MyViewHolder(itemView);
    }

    //interface for listener adapter
    public interface CityAdapterListener {
        void selectedItem(CitiesDetailsParameters city);
    }
}
