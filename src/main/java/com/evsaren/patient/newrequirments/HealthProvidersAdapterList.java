/*
 * RecyclerView adapter that lists partner services as searchable cards and reports a tapped
 * service to a HealthProviderClickListener. setData stores the list to show and a snapshot of it
 * in fullList. The Filter matches service names against fullList and rewrites the shown list in
 * place. Each card's icon is picked by the item's place in fullList. Image names are derived from
 * the service image URL by cutting off the bucket prefix and the "wrx_icon/" folder, and
 * getImageModel then maps a name to a local file and a storage key. firstTimeLoading uses the same
 * chain to show a "_selected" icon variant.
 */
package com.evsaren.patient.newrequirments;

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
import com.evsaren.patient.Parameters.PartnerServicesDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.glide.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HealthProvidersAdapterList extends RecyclerView.Adapter<HealthProvidersAdapterList.MyViewHolder> implements Filterable {
    private String TAG = HealthProvidersAdapterList.class.getSimpleName();
    /**
     * The list currently shown. After setData it is the caller's own list, which publishResults
     * clears and refills.
     */
    private List<PartnerServicesDetailsParameters> partnerServicesDetailsParametersList;
    /**
     * Snapshot taken in setData. Search and icon choice both read it, so setData must run before
     * any filtering.
     */
    private List<PartnerServicesDetailsParameters> fullList;
    public HealthProviderClickListener healthproviderListner;
    public Context context;
    private ImageModel defaultimageModel;

    public HealthProvidersAdapterList(Context context, HealthProviderClickListener healthproviderListner) {
        this.context = context;
        partnerServicesDetailsParametersList = new ArrayList<PartnerServicesDetailsParameters>();
        this.healthproviderListner = healthproviderListner;

    }

    /**
     * Loads the image from the model's local path, with the evsaren drawable as placeholder. A
     * failed load is logged, and because the listener returns false, Glide's normal failure
     * handling still runs.
     */
    private void loadImage(ImageModel imageModel, final ImageView imageView) {
        try {
            RequestOptions requestOptions1 = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.evsaren)
                    .fitCenter()
                    .dontAnimate();

            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions1)
                    .load(imageModel.getLocalPath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            LogActivity.log(TAG, "Loading Failed " + e.toString() + " First resource " + isFirstResource);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred in glide " + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return partnerServicesDetailsParametersList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView providerName;
        public ImageView imgProvider;
        public CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            providerName = (TextView) view.findViewById(R.id.tv_healthcarename);
            imgProvider = (ImageView) view.findViewById(R.id.providerPic);
            cardview = (CardView) view.findViewById(R.id.cardview);
        }
    }

    public void setData(List<PartnerServicesDetailsParameters> data) {

        this.partnerServicesDetailsParametersList = data;
        fullList = new ArrayList<>(partnerServicesDetailsParametersList);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.health_provider_list, parent, false);

        return new MyViewHolder(itemView);
    }

    public void firstTimeLoading(int position, ImageView selectedIconImageview, TextView textView) {
        try {
            LogActivity.log(TAG, "Inside first time partner loading");

            // The text colour changes before any image work, so it applies even if a later step
            // throws.
            textView.setTextColor(context.getResources().getColor(R.color.cardBackground));

            String imageWithBucket = partnerServicesDetailsParametersList.get(position).getServiceImg();
            String imageWithoutBucket = splitOnBucketName(imageWithBucket);

            // Example: ".../<bucket>/wrx_icon/doctor.png" becomes "wrx_icon/doctor.png" and then
            // "doctor.png".
            String image = splitOnWrxIcon(imageWithoutBucket);

            // Cuts at the last dot, so "doctor.png" gives "doctor_selected.png". A name with no
            // dot throws here, and the exception is only logged.
            String firstPart = image.substring(0, image.lastIndexOf("."));
            String selectedImage = firstPart + "_selected.png";

            ImageModel imageModel = getImageModel(selectedImage);

            LogActivity.log(TAG, "Going to fetch selected image model");

            File file = new File(imageModel.getLocalPath());

            // A copy already on disk is shown directly; otherwise the image is downloaded and then
            // loaded into the view.
            if (file.exists()) {
                LogActivity.loadImage(context, imageModel, selectedIconImageview);
            } else {
                LogActivity.DownloadImageAndLoadIntoImageView(TAG, context, imageModel, selectedIconImageview);
            }
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred in first time loading " + e.toString());
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        final PartnerServicesDetailsParameters partnerServicesDetailsParameters = partnerServicesDetailsParametersList.get(position);

        try {
            String providerNameValue = partnerServicesDetailsParameters.getServiceName();
            // Capitalises only the first letter, so "HOME care" becomes "Home care". An empty or
            // null name throws, and the text is left blank.
            String providerNameFirstString = providerNameValue.substring(0, 1).toUpperCase() + providerNameValue.substring(1).toLowerCase();
            holder.providerName.setText("" + providerNameFirstString);
        } catch (Exception e) {
            holder.providerName.setText("");
        }
        holder.providerName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        if (position % 2 == 1) {
            holder.cardview.setBackgroundResource(R.drawable.profile_drawable_azure);
        } else {
            holder.cardview.setBackgroundResource(R.drawable.profile_drawable_blue);
        }
        // Icons follow the item's place in the full list, so a filtered row keeps its own icon.
        // Places from 8 on show the chemist icon.
        int iconPosition = fullList.indexOf(partnerServicesDetailsParameters);
        if (iconPosition == 0) {
            holder.imgProvider.setBackgroundResource(R.drawable.chemist);
        } else if (iconPosition == 1) {
            holder.imgProvider.setBackgroundResource(R.drawable.doctor);
        } else if (iconPosition == 2) {
            holder.imgProvider.setBackgroundResource(R.drawable.hospitals);
        } else if ((iconPosition == 3)) {
            holder.imgProvider.setBackgroundResource(R.drawable.pathlab);
        } else if (iconPosition == 4) {
            holder.imgProvider.setBackgroundResource(R.drawable.mri);
        } else if (iconPosition == 5) {
            holder.imgProvider.setBackgroundResource(R.drawable.dietication);
        } else if (iconPosition == 6) {
            holder.imgProvider.setBackgroundResource(R.drawable.physio);
        } else if (iconPosition == 7) {
            holder.imgProvider.setBackgroundResource(R.drawable.home_health);
        } else if ((iconPosition == 8)) {
            holder.imgProvider.setBackgroundResource(R.drawable.chemist);
        } else if (iconPosition == 9) {
            holder.imgProvider.setBackgroundResource(R.drawable.chemist);
        } else {
            holder.imgProvider.setBackgroundResource(R.drawable.chemist);
        }

        Log.e("data", "provider image url" + partnerServicesDetailsParameters.getServiceImg());
        try {
            // A URL missing the bucket prefix or the folder throws inside the split helpers. The
            // exception is only logged and the row still binds.
            String image = splitOnBucketName(partnerServicesDetailsParameters.getServiceImg());
            LogActivity.log(TAG, "Image name " + image);
            String imageName = splitOnWrxIcon(image);

            defaultimageModel = getImageModel(imageName);
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred in image name " + e.toString());
        }

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ConnectionDetector(context).isNetworkConnectionAvailable()) {
                    // Reports the service name, the partner type code and the service value, but
                    // only when a network connection is available.
                    healthproviderListner.onProviderClick(partnerServicesDetailsParameters.getServiceName(),
                            partnerServicesDetailsParameters.getPartnerTypeCD(), partnerServicesDetailsParameters.getService());
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public String splitOnBucketName(String imageUrl) {
        // The piece right after the bucket prefix is returned. With no prefix in the URL the array
        // has one element, and index 1 throws ArrayIndexOutOfBoundsException.
        String strArray[] = imageUrl.split(LogActivity.getAwsCredentialsFromPreferances().getAwsBucketWithSlash());

        LogActivity.log(TAG, "After split " + strArray[0] + " 1 " + strArray[1]);

        return strArray[1];

    }

    public String splitOnWrxIcon(String imageUrl) {
        // Works the same way for the icon folder: "wrx_icon/x.png" gives "x.png", and a URL
        // without the folder throws.
        String delimiter = "wrx_icon/";
        String strArray[] = imageUrl.split(delimiter);

        String image = strArray[1];

        return image;

    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<PartnerServicesDetailsParameters> filteredList = new ArrayList<>();
            // A null or empty query restores every item of fullList.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(fullList);
            } else {
                // Matching is a case-insensitive substring test on the trimmed query. Items with a
                // null name never match.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (PartnerServicesDetailsParameters item : fullList) {
                    if (item.getServiceName() != null && item.getServiceName().toLowerCase().contains(filterPattern)) {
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
            // Runs on the main thread. The shown list is cleared and refilled rather than
            // replaced, and fullList is a separate copy, so it keeps every item.
            partnerServicesDetailsParametersList.clear();
            partnerServicesDetailsParametersList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    public ImageModel getImageModel(String fileName) {

        AwsParameters awsParameters = LogActivity.getAwsCredentialsFromPreferances();


        LogActivity.log(TAG, "Get image model " + "wrx_icon/" + fileName + " aws slash bucket name " + awsParameters.getAwsBucketWithSlash());

        ImageModel imageModel = new ImageModel();
        // The storage key keeps the "wrx_icon/" folder while the local file uses the bare name.
        // For example, "doctor.png" maps to the key "wrx_icon/doctor.png" and to the file
        // files/Evsaren/images/doctor.png.
        imageModel.setId("wrx_icon/" + fileName);
        imageModel.setLocalPath(context.getFilesDir().getAbsolutePath() + "/Evsaren/images/" + fileName);
        imageModel.setBucketName(awsParameters.getAwsBucket());
        return imageModel;
    }
}
