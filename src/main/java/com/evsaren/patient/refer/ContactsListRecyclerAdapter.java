/*
 * Shows contacts as name and phone rows with checkboxes and filters them by a case-insensitive
 * name substring. The full list feeds the filter, and the filter's result becomes mFilteredList,
 * which is what the rows show. A checked state is kept two ways: by row position in
 * mSparseBooleanArray, which each new filter result clears, and as id-matched copies in
 * selectedContactList, which outlast filtering. onBindViewHolder sets up each row's listener to
 * update both, and it restores the checkbox from the contact's own flag or from a matching id.
 * getCheckedItems reads the position map, and getSelectedContacts reads the id list.
 */
package com.evsaren.patient.refer;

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

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.ReferParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.ReferActivityCustomFilter;

import java.util.ArrayList;
import java.util.List;

public class ContactsListRecyclerAdapter extends RecyclerView.Adapter<ContactsListRecyclerAdapter.MyViewHolder> implements Filterable{

    private static String TAG = "ContactsListRecyclerAdapter";

    public Context context;
    public String filterContactName;
    public boolean filteringStarted = false;
    /**
     * Unfiltered contacts. The filter reads this list, and unchecking a row replaces the entry
     * with the same id here.
     */
    public List<ReferParameters> referParametersList;
    /**
     * Rows currently shown. It starts as the same list object as referParametersList, so until a
     * filter result arrives, set() calls on it also change the full list.
     */
    public List<ReferParameters> mFilteredList;
    /**
     * Adapter position to checked state. Positions refer to mFilteredList, so the map is cleared
     * whenever a filter result is published.
     */
    private SparseBooleanArray mSparseBooleanArray;
    /**
     * Copies of checked contacts, matched by id rather than position, so selections survive a
     * change of filter.
     */
    public List<ReferParameters> selectedContactList;
    public List<Integer> contactId;

    public ReferActivity referActivity;
    public ReferActivityCustomFilter referActivityCustomFilter;
    public ContactsListRecyclerAdapter contactsListRecyclerAdapter;



    public ContactsListRecyclerAdapter(Context context, List<ReferParameters> referParametersList){

        this.context = context;
        this.referParametersList = referParametersList;
        mSparseBooleanArray = new SparseBooleanArray();
        mFilteredList = referParametersList;
        selectedContactList = new ArrayList<>();
        contactId = new ArrayList<>();
    }



    /**
     * Stores the new state under the position held in the button's tag. onBindViewHolder must set
     * that Integer tag before the box can change.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);



        }
    };

    public ArrayList<ReferParameters> getCheckedItems() {//Returns the filtered contacts whose positions are checked

        ArrayList<ReferParameters> mTempArry = new ArrayList<>();

        // SparseBooleanArray.get returns false for absent keys, so rows never touched count as
        // unchecked. Right after a filter the map is empty, so this returns nothing until rows are
        // checked again.
        for(int i=0;i<mFilteredList.size();i++) {
            if(mSparseBooleanArray.get(i)) {
                mTempArry.add(mFilteredList.get(i));
            }
        }

        // Only logs and does not affect the returned list.
        for(int i=0;i< selectedContactList.size();i++) {
            LogActivity.log(TAG, "Selected ones are " + selectedContactList.get(i).getName());
        }
        return mTempArry;
    }


    public ArrayList<ReferParameters> getSelectedContacts(){ //Returns the contacts marked as selected

        ArrayList<ReferParameters> selectedContacts = new ArrayList<>();

        // Entries are added with selected set to true, and unchecking removes them by id, so this
        // flag check normally keeps every entry.
        for(int i = 0 ;i < selectedContactList.size(); i++){
            if(selectedContactList.get(i).isSelected()){
                LogActivity.log(TAG, "Selected ones are " + selectedContactList.get(i).getName());
                selectedContacts.add(selectedContactList.get(i));
            }
        }

        return selectedContacts;
    }


    @Override
    public Filter getFilter() {


        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercasing both the query and the names makes the match case-insensitive; for
                // example, "an" matches "Anna".
                String charString = charSequence.toString().toLowerCase();
                filteringStarted = true;
                LogActivity.log(TAG, "Filtering started "+filteringStarted+" char " + charString);
                List<ReferParameters> resultList;
                if (charString.isEmpty()) {

                    resultList = referParametersList;
                } else {
                    ArrayList<ReferParameters> filteredList = new ArrayList<>();
                    for (ReferParameters referParameters : referParametersList) {


                        if (referParameters.getName().toLowerCase().contains(charString)) {

                            filteredList.add(referParameters);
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

                LogActivity.log(TAG, "Publishing results ");
                mFilteredList = (ArrayList<ReferParameters>) filterResults.values;
                // Old positions mean different contacts in the new result, so the position map is
                // reset; id-based selections in selectedContactList remain.
                mSparseBooleanArray.clear();
                notifyDataSetChanged();
            }
        };
    }





    @Override
    public ContactsListRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.refer_us_adapter_card, parent, false);

        return new MyViewHolder(itemView);

    }

    /**
     * Linear scan that returns true at the first entry whose id matches.
     */
    public boolean checkIfIdPresent(ReferParameters referParameters){

        for(int i = 0 ; i < selectedContactList.size(); i++){
            if(referParameters.getId() == selectedContactList.get(i).getId()){
                LogActivity.log(TAG,"Returing true "+selectedContactList.get(i).getId());
                return true;
            }
        }
        return false;
    }


