/*
 * Shows each audio attachment as a tappable card labelled by its one-based position, and passes
 * the tapped attachment's numeric id and path to the host screen. The host Context is cast to
 * OpenRxPage when the adapter is built, and loadRx supplies the list that the binding step reads.
 * When no list has been supplied, the adapter reports zero rows, and binding does nothing.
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
import com.evsaren.patient.econsult.dto.TransactionAttachment;
import com.evsaren.patient.textstyle.LaoUBold;

import java.util.List;

public class PatientAudioAdapter extends RecyclerView.Adapter<PatientAudioAdapter.MyViewHolder> {

    List<TransactionAttachment> attachments;
    public Context context;
    public OpenRxPage mlistner;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LaoUBold tv_name;
        CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            cardview = (CardView) view.findViewById(R.id.card_audio);
            tv_name = (LaoUBold) view.findViewById(R.id.tv_name);
        }
    }


    /**
     * The Context must implement OpenRxPage, or the cast throws ClassCastException while the
     * adapter is being built.
     */
    public PatientAudioAdapter(Context c) {
        mlistner = (OpenRxPage) c;
        context = c;
    }

    @Override
    public int getItemCount() {
        return attachments == null ? 0 : attachments.size();
    }


    /**
     * Only swaps the list reference and does not notify observers, so rows already on screen
     * change only on the next notify or rebind.
     */
    public void loadRx(List<TransactionAttachment> dataLists) {
        attachments = dataLists;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (attachments != null) {
            final TransactionAttachment attachment = attachments.get(position);
            // Labels come from the position, not the attachment, so position 0 shows "Audio 1" and
            // position 2 shows "Audio 3".
            holder.tv_name.setText("Audio " + (position + 1));
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id must be a numeric string, because parseInt throws
                    // NumberFormatException on anything else when the card is tapped.
                    mlistner.openAudio(Integer.parseInt(attachment.getId()),attachment.getPath());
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
