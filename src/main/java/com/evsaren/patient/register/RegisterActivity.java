/*
 * Collects a patient's name and email, validates them and registers the user through
 * RegisterPresenter. A click on the register button is first debounced, then passes through
 * validateForm and registerUser. registerUser checks the network and either shows the progress
 * dialog and calls the presenter, or opens RefreshActivity. registrationParameters and
 * loadExistingUserDetails are the view callbacks that receive the two server results. On success
 * the data is written into PrefManager and the screen moves to DefaultIntro in a new task.
 * Separately, onCreate stores the device's last known coordinates in preferences and falls back to
 * fixed values when none are available.
 */
package com.evsaren.patient.register;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputLayout;
import com.evsaren.patient.BaseHomeLastLocation;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressDetailsParameters;
import com.evsaren.patient.Parameters.ExistingUserBaseParameters;
import com.evsaren.patient.Parameters.ExistingUserDetailsParameters;
import com.evsaren.patient.Parameters.RegisterBaseParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.introSlide.DefaultIntro;
import com.evsaren.patient.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the registration view for RegisterPresenter and also handles the register button click
 * and touches on the background frame, which hide the keyboard.
 */
public class RegisterActivity extends BaseHomeLastLocation implements RegisterMvpView ,  View.OnClickListener, View.OnTouchListener {
    TextView registerButton;
    AutoCompleteTextView emailField, nameField;
    private SweetAlertDialog progressDialog;
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
    /**
     * Set to "Custom" in validateForm before every registration request, so every request from
     * this screen carries that value.
     */
    private String SIGN_IN_METHOD = "";
    private PrefManager prefManager;
    private RegisterPresenter registerPresenter;
    private Context context;
    private TextView enterDetails;
    private TextInputLayout inputLayoutName, inputLayoutEmail;
    private FrameLayout touchInterceptor;
    private static final int ACCOUNTS_PERMS_REQ = 42;
    private String[] accountsPermission = {Manifest.permission.GET_ACCOUNTS};
    // Time of the last accepted click on the register button.
    private long mLastClickTime = 0;

    @Override
    @RequiresApi(api = 21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Starts with the keyboard hidden; requestFocus switches it to always visible later once a
        // field actually takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        EvsarenPatient application = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(getApplicationContext());
        // The presenter is created and attached before init wires the click listener, so any
        // registration call already has an attached view.
        registerPresenter = new RegisterPresenter();
        registerPresenter.onAttach(RegisterActivity.this);
        // Built once and reused: showLoading sets its title and shows it, and hideLoading
        // dismisses it.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        context = getApplicationContext();
        // init looks up views by id, so it must run after setContentView.
        init();

        CommonMethod.setStatusBarColor(RegisterActivity.this, getWindow());
        // Starts an asynchronous lookup; the coordinates reach preferences later, from the success
        // or failure listener.
        getLastKnownLocation();
    }

    //Filter that only lets letters and spaces into the user name
    public static InputFilter getEditTextFilter() {
        // Returning null keeps the typed text unchanged; otherwise only the allowed characters are
        // kept. For example, pasting "Ann3" yields "Ann", and the digit is dropped without any
        // error shown.
        return new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder builder = new StringBuilder(end - start);

                boolean allowAllCharacters = true;
                for (int i = start; i < end; ++i) {
                    char source_char = source.charAt(i);
                    if (isCharAllowed(source_char)) {
                        builder.append(source_char);
                    } else {
                        allowAllCharacters = false;
                    }
                }

                if (allowAllCharacters) {
                    return null;
                } else {
                    // Spanned input gets a SpannableString so the source's spans, such as the
                    // keyboard's composing span, carry over to the filtered text.
                    if (source instanceof Spanned) {
                        SpannableString filteredText = new SpannableString(builder);
                        TextUtils.copySpansFrom((Spanned) source, start, builder.length(), null, filteredText, 0);
                        return filteredText;
                    } else {
                        return builder;
                    }
                }
            }

