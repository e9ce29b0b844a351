/*
 * Shows each PatientAttachment as a card with its type, local id and local upload status.
 * updateUploadSataus sets the status on the entries whose local id matches and redraws the list.
 * The constructor casts the context to RecyclerViewItemClickListener, so the context must
 * implement that interface.
 */
package com.evsaren.patient.attachmentUpload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.econsult.PatientAttachment;

import java.util.List;

public class PatientAttachmentUploadAdapter  extends RecyclerView.Adapter<PatientAttachmentUploadAdapter.FruitViewHolder> {



    List<PatientAttachment> attachmentList;
    RecyclerViewItemClickListener itemClickListener;


    public PatientAttachmentUploadAdapter(List<PatientAttachment> attachmentList, Context context) {
        this.attachmentList = attachmentList;
        // Throws ClassCastException if the context does not implement
        // RecyclerViewItemClickListener.
        this.itemClickListener = (RecyclerViewItemClickListener) context;
    }


    public interface RecyclerViewItemClickListener{
        void clickOnItem(PatientAttachment patientAttachment);
    }

    public class FruitViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        public TextView mTextView;
        public TextView tv_satus;


        public FruitViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.titles);
            tv_satus = (TextView) v.findViewById(R.id.tv_satus);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }



    @Override
    public int getItemCount() {

        return attachmentList.size();
    }


    /**
     * Returns the adapter's own list, not a copy, so changes made through it affect what is shown.
     */
    public List<PatientAttachment> getListOfData() {

        return attachmentList;
    }

    /**
     * Matching is case-insensitive, entries with a null local id are skipped, and every matching
     * entry is updated. Example: ids ["a7", "A7"] with "A7" update both and redraw twice.
     */
    public  void updateUploadSataus(String localMediaId, String uploadStatus){

        if(!attachmentList.isEmpty()){

            for (PatientAttachment pcd:attachmentList) {

                if(pcd.getLocalId()!=null){
                    if(pcd.getLocalId().equalsIgnoreCase(localMediaId)){

                        pcd.setLocaluploadStatus(uploadStatus);
                        notifyDataSetChanged();
                    }
                }

            }
        }

    }

    @NonNull
    @Override
    public FruitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.patient_attachment_card, parent, false);
        return new FruitViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FruitViewHolder holder, int position) {

        PatientAttachment d = attachmentList.get(position);
        // Example: type "T" with local id "7" shows "T File-7". A null id shows "T File-null".
        holder.mTextView.setText(d.getType()+ " File-"+ d.getLocalId());
        holder.tv_satus.setText(d.getLocaluploadStatus());

    }




}
