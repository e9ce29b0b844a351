/*
 * Shows one image whose file path comes in the "selected_image_path" intent extra, with a title
 * and a back button. onCreate reads the extra before init binds the views and calls loadImage.
 * loadImage displays the file through Universal Image Loader and attaches an
 * ImageMatrixTouchHandler as the touch listener. If the extra is missing or the file does not
 * exist, only a log line is written and the image view stays empty.
 */
package com.evsaren.patient.sharerx;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.ImageMatrixTouchHandler;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;

import java.io.File;

public class GalleryImageDisplayActivity extends BaseActivity implements View.OnClickListener{

    private ImageView galleryImage;
    private ImageView backpress;
    private TextView txtActivityName;
    private String selectedImagePath;
    private DisplayImageOptions options;
    private static String TAG = "GalleryImageDisplayActivity";

    @Override
    public void init() {
        galleryImage = (ImageView)findViewById(R.id.galleryImage);
        backpress = (ImageView)findViewById(R.id.backpress);
        txtActivityName  = (TextView)findViewById(R.id.activity_name);

        backpress.setOnClickListener(this);


        txtActivityName.setText("Gallery Image");
        loadImage();
    }

    public void loadImage(){
        File file = selectedImagePath == null ? null : new File(selectedImagePath);
        if (file != null && file.exists()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            ImageLoader.getInstance().displayImage("file://"+selectedImagePath,galleryImage, options);
            ImageMatrixTouchHandler imageViewTouch = new ImageMatrixTouchHandler(
                    getApplicationContext());
            galleryImage.setOnTouchListener(imageViewTouch);
        } else {
            LogActivity.log(TAG, "Imagefile does not exist");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Nothing to show or hide while loading on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.backpress){
            onBackPressed();
        }
    }

    /**
     * The layout is set before init so that findViewById finds the views.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG, "On Create started");
        setContentView(R.layout.activity_display_image_gallery);
        EvsarenPatient app;
        app = (EvsarenPatient) getApplication();



        // The path must be read before init, because init calls loadImage, which uses it.
        if (getIntent().hasExtra("selected_image_path")) {
            LogActivity.log(TAG, "Bundle String " + getIntent().getExtras().getString("selected_image_path"));

                 selectedImagePath = getIntent().getExtras().getString("selected_image_path");


        } else {
            LogActivity.log(TAG, "Intent has no extra");
        }

        init();

        CommonMethod.setStatusBarColor(this, getWindow());
    }

}
