/*
 * Each constraint is matched against tempItems, a copy of the list taken at construction. Because
 * of this, clear() and add() on the shown items never shrink what later searches can find.
 * publishResults swaps the shown items for the matches, and getView renders each feature's name
 * into the tag_name view of the row layout given at construction.
 */
package com.evsaren.patient.newrequirments.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.pojo.PartnerFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete source of partner features, matched by name prefix. getCount and getItem read
 * the list the base class keeps, which clear() and add() change.
 */
public class ProfileTagSearchAdapter extends ArrayAdapter<PartnerFeature> {
    private Context context;
    private int resourceId;
    private List<PartnerFeature> mList, suggestions, tempItems;

    public ProfileTagSearchAdapter(@NonNull Context ctx, int resId, List<PartnerFeature> list) {


        // The base class gets its own copy, so clear() and add() during filtering leave the
        // caller's list untouched.
        super(ctx, resId, new ArrayList<>(list));
        context = ctx;
        mList = list;
        resourceId = resId;
        suggestions = new ArrayList<>();
        tempItems = new ArrayList<>(mList); // unfiltered copy used as the filter source
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Nullable
    @Override
    public PartnerFeature getItem(int position) {
        return super.getItem(position);
    }


    @Override
    public long getItemId(int position) {
        // The feature's id is narrowed to an int before it is returned as a long.
        return getItem(position).getId().intValue();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View cView, @NonNull ViewGroup parent) {
        View mView = cView;
        // A row view is inflated only when none is offered for reuse, and the inflater comes from
        // the context cast to Activity.
        if (mView == null) {
            LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
            mView = mInflater.inflate(resourceId, parent, false);
        }
        PartnerFeature mPartnerFeature = getItem(position);
        TextView mname = mView.findViewById(R.id.tag_name);
        mname.setText(mPartnerFeature.getFeatureName());

        return mView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return searchFilter;
    }


    private Filter searchFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((PartnerFeature) resultValue).getFeatureName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint yields an empty result with a count of 0, so publishResults clears
            // the shown items.
            if (constraint != null) {
                List<PartnerFeature> suggestions = new ArrayList<>();
                for (PartnerFeature mPartnerFeature : tempItems) {
                    // Matching ignores case and only checks the start of the name: "car" matches
                    // "Cardiology" but not "Oncare".
                    if (mPartnerFeature.getFeatureName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(mPartnerFeature);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            ArrayList<PartnerFeature> filteredList = (ArrayList<PartnerFeature>) results.values;
            // A count of zero clears the shown items, so the dropdown goes empty rather than
            // keeping the previous matches.
            if (results != null && results.count > 0) {
                clear();
                for (PartnerFeature mPartnerFeature : filteredList) {
                    add(mPartnerFeature);
                }
                notifyDataSetChanged();
            } else {
                clear();
                notifyDataSetChanged();
            }
        }
    };
}
