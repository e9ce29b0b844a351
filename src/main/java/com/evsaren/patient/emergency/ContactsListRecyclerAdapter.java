/*
 * Feeds a RecyclerView of contacts that shows a checkbox on each row and can be filtered by name,
 * and tracks which contacts the user picked or unpicked. The full list referParametersList is
 * shown through mFilteredList, which the filter replaces with the full list itself or with a new
 * sublist. Binding a row ticks contacts whose number matches one in selectedContactFromServer and
 * adds them to selectedContactList. A user tap replaces the row's contact with a fresh copy and
 * adds it to selectedContactList or deSelectedContactList. The getters build new lists from that
 * state.
 */
package com.evsaren.patient.emergency;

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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.pojo.SelectedContact;

import java.util.ArrayList;
import java.util.List;

public class ContactsListRecyclerAdapter extends RecyclerView.Adapter<ContactsListRecyclerAdapter.MyViewHolder> implements Filterable {

    /**
     * Full contact list, held by reference from the caller; unticking a contact also replaces its
     * entry here.
     */
    public List<SelectedContact> referParametersList;
    /**
     * Rows currently shown. It starts as the same object as referParametersList, and an empty
     * query makes it that object again, so a set on it then also writes to the full list.
     */
    public List<SelectedContact> mFilteredList;
    public Context context;
    public String filterContactName;
    public ReferActivity referActivity;
    public ContactsListRecyclerAdapter contactsListRecyclerAdapter;
    /**
     * Contacts counted as chosen: server matches found during binding and copies made when a box
     * is ticked. Membership is tested by id.
     */
    public List<SelectedContact> selectedContactList;
    /**
     * Copies of each contact the user unticks, in the order of unticking; a contact unticked twice
     * appears twice.
     */
    public List<SelectedContact> deSelectedContactList;
    public List<Integer> contactId;
    public boolean filteringStarted = false;
    private static String TAG = "ContactsListRecyclerAdapter";

    /**
     * Checked state keyed by row position, written by checkChangeListener and read by
     * getCheckedItems.
     */
    private SparseBooleanArray mSparseBooleanArray;
    /**
     * Caller's list, matched to rows by contact number; it is cleared in place once
     * matchedServerCount reaches its size.
     */
    private List<SelectedContact> selectedContactFromServer;

    public ContactsListRecyclerAdapter(Context context, List<SelectedContact> referParametersList, List<SelectedContact> selectedContactFromServer) {

        this.context = context;
        this.referParametersList = referParametersList;

        mSparseBooleanArray = new SparseBooleanArray();
        mFilteredList = referParametersList;
        selectedContactList = new ArrayList<>();
        deSelectedContactList = new ArrayList<>();
        contactId = new ArrayList<>();
        this.selectedContactFromServer = selectedContactFromServer;

    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Linear scan of selectedContactList by id; the first match ends it.
     */
    public boolean checkIfIdPresent(SelectedContact selectedContact) {
        for (int i = 0; i < selectedContactList.size(); i++) {
            if (selectedContact.getId() == selectedContactList.get(i).getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes every entry whose id matches, not just the first; the i-- after a removal re-checks
     * the element that shifted into slot i.
     */
    public void removeElementAtPosition(SelectedContact selectedContact) {
        for (int i = 0; i < selectedContactList.size(); i++) {
            if (selectedContact.getId() == selectedContactList.get(i).getId()) {
                selectedContactList.remove(i);
                i--;
            }
        }
    }

    /**
     * Matches by identity (==), not by id, so it replaces only the exact object the filtered row
     * held, and only the first such entry.
     */
    private void replaceInFullList(SelectedContact oldContact, SelectedContact newContact) {
        for (int j = 0; j < referParametersList.size(); j++) {
            if (referParametersList.get(j) == oldContact) {
                referParametersList.set(j, newContact);
                return;
            }
        }
    }


    /**
     * it will filter contacts by name and set the filtered list.
     */
    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread under Filter's contract and only reads
        // referParametersList; publishResults then swaps mFilteredList on the UI thread. Matching
        // is a case-insensitive substring test on the name, e.g. the query "HOME" keeps "Home" and
        // "home office".
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                filteringStarted = true;
                List<SelectedContact> resultList;
                // An empty query hands back referParametersList itself, not a copy, so
                // mFilteredList becomes the full list object again.
                if (charString.isEmpty()) {
                    resultList = referParametersList;
                } else {
                    ArrayList<SelectedContact> filteredList = new ArrayList<>();
                    for (SelectedContact contact : referParametersList) {
                        if (contact.getContactName().toLowerCase().contains(charString) ) {
                            filteredList.add(contact);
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
                LogActivity.log(getLogTag(), "Publishing results ");
                mFilteredList = (ArrayList<SelectedContact>) filterResults.values;
                // Rebinding every row reapplies ticks from isSelected and selectedContactList.
                notifyDataSetChanged();
            }
        };
    }

    static String getLogTag() {
        return TAG;
    }

    /**
     * Counts server contacts added to selectedContactList across all bindings; it is never reset.
     */
    int matchedServerCount = 0;
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        try {
            // A position past the end, e.g. after a filter shrank the list, throws
            // IndexOutOfBoundsException, which the catch at the end swallows.
            final SelectedContact selectedContact = mFilteredList.get(i);
            // With recycling off, each holder stays with one position, so a listener or tick from
            // one contact is not carried onto another row.
            myViewHolder.setIsRecyclable(false);


            myViewHolder.personName.setText(selectedContact.getContactName());
            myViewHolder.personPhone.setText(selectedContact.getContactNumber());


            // The tag gives checkChangeListener its position key.
            myViewHolder.selectCheckBox.setTag(i);

            //------check the checkbok for all contact which are saved in server
            if (selectedContactFromServer != null && selectedContactFromServer.size() > 0) {
                for (SelectedContact selectedContactServer : selectedContactFromServer) {

                    if (selectedContactServer.getContactNumber().equalsIgnoreCase(selectedContact.getContactNumber())) {
                        // Keeps a contact that is bound again from being added or counted twice.
                        if (!checkIfIdPresent(selectedContact)) {
                            selectedContactList.add(selectedContact);
                            matchedServerCount++;
                        }
                        myViewHolder.selectCheckBox.setChecked(true);
                        selectedContact.setSelected(true);
                    }
                }
                // For example, with two server contacts, binding both matching rows makes
                // matchedServerCount 2 and clears the list; later binds then take their ticks from
                // isSelected, set just above.
                if (selectedContactFromServer.size() == matchedServerCount) {
                    selectedContactFromServer.clear();
                }
            }
            //--------------------------------------------------------------------------------------------


            //checked change listner for checkbox
            myViewHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    int position = i;
                    // isPressed is false for the setChecked calls made during binding, so only a
                    // user tap changes the lists.
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            // This branch puts the copy into mFilteredList only; with no filter
                            // active that is the full list, otherwise the full list keeps the old
                            // object.
                            SelectedContact contactCopy = new SelectedContact();
                            contactCopy.setContactName(mFilteredList.get(position).getContactName());
                            contactCopy.setContactNumber(mFilteredList.get(position).getContactNumber());
                            contactCopy.setId(mFilteredList.get(position).getId());
                            contactCopy.setSelected(true);
                            selectedContactList.add(contactCopy);
                            mFilteredList.set(position, contactCopy);

                        } else {
                            SelectedContact contactCopy = new SelectedContact();
                            contactCopy.setContactName(mFilteredList.get(position).getContactName());
                            contactCopy.setContactNumber(mFilteredList.get(position).getContactNumber());
                            contactCopy.setId(mFilteredList.get(position).getId());
                            // Removal is by id, so it also drops server-matched entries that are
                            // different objects from this copy.
                            removeElementAtPosition(contactCopy);
                            deSelectedContactList.add(contactCopy);
                            // Runs before the set that follows because it searches for the object
                            // still held at this position.
                            replaceInFullList(mFilteredList.get(position), contactCopy);
                            mFilteredList.set(position, contactCopy);
                        }
                    }

                }
            });

