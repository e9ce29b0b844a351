/*
 * Shows partner cards in a RecyclerView, each with a company name, a locality and pincode line,
 * and call, directions and share buttons. Every button tap is passed to the listener given at
 * construction, together with the partner at the holder's current adapter position. A touch on the
 * card's first half calls onFirstCardClick instead. The adapter keeps the caller's list itself
 * rather than a copy, so the caller must notify the adapter after changing it. Holders read the
 * adapter's context and listener, which the constructor sets before any holder exists.
 */
package com.evsaren.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PartnerDataElements;
import com.evsaren.patient.Parameters.PartnerDetailsParameters;
import com.evsaren.patient.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder>{
    public Context context;
    public static String TAG = "HorizontalAdapter";
    public List<PartnerDetailsParameters> partnerDetailsParametersList = new ArrayList<>();
    /**
     * Called without a null check from every tap handler, so it must be non-null once cards are
     * shown.
     */
    public  HorizontalAdapterClickListener horizontalAdapterClickListener;

    /**
     * An inner class, so each holder reaches the adapter's context, list and listener; fonts and
     * listeners are set here once per holder, not on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout call, directions, shareRx, linFirstHalf, linSecondHalf;
        public TextView tvChemistName, tvChemistArea, tvCall, tvDirections, tvShareRx;

        public LinearLayout linMain,linCardIcons, linCardText;

        public MyViewHolder(View view) {
            super(view);
            call=(LinearLayout)view.findViewById(R.id.call);
            directions=(LinearLayout)view.findViewById(R.id.directions);
            shareRx=(LinearLayout)view.findViewById(R.id.shareRx);
            tvChemistName = (TextView) view.findViewById(R.id.titleTextView);
            tvChemistArea = (TextView) view.findViewById(R.id.contentTextView);
            tvCall  = (TextView) view.findViewById(R.id.tvCall);
            tvDirections = (TextView) view.findViewById(R.id.tvDirections);
            tvShareRx = (TextView) view.findViewById(R.id.tvShareRx);
            linFirstHalf = (LinearLayout)view.findViewById(R.id.first_half);
            linSecondHalf = (LinearLayout)view.findViewById(R.id.second_half);
            linMain = (LinearLayout)view.findViewById(R.id.lin_main_layout);
            linCardIcons = (LinearLayout)view.findViewById(R.id.card_icons);
            linCardText = (LinearLayout)view.findViewById(R.id.card_text);
            LogActivity.setTextViewTypeFaceBold(context,tvChemistName);
            LogActivity.setTextViewTypeFace(context,tvChemistArea);
            LogActivity.setTextViewTypeFace(context,tvCall);
            LogActivity.setTextViewTypeFace(context,tvDirections);
            LogActivity.setTextViewTypeFace(context,tvShareRx);
            linFirstHalf.setClickable(false);
            linFirstHalf.setFocusable(false);
            linCardText.setBackgroundColor(Color.WHITE);
            // Returning false leaves the press to the view's own handling, which does not take it
            // on this unclickable half, so the half gets no more events of that gesture and
            // onFirstCardClick runs once, on the press.
            linFirstHalf.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    LogActivity.log(TAG,"First card is tapped");
                    horizontalAdapterClickListener.onFirstCardClick();
                    return false;
                }
            });

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogActivity.log(TAG,"Call button tapped");
                    // getAdapterPosition() is RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or not yet laid out. The tap is then ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        horizontalAdapterClickListener.onPartnerCallEvent(partnerDetailsParametersList.get(position));
                }
            });

            // Same guard as the call button. Because the position is read at tap time, the partner
            // passed on is the one now in that slot, not the one first bound.
            directions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        horizontalAdapterClickListener.onPartnerDirectionsEvent(partnerDetailsParametersList.get(position));
                }
            });

            // onBindViewHolder disables this button for every service other than "partner", and a
            // disabled view does not deliver clicks, so this runs only for partner cards.
            shareRx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        horizontalAdapterClickListener.onShareRxEvent(partnerDetailsParametersList.get(position));
                }
            });
        }
    }

    public HorizontalAdapter(Context context, List<PartnerDetailsParameters> partnerDetailsParametersList, HorizontalAdapterClickListener horizontalAdapterClickListener) {
        this.context = context;
        // The empty list made here is replaced on the next line by the caller's list; a null list
        // would make getItemCount throw a NullPointerException.
        this.partnerDetailsParametersList = new ArrayList<>();
        this.partnerDetailsParametersList = partnerDetailsParametersList;
        this.horizontalAdapterClickListener = horizontalAdapterClickListener;
    }

    @Override
    public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_card, parent, false);

        return new HorizontalAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any failure while binding, such as a null element in the list, is logged and leaves the
        // holder showing the texts and button state of its previous bind.
        try {
            LogActivity.log(TAG,"Now showing "+position);
            PartnerDetailsParameters partnerDetailsParameters = partnerDetailsParametersList.get(position);
            LogActivity.log(TAG, "Partner id " + partnerDetailsParameters.getPartnerid() + " Partner name " + partnerDetailsParameters.getCompanyName());
            PartnerDataElements partnerDataElements = partnerDetailsParameters.getPartnerDataElements();

            holder.tvChemistName.setText(partnerDetailsParameters.getCompanyName());
            // The area is set only when both parts are non-null. Otherwise it is cleared.
            if(partnerDataElements != null && partnerDataElements.getLocality() != null && partnerDataElements.getPincode() != null)
                holder.tvChemistArea.setText(partnerDataElements.getLocality()+", "+partnerDataElements.getPincode());
            else
                holder.tvChemistArea.setText("");
            // Only the "partner" service enables sharing. A null service disables it.
            if("partner".equals(partnerDetailsParameters.getService()))
                holder.shareRx.setEnabled(true);
            else
                holder.shareRx.setEnabled(false);
        }
        catch (Exception e) {
            LogActivity.logException(TAG, e);
        }

    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it changes as soon as the caller changes the
        // list.
        return partnerDetailsParametersList.size();
    }

    /**
     * All four methods are called from view listeners, so on the main thread.
     */
    public interface HorizontalAdapterClickListener {
        void onPartnerCallEvent(PartnerDetailsParameters partnerDetails);
        void onPartnerDirectionsEvent(PartnerDetailsParameters partnerDetails);
        void onShareRxEvent(PartnerDetailsParameters partnerDetails);
        void onFirstCardClick();
    }
}
