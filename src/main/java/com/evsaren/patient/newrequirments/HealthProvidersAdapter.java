/*
 * RecyclerView adapter that shows partners as cards, each with a two-line name and a Glide-loaded
 * icon, and reports a tapped partner to a HealthProviderClickListener. setData replaces the list
 * and refreshes the view. onBindViewHolder splits each formatted display name on "##" into the two
 * lines and alternates card backgrounds by position. It also checks the network before forwarding
 * a click. Item ids and view types both equal the position.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evsaren.patient.newrequirments.modle.Partners;

import java.util.ArrayList;

public class HealthProvidersAdapter extends RecyclerView.Adapter<HealthProvidersAdapter.MyViewHolder> {
    private String TAG = HealthProvidersAdapter.class.getSimpleName();
    private ArrayList<Partners> partnerList;
    private ArrayList<Partners> fullList;
    public HealthProviderClickListener healthproviderListner;
    public Context context;
    private ImageModel defaultimageModel;

    public HealthProvidersAdapter(Context context, HealthProviderClickListener healthproviderListner) {
        this.context = context;
        this.partnerList = new ArrayList<Partners>();
        this.healthproviderListner = healthproviderListner;
        // The stable ids are simply positions, because getItemId returns the position.
        this.setHasStableIds(true);
    }

    //Display name comes as "<name> ## <area>"
    //The first part is shown in the first line and the second part in the second line

    private static String getFirstStringValue(String displayName) {
        // if didnt have any delimiter "##", function will return the same string
        if (!displayName.contains("##")) return displayName;
        String firstValue = displayName.split("##")[0];
        return firstValue.trim();
    }

    private static String getSecondStringValue(String displayName) {
        // if didnt have any delimiter "##", function will return empty string
        if (!displayName.contains("##")) return "";
        // With "Clinic ##" the negative limit keeps the trailing empty part, so index 1 exists.
        // A null name throws at contains. That is caught in onBindViewHolder, which then blanks
        // both lines.
        String secondValue = displayName.split("##", -1)[1];
        return secondValue.trim();
    }

    @Override
    public int getItemCount() {
        // Equivalent to size(); an empty list gives 0.
        return (this.partnerList.size() > 0) ? this.partnerList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView providerName,providerName2;
        public ImageView imgProvider;
        public LinearLayout llProvider;
        public CardView cardView;
                public MyViewHolder(View view) {
            super(view);
            providerName = (TextView) view.findViewById(R.id.tv_healthcarename);
            providerName2 = (TextView) view.findViewById(R.id.tv_healthcarename2);
            imgProvider = (ImageView) view.findViewById(R.id.providerPic);
            llProvider = (LinearLayout) view.findViewById(R.id.ll_provider);
            cardView = (CardView) view.findViewById(R.id.cardview);
        }
    }

    public void setData(ArrayList<Partners> data) {
        // Keeps a reference to the caller's list rather than a copy, so the caller's later edits
        // to it appear on the next bind.
        this.partnerList = data;
        fullList = new ArrayList<>(partnerList);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.health_provider_grid, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Partners partner = partnerList.get(position);

        try {
            String displayName = partner.getDisplayNameFormatted();
            // The two text lines come from the formatted name, while a click reports the raw
            // getDisplayName().
            holder.providerName.setText("" + getFirstStringValue(displayName));
            holder.providerName2.setText("" + getSecondStringValue(displayName));

        } catch (Exception e) {
            holder.providerName.setText("");
            holder.providerName2.setText("");
        }
        holder.providerName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Odd positions get the azure card and even ones the blue card, so neighbouring cards
        // alternate.
        if (position % 2 == 1) {
            holder.cardView.setBackgroundResource(R.drawable.profile_drawable_azure);
        } else {
            holder.cardView.setBackgroundResource(R.drawable.profile_drawable_blue);
        }
        // With no icon URL the fixed doctor drawable is shown. Otherwise Glide shows that drawable
        // as a placeholder until the URL loads.
        if (partner.getServiceIcon() != null) {
            String img = partner.getServiceIcon();

            RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).dontAnimate().placeholder(R.drawable.doctor);
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(img)
                    .listener(new RequestListener<Drawable>() {
                        // Both listener methods return false, so Glide goes on to set the image,
                        // or handle the failure, as it normally would.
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

            holder.imgProvider.setImageResource(R.drawable.doctor);

        }
        holder.llProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network connection a click only shows a toast, and the listener is not
                // called.
                if (new ConnectionDetector(context).isNetworkConnectionAvailable()) {
                    healthproviderListner.onProviderClick(partner.getDisplayName(),
                            partner.getId(),
                            partner.getTypeCode());
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    @Override
    public int getItemViewType(int position) {

        // Every position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
