/*
 * Lists contacts with a checkbox each, filters them by name, and tracks which ones are chosen.
 * referParametersList is the full list and mFilteredList the one shown; they are the same object
 * until a non-empty filter swaps in a new list. Checking a row replaces that entry with a copy
 * flagged selected and records the copy in selectedContactList, keyed by id; binding re-derives
 * each checkbox from the entry's flag and from that selection list. getSelectedContacts and
 * getCheckedItems read the choice back.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Parameters.ReferParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.ReferActivityCustomFilter;
import com.evsaren.patient.refer.ReferActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactsListRecyclerAdapterRefer extends RecyclerView.Adapter<ContactsListRecyclerAdapterRefer.MyViewHolder>
        implements Filterable {

    private static String TAG = "ContactsListRecyclerAdapterRefer";
    public Context context;
    public List<ReferParameters> referParametersList;
    public List<ReferParameters> mFilteredList;
    /**
     * Writes the check state into mSparseBooleanArray under the position stored in the button's
     * tag.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
        }
    };
    public ReferActivity referActivity;
    public ContactsListRecyclerAdapterRefer contactsListRecyclerAdapter;
    public ReferActivityCustomFilter referActivityCustomFilter;
    public String filterContactName;
    public boolean filteringStarted = false;
    /**
     * Holds selected copies, at most one per id because additions go through checkIfIdPresent.
     */
    public List<ReferParameters> selectedContactList;
    public List<Integer> contactId;
    /**
     * Keyed by adapter position; get returns false for a position never stored.
     */
    private SparseBooleanArray mSparseBooleanArray;

    public ContactsListRecyclerAdapterRefer(Context context, List<ReferParameters> referParametersList) {
        this.context = context;
        this.referParametersList = referParametersList;
        mSparseBooleanArray = new SparseBooleanArray();
        mFilteredList = referParametersList;
        selectedContactList = new ArrayList<>();
        contactId = new ArrayList<>();

    }

    /**
     * Linear scan of the selection list; returns true at the first entry with the same id.
     */
    public boolean checkIfIdPresent(ReferParameters parameterReferUs) {
        for (int i = 0; i < selectedContactList.size(); i++) {
            if (parameterReferUs.getId() == selectedContactList.get(i).getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Positions refer to the current mFilteredList, so the result depends on the filter in effect:
     * with three rows shown and only position 1 stored true, it returns just that row's entry.
     */
    public ArrayList<ReferParameters> getCheckedItems() {
        ArrayList<ReferParameters> checkedItems = new ArrayList<>();

        for (int i = 0; i < mFilteredList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                checkedItems.add(mFilteredList.get(i));
            }
        }
        for (int j = 0; j < selectedContactList.size(); j++) {
        }
        return checkedItems;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercasing both sides makes the match case-insensitive, so the text an matches
                // a name such as BANANA.
                String charString = constraint.toString().toLowerCase();
                // performFiltering runs on a worker thread, so this flag is written off the UI
                // thread.
                filteringStarted = true;
                List<ReferParameters> result;
                if (charString.isEmpty()) {
                    // Empty text returns the full list itself, not a copy, so edits through
                    // mFilteredList reach the caller's list again.
                    result = referParametersList;
                } else {

                    ArrayList<ReferParameters> filteredList = new ArrayList<>();

                    for (ReferParameters contact : referParametersList) {

                        if (contact.getName().toLowerCase().contains(charString)) {

                            filteredList.add(contact);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so swapping the list and notifying here
                // stays in step with layout.
                mFilteredList = (ArrayList<ReferParameters>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Filters the selection list by each entry's flag; copies added on check are always flagged
     * true before being added, so normally every entry qualifies.
     */
    public ArrayList<ReferParameters> getSelectedContacts() {
        ArrayList<ReferParameters> selectedUsers = new ArrayList<>();
        if (selectedContactList != null && selectedContactList.size() > 0) {
            for (int i = 0; i < selectedContactList.size(); i++) {
                if (selectedContactList.get(i).isSelected()) {
                    selectedUsers.add(selectedContactList.get(i));
                }
            }
        }
        return selectedUsers;
    }

    public void removeElementAtPosition(ReferParameters parameterReferUs) {
        // Walks backwards so removing an element does not skip the one that slides into its index;
        // every entry with the id is removed.
        for (int i = selectedContactList.size() - 1; i >= 0; i--) {
            if (parameterReferUs.getId() == selectedContactList.get(i).getId()) {
                selectedContactList.remove(i);
            }
        }
    }

    /**
     * Finds the first entry with the same id in the full list and replaces it, so the unchecked
     * state survives clearing the filter when the shown list is a separate filtered list.
     */
    private void replaceInFullList(ReferParameters newItem) {
        for (int j = 0; j < referParametersList.size(); j++) {
            if (newItem.getId() == referParametersList.get(j).getId()) {
                referParametersList.set(j, newItem);
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final ReferParameters parameters = mFilteredList.get(position);
            // Keeps RecyclerView from putting this holder in its recycle pool for reuse at another
            // position.
            holder.setIsRecyclable(false);
            holder.personName.setText(parameters.getName());
            holder.personPhone.setText(parameters.getPhone());


            // The position tag is what mCheckedChangeListener reads.
            holder.selectCheckBox.setTag(position);
            // Runs before the listener below is attached, so this call does not trigger the
            // listener created in this bind.
            holder.selectCheckBox.setChecked(mSparseBooleanArray.get(position));

            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                    // Checking swaps the shown entry for a copy flagged selected and adds that
                    // copy to selectedContactList unless its id is already there. Unchecking swaps in an unflagged copy and drops
                    // matching ids. With no filter active, mFilteredList is the caller's list, so
                    // set() also changes that list.
                    if (ischecked) {
                        ReferParameters selectContactItem = new ReferParameters();
                        selectContactItem.setName(mFilteredList.get(position).getName());
                        selectContactItem.setPhone(mFilteredList.get(position).getPhone());
                        selectContactItem.setId(mFilteredList.get(position).getId());
                        selectContactItem.setSelected(true);
                        if (!checkIfIdPresent(selectContactItem)) {
                            selectedContactList.add(selectContactItem);
                        }
                        mFilteredList.set(position, selectContactItem);
                    } else {
                        ReferParameters selectContactItem = new ReferParameters();
                        selectContactItem.setName(mFilteredList.get(position).getName());
                        selectContactItem.setPhone(mFilteredList.get(position).getPhone());
                        selectContactItem.setId(mFilteredList.get(position).getId());
                        selectContactItem.setSelected(false);
                        // Drops the id from the selection and mirrors the unflagged copy into the
                        // full list before replacing the shown entry.
                        removeElementAtPosition(selectContactItem);
                        replaceInFullList(selectContactItem);
                        mFilteredList.set(position, selectContactItem);
                    }
                }
            });

            // These calls come after the listener is attached, so a changed state runs it: a fresh
            // box for an entry flagged selected goes from unchecked to checked and re-adds a
            // selected copy if its id is missing.
            if (parameters.isSelected()) {
                holder.selectCheckBox.setChecked(true);
            } else {
                holder.selectCheckBox.setChecked(false);
            }
            // An id already in the selection list wins over an unflagged entry; checking the box
            // here fires the checked branch, which swaps in a flagged copy.
            if (checkIfIdPresent(parameters)) {
                holder.selectCheckBox.setChecked(true);
            }

        } catch (IndexOutOfBoundsException e) {

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.refer_us_adapter_card, parent, false);


        return new MyViewHolder(itemView);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView personName, personPhone;
        public CheckBox selectCheckBox;
        public CardView cardView;

        MyViewHolder(View view) {
            super(view);
            personName = (TextView) view.findViewById(R.id.personName);
            personPhone = (TextView) view.findViewById(R.id.personPhone);
            selectCheckBox = (CheckBox) view.findViewById(R.id.selectCheckBox);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
