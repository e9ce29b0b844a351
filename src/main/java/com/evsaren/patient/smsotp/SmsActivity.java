/*
 * Runs a phone-number OTP login screen. The user picks a dial code from a searchable popup, types
 * a 10-digit number and accepts the terms, and validateForm then starts a resend timer, starts the
 * SMS Retriever with a receiver, asks SmsPresenter for an OTP and flips the two-page ViewPager to
 * the OTP page. The code is confirmed either by typing six single-character fields, which
 * validateOtp joins, or through confirmOtpAutoRead; both go to confirmOtp with the FCM key saved
 * in onCreate. The presenter answers through the SmsMvpView callbacks: confirmOtpParameters stores
 * the AWS keys, token and phone in PrefManager, and a success dialog then asks for a new auth
 * token. updateNewTokenNewAuthToken saves that token, unregisters the receiver and opens
 * RegisterActivity. The smsReceiverRegistered flag keeps receiver registration consistent across
 * onResume, onPause and the token step.
 */
package com.evsaren.patient.smsotp;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressDetailsParameters;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.Parameters.ExistingUserBaseParameters;
import com.evsaren.patient.Parameters.ExistingUserDetailsParameters;
import com.evsaren.patient.Parameters.OtpBaseParameters;
import com.evsaren.patient.Parameters.OtpDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.adapter.SelectCountryCodeAdapter;
import com.evsaren.patient.app.Constants;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.glide.ImageModel;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.Country;
import com.evsaren.patient.register.RegisterActivity;
import com.evsaren.patient.textstyle.LaoUI;
import com.evsaren.patient.webview.WebviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view through SmsMvpView, handles its own button clicks, and uses the
 * touch callback only to hide the keyboard when the frame behind the form is touched.
 */
public class SmsActivity extends BaseActivity implements View.OnClickListener, SmsMvpView, View.OnTouchListener {

