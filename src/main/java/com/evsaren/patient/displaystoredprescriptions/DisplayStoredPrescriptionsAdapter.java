/*
 * Pager adapter that makes one page per prescription image. It derives an S3 object key from each
 * image URL and a local file name from that key, then loads the file with Glide if it is already
 * in the app's files directory. Otherwise it first downloads the file through the AWS
 * TransferUtility. One progress dialog is shared by all pages; it is shown when a download starts
 * or reports progress and hidden on completion, failure or a Glide load failure. The file name
 * depends on the image's order source and on the first segment of its key.
 */
package com.evsaren.patient.displaystoredprescriptions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.evsaren.patient.ImageMatrixTouchHandler;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.Parameters.PrescriptionImageUrl;
import com.evsaren.patient.R;
import com.evsaren.patient.client.AmazonClient;
import com.evsaren.patient.glide.ImageModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DisplayStoredPrescriptionsAdapter extends PagerAdapter {
    Context context;
    private List<PrescriptionImageUrl> prescriptionImageUrlList;
    LayoutInflater layoutInflater;
    private SweetAlertDialog progressDialog;
    private static String TAG="DisplayStoredPrescriptionsAdapter";
    /**
     * Assigned and then closed by a completed download. fetchStream returns its value at call
     * time, before that download's listener has run.
     */
    private InputStream mInputStream;
    /**
     * Set by completion or error of any page's download; with transferId, this state is shared by
     * all pages, and transferId keeps the id of the most recently started download.
     */
    boolean transferFinished=false;
    int transferId=0;
    public DisplayStoredPrescriptionTouchListener displayStoredPrescriptionTouchListener;
    /*
    *
    *This interface is defined for viewpager and listen for touch performed,for implementation of navigation of viewpagers
    * */
    public interface DisplayStoredPrescriptionTouchListener{
        /**
         *This method should be implemented in the activity where this viewpager adapter is used
         **/
        void onImageTouch();
    }
    public DisplayStoredPrescriptionsAdapter(Context context, List<PrescriptionImageUrl> prescriptionImageUrlList, DisplayStoredPrescriptionTouchListener displayStoredPrescriptionTouchListener){
        this.context=context;
        this.prescriptionImageUrlList=prescriptionImageUrlList;
        this.layoutInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A single dialog for all pages, so one page's completion can dismiss it while another
        // page is still downloading.
        this.progressDialog=new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        this.displayStoredPrescriptionTouchListener=displayStoredPrescriptionTouchListener;
    }
    @Override
    public int getCount() {
        return prescriptionImageUrlList.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Relies on the inflated page root being a LinearLayout; destroyItem uses the same cast.
        return view==(LinearLayout)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated unattached and then added by hand, because the pager expects instantiateItem to
        // add the page to the container itself.
        View viewItem=layoutInflater.inflate(R.layout.display_prescriptions_adapter,container,false);
        try {
            ImageView imageView=viewItem.findViewById(R.id.imageView);
            container.addView(viewItem);
            String imageName=null;
            // For "self" orders, a key whose first segment is "ptp_rx_images" takes its name from
            // after that folder; any other key takes it from after
            // "wrx_patient_prescription_images/". All other sources always use "ptp_rx_images/". A
            // null order source throws here and is caught below.
            if(prescriptionImageUrlList.get(position).getOrderSource().equals("self")){
                String imagePath=splitOnBucketName(prescriptionImageUrlList.get(position).getUrl());
                LogActivity.log(TAG,"Image name "+imagePath);
                if(splitOnForwardSlash(imagePath).equals("ptp_rx_images")){
                    LogActivity.log(TAG,"Self Doctor");
                    imageName=splitOnDoctorPrescriptionImages(imagePath);
                }else{
                    LogActivity.log(TAG,"Else Self Doctor");
                    imageName=splitOnSelfPrescriptionImages(imagePath);
                }
                LogActivity.log(TAG,"Wrx icon "+imageName);
                showImage(imagePath,imageName,imageView);
            }
            else {
                String imagePath=splitOnBucketName(prescriptionImageUrlList.get(position).getUrl());
                LogActivity.log(TAG,"Image name "+imagePath);
                imageName=splitOnDoctorPrescriptionImages(imagePath);
                LogActivity.log(TAG,"Wrx icon "+imageName);
                showImage(imagePath,imageName,imageView);
            }

        }catch (Exception e){
            LogActivity.logException(TAG,e);
        }
        return viewItem;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout)object);
    }
    /**
     * A file that already exists at the local path is loaded straight away with no network use.
     * The touch handler is attached in both branches.
     */
    public void showImage(String url,String imageName,ImageView imageView){
            ImageModel imageModel=getImageModel(url,imageName);
            if(new File(imageModel.getLocalPath()).exists()){
                loadImage(imageModel,imageView);
             }else {
                 LogActivity.log(TAG,"File need to be downloaded");
                 showLoading();
                 fetchStream(imageModel,imageView);
             }
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(context));

    }
    /**
     * Downloads the object with this key from the stored bucket into the same local path that
     * showImage checks, so later views of that image skip the download.
     */
    private InputStream fetchStream(ImageModel item, ImageView imageView){
        TransferUtility transferUtility = AmazonClient.getClient().getTransferUtility();
        File localFile = new File(item.getLocalPath());
        TransferObserver mTransferObserver=transferUtility.download(item.getBucketName(),item.getId(),
                localFile
        );
        transferId =mTransferObserver.getId();
        mTransferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // On completion the file is opened and closed before Glide loads it from disk into
                // this page's ImageView.
                if(state== TransferState.COMPLETED){
                    LogActivity.log(TAG,"Transfer state complete "+item.getLocalPath());
                    File file= new File(item.getLocalPath());
                    try {
                        mInputStream=new FileInputStream(file);
                        mInputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    transferFinished=true;
                    loadImage(item,imageView);
                }
                // A failed transfer only hides the dialog, and the page keeps no image.
                if(state== TransferState.FAILED){
                    LogActivity.log(TAG,"State fialed");
                    hideLoading();
                }
                if(state== TransferState.IN_PROGRESS){
                    LogActivity.log(TAG,"Transfer state in progress");
                    showLoading();
                }

            }

            @Override
            public void onProgressChanged(int id, long current, long max) {
                LogActivity.log(TAG,"Inside on progress changed "+current+" / "+max);
               // Skips reports given before the total size is known.
               if(max==0){
                   return;
               }
                // Example: 512 of 1024 bytes gives 50. The int cast truncates 99.9 to 99, so the
                // dialog hides here only when current equals max.
                float percentage=(float)current/(float)max;
                percentage=percentage*100;
                LogActivity.log(TAG,"Percentage "+(int)percentage);
                if((int)percentage==100){
                    hideLoading();
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                hideLoading();
                LogActivity.log(TAG,"onError "+item.getLocalPath());
                LogActivity.log(TAG,"On Error "+ex.toString());
                ex.printStackTrace();
                transferFinished=true;
            }
        });
        return  mInputStream;
    }
    private void loadImage(final ImageModel item, final ImageView imageView){
        LogActivity.log(TAG,"Loading image "+item.getLocalPath());
        try {
            // Loads from the local file path. The placeholder drawable shows until decoding ends,
            // and automatic disk caching lets a revisited page avoid decoding again.
            Glide.with(context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.evsaren).fitCenter().dontAnimate())
                    .load(item.getLocalPath())
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            LogActivity.log(TAG,"Loading Failed "+e.getMessage().toString()+" First resource "+isFirstResource);
                            hideLoading();
                            // Returning false lets Glide go on with its own failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the drawable on the ImageView itself.
                            return false;
                        }
                    })
                    .into(imageView);
        }catch (Exception e){
            LogActivity.logException(TAG,e);
        }


    }
    /**
     * The model id is the object key used for the download, and the local path is the files
     * directory plus "/Evsaren/images/" plus the file name. Two keys ending in the same name
     * therefore share one local file.
     */
    public ImageModel getImageModel(String url,String imageName){
        LogActivity.log(TAG,"Get image model "+url+" File name "+imageName);
        AwsParameters awsParameters= LogActivity.getAwsCredentialsFromPreferances();
        ImageModel item = new ImageModel();
        item.setId(url);
        item.setLocalPath(context.getFilesDir() + "/Evsaren/images/"+imageName);
        item.setBucketName(awsParameters.getAwsBucket());
        return item;
    }
    public void showLoading(){
        progressDialog.setTitleText("Loading Image...");
        progressDialog.show();
    }
    public void hideLoading(){
        if(progressDialog.isShowing()){
            LogActivity.log(TAG,"Dismissing progress dialog");
            progressDialog.dismiss();
        }
    }
    /**
     * String.split treats its argument as a regular expression and [1] takes the part after the
     * first match. For example, ".../<bucket>/ptp_rx_images/x.jpg" split on "<bucket>/" gives
     * "ptp_rx_images/x.jpg". A URL without the bucket throws ArrayIndexOutOfBoundsException.
     */
    public String splitOnBucketName(String url){
       AwsParameters awsParameters= LogActivity.getAwsCredentialsFromPreferances();
       String[] splittedArrray=url.split(awsParameters.getAwsBucketWithSlash());
       return splittedArrray[1];
    }
    public String splitOnSelfPrescriptionImages(String url){
        String[] splittedArrray=url.split("wrx_patient_prescription_images/");
        return splittedArrray[1];
    }
    /**
     * Returns the first folder of a key, for example "ptp_rx_images" from "ptp_rx_images/x.jpg".
     */
    public String splitOnForwardSlash(String url){
        String[] splittedArrray=url.split("/");
        return splittedArrray[0];
    }
    public String splitOnDoctorPrescriptionImages(String url){
        String[] splittedArrray=url.split("ptp_rx_images/");
        return splittedArrray[1];
    }

}
