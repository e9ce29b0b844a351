/*
 * Lists doctors with their qualifications, photo and four consultation charges, and supports
 * search by partner name. Each bind enables the consultation tiers a doctor charges for and writes
 * the rounded charges. It also wires every tap to a BookConsult callback with the doctor and, for
 * booking taps, a ConsultationType. The displayed list is the one the caller passed in, while a
 * copy taken at construction feeds the filter, which clears and refills the displayed list in
 * place.
 */
package com.evsaren.patient.econsult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.ClickAction.BookConsult;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.paymentgateway.dto.ConsultationType;

import java.util.ArrayList;
import java.util.List;

public class DoctorViewAdapter extends RecyclerView.Adapter<DoctorViewAdapter.MyViewHolder> implements Filterable {

    private Context context;
    BookConsult clicklistner;
    /**
     * This is the same object the caller passed in; the filter clears and refills it, so the
     * caller's list changes with each search.
     */
    List<EConsultDoctorDetail> list;
    /**
     * Snapshot taken once in the constructor. Filtering always starts from it, so doctors added to
     * the caller's list later never appear in search results.
     */
    List<EConsultDoctorDetail> fullList;

    public DoctorViewAdapter(Context context, BookConsult listner, List<EConsultDoctorDetail> doctorDetailList) {
        this.context = context;
        this.clicklistner = listner;
        this.list = doctorDetailList;
        // Because of this copy, clearing list during filtering does not empty the source of later
        // searches. The argument must be non-null, since ArrayList's copy constructor throws on
        // null.
        this.fullList = new ArrayList<>(doctorDetailList);

    }


