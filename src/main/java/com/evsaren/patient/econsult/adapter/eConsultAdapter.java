/*
 * Lists doctors in a RecyclerView and forwards photo, book and row taps to a ConsultAction
 * listener. The list arrives through setData, which swaps the reference and redraws every row.
 * Each bind fills the text fields, attaches new click listeners for the current doctor, and loads
 * the profile picture through CommonMethod.
 */
package com.evsaren.patient.econsult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.ClickAction.ConsultAction;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;

import java.util.List;

public class  eConsultAdapter extends RecyclerView.Adapter<eConsultAdapter.MyViewHolder>  {

    public Context context;
    private List<EConsultDoctorDetail> dataList;
    public ConsultAction listner;

    /**
     * Sets no list, so the adapter shows no rows until setData is called.
     */
    public eConsultAdapter(Context context, ConsultAction listner) {
        this.context=context;
        this.listner = listner;
    }


    @Override
    public int getItemCount() {
        // dataList is assigned only in setData; until then the count is zero.
        if(dataList != null && dataList.size()>0) {

            return dataList.size();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * only after another notify call; a null list gives zero rows.
     */
    public void setData(List<EConsultDoctorDetail> data)
    {
        this.dataList=data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {

        final EConsultDoctorDetail doctor_Details = dataList.get(position);
        holder.doctorName.setText(doctor_Details.getPartnerName());
        holder.speciality.setText(doctor_Details.getSpeciality());
        holder.degree.setText(doctor_Details.getDegree());
        // getExperience must not be null. "0" and the literal text "null" both show "Exp : 0 year
        // 0 month"; any other value is shown after the "Exp : " prefix as given.
        if(doctor_Details.getExperience().equalsIgnoreCase("0") || doctor_Details.getExperience().equalsIgnoreCase("null"))
        {
            holder.experience.setText("Exp : "+0 +" year "+ 0+" month");
        }
        else {
        holder.experience.setText("Exp : "+doctor_Details.getExperience());
        }



       // Every listener captures the doctor for this bind, so a reused holder reports the doctor
       // bound most recently, not the one shown before.
       holder.imglayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               listner.profileClick(doctor_Details);

           }
       });


       holder.bookeconsult.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               listner.bookeConsultClick(doctor_Details);

           }
       });


       holder.row.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               listner.rowClick(doctor_Details);

           }
       });

       // The favorite icon only shows a toast and never calls the listener.
       holder.favorite.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               Toast.makeText(context,"favorite is clicked",Toast.LENGTH_SHORT).show();
           }
       });

        CommonMethod.loadImage(doctor_Details.getProfilePictureUrl(), holder.DrImage, context);

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_e_consult, parent, false);

        return new MyViewHolder(itemView);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView doctorName,speciality,degree,experience,status;
        public ImageView DrImage;
        public TextView bookeconsult;
        public LinearLayout imglayout;
        public RelativeLayout row;
        public ImageView favorite;
        public RelativeLayout toplayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            imglayout = (LinearLayout) itemView.findViewById(R.id.imglayout);
            bookeconsult = (TextView) itemView.findViewById(R.id.bookeconsult);
            favorite=(ImageView)itemView.findViewById(R.id.favorite);
            toplayout=(RelativeLayout)itemView.findViewById(R.id.toplayout);
            doctorName = (TextView) itemView.findViewById(R.id.doctor_name);
            speciality= (TextView) itemView.findViewById(R.id.speciality);
            degree= (TextView) itemView.findViewById(R.id.degree);
            experience= (TextView) itemView.findViewById(R.id.experience);
            status = (TextView) itemView.findViewById(R.id.status);
            // Uses the same view id as toplayout, so row and toplayout point to the same view, and
            // rowClick fires for taps on the top layout.
            row = (RelativeLayout) itemView.findViewById(R.id.toplayout);
            DrImage=(ImageView)itemView.findViewById(R.id.dr_image);

        }
    }
}
