/*
 * Activity that shows one image from a URL extra. onCreate sets the layout, reads imgUrl, then
 * calls init, which binds the toolbar, starts loading the image into the ImageView and attaches
 * ImageMatrixTouchHandler to it. The only click handled is the back button, which finishes the
 * activity.
 */
package com.evsaren.patient.econsult;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.ImageMatrixTouchHandler;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;

/**
 * Shows one prescription image full screen, from the URL in the "imgUrl" extra, with pinch zoom.
 */
public class DisplayRx extends BaseActivity implements View.OnClickListener {

    private static String TAG = "DisplayRx";
    private LinearLayout backButton;
    private TextView activityName;
    private ImageView rxImage;
    private String imgUrl;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_rx);
        // Must be read before init(), which passes imgUrl to the loader; a missing extra leaves it
        // null, and the log line shows that.
        imgUrl = getIntent().getStringExtra("imgUrl");
        LogActivity.log(TAG, "Image url " + imgUrl);
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @Override
    public void init() {
        backButton = findViewById(R.id.back_iv);
        activityName = findViewById(R.id.activity_tv);
        rxImage = findViewById(R.id.rx_img);
        activityName.setText("Prescription");
        backButton.setOnClickListener(this);
        CommonMethod.loadImage(imgUrl, rxImage, this);
        // The handler gets the application context rather than the activity, so it holds no
        // reference to this screen through that argument.
        rxImage.setOnTouchListener(new ImageMatrixTouchHandler(getApplicationContext()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }
}
