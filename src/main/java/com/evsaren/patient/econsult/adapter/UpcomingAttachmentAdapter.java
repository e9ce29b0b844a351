/*
 * Lists the upcoming consultation's attachments, putting each one's comment in the name field and
 * its download value in the type field. The list comes from the constructor and can be replaced
 * through setData, which also refreshes the RecyclerView. The Context passed in is stored, but
 * only the parent's Context is used to inflate rows.
 */
package com.evsaren.patient.econsult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.econsult.dto.MMAttachment;
import com.evsaren.patient.providerCardClick.DisplayPrescription;

import java.util.List;

public class UpcomingAttachmentAdapter extends RecyclerView.Adapter<UpcomingAttachmentAdapter.MyViewHolder> {

    private List<MMAttachment> dataList;
    public Context context;
    public DisplayPrescription healthproviderListner;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView fileType,fileName;

        public MyViewHolder(View view) {
            super(view);
            fileType = (TextView) view.findViewById(R.id.file_type);
            fileName = (TextView) view.findViewById(R.id.file_name);
        }
    }

    public UpcomingAttachmentAdapter(Context context,List<MMAttachment> dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the constructor and setData must be given non-null lists.
        return dataList.size();

    }

    /**
     * Unlike a bare field swap, this notifies the RecyclerView so that it recounts items and
     * rebinds every visible row.
     */
    public void setData(List<MMAttachment> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        MMAttachment attachment = dataList.get(position);
        if (!dataList.isEmpty()) {
            holder.fileName.setText(attachment.getComment());
            // Concatenating with "" turns the value into text, so a null download shows as "null"
            // and a number such as 3 shows as "3".
            holder.fileType.setText("" + attachment.getDownload());
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_attachment_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

}