            private boolean isCharAllowed(char c) {
                // Matches one character against ASCII letters and space only, so digits,
                // punctuation and accented letters are all rejected.
                Pattern ps = Pattern.compile("^[a-zA-Z ]+$");
                Matcher ms = ps.matcher(String.valueOf(c));
                boolean isCharAllowed = ms.matches();
                return isCharAllowed;
            }

        };
    }

    private static String getEmailId(Context context) {
        // Reads the accounts of type "com.google" and returns the name of the first one, or ""
        // when the device has none; reading accounts needs the GET_ACCOUNTS permission.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        //This gets the mail in the 0th index
        if (accounts.length > 0) {
            return accounts[0].name;
        }

        return "";
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Only when LogActivity.isEmptyAutoCompleteText returns false for the name is the email
     * checked. An empty email gets an inline error on the field, and a malformed one gets an error
     * dialog. Only a valid email reaches registerUser, along with the stored token and mobile
     * number.
     */
    private void validateForm() {
        LogActivity.log(TAG, "Inside Validate form");
        String name = nameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        SIGN_IN_METHOD = "Custom";
        if (!LogActivity.isEmptyAutoCompleteText(RegisterActivity.this, nameField, "")) {
            LogActivity.log(TAG, "Register");
            if (email.length() > 0) {
                if (!isEmailValid(email)) {
                    /** If user put a wrong email then focus edit text and alert user */
                    emailField.requestFocus();
                    showAlert(" Enter Valid Email  ");
                } else {
                    // The stored token is sent with a "Bearer " prefix; getExistingUserDetails is
                    // later given the same form.
                    String accessToken = "Bearer " + prefManager.getAccessToken();
                    String mobileNumber = prefManager.getMobileNumber();
                    registerUser(accessToken, name, email, mobileNumber, SIGN_IN_METHOD);
                }
            } else {
                /** If user do not enter the email */
                emailField.setError(" Enter email ");
            }
        }
    }

    /**
     * Called after each edit of the name field. A blank or spaces-only name sets the error text
     * and takes focus; otherwise the error display is switched off.
     */
    private boolean validateName() {
        if (nameField.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.err_msg_name));
            requestFocus(nameField);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same connectivity pattern as registerUser: online it asks the presenter, offline it opens
     * RefreshActivity with the byte extra "APICallID" and request code 204.
     */
    @Override
    public void getExistingUserDetails(String accessToken) {
        LogActivity.log(TAG, "Fetching existing user details");
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            registerPresenter.hitServerToGetExistingUserDetails(accessToken);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 89);
            startActivityForResult(intent, 204);
        }
    }

    /**
     * Stores latitude and longitude as strings. A null last location and a failed lookup both
     * write the same fixed fallback pair, and an exception raised while building the request is
     * caught and ignored.
     */
    public void getLastKnownLocation() {
        try {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                // Concatenating with "" turns the doubles into their default
                                // string form, e.g. 12.5 becomes "12.5".
                                prefManager.setLatitude("" + location.getLatitude());
                                prefManager.setLongitude("" + location.getLongitude());
                            } else {
                                // Fall back to a default location
                                prefManager.setLatitude("19.104520");
                                prefManager.setLongitude("72.921860");
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.d("MapDemoActivity", "Error trying to get last GPS location");
                            e.printStackTrace();
                            prefManager.setLatitude("19.104520");
                            prefManager.setLongitude("72.921860");
                        }
                    });
        } catch (Exception e) {
        }
    }

    private List<String> registeredNames;

    /**
     * Loads saved patient names from preferences. Only when at least one exists does it attach a
     * suggestion adapter that starts filtering from the first typed character.
     */
    public void getRegisteredNames() {
        LogActivity.log(TAG, "Registered Names");
        registeredNames = prefManager.getPatientProfileNames();
        if (registeredNames.size() > 0) {

            for (int i = 0; i < registeredNames.size(); i++)
                LogActivity.log(TAG, "Names fetched " + registeredNames.get(i));

            nameField.setThreshold(1);//will start working from first character
            ArrayAdapter<String> patientAutoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout
                    .simple_dropdown_item_1line, new ArrayList<String>(registeredNames));
            nameField.setAdapter(patientAutoCompleteAdapter);
            nameField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (registeredNames.size() > 0)
                        nameField.showDropDown();
                    // Returning false lets the field still handle the touch normally, such as
                    // focusing and placing the cursor, after the dropdown opens.
                    return false;
                }
            });
        }
    }

    /**
     * Compares the touch's raw screen coordinates with the field's on-screen rectangle. With a
     * rectangle of (40,300)-(680,380), a touch at (100,500) falls outside, so the field loses
     * focus and the keyboard is hidden using the touched view's window token.
     */
    public void hideKeyboardonEditText(View v, EditText emailField, MotionEvent event) {
        Rect outRect = new Rect();
        emailField.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            emailField.clearFocus();
            InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled, so the check runs once per gesture, not on every move
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboardonEditText(v, emailField, event);
            Log.e(TAG, "Touch event ");
        }
        return false; //let the touch reach views below in the hierarchy too
    }

    @Override
    public void hideKeyboard() {

    }

    /**
     * Hide the loading when the progress bar stop its work
     */
    @Override
    public void hideLoading() {
        LogActivity.log(TAG, "Inside hide loading");
        // Checking isShowing makes a call with no visible dialog do nothing.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Init all the views with viewIDs
     */
    @Override
    public void init() {
        registerButton = findViewById(R.id.btn_register_user);
        inputLayoutName = findViewById(R.id.input_layout_name);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        LogActivity.setTextInputLayoutTypeFace(this, inputLayoutEmail);
        LogActivity.setTextInputLayoutTypeFace(this, inputLayoutName);
        nameField = findViewById(R.id.inputName);
        emailField = findViewById(R.id.inputEmail);
        enterDetails = findViewById(R.id.enterDetails);
        /** Only letters and spaces in the name */
        nameField.setFilters(new InputFilter[]{getEditTextFilter()});
        registeredNames = new ArrayList<String>();
        PermissionUtils.getAccountsPermission(RegisterActivity.this);
        nameField.setTypeface(CustomTypeface.setLaoUI(RegisterActivity.this));
        emailField.setTypeface(CustomTypeface.setLaoUI(RegisterActivity.this));
        registerButton.setOnClickListener(RegisterActivity.this);
        this.emailField.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideKeyboard();
            }
        });

        // The watcher is bound to nameField, so validateName runs after every change to the name.
        nameField.addTextChangedListener(new EditTextWatcher(nameField));

        touchInterceptor = (FrameLayout) findViewById(R.id.frameLayoutTouch);
        // The full-screen frame receives background touches and routes them to onTouch to hide the
        // keyboard.
        touchInterceptor.setOnTouchListener(RegisterActivity.this);
    }

    @Override
    public boolean isNetworkConnected() {
        return false;
    }

    /**
     * When the status is true, each returned record has its non-empty fields copied into
     * preferences. Each record has its own try block, so an exception skips the remaining fields
     * of that record only. startNextScreen runs whether the status is true or false, but an
     * exception outside the per-record blocks is logged by the outer catch and skips the
     * navigation.
     */
    @Override
    public void loadExistingUserDetails(ExistingUserBaseParameters existingUserBaseParameters) {
        try {
            if (existingUserBaseParameters.isStatus()) {
                LogActivity.log(TAG, "Loading user details is successful");
                for (int i = 0; i < existingUserBaseParameters.getData().size(); i++) {
                    ExistingUserDetailsParameters existingUserDetailsParameters = existingUserBaseParameters.getData().get(i);
                    AddressDetailsParameters addressDetailsParameters = existingUserDetailsParameters.getAddressList();
                    try {
                        if (existingUserDetailsParameters.getAlternatePhone() != null && !existingUserDetailsParameters.getAlternatePhone().isEmpty()) {
                            LogActivity.log(TAG, "Alternate phone " + existingUserDetailsParameters.getAlternatePhone());
                            prefManager.setKeyAlternatePhone(existingUserDetailsParameters.getAlternatePhone());
                        }
                        if (existingUserDetailsParameters.getImg() != null && !existingUserDetailsParameters.getImg().isEmpty()) {
                            LogActivity.log(TAG, "Profile pic " + existingUserDetailsParameters.getImg());
                            prefManager.setIsProfilePic(true, existingUserDetailsParameters.getImg());
                            prefManager.setProfileImagePath(existingUserDetailsParameters.getImg());
                        }
                        if (existingUserDetailsParameters.getDateOfBirth() != null) {
                            // Takes the text before the first space, then splits it on '-' as
                            // year, month, day. For example, "1990-07-15 00:00:00" gives 1990, 7
                            // and 15, and the stored DOB becomes "7-15-1990", because the ints
                            // lose their zero padding.
                            String[] dob = existingUserDetailsParameters.getDateOfBirth().split(" ");
                            LogActivity.log(TAG, "Birth date " + dob[0]);
                            String[] splitDate = dob[0].split("-");
                            for (int j = 0; j < splitDate.length; j++)
                                LogActivity.log(TAG, "Splitted " + splitDate[j]);
                            // The flag is set only after all three parts are parsed and saved.
                            prefManager.setKeyPatientDobYear(Integer.parseInt(splitDate[0]));
                            prefManager.setKeyPatientDobMonth(Integer.parseInt(splitDate[1]));
                            prefManager.setKeyPatientDobDay(Integer.parseInt(splitDate[2]));
                            prefManager.setDOBset(true);

                            int dayIndex = Integer.parseInt(splitDate[2]);
                            int monthIndex = Integer.parseInt(splitDate[1]);
                            int yearIndex = Integer.parseInt(splitDate[0]);
                            // If any part is zero, the formatted date is skipped, but the three
                            // parts and the DOB flag are already saved. "0000-00-00" stores zeros
                            // and sets the flag, but no DOB string.
                            if (!(dayIndex == 0 || monthIndex == 0 || yearIndex == 0)) {
                                String finalDate = monthIndex + "-" + dayIndex + "-" + yearIndex;
                                prefManager.setDOB(finalDate);
                            }
                        }
                        if (existingUserDetailsParameters.getGenderId() != null) {
                            // Id 0 leaves the saved gender unchanged, 1 saves the male label, and
                            // any other non-zero id saves the female label.
                            if (existingUserDetailsParameters.getGenderId() != 0) {
                                LogActivity.log(TAG, "Gender id " + existingUserDetailsParameters.getGenderId());
                                if (existingUserDetailsParameters.getGenderId() == 1)
                                    prefManager.setKeyGenderSelected(getResources().getString(R.string.radio_male));
                                else
                                    prefManager.setKeyGenderSelected(getResources().getString(R.string.radio_female));
                            }
                        } else {
                            LogActivity.log(TAG, "Gender details are null");
                        }
                        if (existingUserDetailsParameters.getPatientName() != null && !existingUserDetailsParameters.getPatientName().isEmpty()) {
                            LogActivity.log(TAG, "Name " + existingUserDetailsParameters.getPatientName());
                            prefManager.setKeyName(existingUserDetailsParameters.getPatientName());
                            // The profile is marked complete only when a non-empty patient name is
                            // returned.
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
                        /** Landmark of the address */
                        if (addressDetailsParameters.getLandmark() != null && !addressDetailsParameters.getLandmark().isEmpty()) {
                            LogActivity.log(TAG, "Landmark " + addressDetailsParameters.getLandmark());
                            prefManager.setKeyAddressLandmark(addressDetailsParameters.getLandmark());
                        }
                        /** City of the address */
                        if (addressDetailsParameters.getCity() != null && !addressDetailsParameters.getCity().isEmpty()) {
                            LogActivity.log(TAG, "City " + addressDetailsParameters.getCity());
                            prefManager.setKeyAddressCity(addressDetailsParameters.getCity());
                        }
                        /** Pincode of the address */
                        if (addressDetailsParameters.getPincode() != null && !addressDetailsParameters.getPincode().isEmpty()) {
                            LogActivity.log(TAG, "Pincode " + addressDetailsParameters.getPincode());
                            prefManager.setKeyAddressPincode(addressDetailsParameters.getPincode());
                        }
                        /** Is address Active? */
                        if (addressDetailsParameters.getActive()) {
                            LogActivity.log(TAG, "Active " + addressDetailsParameters.getActive());
                            prefManager.setKeyAddressAdded(addressDetailsParameters.getActive());
                        }
                    } catch (Exception e) {
                        LogActivity.logException(TAG, e);
                    }

                }
            } else {
                LogActivity.log(TAG, "Some error occurred while fetching existing user details");
            }
            startNextScreen();
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving this screen by back clears the logged-in flag, so an unfinished registration is
        // not treated as a login.
        prefManager.setLoggedIn(false);
        finish();
    }

    @Override
    public void onClick(View view) {
        // A tap within 1000 ms of the last accepted tap is ignored. Taps at 5000 and 5600 ms leave
        // only the first, and a tap at 6100 ms is accepted again (6100 - 5000 = 1100).
        if (view.getId() == R.id.btn_register_user) {
            /** Mis click locker */
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                return;
            else
                mLastClickTime = SystemClock.elapsedRealtime();
            validateForm();
        }
    }

    @Override
    @RequiresApi(api = 23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled. For each permission that was not denied, the first
        // device account's email prefills the field, and an empty result leaves the field
        // untouched.
        if (requestCode == 123) {
            for (int index = 0; index < permissions.length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_DENIED) {
                    String email = getEmailId(getApplicationContext());
                    LogActivity.log(TAG, "Possible email " + email);
                    if (email != null && email.length() > 0)
                        emailField.setText(email);
                }
            }
        }
    }

    @Override
    public void performUserLogout() {

    }

    /**
     * This method will call the server and register the user.
     */
    @Override
    public void registerUser(String accessToken, String name, String email, String mobileNumber, String signInMethod) {
        // The progress dialog is shown only on the network path, just before the presenter call;
        // the offline path opens RefreshActivity instead.
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            showLoading();
            registerPresenter.hitServerForRegisteringUser(accessToken, name, email, mobileNumber, signInMethod);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 89);
            startActivityForResult(intent, 204);
        }
    }

    /**
     * On success it saves the name and email and marks the user logged in. It then resets the
     * location-permission flag and records the login with trimmed values. Finally it requests the
     * existing user details with the same stored token, which leads to loadExistingUserDetails. On
     * failure it shows an error dialog and the user stays on the form.
     */
    @Override
    public void registrationParameters(RegisterBaseParameters registerBaseParameters) {
        try {
            if (registerBaseParameters.isStatus()) {
                LogActivity.log(TAG, "Registration is successful.. now saving in sqlite database");
                // setKeyName and setKeyEmail receive the untrimmed field text, while createLogin
                // below receives the trimmed values.
                prefManager.setKeyName(nameField.getText().toString());
                prefManager.setKeyEmail(emailField.getText().toString());

                prefManager.setLoggedIn(registerBaseParameters.isStatus());

                prefManager.setLocationPermission(false);
                prefManager.createLogin(nameField.getText().toString().trim(), emailField.getText().toString().trim(), false);
                String accessToken = "Bearer " + prefManager.getAccessToken();
                getExistingUserDetails(accessToken);
            } else {
                final SweetAlertDialog signupMessageDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.ERROR_TYPE);
                signupMessageDialog.setTitleText("CareApp")
                        .setContentText("Registration Failed!")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * This method will be for showing the alerts
     */
    public void showAlert(String error) {
        // Each call builds a new error dialog, and its OK button closes it with an animation.
        final SweetAlertDialog signupMessageDialog = new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.ERROR_TYPE);
        signupMessageDialog.setTitleText("CareApp")
                .setContentText(error)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    @Override
    public void showError(int errorResId) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading() {
        progressDialog.setTitleText("Registering user...");
        // Not cancelable, so the user cannot dismiss it by back or an outside tap while the
        // request is running.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showSnackBar(int resId) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showSnackBar(String message, int duration) {

    }

    @Override
    public void showSuccess(int successResId) {

    }

    @Override
    public void showSuccess(String message) {

    }

    @Override
    public void showToast(int resId) {

    }

    /**
     * This method will start activity whenever it is called from anywhere
     */
    public void startNextScreen() {
        Intent intent = new Intent(RegisterActivity.this, DefaultIntro.class);
        // CLEAR_TASK with NEW_TASK makes DefaultIntro the root of a fresh task, so back cannot
        // return to this screen; finish also ends this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Validates the name field as the user types
     */
    private class EditTextWatcher implements TextWatcher {

        /**
         * Holds the watched field; afterTextChanged uses its id to decide which check to run.
         */
        private View view;

        private EditTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            // Only the name field's id is handled; a watcher bound to any other view does nothing.
            switch (view.getId()) {

                case R.id.inputName:
                    validateName();
                    break;

            }
        }
    }
}
