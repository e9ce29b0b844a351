/*
 * Full-screen view of one notification. onCreate pulls the title, message and image URL from a
 * parcelable intent extra. init then wires the views and loads the image, or sends the user to a
 * refresh screen when offline. The image gets a touch handler for gestures. The share button
 * downloads the image in a background task, saves it to the shared image store and opens a share
 * chooser with the title and message as text.
 */
package com.evsaren.patient.notification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsaren.patient.ImageMatrixTouchHandler;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PassNotificationParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DisplayNotificationInFullScreenActivity extends BaseActivity implements View.OnClickListener {

    private Bundle bundle;
    private ImageView backpress;
    private TextView activityName;
    private static String TAG = "DisplayNotificationInFullScreenActivity";
    private String notificationImageUrl;
    private String notificationMessage;
    private String notificationTitle;
    private ImageView notificationImage;
    private FloatingActionButton fabShareNotification;
    /**
     * Created in onCreate and reused by every share task, which shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private SweetAlertDialog progressDialog;

    /**
     * Both listener callbacks return false, so Glide still applies the loaded image or its failure
     * handling to the view itself; the listener only adds logging. The placeholder shows while
     * loading, and the image is scaled to fit inside the view without animation.
     */
    private void loadImage(String url, ImageView img) {
        LogActivity.log(TAG, "Loading image with uRL " + url);
        Glide.with(getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.evsaren)
                        .fitCenter()
                        .dontAnimate())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogActivity.log(TAG, "Loading Failed " + e.getMessage().toString() + " First resource " + isFirstResource);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(img);
    }

    @Override
    public void init() {
        backpress = findViewById(R.id.backpress);
        activityName = findViewById(R.id.activity_name);
        fabShareNotification = findViewById(R.id.fab_share_notification);
        notificationImage=findViewById(R.id.notificationImage);
        activityName.setText("Notification");
        LogActivity.setTextViewTypeFace(this, activityName);
        fabShareNotification.setOnClickListener(this);
        backpress.setOnClickListener(this);

        // Without a connection no load is attempted. RefreshActivity is started for a result
        // instead, with the byte extra and request code shown.
        if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            loadImage(notificationImageUrl, notificationImage);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 105);
            startActivityForResult(intent, 220);
        }

        // Attached whether or not an image load was started, so gestures act on whatever drawable
        // the view holds.
        ImageMatrixTouchHandler imageMatrixTouchHandler=new ImageMatrixTouchHandler(getApplicationContext());
        notificationImage.setOnTouchListener(imageMatrixTouchHandler);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.fab_share_notification:
                // Each tap starts a new task holding the current URL, message and title. execute
                // gets no arguments because doInBackground reads those fields.
                new DownloadImage(notificationImageUrl,notificationMessage,notificationTitle).execute();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_notification_full_screen);
        EvsarenPatient application = (EvsarenPatient) getApplication();
        LogActivity.log(TAG, "On Create Started");
        progressDialog = new SweetAlertDialog(DisplayNotificationInFullScreenActivity.this, SweetAlertDialog.PROGRESS_TYPE);

        // A missing extra is only logged. Any exception while reading the extra is caught and
        // logged, so init still runs with whatever fields were set.
        try {
            if (getIntent().hasExtra("notification_parameters")) {
                bundle = new Bundle();
                PassNotificationParameters passNotificationParameters = getIntent().getParcelableExtra("notification_parameters");

                LogActivity.log(TAG, "Notification title " + passNotificationParameters.getTitle());
                notificationImageUrl = passNotificationParameters.getImageURL();
                notificationTitle = passNotificationParameters.getTitle();
                notificationMessage = passNotificationParameters.getMessage();
            } else {
                LogActivity.log(TAG, "Intent has no extra");
            }
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred in intent extras " + e.getMessage().toString());
        }

        init();
    }

    /**
     * Sharing runs in three steps: the dialog opens on the main thread, the download and decode
     * run off it, and the save and share happen back on the main thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        String imageUrl;
        String message;
        String title;

        public DownloadImage(String imageUrl, String message, String title) {
            this.imageUrl = imageUrl;
            this.message = message;
            this.title = title;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            try {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setTitle("Sharing..");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // A timestamp down to milliseconds keeps the titles of repeated shares distinct.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
                // insertImage returns a content URI string for the saved image, which the chosen
                // app reads through EXTRA_STREAM. A null bitmap from a failed download makes an
                // earlier call throw and ends in the catch below.
                String path = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmap, "Evsaren" + timeStamp + getApplicationContext(), null);
                Uri sharedImageUri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, sharedImageUri);
                intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + message);
                startActivity(Intent.createChooser(intent, "Share with"));

            } catch (Exception e) {
                // Every failure in the block above, not only a missing share target, leads to this
                // one toast.
                try {
                    LogActivity.logToast(getApplicationContext(), "No Sharing App Found. ");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            // Runs after both the success and failure paths, so a shown dialog is closed once
            // sharing ends.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