            // These setChecked calls come after the listener is attached, but the isPressed check
            // keeps them from changing the lists.
            if (selectedContact.isSelected()) {
                myViewHolder.selectCheckBox.setChecked(true);
            } else {
                myViewHolder.selectCheckBox.setChecked(false);
            }
            //Checking if current contact is in the list of selected contacts or not



            if (checkIfIdPresent(selectedContact)) {
                // An id present in selectedContactList ticks the box even when isSelected is
                // false.
                myViewHolder.selectCheckBox.setChecked(true);
            }

        } catch (IndexOutOfBoundsException ex) {

        }
    }

    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            mSparseBooleanArray.put((Integer) compoundButton.getTag(), b);
        }
    };

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.emergency_contact_adapter_card, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts only the shown rows, so the count changes with each published filter.
        return mFilteredList.size();
    }


    /**
     * Here all the xml view ids are initialized and referened.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView personName;
        public TextView personPhone;
        public CheckBox selectCheckBox;
        public CardView cardView;


        MyViewHolder(View view) {
            super(view);
            personName = view.findViewById(R.id.personName);
            personPhone = view.findViewById(R.id.personPhone);
            selectCheckBox = view.findViewById(R.id.selectCheckBox);

            cardView = view.findViewById(R.id.card_view);
        }
    }

    /**
     * Keeps entries whose isSelected is true; both tick copies and server matches set it.
     */
    public ArrayList<SelectedContact> getSelectedContacts() {
        ArrayList<SelectedContact> mSelectedContact = new ArrayList<>();
        for (int i = 0; i < selectedContactList.size(); i++) {
            if (selectedContactList.get(i).isSelected()) {
                mSelectedContact.add(selectedContactList.get(i));
            }
        }
        return mSelectedContact;
    }

    /**
     * Returns a new list holding the same contact objects, so callers can change the list without
     * touching the adapter's own.
     */
    public ArrayList<SelectedContact> getDeSelectedContacts() {
        ArrayList<SelectedContact> mdeSelectedList = new ArrayList<>();
        for (int i = 0; i < deSelectedContactList.size(); i++) {
            mdeSelectedList.add(deSelectedContactList.get(i));
        }
        return mdeSelectedList;
    }

    /**
     * Picks rows of mFilteredList whose position is true in mSparseBooleanArray; positions refer
     * to the current filtered list, so a filter change shifts which contacts they pick.
     */
    public ArrayList<SelectedContact> getCheckedItems() {
        ArrayList<SelectedContact> mSelectedContact = new ArrayList<>();
        for (int i = 0; i < mFilteredList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mSelectedContact.add(mFilteredList.get(i));
            }
        }

        for(int i = 0; i < selectedContactList.size(); i++)
        {

        }
        return mSelectedContact;
    }

}
