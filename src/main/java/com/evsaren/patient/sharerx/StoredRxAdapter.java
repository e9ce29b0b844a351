/*
 * Shows stored prescriptions as RecyclerView cards, each with a thumbnail, its order source, its
 * shared date and a selection checkbox. Binding finds an image URL for the row, strips the bucket
 * prefix to get an S3 key, and maps that key to a file under the app's files directory. It then
 * shows the cached copy or has LogActivity download the image first. Checkbox changes keep each
 * item's isSelected flag and a separate selected list in step and report the count to the host
 * listener. Rows arrive through add, which re-sorts everything, and refreshAdapter drops them all.
 */
package com.evsaren.patient.sharerx;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.Parameters.PrescriptionImageUrl;
import com.evsaren.patient.Parameters.PrescriptionImagesParameters;
import com.evsaren.patient.Parameters.StoredPrescriptionsDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.client.AmazonClient;
import com.evsaren.patient.displaystoredprescriptions.DisplayStoredPrescriptionsActivity;
import com.evsaren.patient.glide.ImageModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StoredRxAdapter extends RecyclerView.Adapter<StoredRxAdapter.MyViewHolder> {

    /**
     * Receives the selection count after each checkbox change; every call in this adapter passes
     * "stored" as the first argument.
     */
    public interface StoredRxAdapterCardClickListener{
        public void onCardSelected(String bookmarkedOrStored,int selectedCount);
    }

    RelativeLayout mainLayout;
    private static String TAG = "StoredRxAdapter";
    private Context context;
    /**
     * Scratch value shared by all binds: reset to null at the start of each onBindViewHolder and
     * read only within that call.
     */
    private String thumbnailURL;
    /**
     * Rows in display order; add keeps it sorted and getItemCount reads its size, so every
     * position given to bind and captured by the listeners indexes into it.
     */
    private List<StoredPrescriptionsDetailsParameters> storedPrescriptionsDetailsParametersList;
    private StoredRxAdapterCardClickListener storedRxAdapterCardClickListener;
    /**
     * Set to true by the transfer callbacks in fetchStream, both when a download completes and
     * when it errors.
     */
    boolean loaded = false;
    private SparseBooleanArray mSparseBooleanArray;
    /**
     * Items checked through the checkbox listener, kept in step with each item's isSelected flag;
     * its size is the count reported to the host listener.
     */
    private List<StoredPrescriptionsDetailsParameters> selectedPresciptionsList;
    private InputStream mInputStream;
    /**
     * Id of the most recent S3 transfer started by fetchStream; each call overwrites it.
     */
    int transferId = 0;
    MyViewHolder currentHolder;

    /**
     * Looks up the card's views once per inflated row; it also assigns the adapter-level
     * mainLayout, so that field ends up referring to the last inflated card.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView doctorName, dateView;
        ImageView thumbnail;
        CheckBox selectCheckBox;
        FrameLayout selectedLayout;

        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            dateView = view.findViewById(R.id.date);
            doctorName = view.findViewById(R.id.doctor_name);
            selectCheckBox = view.findViewById(R.id.selectCheckBox);
            mainLayout = view.findViewById(R.id.main_layout_container);
            selectedLayout = view.findViewById(R.id.selectedLayout);
        }
    }


    /**
     * Builds a new list from the isSelected flags, not from selectedPresciptionsList, so it
     * follows display order: with flags set on rows 0 and 3 of five, it returns those two in that
     * order. An empty adapter gives an empty list.
     */
    public ArrayList<StoredPrescriptionsDetailsParameters> getCheckedItems(){
        ArrayList<StoredPrescriptionsDetailsParameters> selectedRx = new ArrayList<>();
        for(int i=0; i<storedPrescriptionsDetailsParametersList.size(); i++) {
            if(storedPrescriptionsDetailsParametersList.get(i).isSelected()) {
                selectedRx.add(storedPrescriptionsDetailsParametersList.get(i));
            }
        }
        return selectedRx;
    }

    /**
     * Only the flags change; nothing here asks the RecyclerView to rebind, so checkboxes show the
     * cleared state when rows are next bound.
     */
    public void removeCheckedItems(){
        LogActivity.log(TAG,"Inside remove check items");
        for(int i=0; i<storedPrescriptionsDetailsParametersList.size(); i++) {
            if(storedPrescriptionsDetailsParametersList.get(i).isSelected()) {
                storedPrescriptionsDetailsParametersList.get(i).setSelected(false);
            }
        }
    }

    /**
     * Starts an S3 download of the model's key from its bucket into its local path; the image
     * reaches the view later through the transfer listener below.
     */
    private InputStream fetchStream(final ImageModel gImage, final ImageView imageView) {
        TransferObserver observer = AmazonClient.getClient().getTransferUtility().download(gImage.getBucketName(), gImage.getId(), new File(gImage.getLocalPath()));
        transferId = observer.getId();
        observer.setTransferListener(new TransferListener() {
            @Override

            public void onStateChanged(int id, TransferState state) {
                // On completion the saved file is opened, loaded is set, and loadImage shows the
                // file in the ImageView captured when fetchStream was called.
                if (state == TransferState.COMPLETED) {
                    File savedFile = new File(gImage.getLocalPath());
                    // The file has been successfully saved to your destination.
                    try {
                        mInputStream = new FileInputStream(savedFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    loaded = true;
                    loadImage(gImage, imageView);
                }
                if (state == TransferState.FAILED) {

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // Errors are printed and still set loaded, so loaded alone does not tell success
                // from failure.
                ex.printStackTrace();
                loaded = true;
            }

        });
        return mInputStream;
    }

    /**
     * Loads the local file path through Glide with a placeholder until decoding finishes, center
     * fit and no animation; any exception thrown while building the request is logged and dropped.
     */
    private void loadImage(ImageModel gImage, ImageView imageView) {
        try {
            Glide.with(context).
                    setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).
                            placeholder(R.drawable.evsaren).fitCenter().dontAnimate()).load(gImage.getLocalPath()).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                            LogActivity.log(getLogTag(), "Loading Failed " + e.toString() +" First resource "+isFirstResource );
                            // Returning false lets Glide carry on with its own failure handling on
                            // the target after the log line.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(imageView);
        }catch(Exception e)
        {
            LogActivity.log(this.TAG,"Exception occurred");
        }
    }


    /**
     * key is the S3 object key used for downloading; localPath is only a file name placed under
     * the app's private files directory. For example, key "ptp_rx_images/x.jpg" with localPath
     * "x.jpg" gives <filesDir>/Evsaren/images/x.jpg. The bucket is read from the stored AWS
     * preferences on each call.
     */
    public ImageModel getImageModel(String key, String localPath) {

        AwsParameters awsParameters = LogActivity.getAwsCredentialsFromPreferances();
        ImageModel imageModel = new ImageModel();
        imageModel.setId(key);
        imageModel.setLocalPath(context.getFilesDir() + "/Evsaren/images/" + localPath);
        imageModel.setBucketName(awsParameters.getAwsBucket());
        return imageModel;
    }

    public String splitOnBucketName(String URL) {
        AwsParameters awsParameters = LogActivity.getAwsCredentialsFromPreferances();
        String key = URL.split(awsParameters.getAwsBucketWithSlash())[1];
        return key;
    }

    /**
     * Gives the key's top-level folder, e.g. "ptp_rx_images" for "ptp_rx_images/x.jpg"; a string
     * with no slash comes back whole.
     */
    public String splitOnForwardSlash(String url) {
        String folderName = url.split("/")[0];
        return folderName;
    }

    /**
     * Returns the file name after the self-prescription folder; like splitOnBucketName, it throws
     * when the folder text is absent.
     */
    public String splitOnSelfPrescriptionImages(String url) {
        String onlyKeyName = url.split("wrx_patient_prescription_images/")[1];
        return onlyKeyName;
    }

    /**
     * Doctor-image counterpart of splitOnSelfPrescriptionImages: "ptp_rx_images/x.jpg" gives
     * "x.jpg".
     */
    public String splitOnDoctorPrescriptionImages(String url) {
        String onlyKeyName = url.split("ptp_rx_images/")[1];
        return onlyKeyName;
    }


    /**
     * Rows start empty and arrive through add; the selection list and the sparse array also start
     * empty.
     */
    public StoredRxAdapter(Context context, List<StoredPrescriptionsDetailsParameters> storedPrescriptionsDetailsParametersList, StoredRxAdapterCardClickListener storedRxAdapterCardClickListener) {
        this.context = context;
        this.storedPrescriptionsDetailsParametersList = new ArrayList<>();
        this.storedRxAdapterCardClickListener = storedRxAdapterCardClickListener;
        mSparseBooleanArray = new SparseBooleanArray();
        selectedPresciptionsList = new ArrayList<>();
    }

    /**
     * Inflates one card per call; attachToRoot is false because RecyclerView attaches the view
     * itself.
     */
    @Override
    public StoredRxAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stored_rx_fragment_adapter, parent, false);
        return new StoredRxAdapter.MyViewHolder(itemView);
    }

    public void unHideSelectedLayout(int position) {
        if (currentHolder.selectedLayout.getVisibility() == View.GONE)
            currentHolder.selectedLayout.setVisibility(View.VISIBLE);
    }

    private int rowIndex = 0;

    /**
     * Binds the thumbnail, order source and date, then wires the checkbox and thumbnail clicks.
     * The whole body sits in one try, so an exception such as a key without the expected folder is
     * logged with the position and leaves the rest of the row unbound.
     */
    @Override
    public void onBindViewHolder(StoredRxAdapter.MyViewHolder holder, final int position) {
        try {

            // The holder is kept out of the recycle pool, so the listeners below, which capture
            // holder and position, stay with this one row.
            holder.setIsRecyclable(false);
            final StoredPrescriptionsDetailsParameters storedPrescriptionsDetailsParameters = storedPrescriptionsDetailsParametersList.get(position);
            thumbnailURL = null;
            for (int i = 0; i < storedPrescriptionsDetailsParameters.getPrescription().size(); i++) {
                PrescriptionImagesParameters prescriptionImagesParameters = storedPrescriptionsDetailsParameters.getPrescription().get(i);
                for (int j = 0; j < prescriptionImagesParameters.getImages().size(); j++) {
                    PrescriptionImageUrl prescriptionImageUrl = prescriptionImagesParameters.getImages().get(j);
                    // Holds the first image URL of the last prescription that has images; if none
                    // has any, it stays null.
                    thumbnailURL = prescriptionImagesParameters.getImages().get(0).getUrl();
                }
            }

            /*
             Code for Loading image after cutting off the unnecessary bucket name
             */
            if (thumbnailURL == null) {
                // With no images at all, the default drawable is shown and nothing is downloaded.
                holder.thumbnail.setImageResource(R.drawable.evsaren);
            } else if (storedPrescriptionsDetailsParameters.getOrderSource().equals("evsaren")) {
                // Orders whose source is "evsaren" are always read as doctor images, so their key
                // must contain "ptp_rx_images/".
                String src = splitOnBucketName(thumbnailURL);
                ImageModel imageModel = getImageModel(src, splitOnDoctorPrescriptionImages(src));
                File fileCheck = new File(imageModel.getLocalPath());
                // A file cached by an earlier download is loaded directly; otherwise LogActivity
                // downloads it and then loads it into the thumbnail.
                if (fileCheck.exists()) {
                    LogActivity.loadImage(context, imageModel, holder.thumbnail);
                } else {
                    LogActivity.DownloadImageAndLoadIntoImageView(TAG, context, imageModel, holder.thumbnail);
                }

            } else {
                String src = splitOnBucketName(thumbnailURL);
                ImageModel imageModel;
                // Other sources choose by the key's first path segment: "ptp_rx_images" means a
                // doctor image, and anything else is read as a self-uploaded one.
                if (splitOnForwardSlash(src).equals("ptp_rx_images")) {
                    imageModel = getImageModel(src, splitOnDoctorPrescriptionImages(src));
                } else {
                    imageModel = getImageModel(src, splitOnSelfPrescriptionImages(src));
                }
                File fileCheck = new File(imageModel.getLocalPath());
                if (fileCheck.exists()) {
                    LogActivity.loadImage(context, imageModel, holder.thumbnail);
                } else {
                    LogActivity.DownloadImageAndLoadIntoImageView(TAG, context, imageModel, holder.thumbnail);
                }
            }
            holder.doctorName.setText("Order Source: " + storedPrescriptionsDetailsParameters.getOrderSource());
            // sharedOn is split on whitespace, and only its first token, expected as yyyy-MM-dd,
            // is shown, reformatted by formatDate as dd/MM/yyyy.
            String line[] = storedPrescriptionsDetailsParameters.getSharedOn().split("\\s+");
            String date = formatDate(line[0]);
            holder.dateView.setText(date + "");


            /*
            Code for checkbox visibility and selected layout visibility and click events
             */

            holder.selectCheckBox.setTag(position);
            // This runs before the listener below is attached, so it fires no selection callback;
            // keys missing from the sparse array read as false.
            holder.selectCheckBox.setChecked(mSparseBooleanArray.get(position));

            // Checking shows the selected overlay and disables the thumbnail so it cannot open the
            // detail screen. The isSelected flag stops the same item from being added twice when
            // setChecked(true) repeats.
            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        holder.selectedLayout.setVisibility(View.VISIBLE);
                        holder.thumbnail.setEnabled(false);
                        boolean status = storedPrescriptionsDetailsParametersList.get(position).isSelected();
                        if(!status) {
                            selectedPresciptionsList.add(storedPrescriptionsDetailsParametersList.get(position));
                            storedPrescriptionsDetailsParametersList.get(position).setSelected(true);
                        }
                        // The count is reported even when nothing was added, e.g. when rebinding a
                        // row that was already selected.
                        storedRxAdapterCardClickListener.onCardSelected("stored",selectedPresciptionsList.size());
                    } else {
                        if (holder.selectedLayout.getVisibility() == View.VISIBLE) {
                            holder.selectedLayout.setVisibility(View.GONE);
                            holder.thumbnail.setEnabled(true);
                        }
                        // The item leaves selectedPresciptionsList and its flag is cleared; the
                        // reported count is the size of selectedPresciptionsList.
                        selectedPresciptionsList.remove(storedPrescriptionsDetailsParametersList.get(position));
                        storedPrescriptionsDetailsParametersList.get(position).setSelected(false);
                        storedRxAdapterCardClickListener.onCardSelected("stored",selectedPresciptionsList.size());
                    }

                }
            });

            // Opens the detail screen with the id, the raw date token rather than the reformatted
            // text, and the order source.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent singlePrescriptionActivitIntent = new Intent(context, DisplayStoredPrescriptionsActivity.class);
                    singlePrescriptionActivitIntent.putExtra("prescription_id", storedPrescriptionsDetailsParameters.getId());
                    singlePrescriptionActivitIntent.putExtra("prescription_date", line[0]);
                    singlePrescriptionActivitIntent.putExtra("order_source",storedPrescriptionsDetailsParameters.getOrderSource());
                    context.startActivity(singlePrescriptionActivitIntent);
                }
            });

            // Setting the checkbox here, after the listener exists, fires it whenever the state
            // changes. For a selected item, setChecked(true) runs the checked branch, which finds
            // the flag set, skips the add and reports the unchanged count. An unselected item on a
            // box that is already unchecked fires nothing.
            if(storedPrescriptionsDetailsParameters.isSelected()) {
                holder.selectCheckBox.setChecked(true);
            } else {
                holder.selectCheckBox.setChecked(false);
            }

            // Applies the overlay and the disabled thumbnail directly, since the listener runs
            // only when the checked state changes.
            if (storedPrescriptionsDetailsParametersList.get(position).isSelected()) {
                holder.selectCheckBox.setChecked(true);
                holder.selectedLayout.setVisibility(View.VISIBLE);
                holder.thumbnail.setEnabled(false);
                LogActivity.log(TAG, "Inside check condition");
            }
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred at binding data " + position + " " + e.toString());
        }

    }



    /**
     * Appends the batch, then re-sorts the whole list into the reverse of its items' natural
     * ordering, so new items may land anywhere among the old ones. Any exception is logged and
     * leaves the list as far as it got.
     */
    public void add(List<StoredPrescriptionsDetailsParameters> arrayList, boolean scrollStatus) {
        try {
            int previousDataSize = storedPrescriptionsDetailsParametersList.size();
            LogActivity.log(TAG, "Previous data size " + previousDataSize + " Current size " + arrayList.size());
            storedPrescriptionsDetailsParametersList.addAll(arrayList);
            Collections.sort(storedPrescriptionsDetailsParametersList, Collections.reverseOrder());
            LogActivity.log(TAG, "After adding elements size " + storedPrescriptionsDetailsParametersList.size());
            // The sort may move every row, so the whole list is reported as changed.
            notifyDataSetChanged();
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    public void addView() {
        final FrameLayout fl = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fl.setLayoutParams(lp);
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(lp);
        iv.setImageResource(R.drawable.grey_background);
        fl.addView(iv);
    }

    /**
     * Two new SimpleDateFormat objects are created per call, so no formatter state is shared
     * between binds. A parse error is printed and logged.
     */
    public String formatDate(String date) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dates = null;
        try {
            dates = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            LogActivity.logException(TAG, e);
        }
        String formattedDate = targetFormat.format(dates);
        return formattedDate;
    }

    @Override
    public int getItemCount() {
        // Counts the rows in the list, so it is zero until the first add and again after
        // refreshAdapter.
        return storedPrescriptionsDetailsParametersList.size();
    }


    /**
     * Drops every row by swapping in a new empty list and rebinding; flags on items of the old
     * list are left as they were.
     */
    public void refreshAdapter() {
        try {
            storedPrescriptionsDetailsParametersList = new ArrayList<StoredPrescriptionsDetailsParameters>();
            notifyDataSetChanged();
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * Static accessor for TAG, used by the Glide failure callback inside loadImage.
     */
    static String getLogTag() {
        return (TAG);
    }

}