    private static String TAG = "SmsActivity";
    /**
     * LaoUI view used as the button that empties the six OTP fields without leaving the OTP page.
     */
    LaoUI clear_otp;
    private TextView tvEnterotp;
    private SmsPresenter smsPresenter;
    private PrefManager prefManager;
    private SweetAlertDialog progressDialog;
    private CheckBox terms_and_conditions_checkBox;
    /**
     * init caps inputMobile at 10 characters; the six OTP fields are each expected to hold one
     * character, and GenericTextWatcher moves focus along them.
     */
    private EditText inputMobile, edtOtp1, edtOtp2, edtOtp3, edtOtp4, edtOtp5, edtOtp6;
    private ViewPagerAdapter adapter;
    private EditText editTvCountyCd;
    private TextView btnVerifyOtp, btnResendOtp,terms_and_condition, formTextViewLabel;
    TextView btnRequestSms;
    private List<String> registeredNames;
    /**
     * A new timer replaces this reference on each OTP request, and onDestroy cancels only the one
     * held here.
     */
    private ResendOtpCountDownTimer resendOtpCountDownTimer;
    private LinearLayout linearLayout;
    /**
     * Created the first time initSmsRetrivalAPI runs and reused afterwards; smsReceiverRegistered
     * tracks whether it is currently registered.
     */
    EvsaRenSMSBroadcastReceiver smsBroadcast;
    /**
     * Read before every registerReceiver and unregisterReceiver call, so the receiver is never
     * registered twice or unregistered while absent.
     */
    private boolean smsReceiverRegistered;
    /**
     * Holds the access token from the last confirmed OTP item; the same value is also written to
     * PrefManager.
     */
    private String base64encodedToken = "";
    private ViewPager viewPager;
    /**
     * Set to false in init and only logged afterwards.
     */
    boolean smsPermissonGranted;
    /**
     * Recomputed from the checkbox on every request attempt, so unticking the box blocks the next
     * request.
     */
    boolean termsAndConditionsAgreed;
    private FrameLayout touchInterceptor;
    /**
     * Filled in init from the JSON held by Constants; it stays an empty list when that string is
     * null, empty or not valid JSON.
     */
    private ArrayList<Country> countryList;
    /**
     * Null until a country is tapped in the popup; requestOtp falls back to a fixed dial code
     * while it is null.
     */
    Country countryResult;
    private SelectCountryCodeAdapter mAdapter;
    private EditText editSearch;
    private RecyclerView recyclerView;
    ImageView closeimg;
    /**
     * Replaced by a new window each time the country field is tapped; the adapter listener and the
     * close icon dismiss the latest one.
     */
    PopupWindow popupWindow;
    /**
     * Stores the chosen country, which requestOtp later turns into the dial code, and
     * closes the popup. A null country only shows a toast and leaves the popup open.
     */
    SelectCountryCodeAdapter.SelectCountryCodeAdapterListener SelectCountryAdapterListener = new SelectCountryCodeAdapter.SelectCountryCodeAdapterListener() {
        @Override
        public void selectedItem(Country country) {
            try {
                if (country != null) {
                    countryResult = country;
                    LogActivity.logToast(SmsActivity.this, countryResult.getName());
                    popupWindow.dismiss();
                    // The field shows "name (code)" for the user only; requestOtp reads the code
                    // from countryResult, not from this text.
                    editTvCountyCd.setText(countryResult.getName() + " (" + countryResult.getCode() + ")");
                } else {
                    LogActivity.logToast(SmsActivity.this, "Please Select your country code");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.btn_request_sms:
                LogActivity.log(TAG, "OTP Inside request SMS");
                // checkTermsandConditions shows its own alert when the box is unticked, so nothing
                // more is needed on failure.
                termsAndConditionsAgreed=checkTermsandConditions();
                if (termsAndConditionsAgreed) {
                    ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                    // Without a network connection the request is not attempted; RefreshActivity
                    // is opened with the same extra and request code that every network entry
                    // point in this class uses.
                    if (connectionDetector.isNetworkConnectionAvailable()) {
                        validateForm();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
                        intent.putExtra("APICallID", (byte) 94);
                        startActivityForResult(intent, 209);
                    }
                }
                break;

            case R.id.btn_verify_otp:
                LogActivity.log(TAG, "OTP Inside verify SMS");
                validateOtp();
                break;

            // Resend does not call the server itself: it empties the fields, shows page 0 again
            // and clears the waiting flag, so the user has to submit the number again, which
            // starts a new timer and a new request.
            case R.id.btn_resend_otp:
                LogActivity.log(TAG, "OTP Inside Edit Mobile SMS");
                edtOtp1.setText("");
                edtOtp2.setText("");
                edtOtp3.setText("");
                edtOtp4.setText("");
                edtOtp5.setText("");
                edtOtp6.setText("");
                edtOtp1.setHint("X");
                edtOtp2.setHint("X");
                edtOtp3.setHint("X");
                edtOtp4.setHint("X");
                edtOtp5.setHint("X");
                edtOtp6.setHint("X");
                // Clicking stays off until the next timer's onFinish turns it back on.
                btnResendOtp.setClickable(false);
                viewPager.setCurrentItem(0);
                prefManager.setIsWaitingForSms(false);

                break;
            // Only empties and re-hints the six fields; the page, timer and receiver stay as they
            // are.
            case R.id.clear_otp:
                edtOtp1.setText("");
                edtOtp2.setText("");
                edtOtp3.setText("");
                edtOtp4.setText("");
                edtOtp5.setText("");
                edtOtp6.setText("");
                edtOtp1.setHint("X");
                edtOtp2.setHint("X");
                edtOtp3.setHint("X");
                edtOtp4.setHint("X");
                edtOtp5.setHint("X");
                edtOtp6.setHint("X");
                break;
                case R.id.terms_and_conditions:
                LogActivity.log("SmsActivity","Terms and Conditions Clicked");
                // Opens the terms page in the in-app web view with a fixed header.
                Intent intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("url", "https://terms.example/terms/patient_app_tnc");
                intent.putExtra("header", "EvsaRen - Terms and Conditions");
                startActivity(intent);
                break;



        }

    }

    @Override
    public void init() {
        // Views must be looked up before the watchers and listeners below are attached, since
        // GenericTextWatcher switches on these views' ids.
        viewPager = findViewById(R.id.viewPagerVertical);
        inputMobile = findViewById(R.id.inputMobile);
        formTextViewLabel = findViewById(R.id.enterMob);

        btnRequestSms = findViewById(R.id.btn_request_sms);
        btnVerifyOtp = findViewById(R.id.btn_verify_otp);
        btnResendOtp = findViewById(R.id.btn_resend_otp);
        // The 10-character cap matches the length checks in validateForm, the editor action and
        // the mobile-number watcher.
        inputMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        edtOtp1 = findViewById(R.id.edtOtp1);
        edtOtp2 = findViewById(R.id.edtOtp2);
        edtOtp3 = findViewById(R.id.edtOtp3);
        edtOtp4 = findViewById(R.id.edtOtp4);
        edtOtp5 = findViewById(R.id.edtOtp5);
        edtOtp6 = findViewById(R.id.edtOtp6);
        editTvCountyCd = findViewById(R.id.county_cd);
        tvEnterotp=findViewById(R.id.tvEnterotp);
        LogActivity.setTextViewTypeFace(this,tvEnterotp);
        // The watcher on the mobile field enables the request button once 10 characters are
        // present.
        inputMobile.addTextChangedListener(new GenericTextWatcher(inputMobile));
        edtOtp1.addTextChangedListener(new GenericTextWatcher(edtOtp1));
        edtOtp2.addTextChangedListener(new GenericTextWatcher(edtOtp2));
        edtOtp3.addTextChangedListener(new GenericTextWatcher(edtOtp3));
        edtOtp4.addTextChangedListener(new GenericTextWatcher(edtOtp4));
        edtOtp5.addTextChangedListener(new GenericTextWatcher(edtOtp5));
        edtOtp6.addTextChangedListener(new GenericTextWatcher(edtOtp6));
        terms_and_condition=findViewById(R.id.terms_and_conditions);
        terms_and_conditions_checkBox = findViewById(R.id.terms_and_conditions_checkBox);
        Typeface metropolisTypeface = Typeface.createFromAsset(getAssets(), "Metropolis-Regular.otf");
        terms_and_conditions_checkBox.setTypeface(metropolisTypeface);
        LogActivity.setTextViewTypeFace(this,terms_and_condition);
        btnRequestSms.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);
        btnResendOtp.setOnClickListener(this);
        // The resend button starts disabled and unclickable; ResendOtpCountDownTimer.onFinish is
        // the only place in this class that turns both back on.
        btnResendOtp.setEnabled(false);

        btnResendOtp.setClickable(false);
        clear_otp=findViewById(R.id.clear_otp);
        clear_otp.setOnClickListener(this);

        terms_and_condition.setOnClickListener(this);
        smsPermissonGranted = false;
        termsAndConditionsAgreed=false;
        registeredNames = new ArrayList<>();

        // The "otp" extra is only logged; it does not fill the fields.
        if (getIntent() != null) {
            String message = getIntent().getStringExtra("otp");
            LogActivity.log(TAG, "Message in SMS activity " + message);
        }

        touchInterceptor = findViewById(R.id.frameLayoutTouch);
        // Touches on this frame reach onTouch, which hides the keyboard for inputMobile.
        touchInterceptor.setOnTouchListener(this);

        adapter = new ViewPagerAdapter();
        // The adapter hands back the two page views already in the layout instead of inflating new
        // ones.
        viewPager.setAdapter(adapter);
        inputMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogActivity.log(TAG, "On editor action listener");
                termsAndConditionsAgreed=checkTermsandConditions();
                // The keyboard action submits only when exactly 10 characters are present and the
                // terms are accepted; otherwise nothing is requested and no alert is shown beyond
                // the terms one.
                if (inputMobile.length()==10 && termsAndConditionsAgreed){
                    ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
                    if (connectionDetector.isNetworkConnectionAvailable()) {
                        validateForm();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
                        intent.putExtra("APICallID", (byte) 94);
                        startActivityForResult(intent, 209);
                    }
                }
                // Returning false leaves the default editor action handling in place.
                return false;
            }
        });

        countryList = new ArrayList<>();
        try {
            String cda = Constants.getCountryCode();
            if (cda != null && !cda.equals("")) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type so Gson builds Country objects
                // rather than maps.
                countryList = gson.fromJson(cda, new TypeToken<List<Country>>() {
                }.getType());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        editTvCountyCd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCountryCDPopup(v);
            }
        });

        // The app signatures are computed and only logged, one line per entry.
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(getApplicationContext());
        ArrayList<String> arrayList = appSignatureHelper.getAppSignatures();
        LogActivity.log(TAG, "App signature size " + arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            LogActivity.log(TAG, "get 0 " + arrayList.get(i));
        }

        inputMobile.setTypeface(CustomTypeface.setLaoUI(this));

    }


    /**
     * Builds a new popup on every call, with a fresh adapter over the full country list and a
     * search box that filters it.
     */
    private void showSelectCountryCDPopup(View anchorView) {
        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.select_country_popup, null);

        closeimg = popupView.findViewById(R.id.closePopupBtn);
        recyclerView = popupView.findViewById(R.id.recyclerView);
        editSearch = popupView.findViewById(R.id.editSearch);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // create the popup window
        int height1 = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Width is the screen width in pixels minus 100, leaving a margin at the sides; height
        // wraps the content.
        width = width - 100;
        // Passing true makes the window focusable, so the search field can take the keyboard.
        popupWindow = new PopupWindow(popupView, width, height1, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With outside touch enabled and the background drawable set, a tap outside can close the
        // popup as well as the close icon.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // show the popup window
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });


        // Creating Adapters
        mAdapter = new SelectCountryCodeAdapter(countryList, SelectCountryAdapterListener);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Each change in the search text rebuilds the adapter from scratch instead of updating the
        // current one.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching is a case-insensitive substring test on the country name; for example
                // "ind" keeps every name containing "ind" anywhere, and an empty box brings back
                // the full list.
                if (s.length() > 0) {
                    ArrayList<Country> temp = new ArrayList<>();
                    String query = s.toString().toLowerCase();
                    for (int i = 0; i < countryList.size(); i++) {
                        Country tempcountryobj = countryList.get(i);
                        if (tempcountryobj.getName().toLowerCase().contains(query)) {
                            temp.add(tempcountryobj);
                        }
                    }

                    mAdapter = new SelectCountryCodeAdapter(temp, SelectCountryAdapterListener);
                    recyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter = new SelectCountryCodeAdapter(countryList, SelectCountryAdapterListener);
                    recyclerView.setAdapter(mAdapter);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    /**
     * Checks run in order: the shared phone-number validator, then a length of exactly 10, then no
     * leading zero. For example, "9876543210" passes, while "0987654321" gets the zero alert.
     */
    private void validateForm() {
        LogActivity.log(TAG, "OTP Inside Validate form");
        String mobile = inputMobile.getText().toString().trim();
        String cd = editTvCountyCd.getText().toString().trim();
        if (!LogActivity.isValidPhoneNumber(mobile)) {
            showAlert("Please enter valid mobile number.");
        } else if (mobile.length() == 10) {
            if (!mobile.trim().startsWith("0")) {
                LogActivity.log(TAG, "OTP Before calling for request sms " + mobile);
                // Order matters here: the timer and the retriever start before the request, so an
                // SMS that arrives quickly can still be caught.
                turnOnResendOtpTimer();
                initSmsRetrivalAPI();

                requestOtp();
                // Marks that an SMS is expected; onStop and the resend button clear this flag
                // again.
                prefManager.setIsWaitingForSms(true);

                // The OTP page is shown straight away, before the server answers;
                // verifyOtpParameters only logs the answer, so a failed send leaves the user on
                // this page.
                viewPager.setCurrentItem(1);
                String temp = "An OTP has been sent to " + inputMobile.getText().toString() + "\nPlease enter the OTP";
                tvEnterotp.setText(temp);
                LogActivity.log(TAG, "Message permission " + smsPermissonGranted);
            } else {
                showAlert("Mobile Number Can not start with zero");
            }
        } else {
            showAlert("Please enter valid mobile number.");
        }

    }

    /**
     * Only sends the OTP request; smsPermissonGranted is never changed here.
     */
    private void requestOtp() {
        LogActivity.log(TAG, "Message Build " + Build.VERSION.SDK_INT);
        // Dial code without its leading '+', "91" when no country was picked
        String dialCode = countryResult != null ? countryResult.getCode().substring(1) : "91";
        // For a picked country with code "+44" and the number "9876543210", getOtp receives
        // ("9876543210", "44").
        getOtp(inputMobile.getText().toString().trim(), dialCode);
    }

    /**
     * This runs from onCreate and again on every OTP request, reusing the same receiver instance
     * and registering it only when it is not already registered. initOTPListener rebinds the
     * receiver to this activity before registration. The task listeners only log, and a failed
     * start does not stop the OTP request that follows.
     */
    private void initSmsRetrivalAPI() {
        // Starting the retriever is asynchronous; the receiver below is registered whatever the
        // task outcome turns out to be.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogActivity.log(TAG, "Successfully started retriever");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LogActivity.log(TAG, "Failed to start retriever " + e.toString());
            }
        });

        // Both branches bind the receiver to this activity and register it through the guarded
        // helper; they differ only in creating the receiver first.
        if (smsBroadcast == null) {
            smsBroadcast = new EvsaRenSMSBroadcastReceiver();
            smsBroadcast.initOTPListener(this);
            registerSmsReceiver();
            LogActivity.log(TAG, "==null");
        } else {
            LogActivity.log(TAG, "not null");
            smsBroadcast.initOTPListener(this);
            registerSmsReceiver();
        }
    }

    /** Registers smsBroadcast for retrieved SMS unless it already is, so each SMS comes once. */
    private void registerSmsReceiver() {
        if (!smsReceiverRegistered) {
            registerReceiver(smsBroadcast, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
            smsReceiverRegistered = true;
        }
    }

    /**
     * finish removes this screen, so Back from RegisterActivity does not return to the OTP flow.
     */
    public void startNextActivity() {
        Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void getOtp(String phoneNumber, String code) {
        // Offline, the same RefreshActivity fallback is used as in onClick.
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            progressDialog.setTitleText("Loading");
            // showLoading sets its own "Loading..." title, so the title set just above is
            // replaced.
            showLoading();
            smsPresenter.hitServerForGettingOtp(phoneNumber, code);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 94);
            startActivityForResult(intent, 209);
        }

    }

    /**
     * Called by the presenter after the OTP request; it hides the dialog and only logs on success.
     * A false status or a null body leads to no message for the user.
     */
    @Override
    public void verifyOtpParameters(OtpBaseParameters baseParameters) {
        hideLoading();
        try {
            if (baseParameters.isStatus()) {
                LogActivity.log(TAG, "Otp has been sent on phone");
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void requestUserId() {

    }

    @Override
    public void confirmOtp(String otp, String mobileNumber, String FcmKey) {
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            showLoading();
            progressDialog.setTitleText("Confirming OTP...");
            // Unlike getOtp, the title here is set after showLoading, so "Confirming OTP..." is
            // what the dialog shows.
            smsPresenter.hitServerForConfirmingOtp(otp, mobileNumber, FcmKey);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 94);
            startActivityForResult(intent, 209);
        }
    }

    /**
     * Confirms a code supplied from outside the typed fields, using the current mobile field text
     * and the stored FCM key; surrounding whitespace is trimmed from the code.
     */
    public void confirmOtpAutoRead(String otp) {
        LogActivity.log(TAG, "Inside confirm otp autoread code");
        String fcmKey = prefManager.getFcmKey();
        String phoneNumber = inputMobile.getText().toString().trim();
        confirmOtp(otp.trim(), phoneNumber, fcmKey);
    }

    @Override
    public void confirmOtpParameters(OtpBaseParameters baseParameters) {
        hideLoading();
        try {
            // This log line reads getData() before the status check and allows a null data list.
            LogActivity.log(TAG, "Inside confirm otp parameters " + (baseParameters.getData() != null ? baseParameters.getData().size() : 0));
            // Each non-null data item stores its keys, token and phone and then opens its own
            // success dialog, so a list with several items shows several dialogs.
            if (baseParameters.isStatus()) {
                LogActivity.log(TAG, "Otp is verified " + baseParameters.getData().size());
                for (int i = 0; i < baseParameters.getData().size(); i++) {
                    OtpDetailsParameters otpDetailsParameters = baseParameters.getData().get(i);
                    if (otpDetailsParameters != null) {
                        LogActivity.log(TAG, "Otp Details received " + otpDetailsParameters.getOtp() + " Phone " + otpDetailsParameters.getPhone());
                        AwsParameters awsParameters = otpDetailsParameters.getAwsParameters();
                        if (awsParameters != null) {
                            LogActivity.log(TAG, "Aws parameters access " + awsParameters.getAwsAccess());
                            LogActivity.log(TAG, "Aws parameters bucket " + awsParameters.getAwsBucket() + " region " + awsParameters.getAwsSqsRegion());
                            // The AWS keys are saved only when the item carries them; otherwise
                            // whatever PrefManager already held stays in place.
                            prefManager.setAWSKeys(awsParameters.getAwsAccess(), awsParameters.getAwsSecret(), awsParameters.getAwsBucket(), awsParameters.getAwsSqsRegion());

                        } else {
                            LogActivity.log(TAG, "Aws parameters parameters are null");
                        }
                        // The expiry must contain whitespace between its date and time parts;
                        // without it splitDateAndTime[1] throws, the outer catch logs it and the
                        // remaining items are skipped.
                        String[] splitDateAndTime = otpDetailsParameters.getExpiresAt().split("\\s+");
                        LogActivity.log(TAG, "Spilt " + splitDateAndTime[0] + " " + splitDateAndTime[1]);
                        base64encodedToken = otpDetailsParameters.getTokenAccessBase64();
                        LogActivity.log(TAG, "Encoded token received");
                        prefManager.setTokenDetails(base64encodedToken, otpDetailsParameters.getTokenType(), splitDateAndTime[0], splitDateAndTime[1]);
                        // The phone is saved before valideteOtpForNawToken because that dialog's
                        // OK reads it back from PrefManager.
                        prefManager.setMobileNumber(otpDetailsParameters.getPhone());
                        valideteOtpForNawToken(otpDetailsParameters.getOtp());
                    } else {
                        // A null item inside a successful response shows the server message and
                        // clears the fields, so the user can type again.
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("EvsaRen")
                                .setContentText(baseParameters.getMessage())
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        edtOtp1.setText("");
                                        edtOtp2.setText("");
                                        edtOtp3.setText("");
                                        edtOtp4.setText("");
                                        edtOtp5.setText("");
                                        edtOtp6.setText("");
                                        edtOtp1.requestFocus();
                                    }
                                }).show();
                    }
                }

                // Logged after the loop whatever the items contained; the next screen is opened
                // only later, by updateNewTokenNewAuthToken.
                LogActivity.log(TAG, "Can start next screen");
            } else {
                // With a false status and no message, nothing is shown and the fields keep their
                // contents.
                if (baseParameters.getMessage() != null) {
                    LogActivity.log(TAG, "Otp Message " + baseParameters.getMessage());
                    new SweetAlertDialog(SmsActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("EvsaRen")
                            .setContentText(baseParameters.getMessage())
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    edtOtp1.setText("");
                                    edtOtp2.setText("");
                                    edtOtp3.setText("");
                                    edtOtp4.setText("");
                                    edtOtp5.setText("");
                                    edtOtp6.setText("");
                                    edtOtp1.requestFocus();
                                }
                            }).show();
                }
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void valideteOtpForNawToken(final String otp) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        alertDialog.setTitleText("OTP verified successfully ")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        alertDialog.dismiss();
                        showLoading();
                        smsPresenter.hitServerToValidateOtpForNewAuthToken(prefManager.getMobileNumber(), otp);
                    }
                }).show();

    }

    /**
     * Final step of a login: stores the token, unregisters the receiver and moves on.
     */
    @Override
    public void updateNewTokenNewAuthToken(String token) {
        prefManager.setEvsarenAuthToken(token);
        try {
            if (smsBroadcast != null) {
                // unregisterReceiver throws if the receiver is not registered, for example after
                // onPause already removed it; the catch absorbs that, and the flag is reset so
                // onPause will not try again.
                unregisterReceiver(smsBroadcast);
                smsReceiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startNextActivity();
    }

    @Override
    public void generateNewAuthToken(String oldAuthToken) {
        showLoading();
        smsPresenter.hitServerForGettingNewAuthToken(prefManager.getMobileNumber(), oldAuthToken);
        deleteExternalFolder();
    }

    /**
     * Removes three fixed folders under the external storage root, each with everything in it.
     */
    private void deleteExternalFolder(){
        File audioFolder = new File(Environment.getExternalStorageDirectory() + "/EvsaRenAudio/");
        File videoFolder = new File(Environment.getExternalStorageDirectory() + "/EvsaRenVideo/");
        File prescriptionsFolder = new File(Environment.getExternalStorageDirectory() + "/EvsaRenPrescrptions/");

        try {
            deleteDirectory(audioFolder);
            deleteDirectory(videoFolder);
            deleteDirectory(prescriptionsFolder);
        }
        catch (Exception ex){
            // failures while deleting are ignored
        }
    }

    /**
     * Deletes children depth-first and then the folder itself. The result reflects only the last
     * delete: a missing path returns false, a listFiles of null returns true without deleting the
     * folder, and a child that fails to delete leaves the folder non-empty, so its own delete
     * returns false.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    private void downloadFirstSelectedPartnerImage() {
        try {
            // The URL is built from the stored bucket name and then cut down twice: first to the
            // text after the bucket separator, then to the text after "wrx_icon/", which leaves
            // "chemist_icon.png".
            String path = "https://s3-ap-south-1.amazonaws.com/" + LogActivity.getAwsCredentialsFromPreferances().getAwsBucket() + "/wrx_icon/chemist_icon.png";
            String replacedStr = splitOnBucketName(path);
            String modifiedFileName = splitOnWrxIcon(replacedStr);

            String fileName = modifiedFileName.substring(0, modifiedFileName.lastIndexOf("."));
            ImageModel imageModel = getImageModel(replacedStr, modifiedFileName);
            File checkImage = new File(imageModel.getLocalPath());
            // The image is fetched only when no file exists yet at the local path, so a file
            // already downloaded is kept and reused.
            if (!checkImage.exists()) {
                LogActivity.log(TAG, "Getting image file from log activity");
                LogActivity.fetchStream(TAG, imageModel);
            }
        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
        }
    }

    /**
     * msg must be at least seven characters long, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public String getFinalSixDigitOTP(String msg) {
        LogActivity.log(TAG, "Otp with key " + msg);
        // Characters 1 to 6 are kept, so the first character is skipped; " 123456 ..." gives
        // "123456".
        String sub = msg.substring(1, 7);
        LogActivity.log(TAG, "Arr of str " + sub.length());
        return sub;
    }

    /**
     * Returns everything after the first "is" plus one more character, or null when "is" is
     * missing. In demo's message the extra character is the colon, so the result starts with "
     * 123456".
     */
    private String getVerificationCode(String message) {
        int index = message.indexOf("is");
        if (index != -1) {
            String quotesLess = message.substring((index + "is".length() + 1));
            return quotesLess;
        }
        return null;
    }

    /**
     * If any field is empty, all six underlines turn red on Lollipop and later and no request is
     * sent; otherwise the trimmed characters are joined in field order and confirmed.
     */
    public void validateOtp() {
        if (edtOtp1.getText().toString().isEmpty() || edtOtp2.getText().toString().isEmpty() || edtOtp3.getText().toString().isEmpty() || edtOtp4.getText().toString().isEmpty() || edtOtp5.getText().toString().isEmpty() || edtOtp6.getText().toString().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edtOtp1.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp2.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp3.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp4.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp5.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp6.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
            }
        } else {
            StringBuilder otp = new StringBuilder();
            otp.append(edtOtp1.getText().toString().trim()).append(edtOtp2.getText().toString().trim()).append(edtOtp3.getText().toString().trim()).append(edtOtp4.getText().toString().trim()).append(edtOtp5.getText().toString().trim()).append(edtOtp6.getText().toString().trim());
            LogActivity.log(TAG, "OTP " + otp.toString() + " FCM " + prefManager.getFcmKey());
            String FcmKey = prefManager.getFcmKey();
            confirmOtp(otp.toString(), inputMobile.getText().toString().trim(), FcmKey);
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
        // Checking isShowing lets this be called when no dialog is up, as the presenter callbacks
        // do.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows an error dialog whose only button closes it.
     */
    public void showAlert(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                }).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences, presenter and progress dialog are created before init so that every
        // handler init wires up finds them ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        LogActivity.log(TAG, "OTP On Create Started");

        EvsarenPatient EvsarenPatient = (EvsarenPatient) getApplication();

        prefManager = new PrefManager(getApplicationContext());
        smsPresenter = new SmsPresenter();
        smsPresenter.onAttach(this);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        try {

            // An exception from init or from starting the retriever is printed and swallowed, and
            // the screen still opens.
            init();
            initSmsRetrivalAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The FCM token arrives asynchronously; an OTP confirmed before it is saved sends
            // whatever key PrefManager already holds.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();
                    prefManager.saveFcmKey(newToken);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonMethod.setStatusBarColor(SmsActivity.this, this.getWindow());
    }

    /**
     * Two fixed pages: position 0 is the phone form and position 1 the OTP form, both already
     * present in the activity layout.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            int resId;
            switch (position) {
                case 0:
                    resId = R.id.layout_sms;
                    break;
                // 2nd page: OTP entry
                case 1:
                    resId = R.id.layout_otp;
                    break;

                default:
                    resId = 0;
            }
            return findViewById(resId);
        }
    }

    /**
     * Shows the OTP page and starts a timer without requesting a code.
     */
    public void tempCode() {
        viewPager.setCurrentItem(1);
        turnOnResendOtpTimer();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogActivity.log(TAG, "On REsume called");
        // Registers again only when a receiver has already been created, so resuming before any
        // setup does nothing.
        if (smsBroadcast != null) {
            registerSmsReceiver();
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen clears the waiting flag, so an SMS is no longer expected once the
        // activity is stopped.
        prefManager.setIsWaitingForSms(false);
        LogActivity.log(TAG, "On Stop called");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest timer so its callbacks do not touch views after destruction.
        if (resendOtpCountDownTimer != null) {
            LogActivity.log(TAG, "Cancelling resend otp Count down timer");
            resendOtpCountDownTimer.cancel();
        }
    }

    /**
     * The receiver is registered by initSmsRetrivalAPI, from onCreate and validateForm, and
     * again on resume. A pause unregisters it only while it is registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (smsBroadcast != null && smsReceiverRegistered) {
                LogActivity.log(TAG, "Unregistering receiver from on Pause");
                unregisterReceiver(smsBroadcast);
                smsReceiverRegistered = false;
            }

        } catch (IllegalArgumentException ex) {
            LogActivity.logException(TAG, ex);
        }
    }

    /**
     * One watcher per field; the switch on the watched view's id decides what each edit does.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();

            switch (view.getId()) {

                case R.id.edtOtp1:
                    // Focus moves forward once a field holds one character; deleting a character
                    // does not move it back.
                    if (text.length() == 1) {
                        edtOtp2.requestFocus();
                    }
                    break;
                case R.id.edtOtp2:
                    if (text.length() == 1)
                        edtOtp3.requestFocus();
                    break;
                case R.id.edtOtp3:
                    if (text.length() == 1)
                        edtOtp4.requestFocus();
                    break;
                case R.id.edtOtp4:
                    if (text.length() == 1)
                        edtOtp5.requestFocus();
                    break;
                case R.id.edtOtp5:
                    if (text.length() == 1)
                        edtOtp6.requestFocus();
                    break;
                case R.id.edtOtp6:
                    // Filling the sixth field submits at once through validateOtp, which sends the
                    // code only if all six are filled.
                    if (text.length() == 1)
                        validateOtp();
                    break;

                case R.id.inputMobile:
                    // Reaching 10 characters enables the request button and relabels it; dropping
                    // below 10 again does not undo this.
                    if (text.length() >= 10) {
                        btnRequestSms.setText(getResources().getString(R.string.lbl_next));
                        btnRequestSms.setEnabled(true);

                    }


            }


        }
    }


    /**
     * Counts down the wait before resend is allowed; onTick refreshes the label and onFinish
     * unlocks the button.
     */
    public class ResendOtpCountDownTimer extends CountDownTimer {
        public ResendOtpCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            btnResendOtp.setText(Html.fromHtml("<b>RESEND OTP</b>"));
            btnResendOtp.setEnabled(true);
            btnResendOtp.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                String timeLeft = LogActivity.formatTime(millisUntilFinished);
                // The label is the resend text plus the remaining time formatted by LogActivity; a
                // format error is printed and that tick is skipped.
                btnResendOtp.setText(getResources().getString(R.string.resend) + " " + timeLeft);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void turnOnResendOtpTimer() {
        LogActivity.log("SmsActivity", "Inside Turn on Resend OTP");
        // 60000 ms in total with a 10 ms interval, so the label is refreshed up to about 6000
        // times during the minute.
        resendOtpCountDownTimer = new ResendOtpCountDownTimer(60000, 10);
        resendOtpCountDownTimer.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the first touch of a gesture hides the keyboard; returning false lets the touch
        // carry on to other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboardonEditText(v, inputMobile, event);
            LogActivity.log(TAG, "Touch event ");
        }
        return false;
    }

    /**
     * Builds the download descriptor: the URL remainder as id, a fixed path under the app's files
     * directory plus the file name, and the bucket from stored preferences.
     */
    public ImageModel getImageModel(String url, String fileName) {
        LogActivity.log(TAG, "Get image model " + url + " File name " + fileName);
        AwsParameters awsParameters = LogActivity.getAwsCredentialsFromPreferances();
        ImageModel imageModel = new ImageModel();
        imageModel.setId(url);
        String localPath = "/data/user/0/com.evsaren.patient/files/Evsaren/images/" + fileName;
        imageModel.setLocalPath(localPath);
        imageModel.setBucketName(awsParameters.getAwsBucket());
        return imageModel;
    }

    public String splitOnBucketName(String url) {
        // split treats the separator as a regular expression and index 1 throws when it is absent;
        // downloadFirstSelectedPartnerImage catches that.
        String splitUrl[] = url.split(LogActivity.getAwsCredentialsFromPreferances().getAwsBucketWithSlash());
        return splitUrl[1];
    }

    public String splitOnWrxIcon(String url) {
        // Returns the text after the first "wrx_icon/"; a URL without it throws on index 1.
        String[] splittedUrl = url.split("wrx_icon/");
        return splittedUrl[1];
    }

    /**
     * Besides returning the checkbox state, storing "Yes" on every accepted check records the
     * agreement in preferences.
     */
    private boolean checkTermsandConditions() {
        if (!terms_and_conditions_checkBox.isChecked()) {
            showAlert("Please accept terms and conditions!");
            return false;
        } else {
            prefManager.setTermsAndConditionApproved("Yes");
            return true;
        }
    }

    /**
     * Runs the message parsers on a sample: getVerificationCode gives " 123456 ..." and
     * getFinalSixDigitOTP then gives "123456", both only logged.
     */
    public void demo() {
        String msg = "<#> Your ExampleApp code is: 123456 UXH2ilhao5P";
        LogActivity.log(TAG, msg);
        String code = getVerificationCode(msg);
        LogActivity.log(TAG, " OTP  with HASH" + code);
        String finalOtp = getFinalSixDigitOTP(code);
        LogActivity.log(TAG, "FINAL OTP :" + finalOtp);
    }

    @Override
    public void getExistingUserDetails(String accessToken) {
        LogActivity.log(TAG, "Fetching existing user details");
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            smsPresenter.hitServerToGetExistingUserDetails(accessToken);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 94);
            startActivityForResult(intent, 209);
        }
    }

    @Override
    public void loadExistingUserDetails(ExistingUserBaseParameters baseParamters) {
        try {
            if (baseParamters.isStatus()) {
                LogActivity.log(TAG, "Loading user details is successful");
                // Every item writes to the same preference keys, so with several items the last
                // non-empty value wins.
                for (int i = 0; i < baseParamters.getData().size(); i++) {
                    ExistingUserDetailsParameters existingUserDetailsParameters = baseParamters.getData().get(i);
                    // A null address throws at the first line check below; the per-item catch logs
                    // it after the phone, picture, birth date, gender and name are already saved.
                    AddressDetailsParameters addressDetailsParameters = existingUserDetailsParameters.getAddressList();
                    try {
                        // Each field is saved only when present and non-empty, so a blank value
                        // from the server keeps the stored one.
                        if (existingUserDetailsParameters.getAlternatePhone() != null && !existingUserDetailsParameters.getAlternatePhone().isEmpty()) {
                            LogActivity.log(TAG, "Alternate phone " + existingUserDetailsParameters.getAlternatePhone());
                            prefManager.setKeyAlternatePhone(existingUserDetailsParameters.getAlternatePhone());
                        }

                        if (existingUserDetailsParameters.getImg() != null && !existingUserDetailsParameters.getImg().isEmpty()) {
                            LogActivity.log(TAG, "Profile pic " + existingUserDetailsParameters.getImg());
                            prefManager.setIsProfilePic(true, existingUserDetailsParameters.getImg());
                        }

                        if (existingUserDetailsParameters.getDateOfBirth() != null) {
                            // The first whitespace-separated token is split on '-' into year,
                            // month and day, and each part is parsed as an int. A part that is
                            // missing or not numeric throws, and the per-item catch then skips
                            // gender, name and address. setDOBset(true) runs only after all three
                            // parts are saved.
                            String splittedString[] = existingUserDetailsParameters.getDateOfBirth().split(" ");
                            LogActivity.log(TAG, "Birth date " + splittedString[0]);
                            String dateSplit[] = splittedString[0].split("-");
                            for (int j = 0; j < dateSplit.length; j++) {
                                LogActivity.log(TAG, "Splitted " + dateSplit[j]);
                            }
                            prefManager.setKeyPatientDobYear(Integer.parseInt(dateSplit[0]));
                            prefManager.setKeyPatientDobMonth(Integer.parseInt(dateSplit[1]));
                            prefManager.setKeyPatientDobDay(Integer.parseInt(dateSplit[2]));
                            prefManager.setDOBset(true);

                            int day = Integer.parseInt(dateSplit[2]);
                            int month = Integer.parseInt(dateSplit[1]);
                            int year = Integer.parseInt(dateSplit[0]);

                            // The readable date is saved as month-day-year with ints, so parts
                            // "YYYY", "07" and "05" become "7-5-YYYY"; any zero part skips it.
                            if (day != 0 && month != 0 && year != 0) {
                                StringBuilder sb = new StringBuilder();
                                String dateofBirth = sb.append(month).append("-").append(day).append("-").append(year).toString();
                                prefManager.setDOB(dateofBirth);
                            }
                        }

                        if (existingUserDetailsParameters.getGenderId() != null) {
                            // An id of 0 leaves the stored gender unchanged.
                            if (existingUserDetailsParameters.getGenderId() != 0) {
                                LogActivity.log(TAG, "Gender id " + existingUserDetailsParameters.getGenderId());
                                // 1 is male, any other id female

                                if (existingUserDetailsParameters.getGenderId()==1){
                                    prefManager.setKeyGenderSelected(getResources().getString(R.string.radio_male));
                                }else {
                                    prefManager.setKeyGenderSelected(getResources().getString(R.string.radio_female));
                                }
                            }
                        } else {
                            LogActivity.log(TAG, "Gender details are null");
                        }

                        if (existingUserDetailsParameters.getPatientName() != null && !existingUserDetailsParameters.getPatientName().isEmpty()) {
                            LogActivity.log(TAG, "Name " + existingUserDetailsParameters.getPatientName());
                            prefManager.setKeyName(existingUserDetailsParameters.getPatientName());
                            // A non-empty name alone marks the profile as complete.
                            prefManager.setKeyProfileIsComplete(true);
                        }

                        if (addressDetailsParameters.getLine1() != null && !addressDetailsParameters.getLine1().isEmpty()) {
                            LogActivity.log(TAG, "Line 1 " + addressDetailsParameters.getLine1());
                            prefManager.setKeyAddressLine1(addressDetailsParameters.getLine1());
                        }

                        if (addressDetailsParameters.getLine2() != null && !addressDetailsParameters.getLine2().isEmpty()) {
                            LogActivity.log(TAG, "Line 2 " + addressDetailsParameters.getLine1() + " Line 2 " + addressDetailsParameters.getLine1() + " Address type " + addressDetailsParameters.getAddressType() + " Landmark " + addressDetailsParameters.getLandmark() + " City " + addressDetailsParameters.getCity() + " Pincode " + addressDetailsParameters.getPincode());
                            prefManager.setKeyAddressLine2(addressDetailsParameters.getLine2());
                        }

                        if (addressDetailsParameters.getLandmark() != null && !addressDetailsParameters.getLandmark().isEmpty()) {
                            LogActivity.log(TAG, "Landmark " + addressDetailsParameters.getLandmark());
                            prefManager.setKeyAddressLandmark(addressDetailsParameters.getLandmark());
                        }
                        if (addressDetailsParameters.getCity() != null && !addressDetailsParameters.getCity().isEmpty()) {
                            LogActivity.log(TAG, "City " + addressDetailsParameters.getCity());
                            prefManager.setKeyAddressCity(addressDetailsParameters.getCity());
                        }
                        if (addressDetailsParameters.getPincode() != null && !addressDetailsParameters.getPincode().isEmpty()) {
                            LogActivity.log(TAG, "Pincode " + addressDetailsParameters.getPincode());
                            prefManager.setKeyAddressPincode(addressDetailsParameters.getPincode());
                        }
                        // The address-added flag is written only when the address is active, so an
                        // inactive one leaves the previous value in place.
                        if (addressDetailsParameters.getActive()) {
                            LogActivity.log(TAG, "Active " + addressDetailsParameters.getActive());
                            prefManager.setKeyAddressAdded(addressDetailsParameters.getActive());
                        }
                    } catch (Exception ex) {
                        LogActivity.logException(TAG, ex);
                    }
                }
            } else {
                LogActivity.log(TAG, "Some error occurred while fetching existing user details");
            }
        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes a plain activity, so finish here only guarantees
        // the screen is closed.
        super.onBackPressed();
        this.finish();
    }
}
