/*
 * Shows a selectable list of patients, each row giving the capitalized name, gender and age, each
 * followed by a comma. Rows read from the list handed to setData. A tap records the row's position
 * in checkedPosition, rebinds every row so only that one is painted blue, then passes the patient
 * to the PatientClickAction given at construction.
 */
package com.evsaren.patient.econsult.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.MmPatient;

import java.util.List;

public class CreatePatientAdapter extends RecyclerView.Adapter<CreatePatientAdapter.MyViewHolder> {

    private String TAG = "TransactionAdapter";
    private PatientClickAction mclickListner;

    List<MmPatient> patients;

    public Context context;
    /**
     * Position of the highlighted row; -1 matches no position, so every row starts white.
     */
    private int checkedPosition = -1;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public CreatePatientAdapter(Context context, PatientClickAction listner) {

        this.context = context;
        this.mclickListner = listner;
    }

    @Override
    public int getItemCount() {

        // setData must run before the list is laid out, because patients starts out null.
        if (patients.size() > 0)

            return patients.size();


        else
            return 0;

    }

    public void setData(List<MmPatient> data) {
        this.patients = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        final MmPatient patient = patients.get(position);

        holder.name.setText(CommonMethod.capitalize(patient.getName()) + ",");
        // Upper-cases the first letter and keeps the rest, so "female" becomes "Female,"; gender
        // must be non-empty or substring(0, 1) throws.
        holder.gender.setText(patient.getGender().substring(0, 1).toUpperCase() + patient.getGender().substring(1) + ",");
        // The age comes from the date of birth through DateTimeFormat and is shown as, for
        // example, "34 years".
        holder.age.setText(DateTimeFormat.getAgebyDob(patient.getDate_of_birth()) + " years");

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the one captured at bind time. The full notify repaints the
                // previously chosen row white as well as this one blue, and only then is the
                // listener told.
                checkedPosition = position;
                notifyDataSetChanged();
                mclickListner.patientCardClick(patient);
            }
        });


        // highlight the selected patient row
        if (checkedPosition == position) {

            holder.row.setBackgroundColor(context.getResources().getColor(R.color.blue));

        } else {

            holder.row.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_create_patient, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, gender, age;
        public RadioButton rbmale, rbfemale;
        /**
         * row is both the tap target and the view whose background marks the selection.
         */
        public LinearLayout row;

        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            age = view.findViewById(R.id.age);

            gender = view.findViewById(R.id.gender);
            rbmale = view.findViewById(R.id.radioMale);

            rbfemale = view.findViewById(R.id.radioFemale);
            row = view.findViewById(R.id.row);

        }
    }
}
