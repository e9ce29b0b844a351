package com.evsaren.patient.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CompressImage;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressBaseParameters;
import com.evsaren.patient.Parameters.AddressDetailsParameters;
import com.evsaren.patient.Parameters.CitiesBaseParameters;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestDetailsParameters;
import com.evsaren.patient.Parameters.ProfileRequestParameters;
import com.evsaren.patient.Parameters.StateBaseParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.app.Constants;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.changephonenumber.ChangePhoneNumberActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.patientaddress.AddressActivity;
import com.evsaren.patient.util.PermissionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The patient's own profile: name, email, alternate phone, date of birth, gender and picture, saved
 * through ProfilePresenter, and the saved addresses, which AddressActivity adds and edits. After a
 * save the stored profile is updated, the drawer is told through the UpdateNavigationDrawer
 * broadcast, and the screen finishes with RESULT_OK.
 */
public class ProfileActivity extends BaseActivity implements ProfileMvpView, View.OnClickListener {

    private static String TAG = "ProfileActivity";
    private ImageView backpress, profileImage;
    private TextView txtActivityName, txtMobileNumber, txtChangeNumber, txtAddAddress, txtSaveProfile;
    private EditText edtName, edtEmail, edtAlternatePhone, edtDob;
    private RadioGroup radioGroupGender;
    private RadioButton radioMale, radioFemale;
    private RecyclerView recyclerViewAddresses;
    private ProfileSavedAddressesAdapter profileSavedAddressesAdapter;
    private List<AddressDetailsParameters> addressDetailsParametersList;
    private PrefManager prefManager;
    private ProfilePresenter<ProfileActivity> profilePresenter;
    private ImagePicker imagePicker;
    /**
     * Path of a picture picked on this screen and not saved yet. Null sends the profile without an
     * image.
     */
    private String selectedImagePath;
    private ProfileRequestParameters profileRequestParameters;
    // 0 until a date of birth is stored or picked.
    private int dobDay, dobMonth, dobYear;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        prefManager = new PrefManager(getApplicationContext());
        profilePresenter = new ProfilePresenter<>();
        profilePresenter.onAttach(this);
        imagePicker = new ImagePicker();
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @Override
    public void init() {
        backpress = findViewById(R.id.backpress);
        txtActivityName = findViewById(R.id.activity_name);
        profileImage = findViewById(R.id.profile_image);
        edtName = findViewById(R.id.profile_name);
        edtEmail = findViewById(R.id.profile_email);
        txtMobileNumber = findViewById(R.id.profile_mobile_number);
        txtChangeNumber = findViewById(R.id.change_number);
        edtAlternatePhone = findViewById(R.id.profile_alternate_phone);
        edtDob = findViewById(R.id.profile_dob);
        radioGroupGender = findViewById(R.id.radioGender);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        recyclerViewAddresses = findViewById(R.id.saved_addresses_list);
        txtAddAddress = findViewById(R.id.add_address);
        txtSaveProfile = findViewById(R.id.save_profile);

        LogActivity.setTextViewTypeFace(this, txtActivityName);
        txtActivityName.setText("My Profile");

        backpress.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        txtChangeNumber.setOnClickListener(this);
        edtDob.setOnClickListener(this);
        txtAddAddress.setOnClickListener(this);
        txtSaveProfile.setOnClickListener(this);

        // The form starts from what sign-in, registration and earlier saves stored.
        edtName.setText(prefManager.getName());
        edtEmail.setText(prefManager.getEmail());
        txtMobileNumber.setText(prefManager.getMobileNumber());
        edtAlternatePhone.setText(prefManager.getKeyAlternatePhone());
        if (prefManager.isDobSet() && prefManager.getDobDay() != 0 && prefManager.getDobMonth() != 0 && prefManager.getDobYear() != 0) {
            setDob(prefManager.getDobYear(), prefManager.getDobMonth(), prefManager.getDobDay());
        }
        if (prefManager.getKeyGenderSelected() != null) {
            if (prefManager.getKeyGenderSelected().equalsIgnoreCase(getResources().getString(R.string.radio_male))) {
                radioMale.setChecked(true);
            } else {
                radioFemale.setChecked(true);
            }
        }
        if (!prefManager.getProfileImagePath().isEmpty()) {
            CommonMethod.loadImage(prefManager.getProfileImagePath(), profileImage, this);
        }

        addressDetailsParametersList = new ArrayList<>();
        profileSavedAddressesAdapter = new ProfileSavedAddressesAdapter(this, addressDetailsParametersList);
        recyclerViewAddresses.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAddresses.setAdapter(profileSavedAddressesAdapter);
        getAllAddress();
    }

