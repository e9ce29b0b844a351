/*
 * Pages a ViewPager through prescription images, with one page for each URL in the list.
 * instantiateItem derives an S3 object key and a local file path from each URL. It starts a
 * download through the shared AmazonClient transfer utility and tags the page with that transfer's
 * id. destroyItem reads the tag back to detach the listener and cancel the transfer. When a
 * transfer completes, its listener loads the downloaded file into the page's ImageView with Glide.
 * One progress dialog serves all pages: it is shown when a page starts or reports IN_PROGRESS, and
 * hidden on error, failure, 100 percent progress or a failed image load.
 */
package com.evsaren.patient.displayprescriptions;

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

public class DisplayPrescriptionsAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;
    private static String TAG=DisplayPrescriptionsAdapter.class.getSimpleName();
    /**
     * Created once in the constructor and reused by all pages, so whichever transfer ends first
     * can hide it while other pages are still loading.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Holds the stream opened on the most recently completed download; each completion closes the
     * previous stream before replacing it.
     */
    private InputStream mInputStream;
    private List<PrescriptionImageUrl> prescriptionImageUrlList;
    boolean transferFinished = false;
    /**
     * Id of the most recent transfer started by fetchStream; instantiateItem copies it into the
     * page's tag right after that call, so the two steps must stay in this order.
     */
    int transferId = 0;

    public DisplayPrescriptionsAdapter(Context context, List<PrescriptionImageUrl> prescriptionImageUrlList)
    {
        this.context=context;
        this.prescriptionImageUrlList=prescriptionImageUrlList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
    }
    @Override
    public int getCount()
    {
        return prescriptionImageUrlList.size();
    }

    @Override
    public boolean isViewFromObject( View view,  Object object)
    {
        // object is the view returned by instantiateItem; the cast requires the inflated layout's
        // root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position)
    {
        View itemView=layoutInflater.inflate(R.layout.display_prescriptions_adapter,container,false);
        final ImageView imageView = itemView.findViewById(R.id.imageView);
        // The page is added before the download starts, so it stays in the container even if a
        // step below throws.
        container.addView(itemView);
        try{
            String url =prescriptionImageUrlList.get(position).getUrl();
            String imageName=splitOnBucketName(url);
            LogActivity.log(TAG,"Image name "+imageName);
            String wrxName = splitOnWrxPrescriptionImages(imageName);
            LogActivity.log(TAG,"Wrx icon "+wrxName);
            ImageModel imageModel = getImageModel(imageName,wrxName);
            LogActivity.log(TAG,"File need to be downloaded");
            showLoading();
            fetchStream(imageModel,imageView);
            // Must follow fetchStream, which updates transferId; destroyItem relies on this
            // Integer tag to find and cancel the page's transfer.
            itemView.setTag(transferId);
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(context));
        }
        catch (Exception e)
        {
          // Even after a failure the inflated page is returned, so the pager still gets a view for
          // this position.
          LogActivity.logException(TAG,e);
        }
        return itemView;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object)
    {
        Object tag = ((View) object).getTag();
        // Pages whose setup threw before setTag carry no Integer tag and are only removed from the
        // container.
        if (tag instanceof Integer)
        {
            int id = (Integer) tag;
            TransferObserver pageObserver = (AmazonClient.getClient()).getTransferUtility().getTransferById(id);
            if (pageObserver != null)
            {
                // Detaching the listener keeps a cancelled or late transfer from loading into a
                // destroyed page's ImageView or toggling the shared dialog.
                pageObserver.cleanTransferListener();
            }
            (AmazonClient.getClient()).getTransferUtility().cancel(id);
        }
        container.removeView((LinearLayout) object);
    }

    /**
     * Starts an asynchronous S3 download of imageModel's key into its local path and returns at
     * once; the returned value is whatever mInputStream held before, and instantiateItem ignores
     * it, so the file reaches imageView only through the COMPLETED branch below.
     */
    private InputStream fetchStream(final ImageModel imageModel, final ImageView imageView)
    {
        TransferObserver observer = (AmazonClient.getClient()).getTransferUtility().download(
                imageModel.getBucketName(),
                imageModel.getId(),
                new File(imageModel.getLocalPath())
        );
        transferId = observer.getId();
        observer.setTransferListener(new TransferListener()
        {
            @Override
            public void onError(int id, Exception ex)
            {
                LogActivity.log(getTag(),"onError "+imageModel.getLocalPath());
                LogActivity.log(getTag(),"On Error "+ex.toString());
                ex.printStackTrace();
                transferFinished = true;
                hideLoading();
            }

            @Override
            public void onStateChanged(int id, TransferState state)
            {
                // A transfer reports several states in turn: only COMPLETED triggers the Glide
                // load, FAILED hides the dialog, and IN_PROGRESS shows it again.
                if (state == TransferState.COMPLETED)
                {
                    LogActivity.log(getTag(),"Transfer state complete "+imageModel.getLocalPath());
                    File f = new File(imageModel.getLocalPath());
                    try
                    {
                        if (mInputStream != null)
                        {
                            mInputStream.close();
                        }
                        mInputStream = new FileInputStream(f);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    transferFinished = true;
                    loadImage(imageModel,imageView);
                }
                if (state ==TransferState.FAILED)
                {
                    LogActivity.log(getTag(),"State fialed");
                    hideLoading();
                }

                if (state == TransferState.IN_PROGRESS)
                {
                    showLoading();
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total)
            {
                LogActivity.log(getTag(),"Inside on progress changed "+current+" / "+total);
                // A zero total would make the percentage below divide by zero, so progress reports
                // without a known size are skipped.
                if (total == 0)
                {
                    return;
                }
                // Example: 512 of 1024 bytes gives 50 and 1023 of 1024 truncates to 99; only
                // current equal to total reaches 100 and hides the dialog.
                int percentage = (int) ((((float) current) / (float) total * (float) 100));
                if (percentage == 100)
                {
                   hideLoading();
                }
            }
        });

        return mInputStream;
    }

    public String splitOnBucketName(String input)
    {
        // String.split treats the bucket value as a regular expression, and index 1 is the text
        // between its first and second occurrences; a URL without it throws
        // ArrayIndexOutOfBoundsException to the caller.
        String[] splitArrayUsingBucket = input.split((LogActivity.getAwsCredentialsFromPreferances().getAwsBucketWithSlash()));
        return splitArrayUsingBucket[1];

    }

    public String splitOnWrxPrescriptionImages(String input)
    {
      // Same rule as splitOnBucketName: returns the segment after the first ptp_rx_images/ and
      // throws when that separator is absent.
      String[] splitArray = input.split("ptp_rx_images/");
      return splitArray[1];
    }

    public ImageModel getImageModel(String fileName, String wrxName)
    {
        LogActivity.log(TAG,"Get image model "+fileName+ " File name "+wrxName);
        AwsParameters awsParameters=LogActivity.getAwsCredentialsFromPreferances();
        ImageModel imageModel = new ImageModel();
        // fileName is the key inside the bucket, e.g. ptp_rx_images/a.jpg, while only wrxName
        // names the local copy under filesDir/Evsaren/images, so keys that share a wrxName share
        // one local file.
        imageModel.setId(fileName);
        imageModel.setLocalPath(context.getFilesDir() + "/Evsaren/images/" + wrxName);
        imageModel.setBucketName(awsParameters.getAwsBucket());
        return imageModel;
    }
    private void loadImage(ImageModel imageModel,ImageView imageView)
    {
        try
        {
            // With both Glide caches disabled, each load decodes the file at the local path
            // afresh, so a re-downloaded file under the same name is not served from an earlier
            // cached result.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.evsaren).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
            Glide.with(context).setDefaultRequestOptions(requestOptions).load(imageModel.getLocalPath()).listener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onLoadFailed( @Nullable GlideException e,  Object model, Target<Drawable> target, boolean isFirstResource)
                {
                    hideLoading();
                    LogActivity.log(getTag(),"Loading Failed "+e.toString()+" First resource "+isFirstResource);
                    // Returning false in both callbacks lets Glide carry on with its normal
                    // handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                {
                    LogActivity.log(getTag(),"Resource is ready "+"First resource "+isFirstResource);
                    return false;
                }
            }).into(imageView);
        }
        catch (Exception e)
        {
           LogActivity.logException(TAG,e);
        }
    }

    static String getTag()
    {
        return TAG;
    }

    public void showLoading()
    {
        progressDialog.setTitleText("Loading Image...");
        progressDialog.show();
    }
    public void hideLoading()
    {
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
