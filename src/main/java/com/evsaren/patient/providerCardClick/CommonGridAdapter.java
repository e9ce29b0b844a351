/*
 * Grid adapter for Partners. setData shows a list and keeps a copy that searchFilter scans by
 * name. Each row splits its formatted display name on "##" into two text lines, alternates two
 * background drawables by position parity and loads the service icon with Glide. On click, the
 * partner is forwarded to onProviderClick only when a network connection is available.
 * getImageModel and the two split helpers build or take apart storage paths around the "wrx_icon/"
 * folder and the bucket name.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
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
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.glide.ImageModel;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.modle.Partners;

import java.util.ArrayList;
import java.util.List;

public class CommonGridAdapter extends RecyclerView.Adapter<CommonGridAdapter.MyViewHolder> implements Filterable {
    public Context context;
    public HealthProviderClickListener healthproviderListner;
    private String TAG = "CommonGridAdapter";

    /**
     * Starts empty, then becomes the list given to setData itself; publishResults clears and
     * refills it.
     */
    private ArrayList<Partners> partnerList;
    private ImageModel defaultimageModel;
    /**
     * Copy made in setData that every search starts from.
     */
    private ArrayList<Partners> fullList;

    /**
     * Scans the fullList snapshot on a background thread for case-insensitive substrings of
     * getName(). An empty or all-space constraint keeps every partner.
     */
    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Partners> filteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(fullList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (Partners item : fullList) {
                    // Only getName() is searched, not the formatted display name that the row
                    // shows.
                    if (item.getName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            partnerList.clear();
            partnerList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public CommonGridAdapter(Context context1, HealthProviderClickListener mProviderInstGridListener) {
        context = context1;
        partnerList = new ArrayList<>();
        healthproviderListner = mProviderInstGridListener;
        // Stable ids come from getItemId, which returns the position.
        setHasStableIds(true);
    }

    // Display names may hold two lines separated by "##".
    private static String getFirstStringValue(String displayName) {
        if (!displayName.contains("##")) {
            return displayName;
        }
        // "##" has no special meaning as a regex, so "Dr. A ## Clinic" gives "Dr. A", and
        // "##Clinic" gives an empty first line.
        return displayName.split("##")[0].trim();
    }

    /**
     * Returns the trimmed part after the first "##": "A ## B" gives "B", and no "##" gives "". For
     * "A##", the negative limit keeps the trailing empty part, so it gives "".
     */
    private static String getSecondStringValue(String displayName) {
        if (!displayName.contains("##")) {
            return "";
        }
        return displayName.split("##", -1)[1].trim();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    /**
     * Builds the model for an icon in the "wrx_icon/" folder of the stored AWS bucket. For
     * example, "x.png" gives id "wrx_icon/x.png" and a local path under the app's
     * files/Evsaren/images folder.
     */
    public ImageModel getImageModel(String imageName) {
        // Credentials are read from preferences on every call, and the model stores the bucket
        // without the trailing slash.
        AwsParameters awsParameters = LogActivity.getAwsCredentialsFromPreferances();

        LogActivity.log(TAG, "Get image model wrx_icon/" + imageName + " aws slash bucket name " +
                awsParameters.getAwsBucketWithSlash());
        ImageModel imageModel = new ImageModel();
        imageModel.setId("wrx_icon/" + imageName);
        // Fixed absolute path under the app's files directory, ending with the same file name as
        // the remote id.
        imageModel.setLocalPath("/data/user/0/com.evsaren.patient/files/Evsaren/images/" + imageName);
        imageModel.setBucketName(awsParameters.getAwsBucket());
        return imageModel;
    }

    @Override
    public int getItemCount() {
        return partnerList.size();
    }

    public void setData(ArrayList<Partners> partnerData) {
        partnerList = partnerData;
        fullList = new ArrayList<>(partnerData);
        notifyDataSetChanged();
    }

    /**
     * The bucket-with-slash value is used as a regex. For "b/x/b/y" with "b/", the parts are "",
     * "x/" and "y", so the result is "x/". A string without a match gives one part, and split[1]
     * then throws in the log line.
     */
    public String splitOnBucketName(String str) {
        String[] split = str.split(LogActivity.getAwsCredentialsFromPreferances().getAwsBucketWithSlash());
        LogActivity.log(TAG, "After split " + split[0] + " 1 " + split[1]);
        return split[1];
    }

    public String splitOnWrxIcon(String path) {
        // "images/wrx_icon/a.png" gives "a.png"; a path without "wrx_icon/" makes split[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] split = path.split("wrx_icon/");
        return split[1];
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Partners partner = partnerList.get(position);
        // If either name part throws, as for a null name, both lines are set to blank.
        try {
            String displayName = partner.getDisplayNameFormatted();
            holder.providerName.setText("" + getFirstStringValue(displayName));
            holder.providerName2.setText("" + getSecondStringValue(displayName));
        } catch (Exception e) {
            holder.providerName.setText("");
            holder.providerName2.setText("");
        }
        // Applied on every bind, after the text has been set.
        holder.providerName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Position 0 gets blue, position 1 azure, and so on alternately.
        if (position % 2 == 1) {
            holder.llprovider.setBackgroundResource(R.drawable.profile_drawable_azure);
        } else {
            holder.llprovider.setBackgroundResource(R.drawable.profile_drawable_blue);
        }
        if (null != partner.getServiceIcon()) {
            String icon = partner.getServiceIcon();

            // Default options are set on the context's RequestManager before loading, so fit,
            // caching and the doctor placeholder apply to this request.
            Glide.with(context)
                    .setDefaultRequestOptions(

                            new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .fitCenter()
                                    .placeholder(R.drawable.doctor)
                                    .dontAnimate())

                    .load(icon)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Both callbacks return false, so Glide still updates the target as it
                            // would without a listener.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    })

                    .into(holder.imgProvider);
        } else {
            // Partners with no icon get the same doctor drawable that Glide uses as its
            // placeholder.
            holder.imgProvider.setImageResource(R.drawable.doctor);
        }
        holder.llprovider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not at bind time.
                boolean networkConnectionAvailable = new ConnectionDetector(context).isNetworkConnectionAvailable();
                if (networkConnectionAvailable) {
                    // Passes the raw display name rather than the formatted two-line value shown
                    // in the row.
                    healthproviderListner.onProviderClick(partner.getDisplayName(), partner.getId(), partner.getTypeCode());
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public CommonGridAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.health_provider_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // With the position as id, an item's id changes whenever filtering moves it to another
        // position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView providerName, providerName2;
        public LinearLayout llprovider;
        public ImageView imgProvider;
        public CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            providerName = (TextView) view.findViewById(R.id.tv_healthcarename);
            providerName2 = (TextView) view.findViewById(R.id.tv_healthcarename2);
            llprovider = (LinearLayout) view.findViewById(R.id.ll_provider);
            imgProvider = (ImageView) view.findViewById(R.id.providerPic);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }
}
