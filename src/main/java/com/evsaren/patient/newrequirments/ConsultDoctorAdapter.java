/*
 * RecyclerView adapter that shows each DoctorDataModel as one econsult_adapter row with name,
 * degree, speciality, timing and charges text. The holder looks up its five TextViews once;
 * binding only copies strings into them.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;

import java.util.ArrayList;

public class ConsultDoctorAdapter extends RecyclerView.Adapter<ConsultDoctorAdapter.MyViewHolder> {
    private ArrayList<DoctorDataModel> doctorDataList;
    public Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView charges, name,degree,speciality,time;


        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            degree = (TextView) view.findViewById(R.id.degree);
            speciality = (TextView) view.findViewById(R.id.speciality);
            time = (TextView) view.findViewById(R.id.time);
            charges = (TextView) view.findViewById(R.id.charges);
        }
    }
    public ConsultDoctorAdapter(Context context, ArrayList<DoctorDataModel> doctorDataList) {
        this.context = context;
        // Keeps the caller's list reference, so later changes to that list show after a notify
        // call.
        this.doctorDataList=doctorDataList;

    }

    @Override
    public int getItemCount() {
        return doctorDataList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final DoctorDataModel doctorDataModel=doctorDataList.get(position);
        // Appending "" turns each value into a String; a null field becomes the text null.
        holder.name.setText(doctorDataModel.getName()+"");
        holder.degree.setText(doctorDataModel.getDegree()+"");
        holder.speciality.setText(doctorDataModel.getSpeciality()+"");
        holder.time.setText(doctorDataModel.getDaytiming()+"");
        // Reads the package-private field directly; it is the same value getCharges would return.
        holder.charges.setText(doctorDataModel.charges+"");


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.econsult_adapter,parent, false);

        return new MyViewHolder(itemView);
    }
}
