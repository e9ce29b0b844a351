/*
 * Shows prescription images from a list of URL strings, one image loaded with Glide per row.
 * setData replaces the list and redraws every row. getItemCount and onBindViewHolder both read
 * that list, so setData has to supply one before the RecyclerView lays out. The constructor keeps
 * the context that Glide loads with, along with a PrescrptionAction listener.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.Clickinterface.PrescrptionAction;

import java.util.List;

public class LoadPrescriptionsAdapter extends RecyclerView.Adapter<LoadPrescriptionsAdapter.MyViewHolder> {
    private PrescrptionAction clickListner;
    private String TAG = "LoadPrescriptionsAdapter";
    public Context context;
    private List<String> prescriptionsList;

    public LoadPrescriptionsAdapter(Context context, PrescrptionAction clickListner) {
        this.context = context;
        this.clickListner = clickListner;

    }


    /**
     * Counts only the list passed to setData, which starts unset.
     */
    @Override
    public int getItemCount() {
        return prescriptionsList.size();
    }

    /**
     * Keeps a reference to the caller's list and redraws every row, not only the rows that
     * changed.
     */
    public void setData(List<String> prescriptionsList) {
        this.prescriptionsList = prescriptionsList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView preimg;

        public MyViewHolder(View itemView) {
            super(itemView);
            preimg = (ImageView) itemView.findViewById(R.id.pre_img);

        }
    }

    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
     */
    @Override
    public LoadPrescriptionsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_prescrptions, parent, false);

        return new LoadPrescriptionsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception while reading the URL or starting the request is caught and ignored, and
        // the row's image stays as it was.
        try {
            String url = prescriptionsList.get(position);

            // Each bind starts a request for this row's ImageView, using automatic disk caching,
            // fit-center scaling and no animation.
            Glide.with(context)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .fitCenter()
                                    .dontAnimate())
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still places the loaded image or
                        // handles the failure itself.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.preimg);
        } catch (Exception e) {
        }
    }


}
