/*
 * Shows booked consultations as RecyclerView rows and lets the user search them by doctor name
 * through the Filter that getFilter returns. onBindViewHolder fills each row from one
 * UpcomingConsultation and picks the status text and colour from its updated status. It then calls
 * one of the four click methods to highlight the booked consultation type. Those methods set the
 * adapter-wide selectedTypeConsultation, and the bind reads it straight afterwards to build the
 * type label, so the two steps must stay in that order. Row buttons open the chat screen after
 * permission checks, open the notes screen, or pass the consultation to the cancel callback chosen
 * in the constructor.
 */
package com.evsaren.patient.econsult.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.ClickAction.CancelConsultation;
import com.evsaren.patient.econsult.UpcomingNotesActivity;
import com.evsaren.patient.econsult.chat.NewChatWebviewActivityAmol;
import com.evsaren.patient.econsult.dto.UpcomingConsultation;
import com.evsaren.patient.model.requestCancleFormTrn;
import com.evsaren.patient.model.requestCancleFormViewAll;
import com.evsaren.patient.paymentgateway.dto.ConsultationType;
import com.evsaren.patient.util.PermissionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpcomingEconsultAdapter extends RecyclerView.Adapter<UpcomingEconsultAdapter.MyViewHolder> implements Filterable
{

    /**
     * list is the list the adapter shows. The filter writes into it in place, so the caller's list
     * object changes too. fullList is a copy taken here and in refreshData and is the only source
     * the filter searches.
     */
    private List<UpcomingConsultation> list,fullList;
    private CancelConsultation canConsult;
    private Context context;
    private final String callbackFrom;
    /**
     * The constructor sets exactly one of these two callbacks, depending on callbackFrom, and the
     * other stays null; the cancel button reads the same test, so it always uses the one that was
     * set.
     */
    requestCancleFormTrn requestCancleFormTrn;
    requestCancleFormViewAll requestCancleFormViewAll;
     /**
      * Shared across rows and overwritten on every bind: it first holds the raw updated status,
      * then the display text written to the status view.
      */
     String bookingStatus;
    /**
     * Written by callClick, chatClick, videoClick or othersClick and read in onBindViewHolder
     * right after that call, so its value always belongs to the row bound last.
     */
    private ConsultationType selectedTypeConsultation;
    /**
     * ctx must implement requestCancleFormTrn when callbackFrom equals "trn" ignoring case, and
     * requestCancleFormViewAll otherwise, or the cast throws ClassCastException; a null
     * callbackFrom throws NullPointerException at equalsIgnoreCase.
     */
    public UpcomingEconsultAdapter(Context context, List<UpcomingConsultation> list, CancelConsultation canConsult, Context ctx, String callbackFrom) {
        this.list = list;
        this.context=context;
        // refreshData retakes this copy, so later filtering searches the rows last given to the
        // adapter.
        this.fullList = new ArrayList<>(list);
        this.canConsult = canConsult;
        this.callbackFrom = callbackFrom;
        if (this.callbackFrom.equalsIgnoreCase("trn")) {
            this.requestCancleFormTrn = (requestCancleFormTrn) ctx;
        } else {
            this.requestCancleFormViewAll = (requestCancleFormViewAll) ctx;
        }
    }


    /**
     * Shows a one-button dialog titled with msg, and does nothing when context is null or its
     * activity is finishing. A context that is not an Activity makes the cast throw, and the catch
     * prints that exception and swallows it, so callers never see a failure.
     */
    public static void showSweetAlert(Context context, String msg, int alertType) {
        try {
            if (context!=null && !((Activity)context).isFinishing())
            {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, alertType);
                sweetAlertDialog.setTitleText(msg)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog1) {
                                // Dismisses the dialog captured from the enclosing method, which
                                // is the same dialog the listener receives as its argument.
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
    /**
     * Inflates with attachToRoot false, because RecyclerView adds the row view to the parent
     * itself.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_econsult_details, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Marks TELE as selected, turns the call icon blue and the other three grey, and shades only
     * the tele layout; it never resets the other layouts, which is why onBindViewHolder restores
     * all four saved backgrounds before calling it.
     */
    public   void callClick(MyViewHolder holder) {

        selectedTypeConsultation = ConsultationType.TELE;

        holder.imgchat.setBackgroundResource(R.drawable.svg_chat_grey);
        holder.imgcall.setBackgroundResource(R.drawable.svg_call_blue);
        holder.imgvideo.setBackgroundResource(R.drawable.svg_video_grey);
        holder.imgother.setBackgroundResource(R.drawable.svg_star_grey);


        holder.teleCallingLayout.setBackgroundColor(context.getResources().getColor(R.color.white_smoke));


    }

    /**
     * Same pattern as callClick for CHAT: the chat icon turns blue, the rest turn grey, and only
     * the chat layout is shaded.
     */
    public void chatClick(MyViewHolder holder) {

        selectedTypeConsultation = ConsultationType.CHAT;

        holder.imgchat.setBackgroundResource(R.drawable.svg_chat_blue);
        holder.imgcall.setBackgroundResource(R.drawable.svg_call_grey);
        holder.imgvideo.setBackgroundResource(R.drawable.svg_video_grey);
        holder.imgother.setBackgroundResource(R.drawable.svg_star_grey);


        holder.chatLayout.setBackgroundColor(context.getResources().getColor(R.color.white_smoke));


    }

    @Override
    public Filter getFilter() {
        // Every call returns the same Filter instance, so all searches share fullList and write
        // into list.
        return searchFilter;
    }

    public int getItemCount()
    {

        if(list!=null) {
            return list.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Used for any consultation type that does not match chat, tele or video, so every unmatched
     * type is shown as EMERGENCY with the star icon highlighted.
     */
    public void othersClick(MyViewHolder holder) {

        selectedTypeConsultation = ConsultationType.EMERGENCY;


        holder.imgother.setBackgroundResource(R.drawable.svg_star__blue_color);

        holder.imgvideo.setBackgroundResource(R.drawable.svg_video_grey);
        holder.imgchat.setBackgroundResource(R.drawable.svg_chat_grey);
        holder.imgcall.setBackgroundResource(R.drawable.svg_call_grey);



        holder.emergencyLayout.setBackgroundColor(context.getResources().getColor(R.color.white_smoke));


    }


    /**
     * Replaces the shown list and the filter's source copy.
     */
    public void refreshData(List<UpcomingConsultation> list) {
        this.list=list;
        // A null argument leaves an empty search source, and getItemCount then returns zero for
        // the null list.
        this.fullList = list != null ? new ArrayList<>(list) : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Same pattern as callClick for VIDEO: the video icon turns blue, the rest turn grey, and only
     * the video layout is shaded.
     */
    public void videoClick(MyViewHolder holder) {

        selectedTypeConsultation = ConsultationType.VIDEO;

        holder.imgvideo.setBackgroundResource(R.drawable.svg_blue_video);
        holder.imgchat.setBackgroundResource(R.drawable.svg_chat_grey);
        holder.imgcall.setBackgroundResource(R.drawable.svg_call_grey);
        holder.imgother.setBackgroundResource(R.drawable.svg_star_grey);




        holder.videoCallingLayout.setBackgroundColor(context.getResources().getColor(R.color.white_smoke));



    }


    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread.
     * performFiltering reads only fullList and builds a new list; the visible list changes only in
     * publishResults.
     */
    private Filter searchFilter = new Filter()
    {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            List<UpcomingConsultation> filteredList = new ArrayList<>();
            // A null or empty query restores every row from fullList.
            if (constraint == null || constraint.length() == 0)
            {
                filteredList.addAll(fullList);
            } else
            {
                // The query is lowercased, then trimmed, and matched as a substring of the
                // lowercased partner name only. For example, "  Sha " becomes "sha" and keeps
                // every doctor whose name contains "sha" in any case.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (UpcomingConsultation item : fullList)
                {
                    if (item.getDoctor().getPartnerName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            Filter.FilterResults results = new Filter.FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results)
        {
            // Refills the existing list object instead of assigning a new one, then redraws every
            // row.
            list.clear();
            list.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };


    /**
     * Holders are reused, so every view whose look depends on status or type is set again on each
     * bind; otherwise it would keep the previous row's state.
     */
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int i) {


        // A null entry skips the fill block below, but the listeners and the image load after it
        // are still set up.
        final UpcomingConsultation consultation = list.get(i);

        if(consultation!=null)
        {

            holder.doctorName.setText(consultation.getDoctor().getPartnerName());
            holder.speciality.setText(consultation.getDoctor().getSpeciality());
            holder.qualification.setText(consultation.getDoctor().getEducation());
            holder.exp.setText(consultation.getDoctor().getExperience());
            // Each charge is rounded to the nearest whole number before display, e.g. 249.5 shows
            // as "250" and 249.4 as "249".
            holder.chatCharges.setText(""+Math.round(consultation.getDoctor().getDoctorCharges().getChatCharges()));
            holder.audioCharges.setText(""+Math.round(consultation.getDoctor().getDoctorCharges().getTeleCharges()));
            holder.videoCharges.setText(""+Math.round(consultation.getDoctor().getDoctorCharges().getVideoCharges()));
            holder.priorityCharges.setText(""+Math.round(consultation.getDoctor().getDoctorCharges().getEmergencyCharges()));
            holder.amountPaid.setText("Rs."+consultation.getFees());
            holder.consultationBookingDate.setText(DateTimeFormat.formatinDDMMYYFormat(consultation.getConsultationBookedDate()));
            bookingStatus=consultation.getUpdatedStatus();
            // Queued bookings show the consult date without the time; every other status shows the
            // date with time, followed by a note that the doctor will call.
            if(bookingStatus!=null && bookingStatus.equalsIgnoreCase("QUEUE"))
            {
                holder.consultationDate.setText(DateTimeFormat.setTimeFormat2excludetime(consultation.getConsultDate()));
            }
            else
            {
                holder.consultationDate.setText(DateTimeFormat.setTimeFormat2(consultation.getConsultDate())+" (Dr will call you)");
            }

            // The status is matched ignoring case. "CONFIRM" becomes "Confirmed" in green, and
            // "QUEUE" becomes "In Queue" in orange; in both cases the notes icon and label are
            // shown. Any other value keeps its raw text, turns red and hides the notes views.
            if(bookingStatus!=null && bookingStatus.equalsIgnoreCase("CONFIRM"))
            {
                holder.status.setTextColor(context.getResources().getColor(R.color.green_1));
              bookingStatus="Confirmed";
                holder.patientNote.setVisibility(View.VISIBLE);
                holder.myNotesText.setVisibility(View.VISIBLE);

            }

            else if(bookingStatus!=null && bookingStatus.equalsIgnoreCase("QUEUE"))
            {
                bookingStatus="In Queue";
                holder.status.setTextColor(context.getResources().getColor(R.color.orange));
                holder.patientNote.setVisibility(View.VISIBLE);
                holder.myNotesText.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.status.setTextColor(context.getResources().getColor(R.color.red));
                holder.patientNote.setVisibility(View.GONE);
                holder.myNotesText.setVisibility(View.GONE);
            }
            holder.status.setText(bookingStatus);
            // Puts back the backgrounds saved when the holder was created, clearing any
            // white_smoke shade a previous bind left on another layout of this reused holder.
            holder.chatLayout.setBackground(holder.chatBg);
            holder.teleCallingLayout.setBackground(holder.teleBg);
            holder.videoCallingLayout.setBackground(holder.videoBg);
            holder.emergencyLayout.setBackground(holder.emergencyBg);
            // getType must not be null, because equalsIgnoreCase is called on it; it is compared
            // ignoring case with each ConsultationType's mm type in turn.
            if (consultation.getType().equalsIgnoreCase(ConsultationType.CHAT.getMmType())) {
                    chatClick(holder);
            } else if (consultation.getType().equalsIgnoreCase(ConsultationType.TELE.getMmType())) {
                callClick(holder);
            } else if (consultation.getType().equalsIgnoreCase(ConsultationType.VIDEO.getMmType())) {
                videoClick(holder);
            } else {
                othersClick(holder);
            }

            // Capitalises only the first letter of the selected mm type, e.g. "video" or "VIDEO"
            // becomes "Video".
            String type  = selectedTypeConsultation.getMmType().substring(0,1).toUpperCase()+ selectedTypeConsultation.getMmType().substring(1).toLowerCase();
            holder.callType.setText(type);
        }


        // The chat tap checks storage permission first, then camera permission; each missing
        // permission starts a request and ends the tap, so the user must tap again after granting
        // it. Queued bookings then get a toast. Any other status opens the chat screen only when
        // checkTimeConditionBeforrAndAfter30Min accepts the consult date; otherwise an alert is
        // shown.
        holder.rlChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getStoragePermission((Activity) context, "1");
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getCameraPermission((Activity) context, "1");
                } else {
                    if(consultation.getUpdatedStatus()!=null && consultation.getUpdatedStatus().equalsIgnoreCase("QUEUE"))
                    {
                        Toast.makeText(context, "Can't chat with doctor before confirmation", Toast.LENGTH_SHORT).show();
                    }else {
                        if (DateTimeFormat.checkTimeConditionBeforrAndAfter30Min(consultation.getConsultDate())) {
                            // Passes the patient chat URL and the consult date to the chat screen
                            // as extras.
                            Intent intent = new Intent(context, NewChatWebviewActivityAmol.class);
                            intent.putExtra("ChatURL", consultation.getPatientChatUrl());
                            intent.putExtra("ChatTime", consultation.getConsultDate());
                            context.startActivity(intent);
                        } else {
                            showSweetAlert(context, "Chat " + context.getString(R.string.optAvaiableMsg), 1);
                        }
                    }
                }
            }
        });


        holder.rlTele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.rlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });



        // Sends the consultation to whichever cancel callback the constructor set, using the same
        // callbackFrom test.
        holder.rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callbackFrom.equalsIgnoreCase("trn")) {
                    requestCancleFormTrn.orderCancalFromViewALL(consultation);
                } else {
                    requestCancleFormViewAll.orderCancalFromViewALL(consultation);
                }
            }
        });

        holder.patientNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent  = new Intent(context, UpcomingNotesActivity.class);
                Bundle bundle1 = new Bundle();
                // The attachments list is cast to Serializable, so its runtime type must be
                // serializable or this line throws ClassCastException; the attachments and the
                // note travel in a nested Bundle under "pt".
                bundle1.putSerializable("MmAttachment", (Serializable) consultation.getAttachments());
                bundle1.putString("pt_note", consultation.getPatientNotes());
                intent.putExtra("pt", bundle1);
                context.startActivity(intent);
            }
        });

        // The doctor's picture is loaded on every bind, so a reused holder replaces the previous
        // row's image.
        CommonMethod.loadImage(consultation.getDoctor().getProfilePictureUrl(), holder.drImage, context);


    }

    /**
     * Finds every view once when the row is inflated, so binds only set values and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {


        public TextView doctorName,speciality,qualification,exp,chatCharges,audioCharges,videoCharges,priorityCharges,amountPaid,consultationDate,
        consultationBookingDate;
        public ImageView imgchat, imgcall, imgvideo, imgother;
        public LinearLayout chatLayout,teleCallingLayout,videoCallingLayout,emergencyLayout;
        public TextView callType;
        private RelativeLayout rlChat,rlTele,rlVideo,rlCancel;
        public  ImageView drImage,patientNote;
        public TextView status;
        private  ImageView chat,tele,video;
        public TextView myNotesText;
        private Drawable chatBg, teleBg, videoBg, emergencyBg;


        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);

            doctorName=(TextView)itemView.findViewById(R.id.name);
            speciality=(TextView)itemView.findViewById(R.id.speciality);
            qualification=(TextView)itemView.findViewById(R.id.degree);
            exp=(TextView)itemView.findViewById(R.id.experience);
            chatCharges=(TextView)itemView.findViewById(R.id.chat_charges);
            audioCharges=(TextView)itemView.findViewById(R.id.telecharges);
            videoCharges=(TextView)itemView.findViewById(R.id.video_call_cahrges);
            priorityCharges=(TextView)itemView.findViewById(R.id.emergencycharges);
            amountPaid=(TextView)itemView.findViewById(R.id.amount_paid);
            consultationDate=(TextView)itemView.findViewById(R.id.consultation_date);

            consultationBookingDate=(TextView)itemView.findViewById(R.id.call_booking_date);
            imgchat = (ImageView) itemView.findViewById(R.id.img_chat);
            imgcall = (ImageView) itemView.findViewById(R.id.img_telecall);
            imgvideo = (ImageView) itemView.findViewById(R.id.img_video);
            imgother = (ImageView) itemView.findViewById(R.id.img_priority);

            chatLayout = (LinearLayout) itemView.findViewById(R.id.chat_layout);
            teleCallingLayout = (LinearLayout) itemView.findViewById(R.id.tele_layout);
            videoCallingLayout = (LinearLayout) itemView.findViewById(R.id.video_layout);
            emergencyLayout = (LinearLayout) itemView.findViewById(R.id.emergency_layout);
            // Keeps each layout's original background before any click method shades it, so
            // onBindViewHolder can restore it on every bind.
            chatBg = chatLayout.getBackground();
            teleBg = teleCallingLayout.getBackground();
            videoBg = videoCallingLayout.getBackground();
            emergencyBg = emergencyLayout.getBackground();

            callType=(TextView)itemView.findViewById(R.id.call_type);
            rlChat=(RelativeLayout)itemView.findViewById(R.id.rlchat);
            rlTele=(RelativeLayout)itemView.findViewById(R.id.rl_phone);
            rlVideo=(RelativeLayout)itemView.findViewById(R.id.rl_video);
            rlCancel=(RelativeLayout)itemView.findViewById(R.id.cancel);
            drImage=(ImageView)itemView.findViewById(R.id.dr_image);
            patientNote=(ImageView)itemView.findViewById(R.id.patient_note);
            status=(TextView)itemView.findViewById(R.id.status);
            chat=(ImageView)itemView.findViewById(R.id.iv_chat);
            tele=(ImageView)itemView.findViewById(R.id.phone_call);
            video=(ImageView)itemView.findViewById(R.id.iv_video);
            myNotesText=(TextView)itemView.findViewById(R.id.my_note_txt);

        }
    }


}
