/*
 * Shows the attachments a patient has picked, one row each, with the file name, document type and
 * a cancel icon. Tapping the icon reports the row's position and type to the PatientClickAction
 * supplied to the constructor. The rows come only from setData, which must be called before the
 * RecyclerView asks for the item count.
 */
package com.evsaren.patient.econsult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.econsult.PatientAttachment;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.MyViewHolder> {

    public Context context;

    /**
     * Set only by setData, which keeps the caller's list object and makes no copy.
     */
    ArrayList<PatientAttachment> aList;

    private PatientClickAction mclickListner;


    public AttachmentAdapter(Context context, PatientClickAction clickListner) {

        this.context = context;

        this.mclickListner = clickListner;
    }

    @Override
    public int getItemCount() {

        // The result equals aList.size(). An empty list gives 0.
        int count = 0;

        if(aList.size() > 0){

            count = aList.size();
        }

        return count;
    }

    public void setData(ArrayList<PatientAttachment> aList) {

        this.aList = aList;

        // Redraws every row because the whole list may have changed.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.attachmentPath.setText(aList.get(position).getFileName());

        holder.docType.setText(aList.get(position).getType());

        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports the position captured when this row was bound, together with the type
                // read at that position when the icon is tapped.
                mclickListner.cancelButtonClick(position , aList.get(position).getType());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_file, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView attachmentPath;
        public TextView docType;
        public ImageView cancelIcon;

        public MyViewHolder(View itemView) {

            super(itemView);

            attachmentPath = (TextView) itemView.findViewById(R.id.attachment_path);

            docType = (TextView)itemView.findViewById(R.id.doc_type);

            cancelIcon = (ImageView)itemView.findViewById(R.id.cancel);
        }
    }
}
