/*
 * Shows refer contacts as checkbox cards with a name search, and keeps the checked contacts in
 * selectedContactList, keyed by id. getFilter narrows referParametersList into mFilteredList, and
 * each row is bound from mFilteredList by its position. Ticking a row stores a selected copy of
 * that contact in both the selection and mFilteredList. Unticking removes every selection entry
 * with that id and writes an unselected copy into mFilteredList and referParametersList.
 * getSelectedContacts then returns the selection entries whose flag is set.
 */
package com.evsaren.patient.newrequirments.adapter;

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

import com.evsaren.patient.R;
import com.evsaren.patient.ReferActivityCustomFilter;
import com.evsaren.patient.Parameters.ReferParameters;
import com.evsaren.patient.refer.ReferActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactsListRecyclerAdapterRefer extends RecyclerView.Adapter<ContactsListRecyclerAdapterRefer.MyViewHolder> implements Filterable {

    private static String TAG = "ContactsListRecyclerAdapterRefer";
    public Context context;
    public List<ReferParameters> referParametersList;
    /**
     * Rows currently shown. It starts as the very list passed in, so until a filter publishes a
     * new list, the set() calls in onBindViewHolder also write into referParametersList.
     */
    public List<ReferParameters> mFilteredList;
    public List<Integer> contactId;
    /**
     * Copies of checked contacts. Adding goes through checkIfIdPresent, so the checkbox path
     * stores at most one entry per id.
     */
    public List<ReferParameters> selectedContactList;
    public ReferActivityCustomFilter referActivityCustomFilter;
    public ContactsListRecyclerAdapterRefer contactsListRecyclerAdapter;
    public ReferActivity referActivity;
    /**
     * Set to true by every filtering run and never reset in this class.
     */
    public boolean filteringStarted = false;
    public String filterContactName;
    /**
     * Checked states keyed by adapter position. mCheckedChangeListener writes it; onBindViewHolder
     * and getCheckedItems read it.
     */
    private SparseBooleanArray mSparseBooleanArray;

    /**
     * True when any selected entry has the same id as contact. An empty selection always gives false.
     */
    public boolean checkIfIdPresent(ReferParameters contact) {

        for (int k = 0; k < selectedContactList.size(); k++) {
            if (contact.getId() == selectedContactList.get(k).getId()) {
                return true;
            }
        }
        return false;
    }


    /**
     * The selection and id lists start empty, and the filtered view starts as the full list.
     */
    public ContactsListRecyclerAdapterRefer(Context context, List<ReferParameters> referParametersList) {
        this.context = context;
        this.referParametersList = referParametersList;
        mSparseBooleanArray = new SparseBooleanArray();
        this.mFilteredList = referParametersList;
        this.selectedContactList = new ArrayList<>();
        this.contactId = new ArrayList<>();
    }

    /**
     * Only contact's id is compared, so a fresh copy of a contact removes the stored entry for it.
     */
    public void removeElementAtPosition(ReferParameters contact) {

        for (int k = 0; k < selectedContactList.size(); k++) {

            if (contact.getId() == selectedContactList.get(k).getId()) {

                selectedContactList.remove(k);
                // Stepping back keeps k on the element that slid into the removed slot, so
                // neighbouring duplicates are removed too: for ids [5,5,7], removing 5 leaves [7].
                k--;
            }
        }
    }

    /**
     * Builds a new list, so callers can change it without touching the selection; the checkbox
     * path only adds entries whose flag is true.
     */
    public ArrayList<ReferParameters> getSelectedContacts() {
        ArrayList<ReferParameters> selectedContacts = new ArrayList<>();

        for (int i = 0; i < selectedContactList.size(); i++) {
            if (selectedContactList.get(i).isSelected()) {
                selectedContacts.add(selectedContactList.get(i));
            }
        }

        return selectedContacts;
    }

    /**
     * Positions in the sparse array are read against mFilteredList as it is now, so a position
     * maps to whichever contact sits there after the latest filter.
     */
    public ArrayList<ReferParameters> getCheckedItems() {

        ArrayList<ReferParameters> checkedItems = new ArrayList<>();
        for (int i = 0; i < mFilteredList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                checkedItems.add(mFilteredList.get(i));
            }
        }
        for(int k=0;k<selectedContactList.size();k++)
        {
        }
        return checkedItems;
    }

    @Override
    public Filter getFilter() {
        // A fresh Filter is built on every call; both of its methods write to this adapter's
        // fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching ignores case and looks for the query anywhere in the name, so "an"
                // matches both "Anita" and "Jordan". An empty query gives back referParametersList
                // itself.
                String charString = charSequence.toString().toLowerCase();
                filteringStarted = true;
                List<ReferParameters> resultList;
                if (charString.isEmpty()) {
                    resultList = referParametersList;
                } else {
                    ArrayList<ReferParameters> filteredList = new ArrayList<>();
                    for (ReferParameters referUsParameters : referParametersList) {

                        if (referUsParameters.getName().toLowerCase().contains(charString)) {

                            filteredList.add(referUsParameters);
                        }
                    }

                    resultList = filteredList;

                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list wholesale and redraws every row. Positions bound before
                // this now index into the new list.
                mFilteredList = (ArrayList<ReferParameters>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    /**
     * Only the first entry with a matching id is replaced. If no id matches, the full list is left
     * as it was.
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
    public void onBindViewHolder(final MyViewHolder mViewHolder, final int position) {
        try {
            final ReferParameters contact = mFilteredList.get(position);
            // The holder is never handed to another row, so the listener and checkbox state set
            // here stay with this position.
            mViewHolder.setIsRecyclable(false);
            mViewHolder.personName.setText(contact.getName());
            mViewHolder.personPhone.setText(contact.getPhone());
            // mCheckedChangeListener reads this tag to know which position to record.
            mViewHolder.selectCheckBox.setTag(position);
            mViewHolder.selectCheckBox.setChecked(mSparseBooleanArray.get(position));
            // The listener is attached before the setChecked calls below, so those calls run it
            // whenever they change the box's state.
            mViewHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The copy is built from the row's current entry, so it takes the name, phone
                    // and id the row shows at the moment of the click.
                    if (b) {
                        ReferParameters contactCopy = new ReferParameters();
                        contactCopy.setName(mFilteredList.get(position).getName());
                        contactCopy.setPhone(mFilteredList.get(position).getPhone());
                        contactCopy.setId(mFilteredList.get(position).getId());
                        contactCopy.setSelected(true);
                        if (!checkIfIdPresent(contactCopy)) {
                            selectedContactList.add(contactCopy);
                        }
                        // Storing the copy in the row makes contact.isSelected() true the next
                        // time this position is bound.
                        mFilteredList.set(position, contactCopy);

                    } else {
                        ReferParameters contactCopy = new ReferParameters();
                        contactCopy.setName(mFilteredList.get(position).getName());
                        contactCopy.setPhone(mFilteredList.get(position).getPhone());
                        contactCopy.setId(mFilteredList.get(position).getId());
                        contactCopy.setSelected(false);
                        // Only the id is compared when removing, so this fresh copy removes the
                        // stored copy made when the box was ticked.
                        removeElementAtPosition(contactCopy);
                        // Clearing the flag in the full list too stops the contact coming back as
                        // selected once a filter rebuilds mFilteredList from referParametersList.
                        replaceInFullList(contactCopy);
                        mFilteredList.set(position, contactCopy);
                    }
                }
            });

            if (contact.isSelected()) {
                mViewHolder.selectCheckBox.setChecked(true);
            } else {
                mViewHolder.selectCheckBox.setChecked(false);
            }

            // An id found in the selection forces the box on, even when the row holds an
            // unselected object that a filter took from the full list.
            boolean check = checkIfIdPresent(contact);
            if (check) {
                mViewHolder.selectCheckBox.setChecked(true);
            }

        } catch (IndexOutOfBoundsException ie) {
            // position no longer present in the filtered list; skip binding
        }
    }

    /**
     * Records each state change under the position stored in the checkbox tag.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            mSparseBooleanArray.put((Integer) compoundButton.getTag(), b);
        }
    };

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup mViewGroupParent, int viewType) {
        View mItemView = LayoutInflater.from(mViewGroupParent.getContext()).inflate(R.layout.refer_us_adapter_card, mViewGroupParent, false);
        MyViewHolder mViewHolder = new MyViewHolder(mItemView);
        return mViewHolder;
    }

    /**
     * Holds the name, phone, checkbox and card views of one refer_us_adapter_card row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView personName, personPhone;
        public CheckBox selectCheckBox;
        public CardView cardView;

        MyViewHolder(View item) {
            super(item);

            personName = item.findViewById(R.id.personName);
            personPhone = item.findViewById(R.id.personPhone);
            selectCheckBox = item.findViewById(R.id.selectCheckBox);
            cardView = item.findViewById(R.id.card_view);
        }
    }
}