    /**
     * Caches every view of a doctor row; the tier layouts and the charge texts come in chat, tele,
     * video and emergency sets.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bookeconsult;
        public LinearLayout imglayout;
        public CardView doctorcardview;

        public LinearLayout chat;
        public LinearLayout telecall;
        public LinearLayout video;
        public LinearLayout emergency;
        public TextView doctorName;
        public TextView speciality;
        public TextView degree;
        public TextView experience;
        public TextView status;

        public TextView chatCharges;
        public TextView teleCallingCharges;
        public TextView videoCallingCharges;
        public TextView emergencyCharges;
        public ImageView imgchat, imgcall, imgvideo, imgother;
        public ImageView drImage;

        private RelativeLayout rlchat;
        private RelativeLayout rlvideo;
        private RelativeLayout rlPhonecall;
        private RelativeLayout rlcalander;
        private RelativeLayout rlcomment;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            bookeconsult = itemView.findViewById(R.id.book_econsult);
            imglayout = itemView.findViewById(R.id.imglayout);
            doctorcardview = itemView.findViewById(R.id.doctorcardview);

            chat = itemView.findViewById(R.id.chat_layout);
            telecall = itemView.findViewById(R.id.tele_layout);
            video = itemView.findViewById(R.id.video_layout);
            emergency = itemView.findViewById(R.id.emergency_layout);

            doctorName = itemView.findViewById(R.id.name);
            speciality = itemView.findViewById(R.id.speciality);
            degree = itemView.findViewById(R.id.degree);
            experience = itemView.findViewById(R.id.experience);

            chatCharges = itemView.findViewById(R.id.chat_charges);
            teleCallingCharges = itemView.findViewById(R.id.telecharges);
            videoCallingCharges = itemView.findViewById(R.id.video_call_cahrges);
            emergencyCharges = itemView.findViewById(R.id.emergencycharges);

            rlchat = itemView.findViewById(R.id.chat);
            rlvideo = itemView.findViewById(R.id.rlvideo);
            rlPhonecall = itemView.findViewById(R.id.rl_phone);
            rlcalander = itemView.findViewById(R.id.rlcalender);
            rlcomment = itemView.findViewById(R.id.rlcomment);

            imgchat = (ImageView) itemView.findViewById(R.id.img_chat);
            imgcall = (ImageView) itemView.findViewById(R.id.img_telecall);
            imgvideo = (ImageView) itemView.findViewById(R.id.img_video);
            imgother = (ImageView) itemView.findViewById(R.id.img_priority);
            drImage = (ImageView) itemView.findViewById(R.id.dr_image);

        }

    }

    /**
     * Rounds half up with Math.round, so 149.5 gives "150"; null gives an empty string.
     */
    private String getRoundedPrice(Double price) {

        if (price != null)
            return String.valueOf(Math.round(price));

        return "";
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses one layout, and viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_speciality_view, parent, false);
        return new MyViewHolder(v);
    }

    // a zero charge is shown as "-"
    private void setChargesData(MyViewHolder holder, EConsultDoctorDetail doctorDetail) {

        // Charges are rounded before the zero test, so 0.4 shows "-" while 0.5 shows "1".
        // A missing charges object shows "-" for all four. Each of the four charges must be
        // non-null here.
        if (doctorDetail.getDoctorCharges() == null) {
            holder.chatCharges.setText("-");
            holder.teleCallingCharges.setText("-");
            holder.videoCallingCharges.setText("-");
            holder.emergencyCharges.setText("-");
            return;
        }

        // Math.round unboxes the Double and returns a long, so 199.6 shows "200"; -0.3 rounds to 0
        // and shows "-".
        long chatCharges = Math.round(doctorDetail.getDoctorCharges().getChatCharges());

        if (chatCharges == 0)
            holder.chatCharges.setText("-");
        else
            holder.chatCharges.setText("" + chatCharges);

        long telecallCharges = Math.round(doctorDetail.getDoctorCharges().getTeleCharges());

        if (telecallCharges == 0)
            holder.teleCallingCharges.setText("-");
        else
            holder.teleCallingCharges.setText("" + telecallCharges);


        long videoCallCharges = Math.round(doctorDetail.getDoctorCharges().getVideoCharges());

        if (videoCallCharges == 0)
            holder.videoCallingCharges.setText("-");
        else
            holder.videoCallingCharges.setText("" + videoCallCharges);


        // All four charges follow the same round-then-test pattern. A tier with a tiny charge such
        // as 0.2 can therefore show "-" while enableDisableAction, which tests the unrounded
        // value, still enables it.
        long emergencyCharges = Math.round(doctorDetail.getDoctorCharges().getEmergencyCharges());

        if (emergencyCharges == 0)
            holder.emergencyCharges.setText("-");
        else
            holder.emergencyCharges.setText("" + emergencyCharges);

    }

    // the highest-priced consultation type that is charged enables itself and every cheaper one
    protected void enableDisableAction(MyViewHolder holder, final EConsultDoctorDetail doctorDetail) {

        // Every tier starts disabled. When there is no charges object, or all four charges are
        // exactly zero, no branch runs and the row stays fully disabled.
        holder.emergency.setEnabled(false);
        holder.video.setEnabled(false);
        holder.telecall.setEnabled(false);
        holder.chat.setEnabled(false);

        holder.emergency.setBackgroundResource(R.color.color_disable);
        holder.video.setBackgroundResource(R.color.color_disable);
        holder.telecall.setBackgroundResource(R.color.color_disable);
        holder.chat.setBackgroundResource(R.color.color_disable);

        if (doctorDetail.getDoctorCharges() != null) {


            // A Double of exactly zero prints as "0.0", so any other value, negative or
            // fractional, counts as charged; -0.0 prints as "-0.0" and counts as charged too.
            if (!doctorDetail.getDoctorCharges().getEmergencyCharges().toString().equals("0.0")) {


                // Emergency is the top tier, so a charged emergency opens all four. For example,
                // emergency 500 with video 0 still enables video, because only the highest charged
                // tier is tested.
                holder.emergency.setEnabled(true);
                holder.video.setEnabled(true);
                holder.telecall.setEnabled(true);
                holder.chat.setEnabled(true);

                holder.emergency.setBackgroundResource(R.color.white);
                holder.video.setBackgroundResource(R.color.white);
                holder.telecall.setBackgroundResource(R.color.white);
                holder.chat.setBackgroundResource(R.color.white);


            } else if (!doctorDetail.getDoctorCharges().getVideoCharges().toString().equals("0.0")) {
                // Reached only when emergency is exactly 0.0. Video and the two cheaper tiers open
                // while emergency stays off; for example, emergency 0, video 300 and tele 0
                // enables video, tele and chat.
                holder.emergency.setEnabled(false);
                holder.video.setEnabled(true);
                holder.telecall.setEnabled(true);
                holder.chat.setEnabled(true);


                holder.emergency.setBackgroundResource(R.color.color_disable);
                holder.video.setBackgroundResource(R.color.white);
                holder.telecall.setBackgroundResource(R.color.white);
                holder.chat.setBackgroundResource(R.color.white);

            } else if (!doctorDetail.getDoctorCharges().getTeleCharges().toString().equals("0.0")) {

                // Emergency and video are both 0.0 here, so only tele and chat open.
                holder.emergency.setEnabled(false);
                holder.video.setEnabled(false);
                holder.telecall.setEnabled(true);
                holder.chat.setEnabled(true);

                holder.emergency.setBackgroundResource(R.color.color_disable);
                holder.video.setBackgroundResource(R.color.color_disable);
                holder.telecall.setBackgroundResource(R.color.white);
                holder.chat.setBackgroundResource(R.color.white);

            } else if (!doctorDetail.getDoctorCharges().getChatCharges().toString().equals("0.0")) {

                // Reached when the three higher tiers are 0.0, so only chat opens.
                holder.emergency.setEnabled(false);
                holder.video.setEnabled(false);
                holder.telecall.setEnabled(false);
                holder.chat.setEnabled(true);

                holder.emergency.setBackgroundResource(R.color.color_disable);
                holder.video.setBackgroundResource(R.color.color_disable);
                holder.telecall.setBackgroundResource(R.color.color_disable);
                holder.chat.setBackgroundResource(R.color.white);

            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // position indexes the displayed list, which may be a filtered subset.
        final EConsultDoctorDetail doctorDetail = list.get(position);

        holder.doctorName.setText(doctorDetail.getPartnerName());
        holder.speciality.setText(doctorDetail.getSpeciality());
        holder.degree.setText(doctorDetail.getDegree());
        holder.experience.setText("Exp :" + doctorDetail.getExperience());

        // Enabled state and charge text both come from the same getDoctorCharges() object. Both
        // methods guard it against null.
        enableDisableAction(holder, doctorDetail);
        // Called on every bind because holders are recycled: each tier's enabled state and
        // background are reset, not carried over from the doctor shown before.
        setChargesData(holder, doctorDetail);


        // Listeners are replaced on each bind and capture this position's doctorDetail, so a
        // recycled row reports the doctor it now shows.
        holder.doctorcardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clicklistner.openBio(doctorDetail);
            }
        });

        // The general book button books a CHAT consultation, the same as the chat tier.
        holder.bookeconsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clicklistner.openConsultPage(doctorDetail, ConsultationType.CHAT);
            }
        });

        // A disabled view does not turn taps into clicks, so these four tier callbacks fire on tap
        // only for tiers that enableDisableAction left enabled.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.CHAT);
            }
        });
        holder.telecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.TELE);
            }
        });
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.VIDEO);
            }
        });
        holder.emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.EMERGENCY);
            }
        });


        // The rl controls go to separate BookConsult callbacks that take only the doctor, with no
        // ConsultationType and no dependence on which tiers are enabled.
        holder.rlchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clicklistner.openChat(doctorDetail);
            }
        });

        holder.rlPhonecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clicklistner.openTeleCall(doctorDetail);
            }
        });

        holder.rlvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clicklistner.openVideoCall(doctorDetail);
            }
        });

        holder.rlcalander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clicklistner.openCalender(doctorDetail);
            }
        });

        // Icons are reset to their grey versions on every bind, whatever the doctor's charges.
        holder.imgchat.setBackgroundResource(R.drawable.svg_chat_grey);
        holder.imgcall.setBackgroundResource(R.drawable.svg_call_grey);
        holder.imgvideo.setBackgroundResource(R.drawable.svg_video_grey);
        holder.imgother.setBackgroundResource(R.drawable.svg_star_grey);

        // The profile picture is loaded by CommonMethod.loadImage into drImage, using this
        // adapter's context.
        CommonMethod.loadImage(doctorDetail.getProfilePictureUrl(), holder.drImage, context);


    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        if (list != null)
            return list.size();

        return 0;
    }

    /**
     * Returns the same Filter instance each time.
     */
    @Override
    public Filter getFilter() {
        return searchFilter;
    }


    // filters doctors by partner name against the unfiltered copy
    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread and reads only fullList. It builds a new list, so
            // the shown one stays untouched until publishResults.
            List<EConsultDoctorDetail> filteredList = new ArrayList<>();

            // A null or empty query restores the whole snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(fullList);
            } else {
                // The query is lower-cased and trimmed, then matched as a substring of each
                // lower-cased partner name. For example, " AN " becomes "an" and matches any name
                // containing "An" or "aN"; every partner name must be non-null.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (EConsultDoctorDetail item : fullList) {
                    if (item.getPartnerName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. Clearing and refilling in place keeps list the same object
            // the caller holds, and then the whole list is rebound.
            list.clear();
            list.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };


}