    /**
     * Removes every entry with the given id. The i-- keeps the index on the element that shifted
     * into the removed slot: with ids [5,5,7] and id 5, both 5s are removed.
     */
    public void removeElementAtPosition(ReferParameters referParameters){

        LogActivity.log(TAG, "Id passed "+referParameters.getId());
        for(int i = 0 ; i < selectedContactList.size() ; i++){

            if(referParameters.getId() == selectedContactList.get(i).getId()){
                LogActivity.log(TAG, "Removing element at " + i);
                selectedContactList.remove(i);
                i--;
            }
            else
                LogActivity.log(TAG, "Current Id " + selectedContactList.get(i).getId());

        }

    }


    /**
     * Updates only the first entry with the same id, so the unselected copy is what shows once the
     * filter is cleared.
     */
    private void replaceInFullList(ReferParameters referParameters){

        for(int j = 0 ; j < referParametersList.size() ; j++){
            if(referParameters.getId() == referParametersList.get(j).getId()){
                referParametersList.set(j, referParameters);
                return;
            }
        }
    }


    @Override
    public void onBindViewHolder(ContactsListRecyclerAdapter.MyViewHolder holder, final int position) {

        try {


            ReferParameters contact = mFilteredList.get(position);
            // Keeps this holder from being reused for another position, so its listener, which
            // captures this position, can't act on a different row.
            holder.setIsRecyclable(false);

            holder.personName.setText(contact.getName());
            holder.personPhone.setText(contact.getPhone());

            holder.selectCheckBox.setTag(position);
            // This runs before the new listener is attached, so setting the initial state here
            // triggers none of the selection logic below.
            holder.selectCheckBox.setChecked(mSparseBooleanArray.get(position));
            // Both branches build a fresh copy of the row's contact with the new selected flag and
            // put it back at the same filtered position.
            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    LogActivity.log(TAG, "Check "+mFilteredList.get(position).getId() + " Current Adapter position "+position);
                    checkedChangeListener.onCheckedChanged(compoundButton, b);
                    if(b){

                        ReferParameters referParameters = new ReferParameters();
                        referParameters.setName(mFilteredList.get(position).getName());
                        referParameters.setPhone(mFilteredList.get(position).getPhone());
                        referParameters.setId(mFilteredList.get(position).getId());
                        referParameters.setSelected(true);
                        // Skipping known ids stops duplicates when the same contact is checked
                        // again, for example under a different filter.
                        if(!checkIfIdPresent(referParameters)) {
                            selectedContactList.add(referParameters);
                        }
                        // Unlike the unchecked branch, this does not update referParametersList;
                        // after a filter the row is re-checked through checkIfIdPresent instead.
                        mFilteredList.set(position,referParameters);

                    }
                    else {

                        LogActivity.log(TAG,"Uncheck");

                        ReferParameters referParameters = new ReferParameters();
                        referParameters.setName(mFilteredList.get(position).getName());
                        referParameters.setPhone(mFilteredList.get(position).getPhone());
                        referParameters.setId(mFilteredList.get(position).getId());
                        referParameters.setSelected(false);
                        removeElementAtPosition(referParameters);
                        replaceInFullList(referParameters);
                        mFilteredList.set(position, referParameters);
                    }
                }
            });



            // The listener is attached by now, so a change of state here runs it. A contact
            // flagged selected whose position map entry is false gets set to true and re-added to
            // selectedContactList if its id is absent.
            if(contact.isSelected()){

                holder.selectCheckBox.setChecked(true);

            }
            else {
                holder.selectCheckBox.setChecked(false);
            }

            // The id list has the final say, so a contact checked under an earlier filter shows as
            // checked even though the position map was cleared.
            if(checkIfIdPresent(contact)){
                holder.selectCheckBox.setChecked(true);
                LogActivity.log(TAG,"Inside check condition");
            }





        }catch (IndexOutOfBoundsException e){
            // A position outside the filtered list leaves the row as inflated instead of crashing
            // the bind.
            LogActivity.log(TAG, "Index out of bounds");
        }



    }

    @Override
    public int getItemCount() {
        // Counts only the filtered rows, matching the positions that onBindViewHolder and the
        // position map use.
        return mFilteredList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView personName, personPhone;
        public CheckBox selectCheckBox;
        public CardView cardView;

        MyViewHolder(View view) {
            super(view);

            personName = view.findViewById(R.id.personName);
            personPhone = view.findViewById(R.id.personPhone);

            // The typeface is applied once per holder; because holders are not recycled, each row
            // gets it once.
            LogActivity.setTextViewTypeFace(context,personName);
            LogActivity.setTextViewTypeFace(context,personPhone);
            selectCheckBox = view.findViewById(R.id.selectCheckBox);
            cardView = (CardView)view.findViewById(R.id.card_view);

        }

    }



}
