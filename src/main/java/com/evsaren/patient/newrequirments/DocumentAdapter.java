/*
 * RecyclerView adapter that shows each Document's file name in an adapter_document row and reports
 * a row tap to a DocumentClickAction. The list arrives through setData after construction; a click
 * handler set at bind time passes the bound Document to the callback.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.Clickinterface.DocumentClickAction;
import com.evsaren.patient.newrequirments.pojo.Document;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder> {
    public Context context;
    /**
     * Null until setData runs, so setData must come before the first layout pass that asks for a
     * count.
     */
    List<Document> documentList;
    private DocumentClickAction clickListner;

    public DocumentAdapter(Context context, DocumentClickAction clickListner) {
        this.context = context;
        this.clickListner = clickListner;
    }

    @Override
    public int getItemCount() {
        // Returns the list size, or 0 for an empty list.
        if (documentList.size()>0)
        {
            return documentList.size();
        }
        return 0;

    }

    public void setData(List<Document> documentList) {
        // Stores the reference without notifying; DocumentActivity calls it right after
        // setAdapter, still inside onCreate, before any layout reads the count.
        this.documentList=documentList;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Document documentModel=documentList.get(position);
        holder.documentName.setText(documentModel.getFilename());
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // documentModel is captured per bind, so each row reports the Document it was last
                // bound to.
                clickListner.onDocClick(documentModel);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_document,parent,false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView documentName   ;
        public ConstraintLayout row;

        public MyViewHolder(View view) {
            super(view);
            documentName = (TextView) view.findViewById(R.id.tv_document_name);
            row = (ConstraintLayout) view.findViewById(R.id.cl_row);
        }
    }
}
