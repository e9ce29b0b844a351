/*
 * Runs the screen where a patient books a paid consultation with one doctor, then records the
 * payment result and queues the chosen attachments. onCreate reads the doctor and any preselected
 * consult type from the Intent, init binds the views and fills charges, patient details and
 * today's slot availability, and getCurrentServertime checks the device date against the server.
 * Make Payment runs checkValidation, a confirm dialog, prepareEConsultationDetail, placeOrder,
 * hitServerForCreatingOrder and startPayment. The Razorpay Checkout callbacks then lead through
 * showSweetAlert and updatePaymentStatus to hitServerForSavingPaymentInfo and
 * uploadAttachmentData. Shared fields carry state between steps: eConsultationDetail from
 * confirmation to payment, and eConsultationRecordId from the save-payment response to the
 * attachment rows and health-record uploads.
 */
package com.evsaren.patient.econsult.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.APIInterfaceForMedimetry;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.DateUtils.DateTimeUtils;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Constants;
import com.evsaren.patient.attachmentUpload.PatientAttachmentDailogListner;
import com.evsaren.patient.attachmentUpload.PatientAttachmentUploadAdapter;
import com.evsaren.patient.attachmentUpload.PatientAttachmentUploadDialog;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.bottomSheet.AudioFragment;
import com.evsaren.patient.client.MediMetryClient;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.data.AttachmentUpload;
import com.evsaren.patient.data.dao.DaoSessionSingleton;
import com.evsaren.patient.econsult.AddPatientDialog;
import com.evsaren.patient.econsult.DocumentType;
import com.evsaren.patient.econsult.MmPatient;
import com.evsaren.patient.econsult.PatientAttachment;
import com.evsaren.patient.econsult.PatientModel;
import com.evsaren.patient.econsult.adapter.AttachmentAdapter;
import com.evsaren.patient.econsult.adapter.CreatePatientAdapter;
import com.evsaren.patient.econsult.adapter.PatientClickAction;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.dto.MMPatientResponse;
import com.evsaren.patient.econsult.dto.MMSuccessOrFailureResponse;
import com.evsaren.patient.econsult.fragment.DocumentTypeDialog;
import com.evsaren.patient.econsult.fragment.RxAttachment;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.DateModel;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.newrequirments.UploadRecords;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordSourceTypeEnum;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordTypeEnum;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.newrequirments.pojo.HealthRecords;
import com.evsaren.patient.newrequirments.pojo.UploadMedia;
import com.evsaren.patient.paymentgateway.dto.ConsultationType;
import com.evsaren.patient.paymentgateway.dto.EConsultationDetail;
import com.evsaren.patient.paymentgateway.dto.PaymentDetailRequest;
import com.evsaren.patient.paymentgateway.dto.PlaceOrderRequest;
import com.evsaren.patient.profile.ImagePicker;
import com.evsaren.patient.util.PermissionUtils;
import com.evsaren.patient.webview.WebviewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The overridden methods further down are callbacks from the objects that receive this activity as
 * a listener: view clicks, the add-patient dialog, the patient list adapter, the attachment
 * pickers, the upload dialog and adapter, and the Razorpay Checkout result listener.
 */
public class CreateConsultActivity extends BaseActivity implements View.OnClickListener, AddPatientDialog.OnCompleteListener, PatientClickAction, UploadRecords, PaymentResultWithDataListener, DocumentType, PatientAttachmentUploadAdapter.RecyclerViewItemClickListener, PatientAttachmentDailogListner {

    /**
     * Request code matched by the first case of onRequestPermissionsResult. A denial there can
     * show the settings pop-up, and a granted entry opens the recording dialog.
     */
    public static final int RequestPermissionCode = 10001;

    private ImageView attachment;
    View view;
    private ImageView imgback, imgchat, imgcall, imgvideo, imgother;
    private TextView activityname, termAndCondition;
    private TextView makepayment, help, chatCharges, teleCharges, videoCharges, emergencyCharges, discountApplied, amountPayable, doctorName, doctorEducation;
    private EditText consultationDate, patientName, patientAge, prescriptionNotes;
    private TextView save;
    private RadioButton rbFistHalf, rbSecHalf, rbFemale, rbMale;
    private RadioGroup radioGroupGender;
    private RecyclerView rvpatientlist, rvAttachmentlist;
    private LinearLayout llAdd, llpatientdetail, audioRecorder;
    private WebView webview;
    private CheckBox chkSatus;
    private TextView someonceElse, selfButton;
    private ImageView drImage;
    private RadioGroup radioGroupButton;
    /**
     * Receives a fresh copy of each patient that AddPatientDialog returns through onComplete.
     * Entries are only ever appended.
     */
    List<PatientModel> createPatientlist = new ArrayList<>();
    PrefManager prefManager;
    EConsultDoctorDetail doctorDetails;
    CreatePatientAdapter patientAdapter;
    AttachmentAdapter attachmentAdapter;
    private LinearLayout chatLayout, teleCallingLayout, videoCallingLayout, emergencyLayout;
    /**
     * File names of picked attachments, newest first because setAdapterData inserts at index 0.
     * Its size sets each attachment's local id. It is created in init, so it exists before any
     * picker callback can add to it.
     */
    ArrayList<String> attachmentList;
    /**
     * Attachments the user picked, in pick order. onClick caps it at four entries,
     * cancelButtonClick removes entries by adapter position, and uploadAttachmentData writes one
     * local upload row per entry once payment is saved.
     */
    ArrayList<PatientAttachment> attachmentData = new ArrayList<>();
    /**
     * Holds one entry per audio attachment added through setAdapterData. The recorder button
     * refuses a new recording while it holds an entry, and cancelButtonClick clears it when an
     * audio attachment is removed.
     */
    ArrayList<String> audioDataList = new ArrayList<>();
    /**
     * Consult type taken from the Intent extra or from the latest type click. checkValidation
     * rejects null. getType() goes into the order request and getMmType() into
     * EConsultationDetail.
     */
    private ConsultationType selectedTypeConsultation;
    private String TAG = "CreateConsultActivity";
    private ImagePicker imagePicker;
    /**
     * Scratch holder for the last checked radio id from either the gender group or the slot group.
     * A value of -1 means the group has no checked button, which is the RadioGroup convention.
     */
    private int selectedId = -1;
    /**
     * Label of the checked slot radio. null means no slot is chosen, which checkValidation rejects
     * unless the consult is an emergency one. It is reset to null on a date change and when a
     * closed slot is tapped.
     */
    private String selectedTime;
    /**
     * Lower-case gender value sent in the order request. It starts as "male" and changes only when
     * getSelectedGenderType runs from the gender group listener.
     */
    private String selectedGender = "male";
    private String selectedGenderType;
    /**
     * getSelectedTime sets both flags together, so after any slot is checked exactly one of them
     * is true. Only secondHalf is sent with the order, and only for non-emergency consults.
     */
    private boolean firstHalf = true, secondHalf = false;

    private DatePickerDialog dpd;

    /**
     * Filled by the date picker with a 1-based month and read by checkValidDate. All three stay 0
     * until the user picks a date.
     */
    private int consultMonth, consultYear, consultDay;

    /**
     * Built when the user presses Pay Now. startPayment and preparePaymentDetail both read its
     * amount and currency, so it must be assigned before the order request returns.
     */
    private EConsultationDetail eConsultationDetail;


    /**
     * Upload progress dialog created in OpenUploadDialog. clickOnItem and submitButtonClick
     * dismiss it when it is non-null.
     */
    private PatientAttachmentUploadDialog customDialog;

    /**
     * The single progress dialog shared by showLoading and hideLoading. It is created in init, and
     * hideLoading dereferences it directly, so any network callback must come after init.
     */
    private SweetAlertDialog progressDialog;
    /**
     * App-private preference file named after the package. startPayment reads the "MobileNO" key
     * from it and falls back to PrefManager's number when the key is missing.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Created in OpenUploadDialog. The error callback in uploadImages marks items "Fail" through
     * it, and submitButtonClick reads its item list, so both depend on that dialog having been
     * opened.
     */
    private PatientAttachmentUploadAdapter patientAttachmentUploadAdapter;

    /**
     * HTTP status of the last create-order response, checked against the unauthorized test right
     * after it is stored.
     */
    private int statusCode = 0;

    /**
     * Mirrors the terms checkbox through the listener set in init. checkValidation blocks payment
     * while it is false.
     */
    private boolean isTnCAgreed = false;

    /**
     * Slot availability for the selected date, computed by checkSlotBasedonselectedDate and
     * cleared by the date picker before it recomputes. The slot radio click handlers consult these
     * flags.
     */
    private boolean isenableFirstSlot = false, isenableSecSlot = false;

    /**
     * True only after othersClick selects an emergency consult. In that case no slot is required
     * by validation and no half-day flag goes into the order.
     */
    private boolean isPriorityClick = false;

