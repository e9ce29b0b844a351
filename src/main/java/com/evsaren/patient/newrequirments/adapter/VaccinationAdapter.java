/*
 * Shows vaccination recipient entries as cards that state how many members are registered. Taps on
 * the card body, the refer-a-friend text and the know-more text are each forwarded to the
 * VacineCardAction given at construction. setData must be called before layout, because
 * getItemCount and onBindViewHolder read aList.
 */
package com.evsaren.patient.newrequirments.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.Clickinterface.VacineCardAction;
import com.evsaren.patient.vaccineRegistration.pojo.RecipientsDTOLocal;

import java.util.List;

public class VaccinationAdapter extends RecyclerView.Adapter<VaccinationAdapter.MyViewHolder> {
    public Context context;
    List<RecipientsDTOLocal> aList;
    private VacineCardAction mclickListner;

    public VaccinationAdapter(Context context, VacineCardAction mclickListner) {
        this.context = context;
        this.mclickListner = mclickListner;
    }

    /**
     * An empty list gives 0; otherwise the count is the list's size.
     */
    @Override
    public int getItemCount() {
        if (aList.size() > 0) {
            return aList.size();
        }
        return 0;
    }

    /**
     * Keeps the given list reference and redraws every card.
     */
    public void setData(List<RecipientsDTOLocal> amList) {
        this.aList = amList;
        notifyDataSetChanged();
    }

    /**
     * Holds the three action texts, the member-count text and the outer layout of
     * card_vaccination.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView prebook;
        public TextView referfriend;
        public TextView knowmore;
        public TextView TotalMember;
        LinearLayout toplayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            prebook = itemView.findViewById(R.id.tv_pre_book);
            referfriend = itemView.findViewById(R.id.tv_refer_friend);
            knowmore = itemView.findViewById(R.id.tv_known_more);
            toplayout = itemView.findViewById(R.id.toplayout);
            TotalMember = itemView.findViewById(R.id.tv_total_no);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_vaccination, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final RecipientsDTOLocal recipient = aList.get(position);

        // The text comes from the recipient's list size: a size of 3 reads "Total 3 Member(s)
        // registered".
        holder.TotalMember.setText("Total " + recipient.getListSize() + " Member(s) registered");
        Log.e("data", "VaccinationAdapter on Bind view Holder");
        // Tapping the outer layout calls cardclick with no arguments, so the listener is not told
        // which card was tapped.
        holder.toplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mclickListner.cardclick();
            }
        });
        holder.prebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Refer-a-friend taps go to referfriend on the listener.
        holder.referfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mclickListner.referfriend();
            }
        });
        // Know-more taps go to knowmore on the listener.
        holder.knowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mclickListner.knowmore();
            }
        });
    }
}
