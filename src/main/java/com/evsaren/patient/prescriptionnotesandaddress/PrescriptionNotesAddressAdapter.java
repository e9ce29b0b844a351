/*
 * Shows a list of saved addresses as rows with a radio button and tracks one selected row in the
 * shared rowIndex field. A click on a row's radio button or card stores that row's position in
 * rowIndex, reports its address to the listener and refreshes the list so only that row stays
 * checked. The edit link opens AddressActivity for the row's address and expects a result. Binding
 * row 0 while rowIndex is still 0 also reports that address, so a default selection reaches the
 * listener without any tap.
 */
package com.evsaren.patient.prescriptionnotesandaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.patientaddress.AddressActivity;

import java.util.List;

public class PrescriptionNotesAddressAdapter extends RecyclerView.Adapter<PrescriptionNotesAddressAdapter.ViewHolder> {
    private static String TAG = "PrescriptionNotesAddressAdapter";
    private List<AddressDetailsParameters> addressDetailsParametersList;
    private SavedAddressClickListener savedAddressClickListener;
    /**
     * Adapter position of the selected row, read by onBindViewHolder and written by both click
     * handlers. It starts at 0, so the first row shows as checked before any click.
     */
    private int rowIndex = 0;
    private Context context;
    private String addressid;


    public interface SavedAddressClickListener {
        void onAddressItemClick(AddressDetailsParameters addressDetailsParameters);
    }

    /**
     * With this constructor no listener is set, so setSelectedAddress logs nothing and reports no
     * selection.
     */
    public PrescriptionNotesAddressAdapter(Context context, List<AddressDetailsParameters> addressDetailsParametersList) {
        this.context = context;
        this.addressDetailsParametersList = addressDetailsParametersList;
        this.savedAddressClickListener = this.savedAddressClickListener;
    }

    public PrescriptionNotesAddressAdapter(Context context, List<AddressDetailsParameters> addressDetailsParametersList, SavedAddressClickListener savedAddressClickListener) {
        this.context = context;
        this.addressDetailsParametersList = addressDetailsParametersList;
        this.savedAddressClickListener = savedAddressClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        if (addressDetailsParametersList != null)
            return addressDetailsParametersList.size();
        else
            return 0;
    }

    /**
     * Forwards the chosen address to the listener only when one exists.
     */
    public void setSelectedAddress(AddressDetailsParameters addressDetailsParameters, int addressPosition) {
        if (savedAddressClickListener != null) {
            LogActivity.log(TAG, "Inside selected address Clicked on " + addressDetailsParameters.getAddressid());
            savedAddressClickListener.onAddressItemClick(addressDetailsParameters);

        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            AddressDetailsParameters addressDetailsParameters = addressDetailsParametersList.get(position);
            holder.txtAddressType.setText(addressDetailsParameters.getAddressType());
            holder.txtAddressLine1.setText(addressDetailsParameters.getLine1());
            holder.txtAddressLine2.setText(addressDetailsParameters.getLine2());
            holder.txtPincode.setText(addressDetailsParameters.getPincode());
            // Every bind must set the checked state explicitly, because a recycled row would
            // otherwise keep the check from the address it showed before.
            holder.radioAddressSelected.setChecked(position == rowIndex);
            holder.txtEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity for the cast below to work. The result
                    // returns to that activity's onActivityResult with request code
                    // Config.UPDATE_ADDRESS.
                    Intent addAddressIntent = new Intent(context, AddressActivity.class);
                    addAddressIntent.putExtra("address_id", addressDetailsParameters.getAddressid());
                    ((Activity) context).startActivityForResult(addAddressIntent, Config.UPDATE_ADDRESS);


                }
            });
            // The first address is selected by default while nothing else has been picked
            if (position == 0 && rowIndex == position) {
                rowIndex = position;
                // This runs each time row 0 is bound while rowIndex is 0, for example on first
                // layout and again after every refresh that follows a tap on row 0. So the
                // listener can receive the first address more than once.
                setSelectedAddress(addressDetailsParameters, position);
                holder.radioAddressSelected.setChecked(true);
            }

        } catch (Exception e) {
            // A failing bind, such as an index outside the list, is only logged, and the row may
            // be left partly filled.
            LogActivity.logException(TAG, e);
        }

    }

    @Override
    public PrescriptionNotesAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prescription_notes_address_adapter, parent, false);


        return new PrescriptionNotesAddressAdapter.ViewHolder(v);
    }

    /**
     * Non-static so its click handlers can read and write rowIndex, the list and
     * notifyDataSetChanged on the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtAddressType, txtAddressLine1, txtAddressLine2, txtPincode, txtEditAddress;
        public RelativeLayout relCardLayout;
        public RadioButton radioAddressSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAddressType = (TextView) itemView.findViewById(R.id.address_type);
            txtAddressLine1 = (TextView) itemView.findViewById(R.id.address_line_1);
            txtAddressLine2 = (TextView) itemView.findViewById(R.id.address_line_2);
            txtPincode = (TextView) itemView.findViewById(R.id.pincode);
            relCardLayout = (RelativeLayout) itemView.findViewById(R.id.relCardLayout);
            txtEditAddress = (TextView) itemView.findViewById(R.id.edit_address);
            radioAddressSelected = (RadioButton) itemView.findViewById(R.id.radioAddressSelected);
            // Typefaces are set once per created holder, not on every bind.
            LogActivity.setTextViewTypeFace(context, txtAddressType);
            LogActivity.setTextViewTypeFace(context, txtAddressLine1);
            LogActivity.setTextViewTypeFace(context, txtAddressLine2);
            LogActivity.setTextViewTypeFace(context, txtPincode);
            LogActivity.setTextViewTypeFace(context, txtEditAddress);


            radioAddressSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the row is being removed or a data change is
                    // still waiting for layout. Returning early avoids calling get(-1) on the
                    // list.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    rowIndex = getAdapterPosition();

                    setSelectedAddress(addressDetailsParametersList.get(getAdapterPosition()), getAdapterPosition());
                    // Rebinding every row clears the old radio and checks the new one through the
                    // rowIndex test in onBindViewHolder.
                    notifyDataSetChanged();
                }
            });

            relCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogActivity.log(TAG, "Position " + getAdapterPosition());
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Unlike the radio handler, the card handler reports the address before
                    // updating rowIndex. Both reach the same state before the refresh, since the
                    // listener receives the address directly rather than reading rowIndex.
                    setSelectedAddress(addressDetailsParametersList.get(getAdapterPosition()), getAdapterPosition());
                    rowIndex = getAdapterPosition();

                    notifyDataSetChanged();
                }
            });
        }
    }
}