    /**
     * Starts true, so payment is allowed until the server-time check completes. compareDates sets
     * it false when the server date does not match, and Make Payment then only shows a toast.
     */
    private boolean isServetimewithLocalTimeMatch = true;

    /**
     * Record id returned in the message of the save-payment response. It is stored on every queued
     * attachment row and used as the linked record id in health-record uploads.
     */
    private String eConsultationRecordId;


    /**
     * Starts a multipart upload of one attachment under the given upload id with the application
     * context. Any exception is printed and goes no further.
     */
    private void UploadRxImageWithMultiPart(PatientAttachment patientAttachment, String uploadingID) {
        try {
            uploadImages(getApplicationContext(),uploadingID,patientAttachment);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the doctor list and closes this screen. It is reached when the upload success alert is
     * confirmed.
     */
    private void callUpcomingEconsult() {
        startActivity(new Intent(this, DoctorListActivity.class));
        finish();
    }

    /**
     * Checks each rule in turn and stops at the first failure, so the user sees only one snackbar
     * at a time. The order is: consult type, payable amount, date, slot, name, age, terms.
     */
    private boolean checkValidation() {
        if (selectedTypeConsultation == null) {
            showSnackbar("Select consult type");
            return false;
        }
        // "-" is the placeholder that setChargesData writes for a zero or missing fee and that the
        // type-click methods copy into amountPayable. It means the chosen type cannot be paid for.
        if (amountPayable.getText().toString().trim().equals("-")) {
            showSnackbar("Select valid consultation with amount");
            return false;
        }
        if (consultationDate.getText().toString().length() == 0) {
            showSnackbar("Select consultation date");
            return false;
        }
        // Emergency consults (isPriorityClick) skip the half-day requirement.
        if (selectedTime == null && !isPriorityClick) {
            showSnackbar("Select first half or second half");
            return false;
        }
        if (patientName.getText().toString().length() == 0) {
            showSnackbar("Enter patient name");
            return false;
        }
        if (patientAge.getText().toString().length() == 0) {
            showSnackbar("Enter patient age");
            return false;
        }
        if (patientAge.getText().toString().equalsIgnoreCase("0")) {
            showSnackbar("Patient age can't be 0");
            return false;
        }
        if (!isTnCAgreed) {
            showSnackbar("Please accept Terms & Conditions");
            return false;
        }
        return true;
    }

    /**
     * Returns whole seconds since the Unix epoch. The NewApi suppression covers Date.toInstant,
     * which the platform provides from API level 26.
     */
    @SuppressLint("NewApi")
    private long convertDateToEpoch(Date date) {
        return date.toInstant().getEpochSecond();
    }

    /**
     * Builds a time for tomorrow through updateObjectTiming and returns it as epoch seconds in
     * text. For example, with firstHalf set, a call on day 10 gives day 11 at 07:59:01 local time.
     */
    private String firstHalfSecondHalfLogic() {
        Date date = new Date();
        Date nextDate = getNextDay(date);
        long epochTime = updateObjectTiming(nextDate, firstHalf, secondHalf);
        Log.e("unixTime :: ", String.valueOf(epochTime));
        return String.valueOf(epochTime);
    }

    /**
     * Must run before init, because init reads doctorDetails for the name, the charges and the
     * photo without a null check. The consult type arrives as a Serializable extra and the doctor
     * as a Parcelable inside a nested bundle.
     */
    private void getIntentData() {
        Intent _intent = getIntent();
        if (_intent.hasExtra("selected_type")) {
            selectedTypeConsultation = (ConsultationType) _intent.getExtras().get("selected_type");
        }
        Bundle bundle = getIntent().getBundleExtra("doctor_detailsPOJO");
        if (bundle != null) {
            doctorDetails = bundle.getParcelable("doctor_details");
        }
    }

    /**
     * Adds one calendar day through Calendar, so month and year rollovers are handled. For
     * example, the last day of a month moves to the first of the next.
     */
    private Date getNextDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

    /**
     * Fetches the user's saved patients asynchronously with the token from PrefManager. A network
     * failure shows a toast, while an HTTP error or a non-success body leaves the list unchanged
     * without a message.
     */
    private void getPatients() {
        String token = prefManager.getMMToken();
        MediMetryClient.getClient()
                .create(APIInterfaceForMedimetry.class)
                .getPatientsFromMM("application/json", token)
                .enqueue(new Callback<MMPatientResponse>() {
                    @Override
                    public void onResponse(Call<MMPatientResponse> call, Response<MMPatientResponse> response) {
                        MMPatientResponse patientListResponse = response.body();
                        // Both an HTTP success and a body-level success value equal to the enum's
                        // SUCCESS value are needed before the list is shown.
                        if (response.isSuccessful() && patientListResponse != null && patientListResponse.getSuccess().equals(MMSuccessOrFailureResponse.SUCCESS.getValue())) {
                            List<MmPatient> patientList = patientListResponse.getPatients();
                            setUserData(patientList);
                        }
                    }

                    @Override
                    public void onFailure(Call<MMPatientResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reads the form fields at the moment of the call, so anything typed after confirmation is not
     * included. The amount and currency come from the EConsultationDetail built at confirmation,
     * not from the on-screen text.
     */
    private PlaceOrderRequest getPlaceOrderRequest(EConsultationDetail eConsultationDetail) {
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setUserId(Long.parseLong(prefManager.getUserId()));
        placeOrderRequest.setDoctorUserId(eConsultationDetail.getDoctorUserId());
        placeOrderRequest.setConsultationType(selectedTypeConsultation.getType());
        placeOrderRequest.setPatientName(patientName.getText().toString());
        placeOrderRequest.setAge(Integer.parseInt(patientAge.getText().toString()));
        placeOrderRequest.setGender(selectedGender);
        placeOrderRequest.setNotes(prescriptionNotes.getText().toString());
        placeOrderRequest.setAmount(eConsultationDetail.getAmount());
        placeOrderRequest.setCurrency(eConsultationDetail.getCurrency());
        placeOrderRequest.setDoctorChargesId(doctorDetails.getDoctorCharges().getId());
        Date pickDate = null;
        String date = "";
        // The input pattern also parses unpadded text such as the "5/3/…" that init and the picker
        // write. The output pads the fields and reorders them, giving "…-03-05" for day 5, month
        // 3.
        try {
            String inputPattern = "dd/MM/yyyy";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            pickDate = inputFormat.parse(consultationDate.getText().toString());
            String outputPattern = "yyyy-MM-dd";
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            date = outputFormat.format(pickDate);
            placeOrderRequest.setConsultationDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For an emergency consult the secondHalf field is left unset.
        if (!isPriorityClick)
            placeOrderRequest.setSecondHalf(secondHalf);
        return placeOrderRequest;
    }

    /**
     * Maps the checked gender radio's label to the value sent to the server. A case-insensitive
     * "Male" gives "male" and any other label gives "female". With nothing checked it returns null
     * and changes nothing.
     */
    private String getSelectedGenderType() {
        selectedId = radioGroupGender.getCheckedRadioButtonId();
        if (selectedId == -1) {
            return null;
        } else {
            RadioButton radioButton = findViewById(selectedId);
            selectedGenderType = radioButton.getText().toString();
            if (selectedGenderType.equalsIgnoreCase("Male")) {
                selectedGender = "male";
            } else {
                selectedGender = "female";
            }

            return selectedGenderType;
        }
    }


    /**
     * Sets the half-day flags from the checked slot label. A case-insensitive "First Half" selects
     * the first half and any other checked label selects the second. With nothing checked it
     * returns null and leaves selectedTime as it was.
     */
    private String getSelectedTime() {
        selectedId = radioGroupButton.getCheckedRadioButtonId();
        if (selectedId == -1) {
            return null;
        } else {
            RadioButton radioButton = findViewById(selectedId);
            selectedTime = radioButton.getText().toString();
            if (selectedTime.equalsIgnoreCase("First Half")) {
                firstHalf = true;
                secondHalf = false;
            } else {
                secondHalf = true;
                firstHalf = false;
            }
            return selectedTime;
        }
    }

    /**
     * Posts the payment result to the server. On HTTP success it keeps the returned record id and
     * goes on to uploadAttachmentData, which leaves the screen. An HTTP error or a network failure
     * only hides the loader and logs, so the user stays here.
     */
    private void hitServerForSavingPaymentInfo(String authToken, PaymentDetailRequest paymentDetailRequest) {
        try {

            APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
            Call<CallingResponse> call = apiInterface.savePaymentDetail("application/json", authToken, paymentDetailRequest);
            call.enqueue(new Callback<CallingResponse>() {

                @Override
                public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                    if (response.isSuccessful()) {
                        hideLoading();
                        CallingResponse callingResponse = response.body();
                        // The response message field carries the new consultation record id that
                        // later links attachments and health records.
                        eConsultationRecordId = callingResponse.getMessage();
                        uploadAttachmentData();
                    } else {
                        hideLoading();
                        LogActivity.log(TAG, "Error occurred while saving paymentDetail");
                    }
                }

                @Override
                public void onFailure(Call<CallingResponse> call, Throwable t) {
                    hideLoading();
                    try {
                        LogActivity.logException(TAG, t);
                    } catch (Exception e) {
                        LogActivity.logException(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }

    }


    /**
     * Shows the attachment picker sheet. This activity is passed both at creation and through
     * setMessage after show.
     */
    private void openAttachmentFragment() {
        RxAttachment rxattachment = RxAttachment.newInstance(this);
        rxattachment.show(getSupportFragmentManager(), "AttachmentFragment");
        rxattachment.setMessage(this);

    }

    /**
     * Starts the camera intent supplied by ImagePicker under request code 100.
     */
    private void openCamera() {
        startActivityForResult(imagePicker.getCameraIntent(), 100);
    }

    /**
     * Opens the add-patient dialog. Its result comes back through onComplete because this activity
     * is passed as the listener.
     */
    private void openPatientDialog() {
        AddPatientDialog addPatientDialog = AddPatientDialog.newInstance(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        addPatientDialog.show(fragmentManager, "add_patient");
    }

    /**
     * Opens the audio recording sheet with this activity as its callback target.
     */
    private void openRecordingDialog() {
        AudioFragment audiofragment = AudioFragment.newInstance(this);
        audiofragment.show(getSupportFragmentManager(), "AudioFragment");
        audiofragment.setMessage(this);
    }

    /**
     * Adds the "Bearer " prefix to the stored token, builds the order from the current form and
     * sends it. The loader shown by the caller is hidden in every response path.
     */
    private void placeOrder(EConsultationDetail eConsultationDetail) {
        String token = "Bearer " + prefManager.getEvsarenToken();
        PlaceOrderRequest placeOrderRequest = getPlaceOrderRequest(eConsultationDetail);
        hitServerForCreatingOrder(token, placeOrderRequest);
    }

    /**
     * The amount is parsed from amountPayable, which holds the discounted whole number set by the
     * type-click methods. checkValidation has already rejected the "-" placeholder. The currency
     * is fixed to INR.
     */
    private EConsultationDetail prepareEConsultationDetail() {
        EConsultationDetail eConsultationDetail = new EConsultationDetail();
        eConsultationDetail.setUserId(Long.parseLong(prefManager.getUserId()));
        eConsultationDetail.setDoctorUserId(doctorDetails.getUserId());
        eConsultationDetail.setMmSpeciality(doctorDetails.getSpeciality());
        eConsultationDetail.setMmConsultationType(selectedTypeConsultation.getMmType());
        eConsultationDetail.setAmount(Double.valueOf(amountPayable.getText().toString()));
        eConsultationDetail.setCurrency("INR");
        return eConsultationDetail;
    }

    /**
     * Copies the Razorpay PaymentData fields into the app's DTO of the same simple name, which is
     * why that DTO is written fully qualified. The amount is rounded to a whole unit, so 450.0
     * becomes 450.
     */
    private PaymentDetailRequest preparePaymentDetail(String razorpayPaymentId, PaymentData paymentData, String paymentStatus) {
        PaymentDetailRequest paymentDetail = new PaymentDetailRequest();
        paymentDetail.setPaymentId(razorpayPaymentId);
        paymentDetail.setOrderId(paymentData.getOrderId());
        paymentDetail.setStatus(paymentStatus);
        paymentDetail.setAmount(Math.round(eConsultationDetail.getAmount()));
        paymentDetail.setCurrency(eConsultationDetail.getCurrency());
        com.evsaren.patient.paymentgateway.dto.PaymentData paymentDatum = new com.evsaren.patient.paymentgateway.dto.PaymentData();
        paymentDatum.setUserEmail(paymentData.getUserEmail());
        paymentDatum.setUserContact(paymentData.getUserContact());
        paymentDatum.setSignature(paymentData.getSignature());
        paymentDatum.setOrderId(paymentData.getOrderId());
        paymentDatum.setPaymentId(paymentData.getPaymentId());
        paymentDatum.setExternalWallet(paymentData.getExternalWallet());
        paymentDetail.setPaymentData(paymentDatum);
        return paymentDetail;
    }

    /**
     * Asks for storage first and for the microphone only once storage is granted. The recorder
     * opens only when both are already held, so a first-time user may need to tap the recorder
     * more than once.
     */
    private void requestPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(this, "1");
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getMicrophonePermission(this, "1");
        } else {
            openRecordingDialog();
        }


    }

    /**
     * Rebuilds a new single-column adapter over the whole attachment list on every change, rather
     * than notifying a single insert or removal.
     */
    private void setAttachmentAdapterAdapter() {
        if (attachmentData != null) {
            rvAttachmentlist.setVisibility(View.VISIBLE);
            rvAttachmentlist.setLayoutManager(new GridLayoutManager(this, 1,
                    GridLayoutManager.VERTICAL,
                    false));
            attachmentAdapter = new AttachmentAdapter(this, this);

            rvAttachmentlist.setAdapter(attachmentAdapter);

            attachmentAdapter.setData(attachmentData);
            attachmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the four fee labels and disables the row for any fee that is missing. A null charges
     * object blanks all four. Otherwise each fee is rounded to a whole number and 0 is shown as
     * "-", so 299.6 shows "300" and 0.4 shows "-".
     */
    private void setChargesData() {
        if (doctorDetails.getDoctorCharges() == null) {
            chatCharges.setText("-");
            teleCharges.setText("-");
            videoCharges.setText("-");
            emergencyCharges.setText("-");
            // A disabled row no longer delivers taps to onClick. init can still select such a type
            // from the Intent, in which case amountPayable becomes "-" and validation blocks
            // payment.
            chatLayout.setEnabled(false);
            teleCallingLayout.setEnabled(false);
            videoCallingLayout.setEnabled(false);
            emergencyLayout.setEnabled(false);
            return;
        }
        long chatFees = Math.round(doctorDetails.getDoctorCharges().getChatCharges());
        if (chatFees == 0) {
            chatCharges.setText("-");
            chatLayout.setEnabled(false);
        } else {
            chatCharges.setText(chatFees + "");
        }
        long teleFees = Math.round(doctorDetails.getDoctorCharges().getTeleCharges());
        if (teleFees == 0) {
            teleCharges.setText("-");
            teleCallingLayout.setEnabled(false);
        } else {
            teleCharges.setText(teleFees + "");
        }
        long videoFees = Math.round(doctorDetails.getDoctorCharges().getVideoCharges());
        if (videoFees == 0) {
            videoCharges.setText("-");
            videoCallingLayout.setEnabled(false);
        } else {
            videoCharges.setText(videoFees + "");
        }
        long emergencyFees = Math.round(doctorDetails.getDoctorCharges().getEmergencyCharges());
        if (emergencyFees == 0) {
            emergencyCharges.setText("-");
            emergencyLayout.setEnabled(false);
        } else {
            emergencyCharges.setText(emergencyFees + "");
        }
    }

    /**
     * Shows the message on the root content view with a CLOSE action. The empty listener is there
     * because the action button dismisses the snackbar when tapped.
     */
    private void showSnackbar(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    /**
     * Changes the given Date in place, using local time. Minutes and seconds are set first, then
     * the hour 7 for the first half or 17 for the second, so the result is 07:59:01 or 17:59:01.
     * With both flags false the date is left at :59:01 and 0 is returned.
     */
    private long updateObjectTiming(Date nextDay, Boolean firstHalf, Boolean
            secondHalf) {
        long unixTimestamp = 0;
        nextDay.setMinutes(59);
        nextDay.setSeconds(1);
        if (firstHalf) {
            nextDay.setHours(7);
            unixTimestamp = convertDateToEpoch(nextDay);
        } else if (secondHalf) {
            nextDay.setHours(17);
            unixTimestamp = convertDateToEpoch(nextDay);
        }
        return unixTimestamp;
    }

    /**
     * Runs after the user acknowledges the payment result dialog, for both "success" and "failed"
     * outcomes. The result is sent with the bearer token.
     */
    private void updatePaymentStatus(String razorpayPaymentId, PaymentData paymentData, String paymentStatus) {
        PaymentDetailRequest paymentDetail = preparePaymentDetail(razorpayPaymentId, paymentData, paymentStatus);
        String token = "Bearer " + prefManager.getEvsarenToken();
        hitServerForSavingPaymentInfo(token, paymentDetail);
    }

    /**
     * Writes one local upload row per picked attachment, tagged with the consultation record id
     * and the ECONSULT_PRESCRIPTION source. It then sends the sync broadcast and returns to the
     * doctor list. With no attachments it only navigates.
     */
    private void uploadAttachmentData() {
        if (!attachmentData.isEmpty()) {
            for (int i = 0; i < attachmentData.size(); i++) {
                PatientAttachment patientAttachment = attachmentData.get(i);
                // The DAO comes from the shared greenDAO session, so the rows persist after this
                // activity finishes.
                AbstractDao attachmentUploadDao = DaoSessionSingleton.getDaoSession().getAttachmentUploadDao();
                AttachmentUpload attachmentUpload = new AttachmentUpload();
                attachmentUpload.setFile_local_path(patientAttachment.getFilePath());
                attachmentUpload.setFile_name(patientAttachment.getFileName());
                attachmentUpload.setMedia_type(patientAttachment.getMediaType());
                attachmentUpload.setFile_type(patientAttachment.getType());
                attachmentUpload.setUpload_status(patientAttachment.getLocaluploadStatus());
                attachmentUpload.setLocal_media_id(patientAttachment.getLocalId());
                attachmentUpload.setEcosunt_code(eConsultationRecordId);
                attachmentUpload.setUpload_extra(String.valueOf(HealthcareRecordSourceTypeEnum.ECONSULT_PRESCRIPTION));
                attachmentUploadDao.insert(attachmentUpload);
                // The broadcast and navigation run only on the last index, so every row is
                // inserted before finish() is called.
                if (i == attachmentData.size() - 1) {
                    sendBroadcast(new Intent(Constants.BROADCAST_FOR_SYNC));
                    Intent intent = new Intent(CreateConsultActivity.this, DoctorListActivity.class);
                    // With CLEAR_TOP, an existing DoctorListActivity in the task is brought
                    // forward and the activities above it, including this one, are removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Payment Updated successfully", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else {
            Intent intent = new Intent(CreateConsultActivity.this, DoctorListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            Toast.makeText(getApplicationContext(), "Payment Updated successfully", Toast.LENGTH_SHORT).show();
            finish();

        }
    }


    private void uploadHealthRecords(final String filetype, String imagePath, final String recordFrom, final String imageUrl) {
        PrefManager pref = new PrefManager(this);
        String access_token = "Bearer " + pref.getEvsarenToken();
        String userid = pref.getUserId();

        final APIInterface apii = MetamugClientNew.getClient().create(APIInterface.class);
        File file = new File(imagePath);
        RequestBody requestFile = null;
        MultipartBody.Part fileToUpload = null;
        if (filetype.equalsIgnoreCase("image")) {
            requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            fileToUpload = MultipartBody.Part.createFormData("media", file.getName(), requestFile);
        } else if (filetype.equalsIgnoreCase("audio")) {
            requestFile = RequestBody.create(MediaType.parse("audio/3gpp"), file);
            fileToUpload = MultipartBody.Part.createFormData("media", file.getName(), requestFile);
        } else {
            requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
            fileToUpload = MultipartBody.Part.createFormData("media", file.getName(), requestFile);
        }
        String record_type = "HEALTHCARE_RECORD";
        Call<UploadMedia> call = apii.uploadHealthRecordFile(access_token, fileToUpload, record_type, userid);
        call.enqueue(new Callback<UploadMedia>() {
            @Override
            public void onResponse(Call<UploadMedia> call, Response<UploadMedia> response) {
                if (response.isSuccessful()) {
                    UploadMedia result = response.body();
                    // The server returns the media id as text, and it is parsed to an int before
                    // the record request.
                    int media_id = Integer.parseInt(result.getServerId());
                    uploadHealthRecordsData(media_id, recordFrom, imageUrl);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UploadMedia> call, Throwable t) {

            }
        });
    }

    /**
     * Creates a health record for an uploaded media id. The short tags "audio", "Rx" and "Dx" map
     * to their record types and anything else to ANY_OTHER_HEALTH_RECORD. The label is the given
     * url and the notes are the doctor's company name. The record is linked to the consultation
     * only once eConsultationRecordId is known.
     */
    private void uploadHealthRecordsData(int id, String recordFrom, String url) {
        PrefManager pref = new PrefManager(this);
        String access_token = "Bearer " + pref.getEvsarenToken();
        String userid = pref.getUserId();

        final APIInterface apii = MetamugClientNew.getClient().create(APIInterface.class);
        HealthRecords healthRecords = new HealthRecords();
        healthRecords.setUserId(Integer.valueOf(userid));
        HealthcareRecordTypeEnum hre = HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD;
        if (recordFrom.equalsIgnoreCase("audio")) {
            hre = HealthcareRecordTypeEnum.AUDIO_HEALTH_RECORD;
        } else if (recordFrom.equalsIgnoreCase("Rx")) {
            hre = HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD;
        } else if (recordFrom.equalsIgnoreCase("Dx")) {
            hre = HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD;
        }
        healthRecords.setHealthcareRecordType(hre);
        healthRecords.setLabel(url);
        healthRecords.setNotes(doctorDetails.getCompanyName());
        healthRecords.setMediaId(id);
        if (eConsultationRecordId != null) {
            healthRecords.setLinkedRecordId(eConsultationRecordId);
            healthRecords.setLinkedRecordSourceType(HealthcareRecordSourceTypeEnum.ECONSULT_PRESCRIPTION);
        }
        Call<Void> callnew = apii.uploadHealthRecordsData(access_token, healthRecords);
        callnew.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Same record creation as uploadHealthRecordsData, used after a background upload. It matches
     * the full document-type labels "Prescription (Rx)" and "Test Report (Dx)" instead of short
     * tags and leaves the notes empty.
     */
    private void uploadHealthRecordsDataFromService(int id, String recordFrom, String url) {
        PrefManager pref = new PrefManager(this);
        String access_token = "Bearer " + pref.getEvsarenToken();
        String userid = pref.getUserId();

        final APIInterface apii = MetamugClientNew.getClient().create(APIInterface.class);
        HealthRecords healthRecords = new HealthRecords();
        healthRecords.setUserId(Integer.valueOf(userid));
        HealthcareRecordTypeEnum hre = HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD;
        if (recordFrom.equalsIgnoreCase("audio")) {
            hre = HealthcareRecordTypeEnum.AUDIO_HEALTH_RECORD;
        } else if (recordFrom.equalsIgnoreCase("Prescription (Rx)")) {
            hre = HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD;
        } else if (recordFrom.equalsIgnoreCase("Test Report (Dx)")) {
            hre = HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD;
        }
        healthRecords.setHealthcareRecordType(hre);
        healthRecords.setLabel(url);
        healthRecords.setNotes("");
        healthRecords.setMediaId(id);
        if (eConsultationRecordId != null) {
            healthRecords.setLinkedRecordId(eConsultationRecordId);
            healthRecords.setLinkedRecordSourceType(HealthcareRecordSourceTypeEnum.ECONSULT_PRESCRIPTION);
        }
        Call<Void> callnew = apii.uploadHealthRecordsData(access_token, healthRecords);
        callnew.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Queues a background multipart upload through the upload service under uploadID, with the
     * file in the "media" field and a bearer Authorization header. On completion the JSON body is
     * read as UploadMedia and a health record is created from the attachment's type and file name.
     * On error the adapter item with the same upload id is marked "Fail".
     */
    private void uploadImages(Context context, final String uploadID, final PatientAttachment patientAttachment) {
        PrefManager pref = new PrefManager(this);
        String access_token = "Bearer " + pref.getEvsarenToken();
        String userid = pref.getUserId();

        String Base_Image_Prd_Url = "https://api.medinest.example/medinest/api/upload/HEALTHCARE_RECORD/" + userid;
        try {
            MultipartUploadRequest request = new MultipartUploadRequest(context, uploadID, Base_Image_Prd_Url).addFileToUpload(patientAttachment.getFilePath(), "media").addHeader("Authorization", access_token);
            request.setDelegate(new UploadStatusDelegate() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                    Log.d("On Progress", String.valueOf(uploadInfo));
                }

                @SuppressLint("RestrictedApi")
                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    Log.d("On error", String.valueOf(exception));
                    Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();
                    patientAttachmentUploadAdapter.updateUploadSataus(uploadInfo.getUploadId(), "Fail");
                }

                @SuppressLint("RestrictedApi")
                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

                    // A completed request with no successfully uploaded files is reported like an
                    // error.
                    if (uploadInfo.getSuccessfullyUploadedFiles().size() > 0) {
                        try {
                            Gson gson = new Gson();
                            UploadMedia result = gson.fromJson(serverResponse.getBodyAsString(),
                                    UploadMedia.class);
                            Log.d("serverResponse", String.valueOf(serverResponse));
                            if (result != null) {
                                CommonMethod.makeToast(CreateConsultActivity.this, "Success");
                                // A non-numeric id raises NumberFormatException, which the catch
                                // below turns into the general error toast.
                                int media_id = Integer.parseInt(result.getServerId());
                                uploadHealthRecordsDataFromService(media_id, patientAttachment.getType(), patientAttachment.getFileName());

                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();

                    }
                }

                @SuppressLint("RestrictedApi")
                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                    Log.d("On cancled", String.valueOf(uploadInfo));
                }
            });
            request.startUpload();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }



    /**
     * Builds the upload list adapter and dialog for the given attachments. Touches outside the
     * dialog do not close it, so it only ends through this activity's callbacks.
     */
    public void OpenUploadDialog(View view, List<PatientAttachment> filePathList) {
        patientAttachmentUploadAdapter = new PatientAttachmentUploadAdapter(filePathList, this);
        customDialog = new PatientAttachmentUploadDialog(this, patientAttachmentUploadAdapter);
        customDialog.show();
        customDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Selects a tele consult, highlights its icon and row, and computes the payable amount. The
     * fee loses a whole-number percent with integer division. For example, 500 at 10% gives 500 -
     * 5000/100 = 450, and 499 at 15% gives 499 - 7485/100 = 499 - 74 = 425.
     */
    public void callClick() {
        isPriorityClick = false;
        selectedTypeConsultation = ConsultationType.TELE;
        imgchat.setBackgroundResource(R.drawable.svg_chat_black);
        imgcall.setBackgroundResource(R.drawable.svg_call_blue);
        imgvideo.setBackgroundResource(R.drawable.svg_black_video_color);
        imgother.setBackgroundResource(R.drawable.svg_star_black_color);
        chatLayout.setBackgroundColor(getResources().getColor(R.color.white));
        teleCallingLayout.setBackgroundColor(getResources().getColor(R.color.white_smoke));
        videoCallingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        emergencyLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // A "-" fee is copied straight to the payable amount, which checkValidation later rejects.
        if (teleCharges.getText().toString().equalsIgnoreCase("-")) {
            amountPayable.setText(teleCharges.getText().toString());
            discountApplied.setVisibility(View.GONE);
        } else {
            try {

                long charges = Long.parseLong(teleCharges.getText().toString());
                long discount = Math.round(doctorDetails.getDoctorCharges().getTeleDiscount());
                // The discount is first rounded to a whole percent, so 12.5 becomes 13, and the
                // division then drops any fraction of a unit.
                long amount = charges - (charges * discount / 100);
                amountPayable.setText("" + amount);
                discountApplied.setVisibility(View.VISIBLE);
                discountApplied.setText("(Applied " + discount + "% discount)");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void cancelButtonClick(int i, String mediatype) {
        if (mediatype != null && mediatype.equalsIgnoreCase("Audio")) {
            if (audioDataList != null) {
                audioDataList.clear();
            }

            if (attachmentData != null) {
                attachmentData.remove(i);
            }


        } else {
            if (attachmentData != null) {
                attachmentData.remove(i);
            }
        }
        setAttachmentAdapterAdapter();
    }

    //Click button
    public void chatClick() {
        // Same pricing and highlighting as callClick, applied to the chat fee and the chat
        // discount.
        isPriorityClick = false;
        selectedTypeConsultation = ConsultationType.CHAT;
        imgchat.setBackgroundResource(R.drawable.svg_chat_blue);
        imgcall.setBackgroundResource(R.drawable.svg_call_black);
        imgvideo.setBackgroundResource(R.drawable.svg_black_video_color);
        imgother.setBackgroundResource(R.drawable.svg_star_black_color);
        chatLayout.setBackgroundColor(getResources().getColor(R.color.white_smoke));
        teleCallingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        videoCallingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        emergencyLayout.setBackgroundColor(getResources().getColor(R.color.white));
        if (chatCharges.getText().toString().equalsIgnoreCase("-")) {
            amountPayable.setText(chatCharges.getText().toString());
            discountApplied.setVisibility(View.GONE);
        } else {
            try {
                long charges = Long.parseLong(chatCharges.getText().toString());
                long discount = Math.round(doctorDetails.getDoctorCharges().getChatDiscount());
                long amount = charges - (charges * discount / 100);
                amountPayable.setText("" + amount);
                discountApplied.setVisibility(View.VISIBLE);
                discountApplied.setText("(Applied " + discount + "% discount)");
            } catch (Exception e) {
            }
        }

    }

    /**
     * True only when both storage and microphone are granted, which the recorder button needs.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets slot availability for a d/M/yyyy date. Today and the selected date are both parsed
     * through the same format, so both are midnight values and compare by day. A future day opens
     * both halves and a past day closes both. A parse failure is logged and leaves the flags as
     * they were.
     */
    public void checkSlotBasedonselectedDate(String date) {

        //get current date
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        String strdate = format.format(new Date());

        try {
            //get date instance from string date(SELECTED DATE BY USER)
            Date date1 = format.parse(date);

            //get date instance from current date

            Date date2 = format.parse(strdate);

            // For today, the first half is open before 14:01 and the second before 23:01. For
            // example, at 13:00 both are open, at 15:00 only the second is, and at 23:30 neither
            // is.
            if (date1.equals(date2)) {

                Calendar calendar = Calendar.getInstance();
                Calendar c = Calendar.getInstance(); //starts with today's date and time
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                Calendar calendarfirsthalf = Calendar.getInstance();
                calendarfirsthalf.set(mYear, mMonth, mDay, 14, 1);


                Calendar calendarSecondhalf = Calendar.getInstance();
                calendarSecondhalf.set(mYear, mMonth, mDay, 23, 1);


                Long currentTimeStamp = calendar.getTimeInMillis();

                Long firstHalfTimeStamp = calendarfirsthalf.getTimeInMillis();

                Long SecondHalfTimeStamp = calendarSecondhalf.getTimeInMillis();


                if (currentTimeStamp < firstHalfTimeStamp) {
                    Log.e("data", "Enable both slot");
                    isenableFirstSlot = true;
                    isenableSecSlot = true;

                } else if (currentTimeStamp < SecondHalfTimeStamp && currentTimeStamp > firstHalfTimeStamp) {

                    Log.e("data", "Enable only second slot");
                    isenableFirstSlot = false;
                    isenableSecSlot = true;

                } else if (currentTimeStamp > SecondHalfTimeStamp) {
                    Log.e("data", "Disable  both  slot");
                    isenableFirstSlot = false;
                    isenableSecSlot = false;

                } else {
                    Log.e("data", "else condition");
                }

            } else if (date1.after(date2)) {
                isenableFirstSlot = true;
                isenableSecSlot = true;

            } else if (date1.before(date2)) {
                isenableFirstSlot = false;
                isenableSecSlot = false;
            }
        } catch (Exception e) {
            Log.e("data", "---parsing error" + e.toString());
        }

    }

    //date is valid or not
    public boolean checkValidDate() {
        // Builds the date text from the picker fields, with the month already 1-based. Before the
        // picker is used, all three fields are 0.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String inputString = consultDay + "/" + consultMonth + "/" + consultYear;
        try {
            Date date = sdf.parse(inputString);
            if (!validateDate(date)) {
                LogActivity.log(TAG, "Invalid date entered");
                showAlert("Enter valid date", consultationDate);
                return false;
            }
            // Clears any earlier error on the date field once validateDate accepts the date.
            consultationDate.setError(null);

        } catch (ParseException e) {
            e.printStackTrace();
            LogActivity.logException(TAG, e);
            return false;
        }
        return true;
    }


    @Override
    public void clickOnItem(PatientAttachment patientAttachment) {

        if (customDialog != null) {
            customDialog.dismiss();
        }
        showSweetAlert(this, "Uploaded  Successfully", SweetAlertDialog.SUCCESS_TYPE);

    }

    /**
     * The server date string is checked by DateTimeUtils.compareWithServerDate. The result is
     * stored in the flag that the Make Payment button checks.
     */
    public void compareDates(String date) {

        if (DateTimeUtils.compareWithServerDate(date)) {
            Log.e("data", "we can proceed");
            isServetimewithLocalTimeMatch = true;
        } else {
            Log.e("data", "we can not  proceed");
            isServetimewithLocalTimeMatch = false;
            Toast.makeText(this, "Something went wrong...in date", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Enables the payment button and makes the first-half radio clickable and checked.
     */
    public void enableFirstSlot() {
        //first half enable
        makepayment.setEnabled(true);
        rbFistHalf.setClickable(true);
        rbFistHalf.setChecked(true);


    }

    public void enableSecondSlot() {
        makepayment.setEnabled(true);
        rbSecHalf.setChecked(false);
        rbSecHalf.setClickable(false);

    }

    /**
     * Shows the loader and asks the server for its current date, then compares it through
     * compareDates. Any exception while reading the response, such as a missing body, is printed,
     * and the match flag keeps its previous value.
     */
    public void getCurrentServertime() {
        showLoading();
        String access_token = "Bearer " + prefManager.getEvsarenToken();
        APIInterface _api = MetamugClientNew.getClient().create(APIInterface.class);
        Call<DateModel> call = _api.getServerTime(access_token);
        call.enqueue(new Callback<DateModel>() {
            @Override
            public void onResponse(Call<DateModel> call, Response<DateModel> response) {
                try {
                    hideLoading();
                    Log.e("data", "------" + response.toString());
                    String currentDate = response.body().getCurrentDate();
                    compareDates(currentDate);


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<DateModel> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Audio files are added straight to the list under the name "Audio1" with the record type
     * "Audio". Any other file opens DocumentTypeDialog, which receives the path, the media type
     * and this activity.
     */
    @Override
    public void getFilePath(String filePath, String mediaType) {
        if (mediaType != null && mediaType.equalsIgnoreCase("Audio")) {

            setAdapterData(filePath, "Audio1", "Audio", mediaType);
        } else {
            DocumentTypeDialog documenttypeFragment = DocumentTypeDialog.newInstance(this);
            documenttypeFragment.show(getSupportFragmentManager(), "AttachmentFragment");
            documenttypeFragment.setMessage(filePath, mediaType, this);
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Creates the payment order on the server. An unauthorized status only hides the loader. An
     * HTTP success whose body status is "success" carries the order id in its message and opens
     * Checkout through startPayment. Every other outcome hides the loader and stays on the screen.
     */
    @SuppressLint("LongLogTag")
    public void hitServerForCreatingOrder(String authToken, PlaceOrderRequest placeOrderRequest) {
        try {
            APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
            Call<CallingResponse> call = apiInterface.createOrderInRazorPay("application/json", authToken, placeOrderRequest);

            call.enqueue(new Callback<CallingResponse>() {

                @Override
                public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                    statusCode = response.code();
                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        hideLoading();
                    } else {
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Getting placedOrder response is successful " + response.raw().request().url());
                            CallingResponse callingResponse = response.body();
                            if (callingResponse.getStatus().equalsIgnoreCase("success")) {
                                hideLoading();
                                String orderID = callingResponse.getMessage();
                                startPayment(orderID);
                            } else {
                                hideLoading();
                            }
                        } else {
                            LogActivity.log(TAG, "Error occurred while creating order");
                            hideLoading();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CallingResponse> call, Throwable t) {
                    hideLoading();
                    try {
                        LogActivity.logException(TAG, t);
                    } catch (Exception e) {
                        LogActivity.logException(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }

    }


    @Override
    public void init() {
        sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        view = findViewById(android.R.id.content);
        activityname = findViewById(R.id.title_toolbar);
        consultationDate = findViewById(R.id.patient_dob);
        imgback = findViewById(R.id.back);
        save = findViewById(R.id.txt_save);
        makepayment = findViewById(R.id.makepayment);
        chkSatus = findViewById(R.id.chk_term_and_condition);
        discountApplied = findViewById(R.id.discount);
        patientName = findViewById(R.id.patient_name);
        patientAge = findViewById(R.id.patient_age);
        prescriptionNotes = findViewById(R.id.prescription_notes);
        doctorName = findViewById(R.id.doctor_name);
        doctorEducation = findViewById(R.id.doctor_education);
        audioRecorder = findViewById(R.id.llrecorder);
        amountPayable = findViewById(R.id.tv_amount_payable);
        chatCharges = findViewById(R.id.chat_charges);
        teleCharges = findViewById(R.id.telecharges);
        videoCharges = findViewById(R.id.video_call_cahrges);
        emergencyCharges = findViewById(R.id.emergencycharges);
        imgchat = findViewById(R.id.imgchat);
        imgcall = findViewById(R.id.imgcall);
        imgvideo = findViewById(R.id.imgvideo);
        imgother = findViewById(R.id.imgother);
        termAndCondition = findViewById(R.id.tnc_feature);
        rbFistHalf = findViewById(R.id.radioFirsthalf);
        rbSecHalf = findViewById(R.id.radioSecHalf);
        chatLayout = findViewById(R.id.chatlayout);
        teleCallingLayout = findViewById(R.id.telelayout);
        videoCallingLayout = findViewById(R.id.videolayout);
        emergencyLayout = findViewById(R.id.emergencylayout);
        selfButton = (TextView) findViewById(R.id.self);
        someonceElse = (TextView) findViewById(R.id.someone_else);
        radioGroupButton = (RadioGroup) findViewById(R.id.radioSection);
        radioGroupGender = (RadioGroup) findViewById(R.id.radiogender);
        // event listeners
        chatLayout.setOnClickListener(this);
        teleCallingLayout.setOnClickListener(this);
        videoCallingLayout.setOnClickListener(this);
        emergencyLayout.setOnClickListener(this);
        selfButton.setOnClickListener(this);
        someonceElse.setOnClickListener(this);
        audioRecorder.setOnClickListener(this);
        imgchat.setOnClickListener(this);
        imgcall.setOnClickListener(this);
        imgvideo.setOnClickListener(this);
        imgother.setOnClickListener(this);
        termAndCondition.setOnClickListener(this);
        rbFistHalf.setOnClickListener(this);
        rbSecHalf.setOnClickListener(this);


        llAdd = (LinearLayout) findViewById(R.id.llAdd);
        rvpatientlist = (RecyclerView) findViewById(R.id.rvpatientlist);
        llpatientdetail = (LinearLayout) findViewById(R.id.llpatientdetail);
        rvAttachmentlist = (RecyclerView) findViewById(R.id.rv_attachment);
        rbMale = (RadioButton) findViewById(R.id.radioMale);
        rbFemale = (RadioButton) findViewById(R.id.radioFemale);

        attachment = findViewById(R.id.attachment);
        drImage = findViewById(R.id.dr_image);
        // doctorDetails is read directly here, so a missing doctor extra would stop the screen
        // during setup.
        doctorName.setText(doctorDetails.getPartnerName());
        doctorEducation.setText(doctorDetails.getSpeciality());
        activityname.setText("Book eConsult");

        consultationDate.setOnClickListener(this);
        imgback.setOnClickListener(this);
        save.setOnClickListener(this);
        makepayment.setOnClickListener(this);
        llAdd.setOnClickListener(this);
        attachment.setOnClickListener(this);

        setlocalPatientData();
        getPatients();
        // Charges must be filled before the type-click call below, because chatClick and the other
        // type methods compute the amount from the fee labels' text.
        setChargesData();
        // Selecting the type from the Intent runs the same method a tap on that row would,
        // including the emergency alert for EMERGENCY.
        if (selectedTypeConsultation != null) {
            if (selectedTypeConsultation.equals(ConsultationType.CHAT)) {
                chatClick();
            } else if (selectedTypeConsultation.equals(ConsultationType.TELE)) {
                callClick();
            } else if (selectedTypeConsultation.equals(ConsultationType.VIDEO)) {
                videoClick();
            } else if (selectedTypeConsultation.equals(ConsultationType.EMERGENCY)) {
                othersClick();
            }
        }

        attachmentList = new ArrayList<>();

        // Keeps isTnCAgreed equal to the checkbox state. Validation reads the flag, not the
        // checkbox.
        chkSatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    isTnCAgreed = true;

                } else {
                    isTnCAgreed = false;

                }
            }

        });
        // Today's date is written unpadded with a 1-based month, so day 5 of month 3 shows as
        // "5/3/…". The consultDay, consultMonth and consultYear fields are not set here.
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE); // current day
        int month = c.get(Calendar.MONTH) + 1; // current month
        int year = c.get(Calendar.YEAR);
        consultationDate.setText(day + "/" + month + "/" + year);
        // Slot flags are computed for today at once, so the slot radios respond correctly before
        // the picker is ever opened.
        checkSlotBasedonselectedDate(consultationDate.getText().toString());


        // An empty URL skips loading. Otherwise Picasso shows the placeholder until the photo
        // arrives.
        String profile_picture_url = doctorDetails.getProfilePictureUrl();
        if (!profile_picture_url.equalsIgnoreCase("")) {
            Picasso.get().load(profile_picture_url)
                    .placeholder(R.drawable.profile_img)
                    .into(drImage);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llAdd:
                openPatientDialog();
                break;

            case R.id.chatlayout:
                chatClick();
                break;

            case R.id.back:
                finish();
                break;

            case R.id.patient_dob:
                showDatepickerDialog();
                break;

            case R.id.makepayment:
                // Payment is blocked while the server date check has failed. Otherwise, once
                // validation passes, the refund notice dialog opens, and its Pay Now button starts
                // the order.
                if (isServetimewithLocalTimeMatch) {
                    if (checkValidation()) {
                        showBeforePayment(this, "In case Doctor is unable to accept your eConsult request or Doctor misses the eConsult \u2013 Be assured that your payment will be refunded within 48 Hrs. Check your Notifications for updates.",
                                SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    }
                } else {
                    Toast.makeText(this, "something went wrong . Please check date and time", Toast.LENGTH_SHORT).show();
                }

                break;

            // When the first half is closed, the selection moves to the second half only if that
            // one is open.
            case R.id.radioFirsthalf:

                if (isenableFirstSlot) {
                    rbFistHalf.setChecked(true);

                } else {
                    rbFistHalf.setChecked(false);
                    if (isenableSecSlot) {
                        rbSecHalf.setChecked(true);
                    } else {
                        selectedTime = null;
                    }
                    Toast.makeText(this, getString(R.string.msg_first_half), Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.radioSecHalf:
                // A closed second half is unchecked and clears the slot choice, so validation
                // fails until an open slot is chosen.
                if (isenableSecSlot) {
                    rbFistHalf.setChecked(false);
                    rbSecHalf.setChecked(true);

                } else {
                    rbSecHalf.setChecked(false);
                    selectedTime = null;
                    Toast.makeText(this, getString(R.string.msg_sec_half), Toast.LENGTH_SHORT).show();


                }
                break;

            case R.id.self:
                // Restores the logged-in user's own details and hides the saved-patient list.
                selfButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background_blue));
                someonceElse.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background_grey));
                rvpatientlist.setVisibility(View.GONE);
                setlocalPatientData();
                break;

            case R.id.someone_else:
                // Shows the add-patient button and the saved-patient list and hides the detail
                // form. The form comes back when a patient card or a new patient is chosen.
                someonceElse.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background_blue));
                selfButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_background_grey));
                llAdd.setVisibility(View.VISIBLE);
                llpatientdetail.setVisibility(View.GONE);
                rvpatientlist.setVisibility(View.VISIBLE);

                break;
            case R.id.llrecorder:
                if (checkPermission()) {
                    // Only one audio attachment is allowed. Removing it through cancelButtonClick
                    // empties audioDataList again.
                    if (!audioDataList.isEmpty() && audioDataList.size() == 1) {
                        Toast.makeText(getApplicationContext(), "You can't select more then 1 audio.", Toast.LENGTH_SHORT).show();
                    } else {
                        openRecordingDialog();
                    }
                } else {
                    requestPermission();
                }
                break;

            case R.id.telelayout:
                callClick();
                break;

            case R.id.videolayout:
                videoClick();
                break;

            case R.id.emergencylayout:
                othersClick();
                break;

            case R.id.tnc_feature:
                Intent intentwebview = new Intent(CreateConsultActivity.this, WebviewActivity.class);
                intentwebview.putExtra("url", "https://medinest.example/terms/patient_app_tnc");
                intentwebview.putExtra("header", "MediNest - Terms and Conditions");
                startActivity(intentwebview);

                break;

            case R.id.attachment:
                // No more than four attachments are allowed. Storage permission must be granted
                // before the picker opens.
                if (!attachmentData.isEmpty() && attachmentData.size() >= 4) {
                    Toast.makeText(getApplicationContext(), "You can't select more then 4 attachment.", Toast.LENGTH_SHORT).show();
                } else {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.getStoragePermission(this, "1");
                    } else {
                        openAttachmentFragment();
                    }
                }
                break;
            case R.id.txt_save:
                // Shows a thank-you toast, opens the home page and closes this screen without
                // booking anything.
                Toast.makeText(this, "Thank You ", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, HomePageActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onComplete(List<PatientModel> patientlist) {

        if (!patientlist.isEmpty()) {
            for (int i = 0; i < patientlist.size(); i++) {
                PatientModel patientData = patientlist.get(i);
                PatientModel patientModel = new PatientModel();
                patientModel.setName(patientData.getName());
                patientModel.setAge(patientData.getAge());
                patientModel.setGender(patientData.getGender());
                createPatientlist.add(patientModel);
                setpatientData(patientData.getName(), patientData.getAge(), patientData.getGender());


            }


        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // PrefManager must exist before getIntentData and init run, since init reads the profile
        // and the tokens from it. Checkout.preload prepares the payment SDK ahead of startPayment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_consult);
        prefManager = new PrefManager(this);
        imagePicker = new ImagePicker();
        Checkout.preload(getApplicationContext());

        getIntentData();
        init();


        CommonMethod.setStatusBarColor(this, this.getWindow());
        // The radio group listeners are attached only after init has bound the groups. Checks made
        // inside init therefore do not update selectedTime or selectedGender.
        radioGroupButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                getSelectedTime();
            }
        });

        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                getSelectedGenderType();
            }
        });

        // The server time request comes last because it shows the progress dialog that init
        // creates.
        getCurrentServertime();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        showSweetAlert(null, paymentData, "failed", this, "Payment failed", SweetAlertDialog.ERROR_TYPE);
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        showSweetAlert(razorpayPaymentId, paymentData, "success", this, "Thanks for your Payment. MediNest will remind you 5 Minutes prior to the upcoming call. You will be able to see the requested eConsult in \u201CUpcoming eConsult\u201D section", SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case RequestPermissionCode:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
                        if (!showRationale) {
                            if (!showRationale) {
                                CommonMethod.showPermissionPopUp(this, "Denying Phone Microphone and Storage permission may disable certain features usage. " +
                                        "You can change this later also in your Phone settings. ");
                            } else {
                                checkPermission();
                            }
                        }
                    } else {
                        // A granted entry opens the recorder. This runs once for each granted
                        // permission in the result.
                        openRecordingDialog();
                    }
                }
                break;
            case 124: // storage permission
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
                        if (!showRationale) {
                            CommonMethod.showPermissionPopUp(this, "Denying Storage permission may disable certain features usage. You can change this later also in your Phone settings. ");
                        } else {
                            PermissionUtils.getStoragePermission(this, "0");
                        }
                    }
                }
                break;
            case 129: // camera permission
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
                        if (!showRationale) {
                            CommonMethod.showPermissionPopUp(this, "Denying Phone Camera permission may disable certain features usage. You can change this later also in your Phone settings. ");
                        } else {
                            PermissionUtils.getCameraPermission(this, "0");
                        }
                    }
                }
                break;
            case 130: // microphone permission
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
                        if (!showRationale) {
                            CommonMethod.showPermissionPopUp(this, "Denying Microphone permission may disable certain features usage. You can change this later also in your Phone settings. ");

                        } else {
                            PermissionUtils.getMicrophonePermission(this, "0");
                        }
                    }
                }
                break;
        }

    }


    public void othersClick() {
        // Selects an emergency consult. isPriorityClick removes the slot requirement, the fee is
        // priced the same way as the other types, and an alert with the priority message follows.
        isPriorityClick = true;
        selectedTypeConsultation = ConsultationType.EMERGENCY;
        imgchat.setBackgroundResource(R.drawable.svg_chat_black);
        imgcall.setBackgroundResource(R.drawable.svg_call_black);
        imgvideo.setBackgroundResource(R.drawable.svg_black_video_color);
        imgother.setBackgroundResource(R.drawable.svg_star__blue_color);
        chatLayout.setBackgroundColor(getResources().getColor(R.color.white));
        teleCallingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        videoCallingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        emergencyLayout.setBackgroundColor(getResources().getColor(R.color.white_smoke));

        if (emergencyCharges.getText().toString().equalsIgnoreCase("-")) {

            amountPayable.setText(emergencyCharges.getText().toString());
            discountApplied.setVisibility(View.GONE);
        } else {
            try {

                long charges = Long.parseLong(emergencyCharges.getText().toString());
                long discount = Math.round(doctorDetails.getDoctorCharges().getEmergencyDiscount());
                long amount = charges - (charges * discount / 100);
                amountPayable.setText("" + amount);
                discountApplied.setVisibility(View.VISIBLE);
                discountApplied.setText("(Applied " + discount + "% discount)");
            } catch (Exception e) {
            }
        }

        showAlert();

    }

    @Override
    public void patientCardClick(MmPatient patient) {

        setpatientData(patient.getName(), patient.getDate_of_birth(), patient.getGender());
    }

    @Override
    public void setAdapterData(String filePath, String filename, String recordType, String mediaType) {
        attachmentList.add(0, filename);
        PatientAttachment patientAttachment = new PatientAttachment();
        patientAttachment.setFilePath(filePath);
        patientAttachment.setFileName(filename);
        patientAttachment.setType(recordType);
        patientAttachment.setMediaType(mediaType);
        patientAttachment.setLocaluploadStatus("uploading");

        if (attachmentList != null && !attachmentList.isEmpty()) {
            patientAttachment.setLocalId(attachmentList.size() + 1 + "");
        } else {
            patientAttachment.setLocalId("1");
        }
        attachmentData.add(patientAttachment);

        if (recordType != null && recordType.equalsIgnoreCase("Audio")) {
            audioDataList.add(recordType);
        }
        setAttachmentAdapterAdapter();

    }

    public void setUserData(List<MmPatient> patientlist) {
        // Attaches the saved patients to the list but keeps it hidden until "someone else" is
        // tapped. A null or empty list leaves the view unchanged.
        if (patientlist != null && patientlist.size() > 0) {
            rvpatientlist.setVisibility(View.GONE);
            rvpatientlist.setLayoutManager(new GridLayoutManager(this, 1,
                    GridLayoutManager.VERTICAL,
                    false));
            patientAdapter = new CreatePatientAdapter(this, this);

            rvpatientlist.setAdapter(patientAdapter);

            patientAdapter.setData(patientlist);

            patientAdapter.notifyDataSetChanged();
        }
    }


    public void setlocalPatientData() {
        // Fills the form from the profile. The age is derived from the stored date of birth, or
        // left empty when there is none. Gender follows the stored value, with male as the
        // default.
        llAdd.setVisibility(View.GONE);
        llpatientdetail.setVisibility(View.VISIBLE);
        String patientname = CommonMethod.capitalize(prefManager.getName());
        patientName.setText(patientname);
        if (prefManager.getDOB() != null) {
            String DOB = DateTimeFormat.setTime(prefManager.getDOB());
            patientAge.setText(DateTimeFormat.getAgebyDob(DOB) + "");
        } else {
            patientAge.setText("");
        }
        if (prefManager.getKeyGenderSelected() != null) {
            if (prefManager.getKeyGenderSelected().equalsIgnoreCase("Male")) {
                rbFemale.setChecked(false);
                rbMale.setChecked(true);
            } else {
                rbFemale.setChecked(true);
                rbMale.setChecked(false);
            }
        } else {
            rbMale.setChecked(true);
            rbFemale.setChecked(false);
        }

    }

    //setdata
    public void setpatientData(String patientname, String age, String gender) {
        // Age text longer than three characters is treated as a date of birth and converted, so
        // "34" shows as is while a full date becomes an age. A gender other than a
        // case-insensitive "Male" checks female.
        llpatientdetail.setVisibility(View.VISIBLE);
        patientName.setText(CommonMethod.capitalize(patientname));
        if (age != null && age.length() > 3) {
            patientAge.setText(DateTimeFormat.getAgebyDob(age) + "");
        } else {
            patientAge.setText(age + "");
        }

        if (gender.equalsIgnoreCase("Male")) {
            rbFemale.setChecked(false);
            rbMale.setChecked(true);
        } else {
            rbMale.setChecked(false);
            rbFemale.setChecked(true);
        }

    }

    public void showAlert(String text, EditText editText) {
        // Marks the field with red error text over the whole message and focuses it. From Lollipop
        // on, the underline is also tinted red.
        Spannable setErrorColor = new SpannableStringBuilder(text);
        setErrorColor.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length(), 0);
        editText.setError(setErrorColor);
        editText.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            editText.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
    }

    /**
     * The int parameter alertType is the SweetAlertDialog type.
     */
    public void showBeforePayment(Context context, String title, int alertType) {


        try {
            if (context != null && !((Activity) context).isFinishing()) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, alertType);
                sweetAlertDialog.setTitleText(title)
                        .setConfirmText("Pay Now")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The detail is built and assigned before the order is placed,
                                // because startPayment and preparePaymentDetail read the field
                                // later. The loader stays until hitServerForCreatingOrder hides
                                // it.
                                sweetAlertDialog.dismissWithAnimation();
                                eConsultationDetail = prepareEConsultationDetail();
                                showLoading();
                                placeOrder(eConsultationDetail);
                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showDatepickerDialog() {
        // Opens a picker limited to today through 30 days ahead. Choosing a date stores its parts,
        // clears the slot choice and recomputes availability for the new day.
        Calendar now = Calendar.getInstance();
        try {

            dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // The picker's month is 0-based, so one is added to match the d/M/yyyy text.
                    int month = monthOfYear + 1;
                    consultMonth = month;
                    consultDay = dayOfMonth;
                    consultYear = year;
                    String date = dayOfMonth + "/" + month + "/" + year;
                    consultationDate.setText(date);
                    // The old slot choice is cleared so that a slot valid for the previous day
                    // cannot carry over to the new one.
                    radioGroupButton.clearCheck();
                    isenableFirstSlot = false;
                    isenableSecSlot = false;
                    selectedTime = null;
                    checkSlotBasedonselectedDate(consultationDate.getText().toString());


                }
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // The minimum is today. The same Calendar is then moved 30 days ahead to serve as the
            // maximum.
            dpd.setMinDate(now);
            now.add(Calendar.DATE, 30);
            dpd.setMaxDate(now);
            dpd.setThemeDark(false);
            dpd.vibrate(false);

            dpd.show(getSupportFragmentManager(), "Datepickerdialog");
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void showLoading() {
        // The loader cannot be cancelled by the user, so each request path must call hideLoading.
        progressDialog.setCancelable(false);
        progressDialog.setTitleText("Loading...");
        progressDialog.show();
    }

    public void showSweetAlert(String razorpayPaymentId, PaymentData paymentData, String paymentStatus, Context context, String title,
                               int alertType) {


        try {
            if (context != null && !((Activity) context).isFinishing()) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, alertType);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText(title)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                showLoading();
                                updatePaymentStatus(razorpayPaymentId, paymentData, paymentStatus);

                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void showSweetAlertRetry(Context context, String title,
                                    int alertType) {


        try {
            if (context != null && !((Activity) context).isFinishing()) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, alertType);
                sweetAlertDialog.setTitleText(title)
                        .setConfirmText("Retry")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                uploadAttachmentData();

                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void showSweetAlert_next(Context context, String title,
                                    int alertType) {


        try {
            if (context != null && !((Activity) context).isFinishing()) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, alertType);
                sweetAlertDialog.setTitleText(title)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                callUpcomingEconsult();

                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void startPayment(String orderID) {

        Checkout checkout = new Checkout();
        Checkout.preload(getApplicationContext());
        try {
            // The stored "MobileNO" preference wins. PrefManager's number is used only when that
            // key is absent.
            String contactNumber = sharedPreferences.getString("MobileNO", prefManager.getMobileNumber());
            double price = eConsultationDetail.getAmount() * 100;

            BigDecimal price1 = new BigDecimal(price).setScale(1, BigDecimal.ROUND_HALF_UP);
            JSONObject options = new JSONObject();
            options.put("name", "MediNest");
            options.put("description", "Book eConsultation");
            options.put("order_id", orderID);
            options.put("currency", eConsultationDetail.getCurrency());
            options.put("amount", "" + price1); // pass amount in currency subunits
            JSONObject prefill = new JSONObject();
            prefill.put("email", prefManager.getEmail());
            prefill.put("contact", contactNumber);
            options.put("prefill", prefill);
            options.put("send_sms_hash", "false");
            checkout.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void submitButtonClick() {
        List<PatientAttachment> patientAttachments = patientAttachmentUploadAdapter.getListOfData();
        if (patientAttachments != null && !patientAttachments.isEmpty()) {
            int sizeCount = 0;
            for (PatientAttachment patientAttachment : patientAttachments) {
                if (patientAttachment.getLocaluploadStatus().equalsIgnoreCase("Done")) {
                    sizeCount = sizeCount + 1;
                }
            }
            if (sizeCount == patientAttachments.size()) {

                if (customDialog != null) {
                    customDialog.dismiss();
                }
                showSweetAlert_next(this, "Uploaded  Successfully", SweetAlertDialog.SUCCESS_TYPE);

            } else {
                showSweetAlertRetry(this, "Some File are not Uploaded or Fail  ", SweetAlertDialog.ERROR_TYPE);
            }


        }
    }

    public boolean validateDate(Date enteredDate) {

        LogActivity.log(TAG, "Date passed " + enteredDate);
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        if (enteredDate.after(currentDate) || enteredDate.equals(currentDate)) {
            return false;
        } else {
            return true;
        }
    }

    public void videoClick() {

        // Same pricing and highlighting as callClick, applied to the video fee and the video
        // discount.
        isPriorityClick = false;
        selectedTypeConsultation = ConsultationType.VIDEO;
        imgchat.setBackgroundResource(R.drawable.svg_chat_black);
        imgcall.setBackgroundResource(R.drawable.svg_call_black);
        imgvideo.setBackgroundResource(R.drawable.svg_blue_video);
        imgother.setBackgroundResource(R.drawable.svg_star_black_color);
        chatLayout.setBackgroundColor(getResources().getColor(R.color.white));
        teleCallingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        videoCallingLayout.setBackgroundColor(getResources().getColor(R.color.white_smoke));
        emergencyLayout.setBackgroundColor(getResources().getColor(R.color.white));
        if (videoCharges.getText().toString().equalsIgnoreCase("-")) {
            amountPayable.setText(videoCharges.getText().toString());
            discountApplied.setVisibility(View.GONE);
        } else {
            try {
                long charges = Long.parseLong(videoCharges.getText().toString());
                long discount = Math.round(doctorDetails.getDoctorCharges().getVideoDiscount());
                long amount = charges - (charges * discount / 100);
                amountPayable.setText("" + amount);
                discountApplied.setVisibility(View.VISIBLE);
                discountApplied.setText("(Applied " + discount + "% discount)");
            } catch (Exception e) {
            }
        }
    }

    //show Alert

    public void showAlert() {
        // Shows the priority message with the app logo. It is called whenever the emergency type
        // is selected.
        Context context = CreateConsultActivity.this;
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText(getResources().getString(R.string.priority_msg))

                .setConfirmText("OK")
                .setCustomImage(R.drawable.ic_main_logo)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    public void showSweetAlert(Context context, String title,
                               int alertType) {

        try {
            if (context != null && !((Activity) context).isFinishing()) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, alertType);
                sweetAlertDialog.setTitleText(title)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
