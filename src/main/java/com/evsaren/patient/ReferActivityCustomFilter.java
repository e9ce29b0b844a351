/*
 * Filters a list of ReferParameters by a case-insensitive substring match on the name, by
 * uppercasing both the query and each name. android.widget.Filter runs performFiltering off the UI
 * thread and then publishResults on it. publishResults writes the result list straight into the
 * adapter's referParametersList and refreshes it.
 */
package com.evsaren.patient;

import android.widget.Filter;

import com.evsaren.patient.Parameters.ReferParameters;
import com.evsaren.patient.refer.ContactsListRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReferActivityCustomFilter extends Filter {

    List<ReferParameters> originalList;
    ContactsListRecyclerAdapter adapter;

    public ReferActivityCustomFilter(List<ReferParameters> originalList, ContactsListRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.originalList = originalList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults results = new FilterResults();

        // A null or empty query returns originalList itself, so clearing the search restores the
        // full list.
        if (charSequence != null && charSequence.length() > 0) {
            charSequence = charSequence.toString().toUpperCase();

            ArrayList<ReferParameters> filteredReferList = new ArrayList<>();

            for (int i = 0; i < originalList.size(); i++) {

                // For example, the query "ar" becomes "AR" and matches a name like "Cardiology"
                // once that name is uppercased to "CARDIOLOGY".
                if (originalList.get(i).getName().toUpperCase().contains(charSequence)) {
                    filteredReferList.add(originalList.get(i));
                }

            }

            results.count = filteredReferList.size();
            results.values = filteredReferList;

        } else {

            results.count = originalList.size();
            results.values = originalList;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

        // The adapter's list is replaced by reference with the filtered list or the original list,
        // and then the whole list is rebound.
        adapter.referParametersList = (List<ReferParameters>) filterResults.values;
        adapter.notifyDataSetChanged();

    }

}
