/*
 * Binds the doctor-row layout to a list of strings without putting any data into it. Each string
 * only adds one row, and onBindViewHolder leaves the inflated views as the layout defines them.
 */
package com.evsaren.patient.econsult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;
import com.evsaren.patient.econsult.ClickAction.BookConsult;

import java.util.ArrayList;

public class DoctorViewAdapterTest extends RecyclerView.Adapter<DoctorViewAdapterTest.MyViewHolder> {

    private Context context;
    BookConsult clicklistner;
    ArrayList<String> list;

    public DoctorViewAdapterTest(Context context, BookConsult listner, ArrayList<String> stringArrayList) {
        this.context = context;
        this.clicklistner = listner;
        // The list is kept by reference and must be non-null, since getItemCount reads its size
        // directly.
        this.list = stringArrayList;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
         public TextView bookeconsult;
         public LinearLayout imglayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Only two views of the row layout are looked up, and no listener is attached to them.
            bookeconsult = itemView.findViewById(R.id.book_econsult);
            imglayout = itemView.findViewById(R.id.imglayout);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_speciality_view, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * The body is empty, so rows, recycled or not, keep the content the layout was inflated with.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    }


    @Override
    public int getItemCount() {

        return list.size();
    }
}
