/*
 * Binds stored prescriptions to RecyclerView cards that show a thumbnail, the order source, the
 * shared date and a selection checkbox. For each row, the thumbnail URL is cut down to an S3
 * object key and a local file name. The image is then loaded from the app's files directory if
 * that file exists, or downloaded first otherwise. Selection is kept on each item's selected flag
 * and in a separate list, whose size is reported to the card click listener after every checkbox
 * change. Tapping a thumbnail opens the prescription detail screen.
 */
package com.evsaren.patient.sharerx;

import android.app.Activity;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreRxAdapterTest extends RecyclerView.Adapter<StoreRxAdapterTest.ViewHolder> {

    private Context context;
    private List<StoredPrescriptionsDetailsParameters> storedPrescriptionsDetailsParametersList;
    /**
     * The log tag is the simple name of StoredRxAdapter, not of this class, so log lines from both
     * adapters share one tag.
     */
    private static String TAG = StoredRxAdapter.class.getSimpleName();
    private StoredRxAdapter.StoredRxAdapterCardClickListener storedRxAdapterCardClickListener;
    /**
     * Read by position when a row is bound, to give the checkbox a starting state before the
     * item's own selected flag is applied.
     */
    private SparseBooleanArray mSparseBooleanArray;
    /**
     * Items in the order they were checked. Its size is the count passed to onCardSelected, so an
     * item must be added at most once, which the isSelected guard in the checkbox listener
     * ensures.
     */
    private List<StoredPrescriptionsDetailsParameters> selectedPresciptionsList;
    private String thumbnailURL;
    /**
     * Assigned in each ViewHolder constructor, so it refers to the container of the most recently
     * created holder, not of any particular row.
     */
    private RelativeLayout mainLayout;


    /**
     * Assigned only by the download listener in fetchStream once a transfer completes.
     */
    private InputStream mInputStream;
    boolean downloadFinished = false;
    /**
     * Id of the most recent TransferUtility download started by fetchStream.
     */
    int transferId = 0;
    private int rowIndex = 0;


    /**
     * Caches the child views of one card so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView date;
        TextView doctorName;
        CheckBox selectCheckBox;
        FrameLayout selectedLayout;


        ViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            date = view.findViewById(R.id.date);
            doctorName = view.findViewById(R.id.doctor_name);
            selectCheckBox = view.findViewById(R.id.selectCheckBox);
            mainLayout = view.findViewById(R.id.main_layout_container);
            selectedLayout = view.findViewById(R.id.selectedLayout);

        }
    }

    /**
     * The list is stored by reference, not copied. The caller and the adapter therefore share the
     * same items and their selected flags. The context is an Activity, so the thumbnail click can
     * call startActivity without a new-task flag.
     */
    public StoreRxAdapterTest(Activity context, List<StoredPrescriptionsDetailsParameters> storedPrescriptionsDetailsParametersList, StoredRxAdapter.StoredRxAdapterCardClickListener storedRxAdapterCardClickListener) {
        this.context = context;
        this.storedPrescriptionsDetailsParametersList = storedPrescriptionsDetailsParametersList;
        this.storedRxAdapterCardClickListener = storedRxAdapterCardClickListener;
        mSparseBooleanArray = new SparseBooleanArray();
        selectedPresciptionsList = new ArrayList<>();
    }

    /**
     * Returns the text after the first "ptp_rx_images/". For example, "ptp_rx_images/x.jpg" gives
     * "x.jpg", which becomes the local file name. If the marker is absent, the split has one
     * element and index 1 throws, which onBindViewHolder's catch logs.
     */
    public String splitOnDoctorPrescriptionImages(String url) {
        return url.split("ptp_rx_images/")[1];
    }

    /**
     * Same as the doctor-folder variant, but cut on "wrx_patient_prescription_images/". A key
     * without that marker throws ArrayIndexOutOfBoundsException.
     */
    public String splitOnSelfPrescriptionImages(String url) {
        return url.split("wrx_patient_prescription_images/")[1];
    }

    /**
     * Gives the first path segment, for example "ptp_rx_images" from "ptp_rx_images/x.jpg".
     * onBindViewHolder uses it to choose the folder marker.
     */
    public String splitOnForwardSlash(String url) {

        return url.split("/")[0];

    }

    /**
     * Cuts the URL on the bucket name plus slash read from stored AWS settings, and keeps what
     * follows as the S3 object key. split treats the bucket string as a regular expression.
     */
    public String splitOnBucketName(String url) {

        return url.split(LogActivity.getAwsCredentialsFromPreferances().getAwsBucketWithSlash())[1];

    }

    /**
     * Turns a yyyy-MM-dd date into dd/MM/yyyy for display. A parse failure is printed and logged,
     * and dateObj stays null.
     */
    public String formatDate(String date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date dateObj = null;
        try {
            dateObj = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            LogActivity.logException(TAG, e);
        }

        return outputFormat.format(dateObj);

    }

    /**
     * Collects items by their selected flag, not from selectedPresciptionsList, so the result
     * follows list order rather than check order.
     */
    public ArrayList<StoredPrescriptionsDetailsParameters> getCheckedItems() {
        ArrayList<StoredPrescriptionsDetailsParameters> mTempArry = new ArrayList<>();

        for (int i = 0; i < storedPrescriptionsDetailsParametersList.size(); i++) {
            if (storedPrescriptionsDetailsParametersList.get(i).isSelected()) {
                mTempArry.add(storedPrescriptionsDetailsParametersList.get(i));
            }
        }
        return mTempArry;
    }

    /**
     * Only clears the selected flags. selectedPresciptionsList and the visible checkboxes stay
     * unchanged until rows are bound again.
     */
    public void removeCheckedItems() {
        LogActivity.log(TAG, "Inside remove check items");
        for (int i = 0; i < storedPrescriptionsDetailsParametersList.size(); i++) {
            if (storedPrescriptionsDetailsParametersList.get(i).isSelected()) {
                storedPrescriptionsDetailsParametersList.get(i).setSelected(false);
            }
        }
    }

    /**
     * Pairs the S3 object key with a local path under the files directory's Evsaren/images folder.
     * The existence of that path is what onBindViewHolder uses to decide between loading and
     * downloading.
     */
    public ImageModel getImageModel(String key, String id) {


        String bucketName = LogActivity.getAwsCredentialsFromPreferances().getAwsBucket();

        ImageModel imageModel = new ImageModel();
        imageModel.setId(key);
        imageModel.setLocalPath(context.getFilesDir() + "/Evsaren/images/" + id);
        imageModel.setBucketName(bucketName);

        return imageModel;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the position
     * it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Starts an S3 download into the local path and returns the stream field as it is at call
     * time. The listener assigns the field and calls loadImage only when the transfer reaches
     * COMPLETED.
     */
    private InputStream fetchStream(final ImageModel imageModel, final ImageView imageView) {

        final TransferObserver downloadObserver =
                AmazonClient
                        .getClient()
                        .getTransferUtility()
                        .download(imageModel.getBucketName(),
                                imageModel.getId(),
                                new File(imageModel.getLocalPath()));
        transferId = downloadObserver.getId();
        downloadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {


                if (state == TransferState.COMPLETED) {
                    // Load the image to glide into the image view
                    File file = new File(imageModel.getLocalPath());
                    try {
                        // A missing file is only printed. Even then, downloadFinished is set and
                        // loadImage runs on the local path.
                        mInputStream = new FileInputStream(file);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    downloadFinished = true;
                    loadImage(imageModel, imageView);

                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {

            }

            @Override
            public void onError(int id, Exception ex) {
                // Marks the download finished without loading anything, so the view keeps whatever
                // it showed.
                ex.printStackTrace();
                downloadFinished = true;
            }
        });

        return mInputStream;

    }

    /**
     * Loads the local file through Glide with automatic disk caching and the app placeholder.
     * Because both listener callbacks return false, Glide still applies its normal success and
     * failure handling to the target.
     */
    private void loadImage(ImageModel imageModel, ImageView imageView) {
        try {
            Glide
                    .with(context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.evsaren)
                            .fitCenter()
                            .dontAnimate())
                    .load(imageModel.getLocalPath())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o,
                                                    Target<Drawable> target, boolean b) {

                            LogActivity.log(getTag(), "Loading Failed " + e + " First resource " + b);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target,
                                                       DataSource dataSource, boolean b) {


                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred");
        }

    }

    static String getTag() {
        return TAG;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The item is captured as final, so the click listener below opens the prescription that
        // was bound here.
        final StoredPrescriptionsDetailsParameters storedPrescriptionsDetailsParameters = storedPrescriptionsDetailsParametersList.get(position);

        try {

            thumbnailURL = null;
            // Every prescription and image is walked, but only the first image of each
            // prescription is assigned.
            for (int i = 0; i < storedPrescriptionsDetailsParameters.getPrescription().size(); i++) {
                PrescriptionImagesParameters prescriptionImagesParameters = storedPrescriptionsDetailsParameters.getPrescription().get(i);

                for (int j = 0; j < prescriptionImagesParameters.getImages().size(); j++) {
                    PrescriptionImageUrl prescriptionImageUrl = prescriptionImagesParameters.getImages().get(j);
                    // thumbnailURL ends as the first image of the last prescription that has any
                    // images. A row whose prescriptions have no images leaves it null.
                    thumbnailURL = prescriptionImagesParameters.getImages().get(0).getUrl();

                }
            }


            // Orders from the "evsaren" source are always read as doctor images under
            // "ptp_rx_images/"; other sources choose doctor or self folder by the first path
            // segment after the bucket.
            if (thumbnailURL == null) {
                holder.thumbnail.setImageResource(R.drawable.evsaren);
            } else if (storedPrescriptionsDetailsParameters.getOrderSource().equals("evsaren")) {

                String full = splitOnBucketName(thumbnailURL);
                String id = splitOnDoctorPrescriptionImages(full);

                ImageModel imageModel = getImageModel(full, id);
                if ((new File(imageModel.getLocalPath())).exists()) {
                    LogActivity.loadImage(context, imageModel, holder.thumbnail);

                } else {
                    LogActivity.DownloadImageAndLoadIntoImageView(TAG, context, imageModel, holder.thumbnail);

                }


            } else {


                String full = splitOnBucketName(thumbnailURL);
                // The first segment after the bucket tells whether the key lives in the doctor
                // folder or, for any other value, the self folder.
                String split = splitOnForwardSlash(full);

                ImageModel imageModel;
                if (split.equals("ptp_rx_images")) {
                    String id = splitOnDoctorPrescriptionImages(full);
                    imageModel = getImageModel(full, id);
                } else {
                    String id = splitOnSelfPrescriptionImages(full);
                    imageModel = getImageModel(full, id);

                }
                // An existing file is treated as a complete cached copy and loaded directly;
                // otherwise it is downloaded and then loaded.
                if ((new File(imageModel.getLocalPath())).exists()) {
                    LogActivity.loadImage(context, imageModel, holder.thumbnail);

                } else {
                    LogActivity.DownloadImageAndLoadIntoImageView(TAG, context, imageModel, holder.thumbnail);

                }


            }

            holder.doctorName.setText("Order Source: " + storedPrescriptionsDetailsParameters.getOrderSource());

            // sharedOn is split on whitespace, and only the leading date part is formatted. The
            // raw part is also passed to the detail screen.
            final String[] str = storedPrescriptionsDetailsParameters.getSharedOn().split("\\s+");
            String date = formatDate(str[0]);

            holder.date.setText("Date: " + date);

            // The tag records the bound position on the checkbox.
            holder.selectCheckBox.setTag(position);
            // mSparseBooleanArray is never written in this class, so this always unchecks; the
            // real state is applied from isSelected below. The last bind's listener is detached
            // first, so this uncheck does not reach it and clear that item's selection.
            holder.selectCheckBox.setOnCheckedChangeListener(null);
            holder.selectCheckBox.setChecked(mSparseBooleanArray.get(position));

            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {


                    // A checked card shows the overlay and disables the thumbnail, so a tap cannot
                    // open the detail screen while the card is selected.
                    if (checked) {


                        holder.selectedLayout.setVisibility(View.VISIBLE);
                        holder.thumbnail.setEnabled(false);

                        if (!storedPrescriptionsDetailsParametersList.get(position).isSelected()) {
                            selectedPresciptionsList.add(storedPrescriptionsDetailsParametersList.get(position));
                            storedPrescriptionsDetailsParametersList.get(position).setSelected(true);
                        }

                        storedRxAdapterCardClickListener.onCardSelected("stored", selectedPresciptionsList.size());


                    } else {
                        if (holder.selectedLayout.getVisibility() == View.VISIBLE) {

                            holder.selectedLayout.setVisibility(View.GONE);
                            holder.thumbnail.setEnabled(true);

                        }
                        // Removal uses equals on the item, and nothing changes if the item was
                        // never added. The count is reported on both branches.
                        selectedPresciptionsList.remove(storedPrescriptionsDetailsParametersList.get(position));
                        storedPrescriptionsDetailsParametersList.get(position).setSelected(false);
                        storedRxAdapterCardClickListener.onCardSelected("stored", selectedPresciptionsList.size());

                    }

                }
            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisplayStoredPrescriptionsActivity.class);
                    intent.putExtra("prescription_id", storedPrescriptionsDetailsParameters.getId());
                    // The date extra is the unformatted leading part of sharedOn, not the
                    // dd/MM/yyyy display text.
                    intent.putExtra("prescription_date", str[0]);
                    intent.putExtra("order_source", storedPrescriptionsDetailsParameters.getOrderSource());
                    context.startActivity(intent);
                }
            });


            // The listener is attached at this point, so setChecked(true) on the unchecked box
            // fires it. That applies the overlay and reports the count. setChecked(false) on an
            // already unchecked box fires nothing.
            if (storedPrescriptionsDetailsParameters.isSelected()) {

                holder.selectCheckBox.setChecked(true);
            } else {
                holder.selectCheckBox.setChecked(false);

            }

            // Repeats the selected-state view setup in case the listener did not fire, for example
            // when the box was already checked.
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the card's layout params while
        // leaving attachment to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stored_rx_fragment_adapter, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so items added or removed by the caller show only after the
        // adapter is notified.
        return storedPrescriptionsDetailsParametersList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Adds nothing beyond the base class behaviour.
        super.onAttachedToRecyclerView(recyclerView);

    }
}
