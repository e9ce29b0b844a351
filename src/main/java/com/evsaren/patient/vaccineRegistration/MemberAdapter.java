/*
 * Shows registration recipients as rows in a RecyclerView, one row per list entry, each with a
 * name, an age, a relationship and a one-letter gender tag. Edit and delete taps go back to the
 * ActivityPatientRegistration that created the adapter. Delete first asks for Yes/No confirmation
 * in a dialog. The list is held by reference, so the activity must change that list and notify the
 * adapter before the rows update.
 */
package com.evsaren.patient.vaccineRegistration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.vaccineRegistration.pojo.RecipientsDTO;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MyViewHolder> {
    /**
     * Shared with the caller, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private List<RecipientsDTO> list;
    /**
     * Stored as a Context but always the registration activity, since that is the only constructor
     * argument type, which lets the click handlers cast it back.
     */
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,age,relation,gender;
        public RadioButton rbmale,rbfemale;
        public LinearLayout row;
        public ImageView editMember,deleteMember;

        public MyViewHolder(View view) {
            super(view);
            name=(TextView)view.findViewById(R.id.name);
            age=(TextView)view.findViewById(R.id.age);
            gender=view.findViewById(R.id.gender);
            rbmale=view.findViewById(R.id.radioMale);
            rbfemale=view. findViewById(R.id.radioFemale);
            row=(LinearLayout)view.findViewById(R.id.row);
            editMember=(ImageView)view.findViewById(R.id.edit_member);
            deleteMember=(ImageView)view.findViewById(R.id.delete_member);
            relation=view.findViewById(R.id.relation);
        }
    }


    public MemberAdapter(ActivityPatientRegistration registrationActivity, List<RecipientsDTO> list) {
        this.context=registrationActivity;
        this.list=list;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Only the Yes button passes the recipient and its bound position to the activity's
     * deleteData, after dismissing the dialog; No just closes it.
     */
    public void showSweetAlertForConfirmation(final RecipientsDTO recipient,final int position){
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context,
                SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText("Are you sure, want to delete this record? ")
                .setConfirmText("Yes")
                .setCustomImage(R.drawable.ic_main_logo)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        ((ActivityPatientRegistration)context).deleteData(recipient,position);
                    }
                })
                .setCancelText("No")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();

    }
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // position is the one given at bind time, and the click listeners below capture it
        // together with the recipient.
        final RecipientsDTO recipient = list.get(position);
        holder.name.setText(""+ CommonMethod.capitalize(recipient.getName()));
        // An age of 34 shows as "34 Yrs".
        holder.age.setText((recipient.getAge()+" Yrs"));
        // Concatenating with an empty string turns a null relationship into the text "null".
        holder.relation.setText(""+recipient.getRelationshipType());
        // A null gender becomes "null" here, which matches neither test and so shows as "(U)".
        // Matching ignores case, so "MALE" gives "(M)".
        String strGender=""+recipient.getGender();
        if(strGender.equalsIgnoreCase("Male")){
            holder.gender.setText("(M)");
        }else if(strGender.equalsIgnoreCase("Female")){
            holder.gender.setText("(F)");
        }else {
            holder.gender.setText("(U)");
        }
        // Edit hands the recipient and position to the activity's setData with no confirmation.
        holder.editMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityPatientRegistration)context).setData(recipient,position);
            }
        });
        holder.deleteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSweetAlertForConfirmation(recipient,position);
            }
        });

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.member_list, parent, false);

        return new MyViewHolder(itemView);
    }
}
