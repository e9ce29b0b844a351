/*
 * Shows a searchable list of doctors in a RecyclerView. Each row shows profile details, rounded
 * consultation charges and the consultation actions the charges allow. Every tap goes to the
 * BookConsult callback along with that row's doctor and, for booking, a ConsultationType. The
 * search filter always matches against fullList, a copy taken at construction, and then refills
 * the displayed list in place. Because the displayed list and fullList are separate, a cleared
 * query brings every doctor back.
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

public class AdapterDoctorSpecialityListing extends RecyclerView.Adapter<AdapterDoctorSpecialityListing.MyViewHolder> implements Filterable {

    private Context context;
    /**
     * The displayed rows. This is the caller's own list object, and the search filter rewrites it.
     */
    List<EConsultDoctorDetail> list;
    BookConsult clicklistner;
    /**
     * A copy of the starting list that the search filter matches against. It is never changed
     * afterwards.
     */
    private List<EConsultDoctorDetail> fullList;


    public AdapterDoctorSpecialityListing(Context context, BookConsult clickListner, List<EConsultDoctorDetail> list) {
        this.context = context;
        this.clicklistner = clickListner;
        this.list = list;
        this.fullList = new ArrayList<>(list);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_speciality_view, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The first non-zero charge, checked in the order emergency, video, tele, chat, decides the
     * enabled actions. Each step down disables one more action. An emergency charge enables all
     * four, while a chat-only charge enables only chat. If getDoctorCharges() is null or all four
     * charges are 0.0, all four actions are disabled.
     */
    private void enableDisableAction(MyViewHolder holder, EConsultDoctorDetail doctorDetail) {

        // Every action is reset to disabled first because rows are recycled. When the charges are
        // null or all "0.0", no branch below runs, and this reset is the only thing that clears
        // the previous doctor's state.
        holder.priority.setEnabled(false);
        holder.video.setEnabled(false);
        holder.telecall.setEnabled(false);
        holder.chat.setEnabled(false);
        holder.priority.setBackgroundResource(R.color.color_disable);
        holder.video.setBackgroundResource(R.color.color_disable);
        holder.telecall.setBackgroundResource(R.color.color_disable);
        holder.chat.setBackgroundResource(R.color.color_disable);

        if (doctorDetail.getDoctorCharges() != null) {

            // Each charge is tested by comparing the Double's toString with "0.0", not by
            // rounding. A charge of 0.4 therefore enables its action, while setChargesData still
            // shows "-" for it.
            if (!doctorDetail.getDoctorCharges().getEmergencyCharges().toString().equals("0.0")) {

                holder.priority.setEnabled(true);

                holder.video.setEnabled(true);

                holder.telecall.setEnabled(true);

                holder.chat.setEnabled(true);

                holder.priority.setBackgroundResource(R.color.white);

                holder.video.setBackgroundResource(R.color.white);

                holder.telecall.setBackgroundResource(R.color.white);

                holder.chat.setBackgroundResource(R.color.white);
            } else if (!doctorDetail.getDoctorCharges().getVideoCharges().toString().equals("0.0")) {

                holder.priority.setEnabled(false);

                holder.video.setEnabled(true);

                holder.telecall.setEnabled(true);

                holder.chat.setEnabled(true);

                holder.priority.setBackgroundResource(R.color.color_disable);

                holder.video.setBackgroundResource(R.color.white);

                holder.telecall.setBackgroundResource(R.color.white);

                holder.chat.setBackgroundResource(R.color.white);
            } else if (!doctorDetail.getDoctorCharges().getTeleCharges().toString().equals("0.0")) {

                holder.priority.setEnabled(false);

                holder.video.setEnabled(false);

                holder.telecall.setEnabled(true);

                holder.chat.setEnabled(true);

                holder.priority.setBackgroundResource(R.color.color_disable);

                holder.video.setBackgroundResource(R.color.color_disable);

                holder.telecall.setBackgroundResource(R.color.white);

                holder.chat.setBackgroundResource(R.color.white);
            } else if (!doctorDetail.getDoctorCharges().getChatCharges().toString().equals("0.0")) {

                holder.priority.setEnabled(false);

                holder.video.setEnabled(false);

                holder.telecall.setEnabled(false);

                holder.chat.setEnabled(true);

                holder.priority.setBackgroundResource(R.color.color_disable);

                holder.video.setBackgroundResource(R.color.color_disable);

                holder.telecall.setBackgroundResource(R.color.color_disable);

                holder.chat.setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * Math.round on the unboxed value rounds half up, so 2.5 gives "3" and 2.4 gives "2". A null
     * price gives the empty string.
     */
    private String getRoundedPrice(Double price) {

        String rounded;

        if (price != null) {

            rounded = String.valueOf(Math.round(price));

        } else {

            rounded = "";
        }

        return rounded;
    }

    /**
     * Shows each charge rounded to a whole number, with "-" for zero. For example, 99.5 shows
     * "100" and 0.4 shows "-". A missing charges object shows "-" for all four. Each of the four
     * charges must be non-null.
     */
    private void setChargesData(MyViewHolder holder, EConsultDoctorDetail doctorDetail) {

        if (doctorDetail.getDoctorCharges() == null) {
            holder.chatCharges.setText("-");
            holder.teleCallingCharges.setText("-");
            holder.videoCallingCharges.setText("-");
            holder.emergencyCharges.setText("-");
            return;
        }

        // The rounded long is boxed into a Long. The comparison with the int literal 0 below
        // unboxes it, so the test is numeric and not by reference.
        Long chatValue = Math.round(doctorDetail.getDoctorCharges().getChatCharges());

        if (chatValue == 0) {

            holder.chatCharges.setText("-");
        } else {
            holder.chatCharges.setText("" + chatValue);
        }

        Long teleCharges = Math.round(doctorDetail.getDoctorCharges().getTeleCharges());

        if (teleCharges == 0) {

            holder.teleCallingCharges.setText("-");
        } else {
            holder.teleCallingCharges.setText("" + teleCharges);
        }

        Long videoCallingCharges = Math.round(doctorDetail.getDoctorCharges().getVideoCharges());

        if (videoCallingCharges == 0) {

            holder.videoCallingCharges.setText("-");
        } else {
            holder.videoCallingCharges.setText("" + videoCallingCharges);
        }

        Long emergencyCharges = Math.round(doctorDetail.getDoctorCharges().getEmergencyCharges());

        if (emergencyCharges == 0) {

            holder.emergencyCharges.setText("-");
        } else {
            holder.emergencyCharges.setText("" + emergencyCharges);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        // Reads from the filtered list, so positions follow the current search result.
        final EConsultDoctorDetail doctorDetail = list.get(position);

        // Every field is set on each bind so a recycled row never shows the previous doctor's
        // data.
        holder.doctorName.setText(doctorDetail.getPartnerName());

        holder.speciality.setText(doctorDetail.getSpeciality());

        holder.degree.setText(doctorDetail.getDegree());

        holder.experience.setText("Exp :" + doctorDetail.getExperience());

        enableDisableAction(holder, doctorDetail);

        setChargesData(holder, doctorDetail);

        // Each bind replaces the listeners. Each new one captures the doctorDetail for this
        // position, so a tap always reports the doctor that was last bound.
        holder.doctorcardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicklistner.openBio(doctorDetail);
            }
        });
        // The book link opens a chat consultation, the same as the chat action.
        holder.bookeconsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.CHAT);
            }
        });

        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.CHAT);
            }
        });

        holder.telecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.TELE);
            }
        });

        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.VIDEO);

            }
        });

        holder.priority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicklistner.openConsultPage(doctorDetail, ConsultationType.EMERGENCY);

            }
        });
        // These three row areas go to dedicated callbacks and not to openConsultPage.
        holder.rlPhonecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicklistner.openTeleCall(doctorDetail);
            }
        });
        holder.rlvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicklistner.openVideoCall(doctorDetail);
            }
        });

        holder.rlcalander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicklistner.openCalender(doctorDetail);

            }
        });
        // The icons are reset to their grey versions on every bind, whatever the charges are.
        holder.imgchat.setBackgroundResource(R.drawable.svg_chat_grey);
        holder.imgcall.setBackgroundResource(R.drawable.svg_call_grey);
        holder.imgvideo.setBackgroundResource(R.drawable.svg_video_grey);
        holder.imgother.setBackgroundResource(R.drawable.svg_star_grey);

        // The image URL, target view and context are handed to CommonMethod.loadImage.
        CommonMethod.loadImage(doctorDetail.getProfilePictureUrl(), holder.drImage, context);

    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the count drops after a search until the query is cleared.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row so binds don't search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView status;
        public TextView bookeconsult;
        public CardView doctorcardview;
        public LinearLayout chat;
        public LinearLayout telecall;
        public LinearLayout video, priority;
        public TextView doctorName, speciality, degree, experience, chatCharges, teleCallingCharges, videoCallingCharges, emergencyCharges;
        private RelativeLayout rlchat, rlvideo, rlPhonecall, rlcalander, rlcomment;
        public ImageView imgchat, imgcall, imgvideo, imgother;
        public ImageView drImage;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            bookeconsult = (TextView) itemView.findViewById(R.id.book_econsult);

            doctorcardview = (CardView) itemView.findViewById(R.id.doctorcardview);

            chat = (LinearLayout) itemView.findViewById(R.id.chat_layout);

            telecall = (LinearLayout) itemView.findViewById(R.id.tele_layout);

            video = (LinearLayout) itemView.findViewById(R.id.video_layout);

            priority = (LinearLayout) itemView.findViewById(R.id.emergency_layout);

            doctorName = (TextView) itemView.findViewById(R.id.name);
            speciality = (TextView) itemView.findViewById(R.id.speciality);
            degree = (TextView) itemView.findViewById(R.id.degree);
            experience = (TextView) itemView.findViewById(R.id.experience);
            chatCharges = (TextView) itemView.findViewById(R.id.chat_charges);
            teleCallingCharges = (TextView) itemView.findViewById(R.id.telecharges);
            videoCallingCharges = (TextView) itemView.findViewById(R.id.video_call_cahrges);
            emergencyCharges = (TextView) itemView.findViewById(R.id.emergencycharges);

            rlchat = (RelativeLayout) itemView.findViewById(R.id.chat);
            rlvideo = (RelativeLayout) itemView.findViewById(R.id.rlvideo);
            rlPhonecall = (RelativeLayout) itemView.findViewById(R.id.rl_phone);

            rlcalander = (RelativeLayout) itemView.findViewById(R.id.rlcalender);
            rlcomment = (RelativeLayout) itemView.findViewById(R.id.rlcomment);

            imgchat = (ImageView) itemView.findViewById(R.id.img_chat);
            imgcall = (ImageView) itemView.findViewById(R.id.img_telecall);
            imgvideo = (ImageView) itemView.findViewById(R.id.img_video);
            imgother = (ImageView) itemView.findViewById(R.id.img_priority);
            drImage = (ImageView) itemView.findViewById(R.id.dr_image);
        }

    }

    /**
     * performFiltering runs on Filter's background thread and only reads fullList. publishResults
     * runs on the main thread, where it changes list and refreshes the RecyclerView.
     */
    private Filter searchFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            List<EConsultDoctorDetail> tempList = new ArrayList<EConsultDoctorDetail>();

            // A null or empty query gives back every doctor in fullList.
            if (charSequence == null || charSequence.length() == 0) {

                tempList.addAll(fullList);
            } else {
                // The query is lowercased and trimmed, and each name is lowercased too. So "  SHA
                // " matches any name containing "sha" in any case, at any place in the name.
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (EConsultDoctorDetail item : fullList) {

                    if (item.getPartnerName().toLowerCase().contains(filterPattern)) {

                        tempList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = tempList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Refills list in place, which also changes the list handed to the constructor.
            // fullList stays whole, so later searches still see every doctor.
            list.clear();
            list.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };
}
