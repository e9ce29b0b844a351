/*
 * Shows saved addresses as cards in a RecyclerView, one row per item in the list given to the
 * constructor. Each bound row fills in the type, two address lines and pincode, and wires two
 * taps. A card tap passes the address to an optional listener and triggers a full rebind. The edit
 * label opens the address screen for that address id and waits for its result. The constructor
 * stores the list reference without copying it, and that list is read on every bind and count.
 */
package com.evsaren.patient.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.patientaddress.AddressActivity;
import com.evsaren.patient.prescriptionnotesandaddress.PrescriptionNotesAddressAdapter;

import java.util.List;

public class ProfileSavedAddressesAdapter extends RecyclerView.Adapter<ProfileSavedAddressesAdapter.ViewHolder> {

    private Context context;
    private List<AddressDetailsParameters> addressDetailsParametersList;
    private String addressid;
    private static String TAG = ProfileSavedAddressesAdapter.class.getSimpleName();
    /**
     * Position of the last tapped card. It is -1 until a tap and is set in the card handler.
     */
    private int rowIndex = -1;
    private SavedAddressClickListener savedAddressClickListener;

    /**
     * This two-argument form takes no listener, so the card tap's null check makes the tap do
     * nothing.
     */
    public ProfileSavedAddressesAdapter(Context context, List<AddressDetailsParameters> addressDetailsParametersList) {
        this.context = context;
        this.addressDetailsParametersList = addressDetailsParametersList;
        this.savedAddressClickListener = savedAddressClickListener;
    }

    public ProfileSavedAddressesAdapter(Context context, List<AddressDetailsParameters> addressDetailsParametersList, SavedAddressClickListener savedAddressClickListener) {
        this.context = context;
        this.addressDetailsParametersList = addressDetailsParametersList;
        this.savedAddressClickListener = savedAddressClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_saved_addresses_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try{
            // The try covers only binding; exceptions thrown later inside the click handlers are
            // not caught here.
            final AddressDetailsParameters addressDetails = addressDetailsParametersList.get(position);
            holder.txtAddressType.setText(addressDetails.getAddressType());
            holder.txtAddressLine1.setText(addressDetails.getLine1());
            holder.txtAddressLine2.setText(addressDetails.getLine2());
            holder.txtPincode.setText(addressDetails.getPincode());
            holder.relCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(savedAddressClickListener !=null){
                        LogActivity.log(getTag(), "Clicked on "+addressDetails.getAddressid());
                        savedAddressClickListener.onAddressItemClick(addressDetails);
                        // position is the index captured at bind time. notifyDataSetChanged then
                        // rebinds every row, which refreshes these captured positions.
                        rowIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });
            holder.txtEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context must be an Activity because it is cast for startActivityForResult.
                    // The result returns to that activity under Config.UPDATE_ADDRESS, with the id
                    // sent as the address_id extra.
                    Intent addressActivityIntent = new Intent(context, AddressActivity.class);
                    addressActivityIntent.putExtra("address_id", addressDetails.getAddressid());
                    ((Activity) context).startActivityForResult(addressActivityIntent, Config.UPDATE_ADDRESS);
                }
            });

        }catch (Exception e){
            LogActivity.log(TAG,"Exception occurred while binding data");
        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return addressDetailsParametersList.size();
    }

    /**
     * An inner, non-static class so it can reach the adapter's context to apply fonts. View
     * lookups and font setup run once per holder, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtAddressType,txtAddressLine1,txtAddressLine2,txtPincode, txtEditAddress;
        public RelativeLayout relCardLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtAddressType = (TextView) itemView.findViewById(R.id.address_type);
            txtAddressLine1 = (TextView) itemView.findViewById(R.id.address_line_1);
            txtAddressLine2 = (TextView) itemView.findViewById(R.id.address_line_2);
            txtPincode = (TextView) itemView.findViewById(R.id.pincode);
            relCardLayout = (RelativeLayout) itemView.findViewById(R.id.relCardLayout);
            txtEditAddress = (TextView) itemView.findViewById(R.id.edit_address);
            LogActivity.setTextViewTypeFaceBold(context,txtAddressType);
            LogActivity.setTextViewTypeFace(context, txtAddressLine1);
            LogActivity.setTextViewTypeFace(context, txtAddressLine2);
            LogActivity.setTextViewTypeFace(context, txtPincode);
            LogActivity.setTextViewTypeFace(context, txtEditAddress);
        }
    }

    public interface SavedAddressClickListener{
        void onAddressItemClick(AddressDetailsParameters addressDetailsParameters);
    }

    /**
     * Static accessor used by the card handler's log call.
     */
    static String getTag(){
        return TAG;
    }
}
