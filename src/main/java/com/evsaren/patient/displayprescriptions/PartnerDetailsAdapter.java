/*
 * Shows partners in a RecyclerView, each row with a name, a type and an icon, and forwards a
 * tapped row's data to the listener passed in. On each bind the adapter looks up the service image
 * URL for the partner type in the local SQLite store. It turns that URL into the key of a
 * _selected PNG in the wrx_icon folder. It loads that PNG from app storage when the file is
 * present, or downloads it from S3 first. The icon's ImageView is tagged with the key it expects,
 * so a download that finishes after the holder was rebound to another partner does not overwrite
 * the newer icon.
 */
package com.evsaren.patient.displayprescriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.Parameters.PartnerDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.client.AmazonClient;
import com.evsaren.patient.glide.ImageModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PartnerDetailsAdapter extends RecyclerView.Adapter<PartnerDetailsAdapter.ViewHolder> {

    private static String TAG=PartnerDetailsAdapter.class.getSimpleName();
    private List<PartnerDetailsParameters> partnerDetailsParametersList;
    private Context context;
    private PartnerDetailsAdapterClickListener partnerDetailsAdapterClickListener;
    /**
     * Reassigned by each completed download and closed straight after opening.
     */
    private InputStream mInputStream;
    private SqliteHelper sqliteHelper;
    boolean transferFinished = false;
    /**
     * Id of the most recently started download; each fetchStream call overwrites it.
     */
    int transferId = 0;

    public interface PartnerDetailsAdapterClickListener
    {
        void onPartnerDetailsItemClick(PartnerDetailsParameters partnerDetailsParameters);
    }

    public PartnerDetailsAdapter(Context context, List<PartnerDetailsParameters> partnerDetailsParametersList, PartnerDetailsAdapterClickListener partnerDetailsAdapterClickListener)
    {
        this.partnerDetailsParametersList=partnerDetailsParametersList;
        this.context=context;
        this.partnerDetailsAdapterClickListener = partnerDetailsAdapterClickListener;
        // One SqliteHelper per adapter, used on every bind for the icon lookup.
        sqliteHelper = new SqliteHelper(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txtPartnerName,txtPartnerType;
        public LinearLayout mainCardLayout;
        public ImageView partnerIcon;

        public ViewHolder(View view)
        {
            super(view);
            txtPartnerType = view.findViewById(R.id.partner_type);
            txtPartnerName = view.findViewById(R.id.partner_name);
            mainCardLayout = view.findViewById(R.id.mainCardLayout);
            partnerIcon = view.findViewById(R.id.partnerIcon);
            // Typefaces are applied once when a holder is created, not on each bind, because
            // holders are reused.
            LogActivity.setTextViewTypeFace(context,txtPartnerName);
            LogActivity.setTextViewTypeFace(context,txtPartnerType);
        }
    }
    @Override
    public int getItemCount()
    {
        return partnerDetailsParametersList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType)
    {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partner_details_adapter,parent,false);
         return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
           try
           {
                PartnerDetailsParameters partnerDetailsParameters = partnerDetailsParametersList.get(position);
                holder.txtPartnerName.setText(partnerDetailsParameters.getPartnerName());
                holder.txtPartnerType.setText(partnerDetailsParameters.getPartnerType());
                holder.mainCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the partner bound at this moment; rebinding the
                        // holder replaces this click listener with one for the new partner.
                        partnerDetailsAdapterClickListener.onPartnerDetailsItemClick(partnerDetailsParameters);
                    }
                });
                getPartnerUrlFromSqliteDatabase(partnerDetailsParameters.getPartnerType(),holder.partnerIcon); // Get image resource path from sqlite database and load their appropraite image and text for adapter in each layout
           }
           catch (Exception e)
           {
               // Name, type and click listener are set before the icon lookup, so a failed lookup
               // still leaves them in place.
               LogActivity.logException(TAG,e);
           }
    }

    /**
     * partnerType receives the partner type. If the lookup returns null, or the URL lacks the
     * expected parts, the exception reaches onBindViewHolder's catch and the icon is not updated.
     */
    public void getPartnerUrlFromSqliteDatabase(String partnerType, ImageView imageView)
    {
        LogActivity.log(TAG,"Testing from database");
        com.evsaren.patient.Parameters.PartnerServicesDetailsParameters item = sqliteHelper.getPartnerDetails(partnerType);
        String url = item.getServiceImg();
        String splitBucketName=splitOnBucketName(url);
        String wrxIcon = splitOnWrxIcon(splitBucketName);
        // Example: .../bucket/wrx_icon/lab.svg gives wrx_icon/lab.svg, then lab.svg, then
        // lab_selected.png; the extension is always replaced with .png, and a name with no dot
        // makes lastIndexOf return -1, so substring throws.
        String finalWrxIcon = wrxIcon.substring(0,wrxIcon.lastIndexOf("."))+"_selected"+".png";
        ImageModel imageModel = getImageModel(finalWrxIcon);
        LogActivity.log(TAG,"Going to fetch selected image model");
        File file = new File(imageModel.getLocalPath());
        // The expected key is set before the existence check, so any earlier download still
        // running for this view finds a different tag on completion and skips loading.
        imageView.setTag(R.id.partnerIcon, imageModel.getId());
        boolean isExists = file.exists();
        // Files already in app storage are loaded directly; only missing ones trigger a download.
        if (isExists)
        {
            LogActivity.loadImage(context,imageModel,imageView);
        }
        else
        {
            fetchStream(imageModel,imageView);
        }
    }

    public String splitOnWrxIcon(String input)
    {
        String[] splitArray = input.split("wrx_icon/");
        // split takes a regular expression; index 1 is the text after the first wrx_icon/ up to
        // any second one, and a missing separator throws ArrayIndexOutOfBoundsException.
        return splitArray[1];
    }

    public String splitOnBucketName(String input)
    {
        String[] splitArrayUsingBucket = input.split((LogActivity.getAwsCredentialsFromPreferances().getAwsBucketWithSlash()));
        // Uses the stored bucket-with-slash value as the separator, so the result is the object
        // path inside the bucket, e.g. wrx_icon/lab.svg.
        return splitArrayUsingBucket[1];
    }
    public ImageModel getImageModel(String fileName)
    {
        LogActivity.log(TAG,"Get image model "+"wrx_icon/"+fileName);
        AwsParameters awsParameters=LogActivity.getAwsCredentialsFromPreferances();
        ImageModel imageModel = new ImageModel();
        // The S3 key keeps the wrx_icon/ folder while the local copy drops it, e.g. key
        // wrx_icon/lab_selected.png is saved as filesDir/Evsaren/images/lab_selected.png.
        imageModel.setId("wrx_icon/"+fileName);
        imageModel.setLocalPath(context.getFilesDir() + "/Evsaren/images/" + fileName);
        imageModel.setBucketName(awsParameters.getAwsBucket());
        return imageModel;
    }

    /**
     * Starts an asynchronous download and returns at once; the returned value is the field's
     * current stream, and getPartnerUrlFromSqliteDatabase ignores it.
     */
    private InputStream fetchStream(final ImageModel imageModel, final ImageView imageView) {
        TransferObserver observer = (AmazonClient.getClient()).getTransferUtility().download(
                imageModel.getBucketName(),
                imageModel.getId(),
                new File(imageModel.getLocalPath())
        );
        transferId = observer.getId();
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onError(int id, Exception ex) {
                LogActivity.log(getTag(), "onError " + imageModel.getLocalPath());
                ex.printStackTrace();
                transferFinished = true;
            }

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    File f = new File(imageModel.getLocalPath());
                    try {
                        // Opening and closing the file only confirms that it can be opened; either
                        // exception is printed, and the load below still runs.
                        mInputStream = new FileInputStream(f);
                        mInputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    transferFinished = true;
                    // Loads only if the ImageView still expects this key; a recycled holder
                    // rebound to another partner carries a different tag.
                    if (imageModel.getId().equals(imageView.getTag(R.id.partnerIcon))) {
                        LogActivity.loadImage(context,imageModel, imageView);
                    }
                }
                // Errors and FAILED are only logged, so the icon keeps whatever it showed before.
                if (state == TransferState.FAILED) {
                    LogActivity.log(getTag(), "State fialed");
                }

            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
            }
        });

        return mInputStream;
    }

    static String getTag()
    {
        return TAG;
    }
}