    public void getAllAddress() {
        if (isNetworkConnected()) {
            showLoading();
            profilePresenter.hitServerToGetAllAddress("Bearer " + prefManager.getAccessToken());
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 91);
            startActivityForResult(intent, 206);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backpress) {
            onBackPressed();
        } else if (id == R.id.profile_image) {
            showPictureSourceDialog();
        } else if (id == R.id.change_number) {
            startActivity(new Intent(this, ChangePhoneNumberActivity.class));
        } else if (id == R.id.profile_dob) {
            showDatePickerDialog();
        } else if (id == R.id.add_address) {
            // Same request code as the edit link of ProfileSavedAddressesAdapter, so both reload
            // the list on return.
            startActivityForResult(new Intent(this, AddressActivity.class), Config.UPDATE_ADDRESS);
        } else if (id == R.id.save_profile) {
            // Taps within a second of the last accepted one are ignored.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            validateProfile();
        }
    }

    /**
     * The camera needs the camera permission, the gallery the storage permission. Without it the
     * permission is asked for, and the user taps again once it is granted.
     */
    private void showPictureSourceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Profile picture")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == 0) {
                            if (ContextCompat.checkSelfPermission(ProfileActivity.this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                PermissionUtils.getCameraPermission(ProfileActivity.this, "1");
                            } else {
                                startActivityForResult(imagePicker.getCameraIntent(), 100);
                            }
                        } else {
                            if (ContextCompat.checkSelfPermission(ProfileActivity.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                PermissionUtils.getStoragePermission(ProfileActivity.this, "1");
                            } else {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 200);
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Dates up to today can be picked. The dialog opens on the stored date, or on today.
     */
    private void showDatePickerDialog() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        setDob(year, monthOfYear + 1, dayOfMonth);
                    }
                }, dobYear != 0 ? dobYear : now.get(Calendar.YEAR), dobYear != 0 ? dobMonth - 1 : now.get(Calendar.MONTH),
                dobYear != 0 ? dobDay : now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMaxDate(now);
        datePickerDialog.setThemeDark(false);
        datePickerDialog.vibrate(false);
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * month runs from 1 to 12. The field shows the date as day/month/year.
     */
    private void setDob(int year, int month, int day) {
        dobYear = year;
        dobMonth = month;
        dobDay = day;
        edtDob.setText(day + "/" + month + "/" + year);
    }

    /**
     * The name is required and the email must be valid. The alternate phone, when given, must be
     * ten digits. Date of birth and gender go as empty strings when not set.
     */
    private void validateProfile() {
        if (LogActivity.isEmpty(this, edtName, "") || LogActivity.isEmpty(this, edtEmail, "")) {
            return;
        }
        String email = edtEmail.getText().toString().trim();
        if (!CommonMethod.isValidEmail(email)) {
            edtEmail.requestFocus();
            showError("Enter Valid Email");
            return;
        }
        String alternatePhone = edtAlternatePhone.getText().toString().trim();
        if (!alternatePhone.isEmpty() && !LogActivity.isValidPhoneNumber(alternatePhone)) {
            edtAlternatePhone.requestFocus();
            showError("Enter a valid 10 digit alternate phone number");
            return;
        }
        profileRequestParameters = new ProfileRequestParameters();
        profileRequestParameters.setPatientName(edtName.getText().toString().trim());
        profileRequestParameters.setPatientEmail(email);
        profileRequestParameters.setAlternateNumber(alternatePhone);
        if (dobYear != 0) {
            profileRequestParameters.setDob(String.format(Locale.US, "%04d-%02d-%02d", dobYear, dobMonth, dobDay));
        }
        if (radioGroupGender.getCheckedRadioButtonId() != -1) {
            RadioButton gender = findViewById(radioGroupGender.getCheckedRadioButtonId());
            profileRequestParameters.setGender(gender.getText().toString());
        }
        saveProfile();
    }

    private void saveProfile() {
        if (!isNetworkConnected()) {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 90);
            startActivityForResult(intent, 205);
            return;
        }
        showLoading();
        String token = "Bearer " + prefManager.getAccessToken();
        if (selectedImagePath != null) {
            // The picture is compressed first, as health record images are.
            File file = new File(CompressImage.handle(selectedImagePath, getApplicationContext()));
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part imagePart = MultipartBody.Part.createFormData("profile_picture", file.getName(), requestFile);
            profilePresenter.hitServerForSavingProfileWithImage(token, profileRequestParameters, imagePart);
        } else {
            profilePresenter.hitServerForSavingProfileWithoutImage(token, profileRequestParameters);
        }
    }

    @Override
    public void confirmProfileSave(ProfileRequestBaseParameters profileRequestBaseParameters) {
        if (profileRequestBaseParameters == null || !profileRequestBaseParameters.isStatus()) {
            showError(profileRequestBaseParameters == null || profileRequestBaseParameters.getMessage().isEmpty()
                    ? "Error occurred while saving profile. Please try again later." : profileRequestBaseParameters.getMessage());
            return;
        }
        // What was sent is stored, so the drawer and the other screens read the new values.
        prefManager.setKeyName(profileRequestParameters.getPatientName());
        prefManager.setKeyEmail(profileRequestParameters.getPatientEmail());
        prefManager.setKeyAlternatePhone(profileRequestParameters.getAlternateNumber());
        prefManager.setKeyProfileIsComplete(true);
        if (!profileRequestParameters.getGender().isEmpty()) {
            prefManager.setKeyGenderSelected(profileRequestParameters.getGender());
        }
        if (dobYear != 0) {
            prefManager.setDOBset(true);
            prefManager.setKeyPatientDobYear(dobYear);
            prefManager.setKeyPatientDobMonth(dobMonth);
            prefManager.setKeyPatientDobDay(dobDay);
            // Month-day-year without padding, the form sign-in stores.
            prefManager.setDOB(dobMonth + "-" + dobDay + "-" + dobYear);
        }
        for (ProfileRequestDetailsParameters details : profileRequestBaseParameters.getData()) {
            if (details.getPath() != null && !details.getPath().isEmpty()) {
                LogActivity.log(TAG, "Profile pic " + details.getPath());
                prefManager.setIsProfilePic(true, details.getPath());
                prefManager.setProfileImagePath(details.getPath());
            }
        }
        selectedImagePath = null;
        sendBroadcast(new Intent(Constants.UpdateNavigationDrawer));
        setResult(RESULT_OK);
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Profile updated successfully")
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void loadAllAddress(GetAllAddressBaseParameters getAllAddressBaseParameters) {
        if (getAllAddressBaseParameters != null && getAllAddressBaseParameters.isStatus()) {
            addressDetailsParametersList.clear();
            addressDetailsParametersList.addAll(getAllAddressBaseParameters.getData());
            profileSavedAddressesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This screen has no address form: AddressActivity adds and edits addresses, so the city,
     * state and address-save answers of the presenter have nothing to fill here.
     */
    @Override
    public void loadCities(CitiesBaseParameters citiesBaseParameters) {
    }

    @Override
    public void loadState(StateBaseParameters stateBaseParameters) {
    }

    @Override
    public void confirmSaveAddress(AddressBaseParameters addressBaseParameters) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 || requestCode == 200) {
            // 100 is the camera, 200 the gallery. A cancelled pick keeps the current picture.
            String path = imagePicker.onActivityResult(this, requestCode, resultCode, data);
            if (path != null) {
                selectedImagePath = path;
                CommonMethod.loadImage(path, profileImage, this);
            }
        } else if ((requestCode == Config.UPDATE_ADDRESS || requestCode == 206) && resultCode == RESULT_OK) {
            getAllAddress();
        } else if (requestCode == 205 && resultCode == RESULT_OK) {
            saveProfile();
        }
    }
}
