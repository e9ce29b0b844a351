/*
 * Lists audio attachments as cards labelled by their place in the list. A tap parses the
 * attachment's id to an int and hands it, with the URL, to openAudio on the OpenRxPage that is
 * also the Context the adapter was built with.
 */
package com.evsaren.patient.econsult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.econsult.ClickAction.OpenRxPage;
import com.evsaren.patient.econsult.dto.MMAttachment;
import com.evsaren.patient.textstyle.LaoUBold;

import java.util.List;

public class DoctorAudioAdapter
        extends RecyclerView.Adapter<DoctorAudioAdapter.MyViewHolder> {

    public OpenRxPage mlistner;
    List<MMAttachment> listMmAttachment;
    public Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cardview;
        LaoUBold tv_name;


        public MyViewHolder(View view) {
            super(view);

            cardview = view.findViewById(R.id.card_audio);
            tv_name = view.findViewById(R.id.tv_name);

        }
    }


    public DoctorAudioAdapter(Context con) {
        // The Context must implement OpenRxPage, or this cast throws ClassCastException when the
        // adapter is built.
        mlistner = (OpenRxPage) con;
        context = con;
    }

    @Override
    public int getItemCount() {


        return listMmAttachment.size();


    }

    public void loadRx(List<MMAttachment> listMmAttachment) {

        // Only stores the list, so rows change when the adapter is next told to rebind; the list
        // must be set before the count is read.
        this.listMmAttachment = listMmAttachment;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (listMmAttachment != null) {

            final MMAttachment attachment = listMmAttachment.get(position);

            // Labels count from 1, so position 0 shows "Audio 1".
            holder.tv_name.setText("Audio " + (position + 1));
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id string must be numeric, or parseInt throws NumberFormatException
                    // inside the click.
                    mlistner.openAudio(Integer.parseInt(attachment.getAttachmentInfo().getId()), attachment.getUrl());

                }
            });

        }

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_adapter, parent, false);

        return new MyViewHolder(itemView);
    }


}
