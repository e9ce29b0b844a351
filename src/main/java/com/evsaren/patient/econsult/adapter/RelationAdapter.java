/*
 * Shows a list of Relation names, using the same row layout as the city popup, and reports the
 * tapped Relation through the RelationListener passed in. The list and the listener are fixed when
 * the adapter is built, and the list is read on each bind and count. Errors while binding a row
 * are logged under TAG instead of being thrown, so that one bad entry does not interrupt layout.
 */
package com.evsaren.patient.econsult.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.StateDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.vaccineRegistration.pojo.Relation;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RelationAdapter extends RecyclerView.Adapter<RelationAdapter.MyViewHolder> {

    private static String TAG = "RelationAdapter";

    private ArrayList<Relation> relations;
    private RelationListener relationListener;
    private LinkedHashMap<Integer, StateDetailsParameters> map;


    /**
     * The list is kept by reference, so changes the caller makes to it are only shown after the
     * caller notifies this adapter.
     */
    public RelationAdapter(ArrayList<Relation> arrayList, RelationListener relationListener) {
        this.relations = arrayList;
        this.relationListener = relationListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_name);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.reltemp);
        }
    }


    @Override
    public int getItemCount() {
        return relations.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            final Relation relation = relations.get(position);
            // A null entry still takes up a row, but its holder is not rebound, so it may show a
            // recycled name and click handler.
            if (relation != null) {
                holder.title.setText(relation.getName());
                holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked when the row is tapped rather than when the
                        // adapter is built, so a null listener makes taps do nothing.
                        if (relationListener != null) {
                            relationListener.selectedItemRelation(relation);
                        }

                    }
                });
            }
        } catch (Exception e) {
            // The exception text is only logged and the row is left as it was, for example when
            // the position is outside the list after it has shrunk.
            LogActivity.log(TAG, "Exception occurred in binding data " + e.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_popup_row, parent, false);
        return new MyViewHolder(view);

    }

    /**
     * Implemented by the screen that hosts the list, to receive the Relation object whose row was
     * tapped.
     */
    public interface RelationListener {
        public void selectedItemRelation(Relation relation);
    }

}
