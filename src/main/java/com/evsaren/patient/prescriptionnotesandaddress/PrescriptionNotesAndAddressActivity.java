/*
 * Collects a delivery address, a delivery type and free-text notes for a prescription order and
 * sends them through the presenter. onCreate reads partner and order extras, then init binds the
 * views and requests the saved addresses, plus partner details when a service type was passed. The
 * presenter answers through loadAllAddress and loadPartnerDetails. Submit runs verifyOrder, which
 * uploads a zipped archive through generateorder for "Gallery" or "Take a pic" orders and
 * otherwise sends the stored order id through repeatOrder. orderResponse shows the outcome and
 * finishes the screen. Every request method opens RefreshActivity instead when no connection is
 * found.
 */
package com.evsaren.patient.prescriptionnotesandaddress;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressDetailsParameters;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.Parameters.PartnerDataElements;
import com.evsaren.patient.Parameters.PartnerDetailsParameters;
import com.evsaren.patient.Parameters.PrescriptionUploadBaseParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.patientaddress.AddressActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PrescriptionNotesAndAddressActivity extends BaseActivity implements PrescriptionNotesAndAddressMvpView, View.OnClickListener,View.OnTouchListener {
    private static String TAG = "PrescriptionNotesAndAddressActivity";
    private TextView enterNotes,lblAddress ,txtActivityName, txtSharedWithPartner,btnSubmitOrder,sharedWithPartnerLabel;
    private EditText edtPrescriptionNotes;
    private RadioButton deliveryType;
    private ImageView backpress;
    /**
     * Time of the last accepted submit tap, taken from SystemClock.elapsedRealtime. Its start
     * value of zero lets the first tap through.
     */
    private long mLastClickTime = 0;
    private RecyclerView recyclerView;
    private RelativeLayout addMoreAddress;
    private Bundle bundle;
    private PrescriptionNotesAddressAdapter prescriptionNotesAddressAdapter;
    private List<AddressDetailsParameters> addressDetailsParametersList;
    private FrameLayout touchInterceptor;
    /**
     * Id of the address last tapped in the list. Zero means nothing has been chosen yet, and
     * verifyOrder stops with a toast.
     */
    private int addressidselected;
    private RadioGroup radiopickorDrop;
    private String partneridpassed;
    private String orderid;
    private String partnerCompanyName;
    /**
     * Chooses between the upload path and the repeat path in verifyOrder. verifyOrder calls equals
     * on it, so it must have been set from the intent before submit is tapped.
     */
    private String orderType;
    private String partnerServiceType;
    private List<PartnerDetailsParameters> partnerDetailsParametersList;
    private PrefManager prefManager;
    private SqliteHelper sqliteHelper;
    private SweetAlertDialog progressDialog;
    private PrescriptionNotesAndAddressPresenter prescriptionNotesAndAddressPresenter;
    /**
     * Holds "DROP" or "PICKUP", set in verifyOrder from the checked radio button's label. It keeps
     * its earlier value, null at first, when the label matches neither string.
     */
    private String deliveryTypeSelected;
    /**
     * Path of the archive chosen in verifyOrder for upload orders. While it is null,
     * deleteZipfileAfterUpload skips the single-file delete and only empties the folder.
     */
    private String mediaPath;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_notes_and_address);
        // Only logs whether the archive exists in internal storage. Nothing here depends on the
        // result.
        LogActivity.log(TAG,"On Create started "+isFilePresent("Gallery.zip"));
        EvsarenPatient application = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(getApplicationContext());
        prescriptionNotesAndAddressPresenter = new PrescriptionNotesAndAddressPresenter();
        // The presenter must be attached before init runs, because init immediately calls
        // getAllAddress, which goes through the presenter.
        prescriptionNotesAndAddressPresenter.onAttach(PrescriptionNotesAndAddressActivity.this);
        // One progress dialog is shared by showLoading, hideLoading and orderResponse.
        progressDialog = new SweetAlertDialog(PrescriptionNotesAndAddressActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        sqliteHelper = new SqliteHelper(PrescriptionNotesAndAddressActivity.this);
        try{
            Intent intent = getIntent();
            // All three of these extras must be present. orderid and partnerServiceType are read
            // too but are not required, so they stay null when absent.
            if(intent.hasExtra("partnerid") && intent.hasExtra("partnercompanyname") && intent.hasExtra("orderType")) {
                bundle = new Bundle();
                LogActivity.log(TAG,"Bundle String Partner id " + getIntent().getExtras().getString("partnerid")  + " Order id " + getIntent().getExtras().getString("orderid") + " Service Type " + getIntent().getExtras().getString("partnerServiceType"));
                partneridpassed = getIntent().getExtras().getString("partnerid");
                partnerCompanyName = getIntent().getExtras().getString("partnercompanyname");
                orderType = getIntent().getExtras().getString("orderType");
                orderid = getIntent().getExtras().getString("orderid");
                partnerServiceType = getIntent().getExtras().getString("partnerServiceType");
            }
            else{
                LogActivity.log(TAG,"Intent has no extra");
            }
        }
        catch (Exception e){
            // On failure only the log is written. init still runs with whichever fields were
            // already assigned.
            LogActivity.logException(TAG,e);
        }
        init();
    }

    /**
     * Checks for fileName in the EvsaRen folder of internal storage: "Gallery.zip" maps to
     * <filesDir>/EvsaRen/Gallery.zip. Returns false when the folder or file is missing.
     */
    public boolean isFilePresent(String fileName) {
        String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/EvsaRen/" + fileName;
        LogActivity.log(TAG,"Path "+path);
        File file = new File(path);
        return file.exists();
    }

    /**
     * Passed to the adapter in loadAllAddress. Each tap overwrites the id that verifyOrder later
     * checks.
     */
    PrescriptionNotesAddressAdapter.SavedAddressClickListener savedAddressClickListener = new PrescriptionNotesAddressAdapter.SavedAddressClickListener() {
        @Override
        public void onAddressItemClick(AddressDetailsParameters addressDetailsParameters) {
            LogActivity.log(getLogTag(), "Address Interface clicked " + addressDetailsParameters.getAddressid());
            addressidselected = addressDetailsParameters.getAddressid();
        }
    };

    /**
     * Binds the views, sets up the address list, then starts the address fetch and, if
     * partnerServiceType is non-empty, the partner details fetch. Both results arrive later
     * through loadAllAddress and loadPartnerDetails.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void init() {
        CommonMethod.setStatusBarColor(PrescriptionNotesAndAddressActivity.this,getWindow());
        enterNotes = (TextView) findViewById(R.id.enterNotes);
        lblAddress = (TextView) findViewById(R.id.lblAddress);
        backpress = (ImageView) findViewById(R.id.backpress);
        txtActivityName = (TextView) findViewById(R.id.activity_name);
        txtSharedWithPartner = (TextView) findViewById(R.id.partnername);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addMoreAddress = (RelativeLayout) findViewById(R.id.add_more_address);
        edtPrescriptionNotes = (EditText) findViewById(R.id.prescription_notes);
        sharedWithPartnerLabel = (TextView) findViewById(R.id.shared_with_partner_label);
        radiopickorDrop = (RadioGroup) findViewById(R.id.radioDeliveryType);
        // Reads the button checked at start-up. getSelectedDeliveryType looks it up again at
        // submit time, so later changes by the user are picked up.
        deliveryType = (RadioButton) findViewById(radiopickorDrop.getCheckedRadioButtonId());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        btnSubmitOrder = (TextView) findViewById(R.id.btnSubmitOrder);
        txtActivityName.setText("Submit Order");
        backpress.setOnClickListener(this);
        btnSubmitOrder.setOnClickListener(this);
        addMoreAddress.setOnClickListener(this);
        // Stays empty until loadAllAddress replaces it with the server's list.
        addressDetailsParametersList = new ArrayList<>();
        LogActivity.log(TAG,"Token available "+(prefManager.getAccessToken() != null));
        // The company name is set first, so loadPartnerDetails can append partner address lines
        // beneath it.
        txtSharedWithPartner.setText(partnerCompanyName);
        getAllAddress("Bearer "+prefManager.getAccessToken());

        if(partnerServiceType != null && !partnerServiceType.isEmpty()){
            LogActivity.log(TAG,"Getting partner details");
            getPartnerDetails("Bearer "+prefManager.getAccessToken(), partneridpassed, "partner");
        }
        else{
            LogActivity.log(TAG,"Partner service type is null "+partnerServiceType);
        }

        // Clears focus and hides the keyboard when touching outside the notes field
        touchInterceptor = (FrameLayout) findViewById(R.id.frameLayoutTouch);
        touchInterceptor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (edtPrescriptionNotes.isFocused()) {
                        Rect outRect = new Rect();
                        edtPrescriptionNotes.getGlobalVisibleRect(outRect);
                        // getRawX/getRawY and getGlobalVisibleRect both use screen coordinates, so
                        // the containment test compares like with like.
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            edtPrescriptionNotes.clearFocus();
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so views under the frame still
                // receive the touch.
                return false;
            }
        });

        edtPrescriptionNotes.setOnFocusChangeListener( new View.OnFocusChangeListener() {


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        partnerDetailsParametersList = new ArrayList<>();
    }

    /**
     * Called by generateorder and repeatOrder just before the request. Because it is not
     * cancelable, it stays up until orderResponse or hideLoading dismisses it.
     */
    @Override
    public void showLoading() {
        progressDialog.setTitleText("Preparing your order...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The isShowing check makes extra calls harmless when the dialog is already closed.
     */
    @Override
    public void hideLoading() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    static String getLogTag() {
        return TAG;
    }

    /**
     * Refetches addresses after one is added or updated with RESULT_OK. After the profile-details
     * request it refetches whatever the result code. Request code 214 from RefreshActivity falls
     * through to the log-only branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogActivity.log(TAG,"On Activity Result");
        if (requestCode == Config.ADD_NEW_ADDRESS && resultCode == RESULT_OK) {
            LogActivity.log(TAG,"Inside add new address");
            getAllAddress("Bearer "+prefManager.getAccessToken());
            // Re-enables submit, which loadAllAddress disables when the server reports no complete
            // profile.
            btnSubmitOrder.setEnabled(true);
        }
        else if(requestCode == Config.SET_PROFILE_DETAILS){
            LogActivity.log(TAG,"Set profile details from Prescription notes");
            getAllAddress("Bearer "+prefManager.getAccessToken());
        }
        else if(requestCode == Config.UPDATE_ADDRESS && resultCode == RESULT_OK){
            LogActivity.log(TAG,"Inside update address");
            btnSubmitOrder.setEnabled(true);
            getAllAddress("Bearer "+prefManager.getAccessToken());
        }
        else{
            LogActivity.log(TAG,"Result not ok "+resultCode+" Request Code "+requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backpress:
                onBackPressed();
                break;

            case R.id.add_more_address:
                startActivityForResult(new Intent(getApplicationContext(), AddressActivity.class), Config.ADD_NEW_ADDRESS);
                break;

            case R.id.btnSubmitOrder:
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                verifyOrder();
                break;

        }
    }

    /**
     * Finds the checked radio button, applies the Metropolis font from assets and returns its
     * label. It assumes some button is checked, because the looked-up view is used directly.
     * verifyOrder compares the label with R.string.drop and R.string.pick_up.
     */
    public String getSelectedDeliveryType() {
        deliveryType = (RadioButton) findViewById(radiopickorDrop.getCheckedRadioButtonId());
        Typeface myTypeface1 = Typeface.createFromAsset(getAssets(), "Metropolis-Regular.otf");
        deliveryType.setTypeface(myTypeface1);
        String selectedtext = deliveryType.getText().toString();
        LogActivity.log(TAG,"AddressTypeSelected " + selectedtext);
        return selectedtext;
    }

    /**
     * Clears the uploaded archive and the external EvsaRen folder before the normal back handling
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        deleteZipfileAfterUpload();
        super.onBackPressed();
    }

    /**
     * Runs two independent try blocks. An exception while deleting the single archive does not
     * stop the folder sweep, and neither failure reaches the caller. Results of File.delete are
     * ignored.
     */
    private void deleteZipfileAfterUpload(){
        try{
            if(mediaPath != null) {
                File file = new File(mediaPath);
                if (file.exists()) {
                    LogActivity.log(TAG, "Deleting file " + mediaPath);
                    file.delete();
                }
            }
        }
        catch (Exception e){
            LogActivity.logException(TAG,e);
        }
        try{
            // Removes every entry in the external EvsaRen folder, not only the archive that was
            // uploaded.
            File dir = new File(Environment.getExternalStorageDirectory() + "/EvsaRen");
            // Nothing is deleted when the folder does not exist, since isDirectory is then false.
            if (dir.isDirectory()) {
                LogActivity.log(TAG,"Directory Found");
                String[] children = dir.list();
                for (int j = 0; j < children.length; j++) {
                    LogActivity.log(TAG, "Childern image " + children[j]);
                    File thefile = new File(dir, children[j]);
                    thefile.delete();
                }
            }
        }
        catch (Exception e){
            LogActivity.logException(TAG,e);
        }
    }
    /**
     * Sends the request only when ConnectionDetector reports a network. Otherwise it opens
     * RefreshActivity with APICallID 99 under request code 214, which onActivityResult only logs.
     */
    @Override
    public void getAllAddress(String accessToken) {
        boolean network = new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable();
        if(network){
            prescriptionNotesAndAddressPresenter.hitServerToGetAllAddress(accessToken);
        }
        else{
            Intent refresh = new Intent(getApplicationContext(), RefreshActivity.class);
            refresh.putExtra("APICallID",(byte)99);
            startActivityForResult(refresh,214);
        }
    }

    /**
     * Follows the same online check and offline fallback as getAllAddress. The partner id comes
     * from the intent extras.
     */
    @Override
    public void getPartnerDetails(String access_token, String partnerid, String partnerType) {
        boolean network = new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable();
        if(network){
            LogActivity.log(TAG,"Token available "+(access_token != null));
            prescriptionNotesAndAddressPresenter.hitServerForFetchingPartnerDetails(access_token, partnerid, partnerType);
        }
        else {
            Intent refresh = new Intent(getApplicationContext(), RefreshActivity.class);
            refresh.putExtra("APICallID", (byte) 99);
            startActivityForResult(refresh, 214);
        }
    }

    /**
     * Each call builds a fresh list and a fresh adapter from the response, so earlier rows are
     * dropped. When status is true but data is empty, the list is blank and submit stays enabled,
     * but verifyOrder then stops on the zero address id.
     */
    @Override
    public void loadAllAddress(GetAllAddressBaseParameters getAllAddressBaseParameters) {
        addressDetailsParametersList = new ArrayList<>();
        LogActivity.log(TAG,"Profile complete "+getAllAddressBaseParameters.isStatus());
        if(getAllAddressBaseParameters.isStatus()) {
            LogActivity.log(TAG,"Fetching all address ");
            btnSubmitOrder.setEnabled(true);
            for(int i=0; i < getAllAddressBaseParameters.getData().size(); i++){
                AddressDetailsParameters addressDetailsParameters = getAllAddressBaseParameters.getData().get(i);
                addressDetailsParametersList.add(addressDetailsParameters);
            }
            prescriptionNotesAddressAdapter = new PrescriptionNotesAddressAdapter(PrescriptionNotesAndAddressActivity.this, addressDetailsParametersList,savedAddressClickListener);
            recyclerView.setAdapter(prescriptionNotesAddressAdapter);
        }
        else{
            // When status is false, submit is disabled with black text, and the add-address alert
            // is shown.
            btnSubmitOrder.setTextColor(Color.parseColor("#000000"));
            btnSubmitOrder.setEnabled(false);
            showCompleteProfileAlert();
        }
    }
    /**
     * Appends one line per partner entry under the company name. An entry is added only when both
     * line1 and line2 are non-null. Example: line1 "A", line2 "B", city "C" appends "\nA B C".
     */
    @Override
    public void loadPartnerDetails(PartnerDataBaseParameters partnerDataBaseParameters) {
        LogActivity.log(TAG,"Partner detials size "+partnerDataBaseParameters.getData().size());
        if(partnerDataBaseParameters.isStatus()) {
            for(int i=0;i<partnerDataBaseParameters.getData().size();i++) {
                PartnerDetailsParameters partnerDetailsParameters = partnerDataBaseParameters.getData().get(i);
                PartnerDataElements partnerDataElements = partnerDetailsParameters.getPartnerDataElements();
                LogActivity.log(TAG,"Partner address Line 1"+partnerDataElements.getLine1()+" Line 2"+partnerDataElements.getLine2()+" city "+partnerDataElements.getCity());
                if(partnerDataElements.getLine1() != null && partnerDataElements.getLine2() != null) {
                    txtSharedWithPartner.append("\n" + partnerDataElements.getLine1() + " " + partnerDataElements.getLine2() + " " + partnerDataElements.getCity());
                }
            }
        }
    }
    /**
     * Reached from verifyOrder on the upload path. The loading dialog is shown before the
     * presenter call and is closed in orderResponse.
     */
    @Override
    public void generateorder(String token,MultipartBody.Part file, RequestBody deliveryType,  RequestBody partnerid, RequestBody note, RequestBody addressid) {
        boolean network = new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable();
        if (network) {
            LogActivity.log(TAG,"Token available "+(token != null));
            showLoading();
            LogActivity.log(TAG,"Before sending Partner id "+partnerid+" Note "+note+ " Address id "+addressid);
            prescriptionNotesAndAddressPresenter.hitServerToGenerateorder(token,file,deliveryType,partnerid,note,addressid);
        }
        else {
            Intent refresh = new Intent(getApplicationContext(), RefreshActivity.class);
            refresh.putExtra("APICallID",(byte)99);
            startActivityForResult(refresh,214);
        }
    }

    /**
     * Closes the loading dialog, then shows a success or error alert. Both alerts finish the
     * activity when OK is tapped. Only the success branch deletes the archive and empties the
     * folder, so after a failure the files stay on disk.
     */
    @Override
    public void orderResponse(PrescriptionUploadBaseParameters orderResponseBaseParameters) {
        LogActivity.log(TAG,"Inside order response");
        Log.e("data", "message" +  orderResponseBaseParameters.getMessage());
        Log.e("data", "Timestamp" +  orderResponseBaseParameters.getTimestamp());
        Log.e("data", "status" +  orderResponseBaseParameters.isStatus());
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        if(orderResponseBaseParameters.isStatus()) {
            deleteZipfileAfterUpload();
            new SweetAlertDialog(PrescriptionNotesAndAddressActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("EvsaRen")
                    .setContentText("Successfully Placed your order!")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        }
        else{
            LogActivity.log(TAG,"Error occured in uploading prescription");
            new SweetAlertDialog(PrescriptionNotesAndAddressActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("EvsaRen")
                    .setContentText("Error occured in uploading prescription")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        }
    }


    /**
     * Shown by loadAllAddress when the server reports no usable address. It only dismisses itself
     * and leaves the screen open.
     */
    public void showCompleteProfileAlert() {
        new SweetAlertDialog(PrescriptionNotesAndAddressActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText("Please Add address to continue!")
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }
    public void showAlert()
    {
    }

    /**
     * Activity-level touch handler. On ACTION_DOWN it passes the notes field to
     * hideKeyboardonEditText, and it returns false so the touch is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
             hideKeyboardonEditText(v, edtPrescriptionNotes, event);
             LogActivity.log(TAG,"Touch event ");
        }
        return false;
    }
    /**
     * Checks in this order: an address must be chosen, the delivery type is mapped, then orderType
     * picks the upload request or the repeat request.
     */
    private void verifyOrder(){
        if(addressidselected == 0){
            LogActivity.logToast(getApplicationContext(),"Please Choose any 1 address.");
            return;
        }
        else{
            LogActivity.log(TAG,"Address id selected "+addressidselected);
        }
        // getSelectedDeliveryType may run twice here, and each call looks up the checked button
        // again. A label equal to R.string.drop gives "DROP", and one equal to R.string.pick_up
        // gives "PICKUP".
        if (getSelectedDeliveryType().equals(getResources().getString(R.string.drop))) {
            deliveryTypeSelected = "DROP";
        }
        else if(getSelectedDeliveryType().equals(getResources().getString(R.string.pick_up))){
            deliveryTypeSelected = "PICKUP";
        }
        LogActivity.log(TAG,"Before delivery type selected "+deliveryTypeSelected +" Length "+edtPrescriptionNotes.getText().toString().length());

        // Only these two exact strings take the upload path. Any other orderType sends a repeat
        // order that carries orderid and no file.
        if(orderType.equals("Gallery") || orderType.equals("Take a pic")) {
            MultipartBody.Part body;
            LogActivity.log(TAG,"Uploading prescriptions and creating order ");
            Log.e("data", "Uploading prescrption and creating oprder");

            RequestBody deliveryType = null;
            RequestBody partnerid = null;
            RequestBody note = null;
            RequestBody addressID = null;

            // Each source has its own archive under the external EvsaRen folder. mediaPath is kept
            // so that deleteZipfileAfterUpload can remove the file later.
            if(orderType.equals("Gallery")){
                mediaPath = new String(Environment.getExternalStorageDirectory() + "/EvsaRen/Gallery.zip");
            }
            else{
                mediaPath = new String(Environment.getExternalStorageDirectory() + "/EvsaRen/Current.zip");
            }
            File file = new File(mediaPath);
            if (file.exists()) {
                LogActivity.log(TAG,"File path "+file.getAbsolutePath().toString()+" Media "+mediaPath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                deliveryType = RequestBody.create(MediaType.parse("text/*"), deliveryTypeSelected);
                partnerid = RequestBody.create(MediaType.parse("text/*"), partneridpassed);
                note = RequestBody.create(MediaType.parse("text/*"), edtPrescriptionNotes.getText().toString().trim());
                // The int id becomes its decimal string, for example 42 becomes "42".
                addressID = RequestBody.create(MediaType.parse("text/*"), Integer.toString(addressidselected));
                generateorder("Bearer "+prefManager.getAccessToken(),body,deliveryType, partnerid,  note, addressID);
            }
            else{
                // When the archive is missing, no request is sent, and the user sees nothing
                // beyond this log entry.
                LogActivity.log(TAG,"File does not exist");
            }
        } else {
            LogActivity.log(TAG,"Creating order from stored prescriptions");
            RequestBody deliveryType = null;
            RequestBody partnerid = null;
            RequestBody note = null;
            RequestBody addressID = null;
            RequestBody orderID = null;

            LogActivity.log(TAG,"Delievery Type "+deliveryTypeSelected);
            LogActivity.log(TAG,"Partner id "+partneridpassed);
            LogActivity.log(TAG,"Precription NOtes "+edtPrescriptionNotes.getText().toString().trim());
            LogActivity.log(TAG,"Address id  "+Integer.toString(addressidselected));
            LogActivity.log(TAG,"Order id "+orderid);

            deliveryType = RequestBody.create(MediaType.parse("text/*"),deliveryTypeSelected);
            partnerid = RequestBody.create(MediaType.parse("text/*"),partneridpassed);
            note = RequestBody.create(MediaType.parse("text/*"), edtPrescriptionNotes.getText().toString().trim());
            addressID = RequestBody.create(MediaType.parse("text/*"), Integer.toString(addressidselected));
            orderID = RequestBody.create(MediaType.parse("text/*"),orderid);

            // orderID comes before addressID here, matching the parameter order of repeatOrder.
            repeatOrder("Bearer "+prefManager.getAccessToken(),deliveryType, partnerid,note,orderID, addressID);

        }
    }
    /**
     * Works like generateorder without a file. It shows the loading dialog and forwards the stored
     * order id to the presenter, or falls back to RefreshActivity when offline.
     */
    @Override
    public void repeatOrder(String bearerToken,RequestBody deliveryType,RequestBody partnerId,RequestBody note,RequestBody orderId,RequestBody addressId) {
        boolean network = new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable();
        if (network) {
            showLoading();
            LogActivity.log(TAG,"Token available "+(bearerToken != null));
            LogActivity.log(TAG,"Before sending Partner id "+partnerId+" Note "+note+ " Address id "+addressId);
            prescriptionNotesAndAddressPresenter.hitServerToRepeatOrder(bearerToken,deliveryType, partnerId, note, orderId, addressId);
        }
        else {
            Intent refresh = new Intent(getApplicationContext(), RefreshActivity.class);
            refresh.putExtra("APICallID",(byte)99);
            startActivityForResult(refresh,214);
        }
    }


}
