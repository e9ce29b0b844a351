/*
 * Shows one doctor's profile, with charges for chat, tele-call, video and emergency consultations,
 * and lets the patient start a consultation of a chosen type. onCreate must read the launching
 * intent before init, because init calls setData, which reads the doctor parcel. onCreate then
 * asks the server for the doctor's biography; the reply fills the biography text and hides the
 * audio icon when there is no audio URL. Tapping the audio icon first needs storage permission,
 * then opens BiographyDialogFragment with the fetched data. Each consultation row highlights
 * itself and opens CreateConsultActivity, passing the doctor under the same bundle keys this
 * screen reads.
 */
package com.evsaren.patient.econsult.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.econsult.BiographyDetailsDto;
import com.evsaren.patient.econsult.UserViewedDto;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.fragment.BiographyDialogFragment;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.paymentgateway.dto.ConsultationType;
import com.evsaren.patient.util.PermissionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorDetail extends BaseActivity implements View.OnClickListener {
    private LinearLayout backbutton;
    private TextView tvActivityName;
    private ImageView favorite, drImage, imgchat, imgcall, imgvideo, imgpriority;
    private TextView degree, experience, biography, name, speciality,  chatCharges, videoCallCahrges, biographytext;
    private LinearLayout bottomLayout, rlchat, rlPhonecall , rlvideo;
    private TextView bookeConsult;
    private LinearLayout llhorizontallayout, chatlayout, telelayout, videolayout, emergencylayout;
    String biographyurl ="";
    /**
     * Filled by getIntentData from the launching intent. setData, callIntent and
     * getDoctorBiographyDetails all read it, so it must be set before init runs.
     */
    EConsultDoctorDetail doctorDetails;
    /**
     * Both default to "" when their keys are absent from the bundle, and stay null when the bundle
     * itself is missing.
     */
    private String city, latlong;
    private RelativeLayout rlcalender,rlcomment;
    private PrefManager prefManager;
    private SharedPreferences sharedPreferences;
    private ImageView phoneCall,locationIcon,audiodoctor;
    private View viewdivider;
    private LinearLayout rlpriority;
    private CardView imglayout;
    String userId;
    String EvsarenAuthToken;
    /**
     * Created in onCreate just before getDoctorBiographyDetails shows it. Both server callbacks
     * close it through dismissDialog.
     */
    private SweetAlertDialog progressDialog;

    String biographyId ="";

    public LinearLayout chat;
    public LinearLayout telecall;
    public LinearLayout video;
    public LinearLayout emergency;
    public TextView status;
    public TextView doctorName;
    public TextView teleCallingCharges, emergencyCharges;
    public TextView doctor_address;
    private TextView  telecharges,emergencycharges;

    /**
     * Stays null until the biography call returns, and holds the null body of a failed response.
     * onBiographyCardClick does nothing while it is null.
     */
    BiographyDetailsDto biographyData;

    @Override
    public void init() {
        backbutton = findViewById(R.id.back_iv);
        tvActivityName = findViewById(R.id.activity_tv);
        bookeConsult = findViewById(R.id.bookeConsult);
        doctorName = findViewById(R.id.name);
        speciality = findViewById(R.id.speciality);
        degree = findViewById(R.id.degree);
        experience = findViewById(R.id.experience);
        audiodoctor = findViewById(R.id.location11);
        locationIcon = findViewById(R.id.location);
        audiodoctor.setOnClickListener(this);
        chatCharges = findViewById(R.id.chat_charges);
        teleCallingCharges=findViewById(R.id.telecharges);
        videoCallCahrges=findViewById(R.id.video_call_cahrges);
        emergencyCharges= findViewById(R.id.emergencycharges);
        imgchat = findViewById(R.id.img_chat);
        imgcall = findViewById(R.id.img_telecall);
        imgvideo = findViewById(R.id.img_video);
        imgpriority = findViewById(R.id.img_priority);
        imglayout = findViewById(R.id.imglayout);
        drImage = findViewById(R.id.dr_image);
        favorite = findViewById(R.id.favorite);
        viewdivider = findViewById(R.id.viewdivider);
        llhorizontallayout = findViewById(R.id.llhorizontallayout);
        chatlayout = findViewById(R.id.chat_layout);
        telelayout = findViewById(R.id.tele_layout);
        videolayout = findViewById(R.id.video_layout);
        emergencylayout = findViewById(R.id.emergency_layout);
        biography = findViewById(R.id.biography);
        bottomLayout = findViewById(R.id.bottom_layout);
        rlchat = findViewById(R.id.chat_layout);
        rlPhonecall = findViewById(R.id.tele_layout);
        rlvideo = findViewById(R.id.video_layout);
        biographytext = findViewById(R.id.biographytext);
        doctor_address=findViewById(R.id.doctor_address);
        tvActivityName.setText("Doctor Details");
        backbutton.setOnClickListener(this);
        bookeConsult.setOnClickListener(this);
        // setData needs doctorDetails, which onCreate loads through getIntentData before calling
        // init.
        setData();
        chatlayout.setOnClickListener(this);
        telelayout.setOnClickListener(this);
        videolayout.setOnClickListener(this);
        emergencylayout.setOnClickListener(this);
        rlchat.setOnClickListener(this);
        rlPhonecall.setOnClickListener(this);
        rlvideo.setOnClickListener(this);

        // Every consultation-type icon starts with its grey drawable, whatever enableDisableAction
        // decided for the rows.
        imgchat.setBackgroundResource(R.drawable.svg_chat_grey);
        imgcall.setBackgroundResource(R.drawable.svg_call_grey);
        imgvideo.setBackgroundResource(R.drawable.svg_video_grey);
        imgpriority.setBackgroundResource(R.drawable.svg_star_grey);
        doctorName.setSingleLine(true);
    }


    /**
     * Reads the "doctor_detailsPOJO" bundle, the same key callIntent writes, so the doctor parcel
     * passes unchanged between screens. When the bundle is missing, doctorDetails, city and
     * latlong all stay null.
     */
    private void getIntentData() {
        Bundle intentData = getIntent().getBundleExtra("doctor_detailsPOJO");
        if (intentData!=null){
            doctorDetails = intentData.getParcelable("doctor_details");
            city=intentData.getString("city","");
            latlong=intentData.getString("lat","");

        }
    }

    /**
     * Copies the doctor's text fields into the views, then sets which rows are enabled and what
     * charge labels they show. The profile picture loads through CommonMethod.loadImage only when
     * a URL is present.
     */
    private void setData() {

        doctorName.setText(doctorDetails.getPartnerName());
        speciality.setText(doctorDetails.getSpeciality());
        degree.setText( doctorDetails.getEducation());
        experience.setText(doctorDetails.getExperience());
        enableDisableAction(doctorDetails);
        setCharges();
        // A city is shown only when it is non-empty; for example, a city of "X" is shown as "City:
        // X".
        if (!(city==null || city.isEmpty())){
            doctor_address.setText("City: "+city);

        }
        if (!(latlong==null )||latlong.isEmpty()){
        }
        if (doctorDetails.getProfilePictureUrl()!=null){
            CommonMethod.loadImage(doctorDetails.getProfilePictureUrl(), drImage, this);
        }
    }

    /**
     * Loads a picture with Glide into the given view, using automatic disk caching, the doctor
     * placeholder while loading, fitCenter scaling and no fade.
     */
    private void loadImage(String imgUrl, ImageView imgView) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.doctor_image)
                    .fitCenter()
                    .dontAnimate();
            // Both listener callbacks return false, so Glide goes on with its own handling: it
            // sets the drawable on success and uses its normal failure path otherwise.
            Glide.with(getApplicationContext()).setDefaultRequestOptions(requestOptions).load(imgUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;

                }
            }).into(imgView);
        } catch (Exception e) {
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Routes clicks by view id. The book button always starts a CHAT consultation. The four row
     * layouts first highlight themselves and then open the consult screen with their type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_iv:
                finish();
                break;

            case R.id.bookeConsult:
                callIntent(ConsultationType.CHAT);
                break;
            case R.id.rlchat:
                callIntent(ConsultationType.CHAT);
                break;
            case R.id.rl_phone:
                callIntent(ConsultationType.TELE);
                break;
            case R.id.rl_video:
                callIntent(ConsultationType.VIDEO);
                break;
            case R.id.location11:
                    // Without storage permission, the dialog does not open here; PermissionUtils
                    // requests the permission, and onRequestPermissionsResult opens the dialog
                    // once it is granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                       PermissionUtils.getStoragePermission(this, "1");
                    }else {
                        onBiographyCardClick();
                    }
                break;
            case R.id.chat_layout:
                chatClick();
                callIntent(ConsultationType.CHAT);
                break;
            case R.id.tele_layout:
                telecallClick();
                callIntent(ConsultationType.TELE);
                break;
            case R.id.video_layout:
                videoClick();
                callIntent(ConsultationType.VIDEO);
                break;
            case R.id.emergency_layout:
                priorityClick();
                callIntent(ConsultationType.EMERGENCY);
                break;
        }
    }
    /**
     * Passes the biography audio URL and the doctor's user id, as a string, to the dialog
     * fragment. A tap before the biography reply arrives is ignored.
     */
    public void onBiographyCardClick() {
        if(biographyData!=null) {
            FragmentManager fm = getSupportFragmentManager();
            BiographyDialogFragment biographyDialogFragment = BiographyDialogFragment.newInstance(biographyData.getBiographyAudioUrl(), String.valueOf(doctorDetails.getUserId()));
            biographyDialogFragment.show(fm, "fragment_edit_name");
        }
    }

    /**
     * This and the next three methods mark one row as selected by giving it white_smoke and
     * setting the other three to white. That overwrites any color_disable background that
     * enableDisableAction set.
     */
    public void chatClick() {

        chatlayout.setBackgroundColor(getResources().getColor(R.color.white_smoke));
        telelayout.setBackgroundColor(getResources().getColor(R.color.white));
        videolayout.setBackgroundColor(getResources().getColor(R.color.white));
        emergencylayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void telecallClick() {
        chatlayout.setBackgroundColor(getResources().getColor(R.color.white));
        telelayout.setBackgroundColor(getResources().getColor(R.color.white_smoke));
        videolayout.setBackgroundColor(getResources().getColor(R.color.white));
        emergencylayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void videoClick() {
        chatlayout.setBackgroundColor(getResources().getColor(R.color.white));
        telelayout.setBackgroundColor(getResources().getColor(R.color.white));
        videolayout.setBackgroundColor(getResources().getColor(R.color.white_smoke));
        emergencylayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void priorityClick() {

        chatlayout.setBackgroundColor(getResources().getColor(R.color.white));
        telelayout.setBackgroundColor(getResources().getColor(R.color.white));
        videolayout.setBackgroundColor(getResources().getColor(R.color.white));
        emergencylayout.setBackgroundColor(getResources().getColor(R.color.white_smoke));
    }

     /**
      * Treats the types as a ladder: chat, tele, video, emergency. It checks from emergency
      * downward, and the first type whose charge is not "0.0" is enabled along with every cheaper
      * type; the types above it are disabled and greyed. For example, emergency 0.0 and video
      * 500.0 disable only emergency. If all four are "0.0", or charges are null, no branch runs
      * and the layouts keep their default state.
      */
     protected void enableDisableAction(EConsultDoctorDetail doctorDetails) {


         if (doctorDetails.getDoctorCharges()!=null){
             // The comparison is on Double.toString output, so only an exact 0.0 counts as free; a
             // charge such as 0.01 still enables its row.
             if (!doctorDetails.getDoctorCharges().getEmergencyCharges().toString().equals("0.0")){
                 emergencylayout.setEnabled(true);
                 videolayout.setEnabled(true);
                 telelayout.setEnabled(true);
                 chatlayout.setEnabled(true);

                 emergencylayout.setBackgroundResource(R.color.white);
                 videolayout.setBackgroundResource(R.color.white);
                 telelayout.setBackgroundResource(R.color.white);
                 chatlayout.setBackgroundResource(R.color.white);

             }
             else if (!doctorDetails.getDoctorCharges().getVideoCharges().toString().equals("0.0")){
                 emergencylayout.setEnabled(false);
                 videolayout.setEnabled(true);
                 telelayout.setEnabled(true);
                 chatlayout.setEnabled(true);

                 emergencylayout.setBackgroundResource(R.color.color_disable);
                 videolayout.setBackgroundResource(R.color.white);
                 telelayout.setBackgroundResource(R.color.white);
                 chatlayout.setBackgroundResource(R.color.white);

             }
             else if (!doctorDetails.getDoctorCharges().getTeleCharges().toString().equals("0.0")){
                 emergencylayout.setEnabled(false);
                 videolayout.setEnabled(false);
                 telelayout.setEnabled(true);
                 chatlayout.setEnabled(true);

                 emergencylayout.setBackgroundResource(R.color.color_disable);
                 videolayout.setBackgroundResource(R.color.color_disable);
                 telelayout.setBackgroundResource(R.color.white);
                 chatlayout.setBackgroundResource(R.color.white);
             }
             else if (!doctorDetails.getDoctorCharges().getChatCharges().toString().equals("0.0")){
                 emergencylayout.setEnabled(false);
                 videolayout.setEnabled(false);
                 telelayout.setEnabled(false);
                 chatlayout.setEnabled(true);

                 emergencylayout.setBackgroundResource(R.color.color_disable);
                 videolayout.setBackgroundResource(R.color.color_disable);
                 telelayout.setBackgroundResource(R.color.color_disable);
                 chatlayout.setBackgroundResource(R.color.white);
             }
         }
     }



    /**
     * Sends the doctor parcel under the keys getIntentData expects, plus the chosen type under
     * "selected_type". City and lat are not passed on.
     */
    private void callIntent(ConsultationType type) {
        Intent createConsultIntent = new Intent(this, com.evsaren.patient.econsult.activity.CreateConsultActivity.class);
        Bundle doctorPOJO_Bundle = new Bundle();
        doctorPOJO_Bundle.putParcelable("doctor_details", doctorDetails);
        createConsultIntent.putExtra("doctor_detailsPOJO", doctorPOJO_Bundle);
        createConsultIntent.putExtra("selected_type", type);
        startActivity(createConsultIntent);
    }

    /**
     * The order matters. getIntentData runs before init because setData reads doctorDetails.
     * prefManager must exist before userId and the token are read, and progressDialog must be
     * created before getDoctorBiographyDetails shows it.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        getIntentData();
        prefManager = new PrefManager(DoctorDetail.this);
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        userId = prefManager.getUserId();
        EvsarenAuthToken = prefManager.getEvsarenToken();
        init();
        CommonMethod.setStatusBarColor(DoctorDetail.this, getWindow());
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        getDoctorBiographyDetails();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 124: {

                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            // user denied flagging NEVER ASK AGAIN
                            CommonMethod.showPermissionPopUp(DoctorDetail.this, "Denying Phone Storage permission may disable certain features usage. You can change this later also in your Phone settings.");
                        } else {
                            PermissionUtils.getStoragePermission(DoctorDetail.this, "0");
                        }
                    } else {
                        onBiographyCardClick();
                    }
                }
            }
        }
    }

    /**
     * Sends a UserViewedDto, made up of the current user, the doctor's user id and view type 1,
     * with a bearer token built from the stored Evsaren token. The reply fills the biography
     * section. The dialog closes on success and on failure alike, and a network failure shows a
     * "Server Error" toast.
     */
    private void getDoctorBiographyDetails() {

        showProgressDialog();
        String authToken = "Bearer " + prefManager.getEvsarenToken();
        APIInterface apii =
                MetamugClientNew.getClient().create(APIInterface.class);

        UserViewedDto userViewedDto = new UserViewedDto();
        // userId comes from PrefManager and must be a numeric string; otherwise Long.parseLong
        // throws a NumberFormatException before the request is sent.
        userViewedDto.setUserId( Long.parseLong(userId));
        userViewedDto.setTargetUserId(doctorDetails.getUserId());
        userViewedDto.setUserViewedTypeId(1);


        Call<BiographyDetailsDto> call = apii.getBiographyDetails("application/json", authToken,userViewedDto);
        call.enqueue(new Callback<BiographyDetailsDto>() {
            @Override
            public void onResponse(Call<BiographyDetailsDto> call, Response<BiographyDetailsDto> response) {
                // The body is stored before the success check, so an unsuccessful reply leaves
                // biographyData null and the audio tap stays inactive.
                biographyData= response.body();
                dismissDialog();
                if (response.isSuccessful() ) {

                    // With an empty audio URL, the audio icon is removed from the layout (GONE),
                    // so the permission and dialog path cannot be reached.
                    if (biographyData.getBiographyAudioUrl().isEmpty()) {
                        audiodoctor.setVisibility(View.GONE);
                    }
                    biographytext.setText(biographyData.getBiographyText());
                }
            }

            @Override
            public void onFailure(Call<BiographyDetailsDto> call, Throwable t) {
                dismissDialog();
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
            }
        });

    }

    // DIALOG METHODS
    private void showProgressDialog() {
        progressDialog.setCancelable(false);
        progressDialog.setTitleText("Loading...");
        progressDialog.show();
    }
    /**
     * The isShowing guard lets both callbacks call this without dismissing a dialog that is
     * already closed.
     */
    private void dismissDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rounds each charge to a whole number with Math.round and shows "-" when the result is 0; for
     * example, 249.5 shows "250" and 0.4 shows "-". Because enableDisableAction compares exact
     * "0.0" strings, a 0.4 charge shows "-" here but still counts as non-zero there. With no
     * charges object, the labels keep their layout text.
     */
    private void setCharges() {
        if (doctorDetails.getDoctorCharges()==null){
            return;
        }
        long chatamt = Math.round(doctorDetails.getDoctorCharges().getChatCharges());
        if (chatamt==0){
            chatCharges.setText("-");

        }
        else {
            chatCharges.setText(""+chatamt);
        }

        long teleamt = Math.round(doctorDetails.getDoctorCharges().getTeleCharges());
        if (teleamt==0){
            teleCallingCharges.setText("-");

        }
        else {
            teleCallingCharges.setText(""+teleamt);
        }
        long videoamt = Math.round(doctorDetails.getDoctorCharges().getVideoCharges());
        if (videoamt==0){
            videoCallCahrges.setText("-");

        }
        else {
            videoCallCahrges.setText(""+videoamt);
        }
        long emergancyCharges = Math.round(doctorDetails.getDoctorCharges().getEmergencyCharges());
        if (emergancyCharges==0){
            this.emergencyCharges.setText("-");

        }
        else {
            this.emergencyCharges.setText(""+emergancyCharges);
        }

    }

}
