/*
 * Binds DoctorSpltyModel items to cards showing a two-line name, an icon and an alternating
 * background, and passes a tapped card to a HealthProviderClickListener when a network is
 * available. setData sets the shown list and keeps a copy in fullList. searchFilter builds a
 * sub-list from fullList and hands it to updateList, which swaps only the shown list. Positions
 * serve as both item ids and view types.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evsaren.patient.R;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.glide.ImageModel;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.pojo.DoctorSpltyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Specialty list whose filter matches name or acronym against the unfiltered copy kept in
 * fullList.
 */
public class SpecialityAdapter extends RecyclerView.Adapter<SpecialityAdapter.MyViewHolder> implements Filterable {
    /**
     * Starts as an empty list, so getItemCount is 0 until setData runs.
     */
    private ArrayList<DoctorSpltyModel> specialityList;
    public Context context;
    private String TAG = SpecialityAdapter.class.getSimpleName();
    /**
     * Stays null until setData; every filter run reads from it, never from the shown list.
     */
    private ArrayList<DoctorSpltyModel> fullList;
    private ImageModel defaultimageModel;
    public HealthProviderClickListener healthproviderListner;

    public SpecialityAdapter(Context context , HealthProviderClickListener healthproviderListner) {
        this.context = context;
        this.specialityList = new ArrayList<>();
        this.healthproviderListner = healthproviderListner;
        // Stable ids here are just positions, through getItemId below.
        setHasStableIds(true);
    }


    /**
     * Without "##" the text comes back as it is, untrimmed; with it, the first piece is trimmed,
     * so "Cardio ## Heart" gives "Cardio".
     */
    private static String getFirstStringValue(String text) {
        if(!text.contains("##")) return text;
        String[] parts = text.split("##");
        String first = parts[0].trim();
        return first;
    }

    /**
     * "" when there is no "##". Otherwise only the second piece, so "a##b##c" gives "b". For
     * "General##", split drops the trailing empty piece, so it gives "".
     */
    private static String getSecondStringValue(String text)
    {
        if(!text.contains("##")) return "";
        String[] parts = text.split("##");
        String second = parts.length > 1 ? parts[1].trim() : "";
        return second;
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    /**
     * A null or empty constraint restores every item. Otherwise the match is a case-insensitive
     * substring on name or acronym, with the pattern trimmed, so " card " matches "Cardiology".
     * setData must have run first so fullList is not null.
     */
    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<DoctorSpltyModel> filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(fullList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                // Each item needs a non-null name and acronym, since toLowerCase is called on both
                // for every item scanned.
                for (DoctorSpltyModel item : fullList) {
                    if (item.getName().toLowerCase().contains(filterPattern) || item.getAcronyms().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            // Filter runs performFiltering on a worker thread and publishResults on the main
            // thread, so the shown list is only swapped on the main thread.
            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces only the shown list. fullList keeps the full set, so later searches
            // widen again.
            updateList((ArrayList<DoctorSpltyModel>) results.values);
        }
    };


    @Override
    public int getItemCount() {

        if (specialityList != null) {
            return specialityList.size();
        } else {
            return 0;
        }
    }

    /**
     * The caller's list becomes the shown list, and a separate copy is taken for filtering, so
     * later updateList calls do not shrink fullList.
     */
    public void setData(ArrayList<DoctorSpltyModel> list)
    {
        this.specialityList = list;
        fullList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void updateList(ArrayList<DoctorSpltyModel> list) {
        this.specialityList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DoctorSpltyModel speciality = specialityList.get(position);

        // Any exception here, such as a null formatted name reaching contains, leaves the first
        // line blank instead of stopping the bind.
        try {
            // the formatted name holds both lines separated by "##"
            String text = speciality.getDisplayNameFormatted();
            String first = getFirstStringValue(text);
            String second = getSecondStringValue(text);
            // Appending "" turns the piece into a plain string for setText; an empty second piece
            // leaves the second line blank.
            holder.providerName.setText(first + "");
            holder.providerName2.setText(second + "");
        } catch (Exception e) {
            holder.providerName.setText("");
        }

        holder.providerName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Backgrounds alternate by position: 0 is blue, 1 azure, 2 blue again.
        if (position % 2 == 1) {
            holder.llprovider.setBackgroundResource(R.drawable.profile_drawable_azure);
        } else {
            holder.llprovider.setBackgroundResource(R.drawable.profile_drawable_blue);
        }
        String image_path= speciality.getIcon();
        Log.e("data","provider image url"+image_path);
        if (speciality.getIcon() != null) {


            // The doctor drawable shows while the icon loads; the request is tied to the holder's
            // ImageView, so a recycled view gets the new item's image.
            Glide.with(context)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .fitCenter()
                                    .placeholder(R.drawable.doctor)
                                    .dontAnimate()
                    )

                    .load(image_path)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still shows the image or its
                        // failure as usual; the listener changes nothing.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }


                    })
                    .into(holder.imgProvider);

        } else {
            // A null icon skips Glide and shows the doctor drawable directly.
            holder.imgProvider.setImageResource(R.drawable.doctor);
        }
        holder.llprovider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked at tap time, not bind time; with none, the listener is
                // not called and a long toast shows instead.
                if(new ConnectionDetector(context).isNetworkConnectionAvailable()){
                    healthproviderListner.onProviderClick(speciality.getName(),speciality.getId(),speciality.getAcronyms());
                }else{
                    Toast.makeText(context,context.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.speciality_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Item ids are positions, so an item's id changes when a filter moves it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView never reuses a holder between different
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView providerName, providerName2;
        public ImageView imgProvider;
        public LinearLayout llprovider;
        public CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            providerName = (TextView) view.findViewById(R.id.tv_healthcarename);
            providerName2 = (TextView) view.findViewById(R.id.tv_healthcarename2);
            llprovider = view.findViewById(R.id.ll_provider);
            imgProvider = view.findViewById(R.id.providerPic);
            cardview = view.findViewById(R.id.cardview);
        }
    }
}
