/*
 * Shows a patient's transaction history as a RecyclerView list that can be searched by company
 * name, and sends row actions back through a HistoryCardListner. setData stores the list to
 * display and keeps a full copy; the Filter picks from that copy and writes its matches back into
 * the displayed list. onBindViewHolder picks the status text, its colour and which buttons to show
 * from the item's source and lead status. Reorder, Rx image and notes taps either go to the
 * listener or open PatientsNotesActivity.
 */
package com.evsaren.patient.newrequirments.pojo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.PatientsNotesActivity;
import com.evsaren.patient.newrequirments.Clickinterface.HistoryCardListner;
import com.evsaren.patient.newrequirments.modle.Transaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> implements Filterable {

    public Context context;
    /**
     * The list that is displayed and counted. It is the same list object passed to setData, and
     * publishResults clears and refills it in place, so the caller's list changes whenever a
     * search runs.
     */
    private List<Transaction> transactionList;
    /**
     * Full copy taken in setData. It is the only source the filter searches, so clearing a search
     * can bring back items that an earlier search removed.
     */
    private List<Transaction> transactionListFilter;
    public HistoryCardListner clickListner;

    /**
     * Holds the views of one adapter_transaction_history row. Rows are recycled, so
     * onBindViewHolder has to reset every view it changes for each item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView partner, partnerAddress, orderId, orderdate, orderSttaus, reorder,rximage,partnerType;
        public LinearLayout linearLayout,llPatientNotes,llDoctorNates;

        public MyViewHolder(View view) {
            super(view);
            partner = view.findViewById(R.id.prtner_type);
            partnerAddress = view.findViewById(R.id.txt_partner_address);
            orderId = view.findViewById(R.id.txt_orderid);
            orderdate = view.findViewById(R.id.txt_date);
            orderSttaus = view.findViewById(R.id.txt_order_status);
            rximage = view.findViewById(R.id.txt_rximage);
            linearLayout = view.findViewById(R.id.ll_layout);
            reorder = view.findViewById(R.id.reorder);
            llPatientNotes = view.findViewById(R.id.ll_patient_notes);
            llDoctorNates = view.findViewById(R.id.ll_doctor_notes);
            partnerType = view.findViewById(R.id.transaction_type);

        }
    }


    public HistoryAdapter(Context context, HistoryCardListner clickListner) {
        this.context = context;
        this.clickListner = clickListner;
    }

    /**
     * Returns the same Filter instance on every call, so a new search replaces the pending one on
     * that Filter.
     */
    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Transaction> filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(transactionListFilter);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (Transaction item : transactionListFilter) {
                    if ((item.getCompanyName().toLowerCase().contains(filterPattern))) {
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
            transactionList.clear();
            transactionList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    public void setData(final List<Transaction> transactionList) {
        this.transactionList = transactionList;
        // Copies the list here so later filtering of transactionList cannot shrink the set of
        // items a search can return.
        transactionListFilter = new ArrayList<>(transactionList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Transaction transRes = transactionList.get(position);
        holder.partner.setText(transRes.getCompanyName());

        holder.partnerAddress.setText(transRes.getLine1());
        holder.orderId.setText("Order ID : " + transRes.getId());
        holder.orderdate.setText(DateTimeFormat.setTimeFormat1(transRes.getSharedOn()));
        holder.partnerType.setText(transRes.getPartnerType());
        // Sets the default label: CREDIT_CLAIMED is shown as "EXPIRED", and any other status is
        // shown as it arrives.
        if ("CREDIT_CLAIMED".equalsIgnoreCase(transRes.getLeadStatus())) {
            holder.orderSttaus.setText("EXPIRED");
        } else {
            holder.orderSttaus.setText(transRes.getLeadStatus());
        }

        // Only DELIVERED is shown in green, and everything else in red. The eConsult labels below
        // change the text but not this colour, so "Completed" is shown in red.
        if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("DELIVERED")) {
            holder.orderSttaus.setTextColor(context.getResources().getColor(R.color.green_1));
            holder.orderSttaus.setText(transRes.getLeadStatus());
        } else {
            holder.orderSttaus.setTextColor(context.getResources().getColor(R.color.red_light_1));
        }
        // The source must be non-null. eConsult rows hide reorder and Rx image and always show
        // patient notes. Other rows show reorder and Rx image and hide both notes rows. Every path
        // sets all four views, so a recycled row never keeps the previous item's visibility.
        if (transRes.getSource().equalsIgnoreCase("ECONSULTATION")) {
            holder.reorder.setVisibility(View.GONE);
            holder.rximage.setVisibility(View.GONE);
            holder.partnerType.setText("eConsult");
            {
                // Maps eConsult statuses to patient-facing labels. Several codes share a label:
                // REGRET, CANNOT_ECONSULT and TECHNICAL_ISSUE become "Dr Regretted", and CANCEL,
                // PARTIAL_LT24, FULL and REQUESTED become "You Cancelled". Doctor notes are shown
                // only for DONE and for unknown statuses.
                if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("DONE")) {
                    holder.orderSttaus.setText("Completed");
                    holder.llDoctorNates.setVisibility(View.VISIBLE);
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("REGRET")) {
                    holder.orderSttaus.setText("Dr Regretted");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("CANCEL")) {
                    holder.orderSttaus.setText("You Cancelled");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("QUEUE")) {
                    holder.orderSttaus.setText("In Queue");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("CANNOT_ECONSULT")) {
                    holder.orderSttaus.setText("Dr Regretted");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("MISSED_ECONSULT")) {
                    holder.orderSttaus.setText("Dr Missed");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("NOT_ANSWERING")) {
                    holder.orderSttaus.setText("You Missed");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("TECHNICAL_ISSUE")) {
                    holder.orderSttaus.setText("Dr Regretted");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("AUTO_CLOSE_NO_ACTION")) {
                    holder.orderSttaus.setText("Cancelled");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("RX_PENDING")) {
                    holder.orderSttaus.setText("Rx Pending");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("PARTIAL_LT24")) {
                    holder.orderSttaus.setText("You Cancelled");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("FULL")) {
                    holder.orderSttaus.setText("You Cancelled");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else if (transRes.getLeadStatus() != null && transRes.getLeadStatus().equalsIgnoreCase("REQUESTED")) {
                    holder.orderSttaus.setText("You Cancelled");
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.GONE);

                } else {
                    holder.orderSttaus.setText(transRes.getLeadStatus());
                    holder.llPatientNotes.setVisibility(View.VISIBLE);
                    holder.llDoctorNates.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.reorder.setVisibility(View.VISIBLE);
            holder.rximage.setVisibility(View.VISIBLE);
            holder.llPatientNotes.setVisibility(View.GONE);
            holder.llDoctorNates.setVisibility(View.GONE);
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Asks for confirmation before reordering. Only "Yes" calls the listener, and "No" just
        // closes the dialog.
        holder.reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);

                sweetAlertDialog.setTitleText("      Do you want to Re-Order      ")
                        .setConfirmText("Yes")
                        .setCustomImage(R.drawable.ic_main_logo)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                // The item id must be a decimal integer string, because
                                // Integer.parseInt throws NumberFormatException otherwise.
                                clickListner.onReorderlick(Integer.parseInt(transRes.getId()), transRes.getLeadStatus(), transRes.getPartnerId());
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelText("No")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .show();


            }
        });

        holder.rximage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListner.openRxImage(transRes);
            }
        });

        // Opens PatientsNotesActivity with a Bundle stored under "media_records". The Bundle holds
        // the patient's document and audio lists, the patient note text, and "Key" set to
        // "patient". The lists must be Serializable for the cast.
        holder.llPatientNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transRes != null) {
                    Intent intent = new Intent(context, PatientsNotesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("media_rx", (Serializable) transRes.getPatientDocumentList());
                    bundle.putSerializable("media_audio", (Serializable) transRes.getPatientAudioList());
                    bundle.putString("pt_note", transRes.getPatientNotes());
                    bundle.putString("Key", "patient");
                    intent.putExtra("media_records", bundle);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Matches the patient-notes handler, except that it sends the doctor's document and audio
        // lists and sets "Key" to "doctor".
        holder.llDoctorNates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transRes != null) {
                    Intent intent = new Intent(context, PatientsNotesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("media_rx", (Serializable) transRes.getDoctorDocumentList());
                    bundle.putSerializable("media_audio", (Serializable) transRes.getDoctorAudioList());
                    bundle.putString("pt_note", transRes.getPatientNotes());
                    bundle.putString("Key", "doctor");
                    intent.putExtra("media_records", bundle);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_transaction_history, parent, false);
        return new MyViewHolder(itemView);


    }
}
