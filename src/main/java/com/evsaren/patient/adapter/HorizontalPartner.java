/*
 * Shows a horizontal strip of partner service types, each card holding an icon and a type name,
 * and marks one row as selected. Each icon's file name is taken from the service image URL by
 * cutting at the bucket path and then at "wrx_icon/". getImageModel turns that name into an S3
 * key, a bucket and a local path, and the LogActivity helpers load the local file or download it
 * first. The selected row, held in rowIndex and starting at 0, shows the name's "_selected.png"
 * variant and a different text color. A tap, accepted at most once a second, tells the listener,
 * moves rowIndex and rebinds every row.
 */
package com.evsaren.patient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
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
import com.evsaren.patient.client.AmazonClient;
import com.evsaren.patient.glide.ImageModel;
import com.evsaren.patient.helper.PrefManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HorizontalPartner extends RecyclerView.Adapter<HorizontalPartner.MyViewHolder> {
    private List<PartnerServicesDetailsParameters> partnerServicesDetailsParametersList;
    private static String TAG = "HorizontalPartner";
    private Context context;
    private HorizontalPartnerClickListener horizontalPartnerClickListener;
    /**
     * Adapter position of the selected row; it is 0 at start, so the first card is selected before
     * any tap.
     */
    private int rowIndex = 0;
    private PrefManager prefManager;
    /**
     * elapsedRealtime of the last accepted tap, shared by all rows for the one-second tap guard.
     */
    private long mLastClickTime = 0;
    /**
     * Rewritten by every bind, so it holds only the model of the most recently bound row.
     */
    private ImageModel defaultimageModel;
    /**
     * mInputStream and downloadDone are written by fetchStream's transfer listener, and transferId
     * by fetchStream itself.
     */
    private InputStream mInputStream;
    boolean downloadDone = false;
    int transferId = 0;

    /**
     * An inner class, so it reads the adapter's context to set the font once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPartnerIcon;
        public TextView tvPartnerType;
        public LinearLayout linPartnerCard;
        public MyViewHolder(View view) {
            super(view);
            ivPartnerIcon = (ImageView) view.findViewById(R.id.ivPartnerIcon);
            tvPartnerType = (TextView) view.findViewById(R.id.tvPartnerType);
            linPartnerCard = (LinearLayout)view.findViewById(R.id.partnerCard);
            LogActivity.setTextViewTypeFace(context,tvPartnerType);

        }

    }

    /**
     * Starts an S3 download of the model's key from its bucket into its local path and keeps the
     * transfer id. The transfer runs asynchronously and reports through the listener below.
     */
    private InputStream fetchStream(ImageModel model, ImageView view) {
        TransferUtility transferUtility = AmazonClient.getClient().getTransferUtility();
        TransferObserver observer = transferUtility.download(model.getBucketName(), model.getId(), new File(model.getLocalPath()));
        transferId = observer.getId();
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // On completion the downloaded file is opened into mInputStream, downloadDone is
                // set and the file is loaded into the view. If the file is missing, only the stack
                // trace is printed, and loadImage still runs.
                if (state == TransferState.COMPLETED) {
                    File mFile = new File(model.getLocalPath());
                    try {
                        mInputStream = new FileInputStream(mFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    downloadDone = true;
                    loadImage(model, view);
                }
                // A FAILED state is only logged and leaves downloadDone unchanged, whereas onError
                // sets it to true.
                if (state == TransferState.FAILED) {
                    LogActivity.log(TAG,"State fialed");
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                LogActivity.log(TAG, "onError " + model.getLocalPath());
                ex.printStackTrace();
                downloadDone = true;
            }
        });
        return mInputStream;
    }

    /**
     * Loads the file at the model's local path into the view with Glide, using automatic disk
     * caching, the app placeholder, fitCenter and no animation.
     */
    private void loadImage(ImageModel model, ImageView view) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.evsaren)
                    .fitCenter()
                    .dontAnimate();
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(model.getLocalPath())
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still applies its own failure
                        // handling or sets the drawable into the view.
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
                    .into(view);

        }
        catch (Exception e){
            LogActivity.log(TAG,"Exception occurred in glide "+e.toString());
        }
    }

    /**
     * Logs the list size first, so a null list throws here. After that the caller's list is kept
     * by reference, and the empty list made before it is discarded.
     */
    public HorizontalPartner(List<PartnerServicesDetailsParameters> partnerServicesDetailsParametersList, Context context, HorizontalPartnerClickListener horizontalPartnerClickListener) {
        LogActivity.log(TAG,"Horizontal adapter constructor started passed size "+partnerServicesDetailsParametersList.size());
        LogActivity.getAwsCredentialsFromPreferances();
        this.partnerServicesDetailsParametersList = new ArrayList<>();
        this.partnerServicesDetailsParametersList = partnerServicesDetailsParametersList;
        this.context = context;
        this.horizontalPartnerClickListener = horizontalPartnerClickListener;
        prefManager = new PrefManager(context);
    }

    @Override
    public HorizontalPartner.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_partner, parent, false);

        return new HorizontalPartner.MyViewHolder(itemView);
    }

    /**
     * Marks first-time loading done before any loading, so the flag stays set even when the rest
     * fails; it then loads the selected icon for the row and colors its name. For a URL ending
     * "b/wrx_icon/lab.png" with bucket path "b/", imageName is "lab.png", the dot is at 3,
     * tempImage is "lab" and the icon is "lab_selected.png".
     */
    public void firstTimeLoading(int position, ImageView ivPartnerIcon, TextView tvPartnerType){
        try {
            LogActivity.log(TAG,"Inside first time partner loading");
            tvPartnerType.setTextColor(context.getResources().getColor(R.color.cardBackground));
            prefManager.setFirstTimePartnerLoadingCompelted(true);

            String url = partnerServicesDetailsParametersList.get(position).getServiceImg();
            String bucketName_imageName = splitOnBucketName(url);
            String imageName = splitOnWrxIcon(bucketName_imageName);
            int index = imageName.lastIndexOf(".");
            String tempImage = imageName.substring(0, index);
            String selectedImage = tempImage+"_"+"selected"+".png";

            ImageModel selectedimageModel = getImageModel(selectedImage);

            LogActivity.log(TAG, "Going to fetch selected image model");
            // A file already on disk is loaded directly; otherwise it is downloaded and then
            // loaded into the same view.
            if(new File(selectedimageModel.getLocalPath()).exists())
                LogActivity.loadImage(context,selectedimageModel,ivPartnerIcon);
            else
                LogActivity.DownloadImageAndLoadIntoImageView(TAG,context,selectedimageModel,ivPartnerIcon);


        }
        catch (Exception e){
            LogActivity.log(TAG,"Exception occurred in first time loading "+e.toString());
        }
    }

    /**
     * Builds the model from the stored AWS settings, which are read again on each call. For
     * "lab.png" the key is "wrx_icon/lab.png" and the local path is the app files directory plus
     * "/Evsaren/images/lab.png".
     */
    public ImageModel getImageModel(String imageName){
        ImageModel imageModel = new ImageModel();

        AwsParameters awsParameters = LogActivity.getAwsCredentialsFromPreferances();
        LogActivity.log(TAG, "Get image model "+"wrx_icon/" + imageName+" aws slash bucket name "+awsParameters.getAwsBucketWithSlash());
        imageModel.setId("wrx_icon/" + imageName);
        imageModel.setLocalPath(context.getFilesDir().getAbsolutePath() + "/Evsaren/images/" + imageName);
        imageModel.setBucketName(awsParameters.getAwsBucket());
        return  imageModel;
    }

    @Override
    public int getItemCount() {
        return partnerServicesDetailsParametersList.size();
    }

    /**
     * String.split treats the bucket path as a regular expression. When the path is absent, the
     * array has one element and fragments[1] throws ArrayIndexOutOfBoundsException, which the
     * callers' try blocks catch. When it occurs twice, only the text between the first two matches
     * is returned.
     */
    public String splitOnBucketName(String url){
        String [] fragments = url.split(LogActivity.getAwsCredentialsFromPreferances().getAwsBucketWithSlash());
        LogActivity.log(TAG,"After split "+fragments[0]+" 1 "+fragments[1]);
        return fragments[1];
    }

    /**
     * Same rule as splitOnBucketName, with the literal "wrx_icon/" as the delimiter.
     */
    public String splitOnWrxIcon(String url){
        String [] fragments = url.split("wrx_icon/");
        return fragments[1];
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            LogActivity.log(TAG,"Binding data has started "+position+" Size "+partnerServicesDetailsParametersList.size());
            PartnerServicesDetailsParameters partnerServicesDetailsParameters = partnerServicesDetailsParametersList.get(position);
            String iconUrl = partnerServicesDetailsParameters.getServiceImg();
            String bucketName_imageName = splitOnBucketName(iconUrl);
            LogActivity.log(TAG,"Image name " + bucketName_imageName);
            String imageName = splitOnWrxIcon(bucketName_imageName);
            LogActivity.log(TAG, "Wrx icon " + imageName);
            int index = imageName.lastIndexOf(".");
            // substring throws when the name has no dot, since lastIndexOf then returns -1, and
            // this ends the bind in the catch block.
            String tempImage = imageName.substring(0, index);

            defaultimageModel = getImageModel(imageName);

            // The unselected icon is loaded only for rows that are not selected. For the selected
            // row, the block below loads the selected icon into the view.
            if (rowIndex != position) {
                if(new File(defaultimageModel.getLocalPath()).exists())
                    LogActivity.loadImage(context,defaultimageModel,holder.ivPartnerIcon);
                else
                   LogActivity.DownloadImageAndLoadIntoImageView(TAG,context,defaultimageModel,holder.ivPartnerIcon);
            }

            holder.tvPartnerType.setText(partnerServicesDetailsParameters.getTypeName());

            // The handler captures this bind's position rather than reading the holder's current
            // one, and reads the list at that index when tapped.
            holder.linPartnerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps within 1000 ms of the last accepted one are dropped. With an accepted
                    // tap at 5000 ms, one at 5800 is ignored and one at 6000 passes, since 1000 is
                    // not below 1000.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // With no listener, the selection does not move.
                    if(horizontalPartnerClickListener != null) {
                        horizontalPartnerClickListener.onPartnerTypeClick(partnerServicesDetailsParametersList.get(position));
                        rowIndex = position;
                        // Rebinding every row lets the old selected row return to its plain icon
                        // and black text.
                        notifyDataSetChanged();
                    }
                    else
                        LogActivity.log(TAG,"Horizontal Partner object is null");
                }
            });

            // The selected icon name is derived exactly as in firstTimeLoading.
            if (rowIndex == position) {
                LogActivity.log(TAG, "Position " + position);
                String url1 = partnerServicesDetailsParametersList.get(position).getServiceImg();
                String bucketName_imageName1 = splitOnBucketName(url1);
                String imageName1 = splitOnWrxIcon(bucketName_imageName1);
                int index1 = imageName1.lastIndexOf(".");
                String tempImage1 = imageName1.substring(0, index1);
                String selectedImage1 = tempImage1+"_"+"selected"+".png";

                ImageModel selectedimageModel1 = getImageModel(selectedImage1);

                LogActivity.log(TAG, "Going to fetch selected image model");
                if(new File(selectedimageModel1.getLocalPath()).exists())
                    LogActivity.loadImage(context,selectedimageModel1,holder.ivPartnerIcon);
                else
                    LogActivity.DownloadImageAndLoadIntoImageView(TAG,context,selectedimageModel1,holder.ivPartnerIcon);

                holder.tvPartnerType.setTextColor(context.getResources().getColor(R.color.cardBackground));
            }
            else{
                holder.tvPartnerType.setTextColor(context.getResources().getColor(R.color.black));
            }

            // Only row 0 can start first-time loading, and only while the stored flag is unset;
            // firstTimeLoading sets the flag, so later binds skip this.
            if(position == 0){
                if(!prefManager.isFirstTimePartnerLoadingCompleted())
                    firstTimeLoading(0,holder.ivPartnerIcon,holder.tvPartnerType);
            }
        }
        catch (Exception e) {
            LogActivity.log(TAG,"Exception occurred "+e.toString());
            Glide.with(context).clear(holder.ivPartnerIcon);
            holder.ivPartnerIcon.setImageDrawable(null);
            holder.tvPartnerType.setText(null);
            holder.linPartnerCard.setOnClickListener(null);
        }
    }

    /**
     * Called from the card click handler with the tapped service type, before the selection moves.
     */
    public interface HorizontalPartnerClickListener {
        void onPartnerTypeClick(PartnerServicesDetailsParameters partnerServicesDetailsParameters);
    }
}
