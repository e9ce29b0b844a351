/*
 * Lists partner and doctor search results, each row showing a name, area, address and red category
 * text. Tapping a row writes it to the SQLite search history, replacing any earlier entry with the
 * same id. It then opens PartnerDetailsActivity with the id and service as extras. The adapter
 * keeps the caller's list by reference.
 */
package com.evsaren.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressDetailsParameters;
import com.evsaren.patient.Parameters.SearchPartnerDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.partnerdetails.PartnerDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String TAG = "SearchAdapter";
    private LayoutInflater inflater;
    /**
     * The empty list here is replaced by the caller's list in the constructor.
     */
    private List<SearchPartnerDetailsParameters> data = new ArrayList<>();
    private Context context;
    private PrefManager prefManager;
    private SqliteHelper sqliteHelper;

    /**
     * The inflater is built from this context rather than from the parent passed to
     * onCreateViewHolder.
     */
    public SearchAdapter(Context context, List<SearchPartnerDetailsParameters> data) {
        prefManager = new PrefManager(context);
        sqliteHelper = new SqliteHelper(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.container_search, viewGroup, false);
        return new SearchAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        try {
            LogActivity.log(TAG, "Token " + prefManager.getAccessToken());
            // The cast holds because onCreateViewHolder only creates MyHolder.
            MyHolder holder = (MyHolder) viewHolder;
            SearchPartnerDetailsParameters currentObject = data.get(i);
            AddressDetailsParameters addressDetailsParameters = currentObject.getAddress();
            holder.tvArea.setText("Area: " + addressDetailsParameters.getArea());
            // Null parts print as "null": line1 "12 Main St" with a null line2 gives "Address: 12
            // Main St null".
            holder.tvAddress.setText("Address: " + addressDetailsParameters.getLine1() + " " + addressDetailsParameters.getLine2());
            holder.tvCategory.setTextColor(context.getResources().getColor(R.color.red));
            // A null service throws here, and the row keeps the name and category its previous
            // bind set. A service other than "partner" or "doctor" also leaves name and category
            // as they were.
            if (currentObject.getService().equals("partner")) {
                holder.tvCategory.setText("Category " + currentObject.getType());
                holder.tvPartnerName.setText(currentObject.getCompanyName());
            } else if (currentObject.getService().equals("doctor")) {
                holder.tvPartnerName.setText(currentObject.getName());
                holder.tvCategory.setText("Category " + currentObject.getService());
            }

            // This handler replaces the one set in MyHolder, since a view holds a single click
            // listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogActivity.log(TAG, "Size  " + currentObject.getName());
                    // Doctors are stored under their personal name and other services under the
                    // company name; the address is the same line1 and line2 pair shown in the row.
                    insertIntoSearchHistory(currentObject.getService().equals("doctor") ? currentObject.getName() : currentObject.getCompanyName(), addressDetailsParameters.getArea(), addressDetailsParameters.getLine1() + " " + addressDetailsParameters.getLine2(),
                            currentObject.getType(), currentObject.getId(), currentObject.getService());
                    Intent i = new Intent(context,PartnerDetailsActivity.class);
                    i.putExtra("partner_id",currentObject.getId());
                    i.putExtra("partner_service",currentObject.getService());
                    context.startActivity(i);
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        // Uses the caller's list, so a null list passed to the constructor throws here.
        return data.size();
    }

    /**
     * `category` receives the partner type and `service` receives the service ("partner" or
     * "doctor"). Each id is left with a single, newly inserted row.
     */
    public void insertIntoSearchHistory(String name, String area, String address, String category, String id, String service) {
        LogActivity.log(TAG, "Inserting values ");
        // replace an existing entry with the same partner id
        boolean check = sqliteHelper.getPartnerSearchHistoryById(id);
        if (check) {
            sqliteHelper.deletePartnerSearchHistoryById(id);
        }
        // The insert runs whether or not a row was deleted, so a new id simply gets its first
        // entry.
        sqliteHelper.insertSearchHistory(name, area, address, category, id, service);
    }

    // Every row holder class
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvPartnerName;
        TextView tvArea;
        TextView tvAddress;
        TextView tvCategory;

        public MyHolder(View container_search) {
            super(container_search);

            tvPartnerName = (TextView) container_search.findViewById(R.id.textPartnerName);
            tvArea = (TextView) container_search.findViewById(R.id.textArea);
            tvAddress = (TextView) container_search.findViewById(R.id.address);
            tvCategory = (TextView) container_search.findViewById(R.id.textCategory);

            // This handler only logs; a bind that reaches its click setup replaces it with the one
            // that records history and opens the details screen.
            container_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("Example App", "You");
                }
            });
            // Fonts are set once when the holder is created, not on each bind.
            LogActivity.setTextViewTypeFaceBold(context, tvPartnerName);
            LogActivity.setTextViewTypeFace(context, tvArea);
            LogActivity.setTextViewTypeFace(context, tvAddress);
            LogActivity.setTextViewTypeFace(context, tvCategory);
        }
    }
}
