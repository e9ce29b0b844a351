/*
 * Shows every image of one stored prescription in a swipeable pager, with labels for the order
 * date and the prescription type. onCreate reads the prescription id, date and order source from
 * the intent, and init binds the views and asks the presenter for the prescription; without a
 * network, RefreshActivity is opened instead. The presenter answers through
 * loadUniquePrescription, which flattens all images into one list, gives it to the adapter, and
 * shows the navigation arrows when there is more than one image. The arrows appear on a page
 * change or an image touch and are hidden again by a task posted 2 seconds later.
 */
package com.evsaren.patient.displaystoredprescriptions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PrescriptionImageUrl;
import com.evsaren.patient.Parameters.PrescriptionImagesParameters;
import com.evsaren.patient.Parameters.StoredPrescriptionsBaseParameters;
import com.evsaren.patient.Parameters.StoredPrescriptionsDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DisplayStoredPrescriptionsActivity extends BaseActivity implements DisplayStoredPrescriptionsMvpView, View.OnClickListener, ViewPager.OnPageChangeListener{

    private static String TAG="DisplayStoredPrescriptionsActivity";
    private ImageView backpress;
    private TextView txtActivityName;
    private ViewPager viewPager;
    /**
     * Stays 0 when the intent lacks any of the three extras, and that 0 is still sent to the
     * server by init.
     */
    private int prescriptionIdPassed;
    private String datePassed;
    /**
     * Created in init and filled only by loadUniquePrescription; the adapter receives this same
     * list instance, so page positions index into it directly.
     */
    private List<PrescriptionImageUrl> prescriptionImageUrlList;
    private DisplayStoredPrescriptionsAdapter displayStoredPrescriptionsAdapter;
    private PrefManager prefManager;
    private DisplayStoredPrescriptionsPresenter displayStoredPrescriptionsPresenter;
    private SweetAlertDialog progressDialog;
    private TextView txtDate;
    private String orderSource;
    private TextView txtPrescriptionType;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Overwritten for each image group in loadUniquePrescription, so it ends up holding only the
     * size of the last group visited.
     */
    private int totalImages;
    /**
     * Given to the adapter. It shows both arrows whatever page is current, then schedules them to
     * hide after 2 seconds.
     */
    DisplayStoredPrescriptionsAdapter.DisplayStoredPrescriptionTouchListener imageTouchListener=new DisplayStoredPrescriptionsAdapter.DisplayStoredPrescriptionTouchListener() {
        @Override
        public void onImageTouch() {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    hideSliderNavigation();
                    LogActivity.log(TAG,"Imageview touched");
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stored_prescriptions);
        LogActivity.log(TAG,"On Create started");
        EvsarenPatient evsarenPatient= (EvsarenPatient) getApplication();
        prefManager=new PrefManager(getApplicationContext());
        displayStoredPrescriptionsPresenter=new DisplayStoredPrescriptionsPresenter();
        displayStoredPrescriptionsPresenter.onAttach(this);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        try{
            Intent intent = getIntent();
            // All three extras must be present. If any is missing, the date and source stay null,
            // so the labels read "null" after their prefixes.
            if(intent.hasExtra("prescription_id")&&intent.hasExtra("prescription_date")&&intent.hasExtra("order_source")){
                LogActivity.log(TAG,"Intent Prescription ID "+getIntent().getExtras().getInt("prescription_id"));
                prescriptionIdPassed=getIntent().getExtras().getInt("prescription_id");
                datePassed=getIntent().getExtras().getString("prescription_date");
                // Turns the server's yyyy-MM-dd text into dd/MM/yyyy before init shows it.
                datePassed=formatDate(datePassed);
                orderSource=getIntent().getExtras().getString("order_source");
            }else {
                LogActivity.log(TAG,"Intent has no extra");
            }
        }catch (Exception e){
            LogActivity.logException(TAG,e);
        }
        init();
    }

    @Override
    public void init() {
        backpress=findViewById(R.id.backpress);
        txtActivityName=findViewById(R.id.activity_name);
        txtDate=findViewById(R.id.date);
        txtPrescriptionType=findViewById(R.id.prescription_type);
        LogActivity.setTextViewTypeFace(this,txtActivityName);
        LogActivity.setTextViewTypeFace(this,txtDate);
        LogActivity.setTextViewTypeFace(this,txtPrescriptionType);
        viewPager=findViewById(R.id.viewPager);
        leftArrow=findViewById(R.id.leftArrow);
        rightArrow=findViewById(R.id.rightArrow);
        // The list must exist before the request starts, because the callback appends to it.
        prescriptionImageUrlList=new ArrayList<PrescriptionImageUrl>();
        txtDate.setText("Order Date: "+datePassed);
        txtPrescriptionType.setText("Prescription Type: "+orderSource);
        txtActivityName.setText("Stored Prescriptions");
        backpress.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        // The stored access token is sent as a bearer credential. A result arrives later through
        // loadUniquePrescription, or the offline branch opens RefreshActivity.
        getUniquePrescription("Bearer "+prefManager.getAccessToken(),prescriptionIdPassed);
        // Arrows stay hidden until a loaded result with at least two images calls
        // setNavigationVisibility.
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
    }
    //When onclick method of back is clicked this method is called
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.backpress){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void getUniquePrescription(String accessToken, int prescriptionID) {
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            showLoading();
            displayStoredPrescriptionsPresenter.hitServerForGettingStoredPrescriptions(accessToken,prescriptionID);
        }else{
            Intent intent= new Intent(getApplicationContext(),RefreshActivity.class);
            intent.putExtra("APICallID",(byte) 104);
            startActivityForResult(intent, 219);
        }

    }
    @Override
    public void loadUniquePrescription(StoredPrescriptionsBaseParameters storedPrescriptionsBaseParameters) {
        // The presenter also calls hideLoading after this method returns; the isShowing check
        // makes the second call do nothing.
        hideLoading();
        if(storedPrescriptionsBaseParameters.isStatus()){
        // Walks data entries, then each entry's prescription groups, then each group's images, and
        // appends every image to one list. Each image is stamped with its entry's order source so
        // the adapter can choose how to parse its path. For example, 2 entries holding one group
        // of 3 images each give 6 pages.
        for(int i=0;i<storedPrescriptionsBaseParameters.getData().size();i++){
            StoredPrescriptionsDetailsParameters storedPrescriptionsDetailsParameters=storedPrescriptionsBaseParameters.getData().get(i);
            for(int j=0;j<storedPrescriptionsDetailsParameters.getPrescription().size();j++){
                PrescriptionImagesParameters prescriptionImages=storedPrescriptionsDetailsParameters.getPrescription().get(j);
                totalImages=prescriptionImages.getImages().size();
                for(int k=0;k<prescriptionImages.getImages().size();k++){
                    PrescriptionImageUrl prescriptionImageUrl=prescriptionImages.getImages().get(k);
                    prescriptionImageUrl.setOrderSource(storedPrescriptionsDetailsParameters.getOrderSource());
                    LogActivity.log(TAG,"URL added "+prescriptionImageUrl.getUrl());
                    prescriptionImageUrlList.add(prescriptionImageUrl);
                }
            }
        }
        displayStoredPrescriptionsAdapter=new DisplayStoredPrescriptionsAdapter(this,prescriptionImageUrlList,imageTouchListener);
        viewPager.setAdapter(displayStoredPrescriptionsAdapter);
        }else {
            showError("No Prescriptions found");
        }
        // Runs whether or not the status was true. With 0 or 1 images the arrows stay hidden.
        if(prescriptionImageUrlList.size()>1) {
            setNavigationVisibility();
        }
    }
    @Override
    public void showLoading() {
        progressDialog.setTitleText("Loading...");
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.progress_bar_color));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    @Override
    public void hideLoading() {
        // Dismisses only when showing, so repeated or early calls are harmless.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Parses the text as yyyy-MM-dd and writes it back as dd/MM/yyyy. A ParseException is logged
     * and formatting goes on with the null Date.
     */
    public String formatDate(String date){
        String finalString=null;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1=null;
        try {
            date1 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            LogActivity.logException(TAG,e);
        }
        finalString=formatter1.format(date1);
        LogActivity.log(TAG,"Output date "+finalString);
        return finalString;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LogActivity.log(TAG,"On page selected "+position+" Size "+prescriptionImageUrlList.size());
        // The last-page test comes first, so the last page shows only the left arrow, the first
        // page only the right arrow, and middle pages both. The hide is then scheduled.
        if(position==prescriptionImageUrlList.size()-1){
            rightArrow.setVisibility(View.GONE);
            leftArrow.setVisibility(View.VISIBLE);
        }else if(position==0){
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.GONE);
        }else {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        }
        hideSliderNavigation();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    /**
     * The starting state on the first page: left hidden, right shown, then hidden after the delay.
     */
    public void setNavigationVisibility(){
        LogActivity.log(TAG,"Insde setnavigation visibility");
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.VISIBLE);
        hideSliderNavigation();
    }

    /**
     * Each call posts its own hide task to the looper of the calling thread. An older pending task
     * can therefore hide arrows shown by a later touch before that touch's full 2 seconds have
     * passed.
     */
    private void hideSliderNavigation() {
        Handler handler = new Handler();
        long delayInMillis = 2000;
        handler.postDelayed(new Runnable() {
            public void run() {
                    rightArrow.setVisibility(View.GONE);
                    leftArrow.setVisibility(View.GONE);
            }
        }, delayInMillis);
    }
}
