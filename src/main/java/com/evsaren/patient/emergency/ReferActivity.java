/*
 * Lets the user pick emergency contacts from the phone's address book and saves the choice to the
 * server. Once READ_CONTACTS is granted, a background task reads each phone entry into
 * referParametersList. The server's saved contacts are then fetched, moved to the top and handed
 * with the device list to ContactsListRecyclerAdapter, which the search box filters. Confirming
 * with the tick or invite button checks the selection count and either opens the bottom dialog or,
 * if every saved contact was deselected, asks before sending an empty list. callContactReferApi
 * posts selected and deselected contacts together, and finishWhenLoaded makes hideLoading close
 * the screen after that save.
 */
package com.evsaren.patient.emergency;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.emergency.fragment.BottomDialogFragmentAfterContactSelection;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.SelectedContact;
import com.evsaren.patient.util.PermissionUtils;
import com.evsaren.patient.webview.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks for the back, invite, tick and clear-search views, all registered in
 * init.
 */
public class ReferActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private EditText searchPersonText;
    private ImageView backButton,clearText, tick;

    private Bundle bundle;
    private ContactsListRecyclerAdapter contactsListRecyclerAdapter;
    private static final int CONTACTS_PERMS_REQ = 42;
    private TextView activityName,btnInvite;
    private List<SelectedContact> referParametersList;
    private SweetAlertDialog progressDialog;
    private PrefManager prefManager;
    private SharedPreferences sharedPreferences;

    /**
     * Number of contacts the server returned as already saved; it stays 0 if the fetch failed or
     * returned none, and showSelectButton uses it to tell a full deselection apart from an empty
     * first pick.
     */
    int savedContactCount=0;
    /**
     * Set only when the user confirms removing all contacts, so hideLoading finishes the activity
     * after that save; both failure paths of the save reset it so the screen stays open.
     */
    boolean finishWhenLoaded=false;

    /**
     * Reused request lists: callContactReferApi clears and refills them on each call, and
     * ReferEmergency stores these same list objects rather than copies.
     */
    private List<ReferDetailsParameters> finalreferredList;
    private List<ReferDetailsParameters> deSelectedList;

    private List<SelectedContact> selectedContactListFromServer;
    private List<SelectedContact> selectedContactList;

    public String fromActivity="";
    private static String TAG="ReferActivity";

    /**
     * Fetches the user's saved emergency contacts with the stored bearer token and builds the
     * adapter on either outcome, so device contacts are listed even when the request fails; on
     * failure the adapter gets selectedContactList as it stood, the empty list created in
     * onCreate.
     */
    private void getEmergencyContactListFromServer(){
        showLoading();
        String mToken = "Bearer "+prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();

        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<List<SelectedContact>> post = apiInterface.getEmergencyContactList("application/json", mToken,userId );
        post.enqueue(new Callback<List<SelectedContact>>() {
            @Override
            public void onFailure(Call<List<SelectedContact>> call, Throwable t) {
                hideLoading();
                contactsListRecyclerAdapter = new ContactsListRecyclerAdapter(ReferActivity.this, referParametersList,selectedContactList);

                recyclerView.setAdapter(contactsListRecyclerAdapter);
            }

            @Override
            public void onResponse(Call<List<SelectedContact>> call, Response<List<SelectedContact>> response) {

                // A non-2xx reply or an empty body falls through with the device list unchanged
                // and savedContactCount left as it was.
                if(response.isSuccessful()){
                    if(response.body()!=null && response.body().size()>0){
                        selectedContactList = response.body();
                        savedContactCount = selectedContactList.size();
                        // Move already registered contacts to the top of the list
                        for (SelectedContact selectedContact : selectedContactList) {
                            // remove drops an entry equal to the saved one by SelectedContact's
                            // equals, if any; each saved entry is then put at index 0, so their
                            // order reverses: a server list [A, B] ends as B, A, followed by the
                            // device contacts.
                            referParametersList.remove(selectedContact);
                            referParametersList.add(0,selectedContact);
                        }

                    }
                }

                contactsListRecyclerAdapter = new ContactsListRecyclerAdapter(ReferActivity.this, referParametersList,selectedContactList);

                recyclerView.setAdapter(contactsListRecyclerAdapter);

                hideLoading();

            }
        });
    }


    /**
     * Reads the address book off the main thread behind the progress dialog, then chains to the
     * server fetch so saved contacts can be placed against the full device list.
     */
    private class LoadContactsAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            getAllContacts();
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setTitleText("Loading...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismisses directly instead of through hideLoading, so finishWhenLoaded is not
            // checked here; the server fetch then shows the dialog again.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            getEmergencyContactListFromServer();
        }

    }
    /**
     * Opens the bottom sheet shown after a valid selection of one to five contacts, passing this
     * activity to the fragment through newInstance.
     */
    private void showEmegencyDialog(){
        BottomDialogFragmentAfterContactSelection contactSelectionDialog =
                BottomDialogFragmentAfterContactSelection.newInstance(ReferActivity.this);
        contactSelectionDialog.show(getSupportFragmentManager(),
                "add_photo_dialog_fragment");
    }

    /**
     * Sends the adapter's current selected and deselected contacts in one ReferEmergency body. It
     * does not show the progress dialog itself; the caller must, since hideLoading only dismisses,
     * and only finishes the screen, when that dialog is showing.
     */
    public void callContactReferApi(){
        ArrayList<SelectedContact> selectedContacts = contactsListRecyclerAdapter.getSelectedContacts();
        ArrayList<SelectedContact> deSelectedContacts = contactsListRecyclerAdapter.getDeSelectedContacts();

        // Names and numbers are copied into parallel lists indexed like selectedContacts, so index
        // i in each list belongs to the same contact.
        List<String> selectedNameArray = new ArrayList<>();
        List<String> selectedNumberArray = new ArrayList<>();

        for(int i=0;i<selectedContacts.size();i++){
            selectedNameArray.add(selectedContacts.get(i).getContactName());
            selectedNumberArray.add(selectedContacts.get(i).getContactNumber());
        }

        List<String> deSelectedNameArray = new ArrayList<>();
        List<String> deSelectedNumberArray = new ArrayList<>();

        for(int i=0;i<deSelectedContacts.size();i++){
            deSelectedNameArray.add(deSelectedContacts.get(i).getContactName());
            deSelectedNumberArray.add(deSelectedContacts.get(i).getContactNumber());
        }

        String userId = prefManager.getUserId();
        // The field lists are emptied first so a repeated save does not resend the previous
        // round's contacts.
        finalreferredList.clear();
        deSelectedList.clear();
        ReferEmergency referEmergency=null;
        try{
            for(int i=0;i<selectedContacts.size();i++){
                ReferDetailsParameters referDetailsParameters = new ReferDetailsParameters();
                referDetailsParameters.setContactName(selectedNameArray.get(i));
                referDetailsParameters.setContactNumber(selectedNumberArray.get(i));
                // Each entry carries the logged-in user's id from PrefManager.
                referDetailsParameters.setUserId(userId);

                finalreferredList.add(referDetailsParameters);

            }

            referEmergency=new ReferEmergency();

            referEmergency.setEmergencyContactsList(finalreferredList);

            // Deselected contacts are sent in their own list, emergencyContactsDeList; when the
            // user cleared every contact, emergencyContactsList is empty and only this list has
            // entries.
            for(int i=0;i<deSelectedContacts.size();i++){
                ReferDetailsParameters referDetailsParameters = new ReferDetailsParameters();
                referDetailsParameters.setContactName(deSelectedNameArray.get(i));
                referDetailsParameters.setContactNumber(deSelectedNumberArray.get(i));
                referDetailsParameters.setUserId(userId);

                deSelectedList.add(referDetailsParameters);

            }

            referEmergency.setEmergencyContactsDeList(deSelectedList);

        }catch (Exception e){

        }

        String mToken = "Bearer "+prefManager.getEvsarenToken();

        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<Void> post = apiInterface.registerEmergencyContact("application/json", mToken, referEmergency);
        post.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Resetting the flag before hideLoading keeps the screen open, so the error alert
                // can be seen and the save tried again.
                finishWhenLoaded = false;
                hideLoading();
                showAlert("Unable to save emergency contacts. Please try again.");
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()){
                    // Records locally that contacts are registered; hideLoading then closes the
                    // screen only if finishWhenLoaded was set.
                    prefManager.setIsContactRegistered(true);
                    hideLoading();
                } else {
                    finishWhenLoaded = false;
                    hideLoading();
                    showAlert("Unable to save emergency contacts. Please try again.");
                }
            }
        });

    }

    /**
     * Clearing the text also fires the TextWatcher, which passes the empty text to the adapter
     * filter.
     */
    public void clearEditText(){
        searchPersonText.getText().clear();
        clearText.setVisibility(View.GONE);
        hideKeyboard();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void loadData(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            LoadContactsAsyncTask loadContactsAsyncTask = new LoadContactsAsyncTask();
            if (loadContactsAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadContactsAsyncTask.cancel(true);
            } else {
                loadContactsAsyncTask.execute();
            }
        }
    }

    /**
     * Runs on the AsyncTask's worker thread and appends one SelectedContact per phone-number row
     * to referParametersList, so a contact with two numbers appears twice.
     */
    void getAllContacts() {
        long startTime = SystemClock.uptimeMillis();

        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone._ID};

        // The selection is just the column name, so the provider keeps rows where HAS_PHONE_NUMBER
        // is non-zero; selectionArgs stays null because there are no placeholders.
        String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER;

        String[] selectionArgs = null;

        // Ascending display-name order sets the order of the device contacts below any saved ones.
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";
        ContentResolver resolver = getApplicationContext().getContentResolver();

        Cursor contactCursor = resolver.query(contactUri, projection, selection, selectionArgs, sortOrder);
        contactCursor.moveToFirst();
        while (!contactCursor.isAfterLast()) {

            String number = (contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            int idOfContact = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            int phoneContactID = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            SelectedContact referParameters = new SelectedContact();

            // The id stored is the phone row's _ID, an id per number rather than per contact.
            referParameters.setId(idOfContact);
            referParameters.setContactName(name);
            referParameters.setContactNumber(number);

            referParametersList.add(referParameters);

            contactCursor.moveToNext();
        }

        contactCursor.close();
        long endTime = SystemClock.uptimeMillis();
    }

    /**
     * Does nothing unless the progress dialog is showing; when it is, dismisses it and finishes
     * the activity if finishWhenLoaded is set.
     */
    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            if(finishWhenLoaded){
                finish();
            }
        }
    }

    @Override
    public void showLoading() {
        progressDialog.setCancelable(false);
        progressDialog.setTitleText("Loading...");
        progressDialog.show();

    }

    /**
     * Binds views and creates the device, request and deselect lists before wiring listeners; it
     * must run after setContentView, and after progressDialog and prefManager exist, since
     * loadData may start the task that shows the dialog.
     */
    @Override
    public void init() {
        recyclerView = findViewById(R.id.recyclerView);
        activityName = findViewById(R.id.activity_name);
        backButton = findViewById(R.id.backpress);
        clearText = findViewById(R.id.closePin);
        tick = findViewById(R.id.tick);
        btnInvite = findViewById(R.id.btnInvite);
        searchPersonText = findViewById(R.id.search_provider);

        referParametersList = new ArrayList<>();
        finalreferredList= new ArrayList<>();
        deSelectedList = new ArrayList<>();

        backButton.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        tick.setOnClickListener(this);
        clearText.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        searchPersonText.setTypeface(CustomTypeface.setLaoUI(this));
        searchPersonText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped until contacts are loaded and the adapter exists, so typing
                // during loading does not change the list.
                if (!(referParametersList == null || referParametersList.size() <= 0 || contactsListRecyclerAdapter == null)) {
                    if (s != null) {
                        contactsListRecyclerAdapter.getFilter().filter(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: the clear icon hides and the keyboard
                // closes.
                if (s.toString().trim().length() > 0) {
                    clearText.setVisibility(View.VISIBLE);
                } else {
                    clearText.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

        // On API 23 and up the load starts only if permission is already held, and the permission
        // request follows; below that, neither call runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             loadData();
            PermissionUtils.getContactsPermission(this, "1");
        }

        sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backpress:
                onBackPressed();
                break;
            case R.id.btnInvite:
                // Invite needs a non-empty device contact list before validating; the tick
                // validates directly.
                if( referParametersList!= null  && referParametersList.size() > 0)
                    showSelectButton();
                break;
            case R.id.tick:
                showSelectButton();
                break;
            case R.id.closePin:
                clearEditText();
                break;
        }
    }

    public void referPersons(String referedId, RequestBody bodyBooking) {

        showLoading();
        if (new ConnectionDetector(this).isNetworkConnectionAvailable()) {
            showLoading();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_contact);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The progress dialog and PrefManager are created before init because init can start the
        // load task, whose onPreExecute shows this dialog, and the server calls read the token
        // from PrefManager.
        progressDialog = new SweetAlertDialog(ReferActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        prefManager = new PrefManager(this);
        // fromActivity is set only when the FOR_VACCINE extra is present; otherwise it stays
        // empty.
        if (getIntent().hasExtra("FOR_VACCINE")) {
            bundle = new Bundle();
            fromActivity=getIntent().getExtras().getString("FOR_VACCINE");
        }

        init();
        CommonMethod.setStatusBarColor(this, getWindow());
        // Assigned after init; the load finishes in callbacks posted to the main thread after
        // onCreate returns, so the server fetch sees this list.
        selectedContactList = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showAlert(String result_status) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("CareApp")
                .setContentText(result_status)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                })
                .show();
    }
    /**
     * Validates the adapter's current selection. Example: savedContactCount 2 with 0 selected asks
     * to confirm removing all; 6 selected shows the limit alert; 3 selected opens the bottom
     * dialog; 0 selected with nothing saved shows the select-one alert.
     */
    public void showSelectButton() {
        ArrayList<SelectedContact> selectedContacts = null;
        if (contactsListRecyclerAdapter != null) {
            selectedContacts = contactsListRecyclerAdapter.getSelectedContacts();
        }
        int selectedContactSize;

        selectedContactSize = selectedContacts == null ? 0 : selectedContacts.size();
        if(savedContactCount>0 && selectedContactSize==0){
            // All previously saved contacts were deselected
            showSweetAlert();

        }
        else if (selectedContactSize > 0) {
            if(selectedContacts.size()>5){
                showAlert("You Can't select more then 5 contacts");
            }else {
                showEmegencyDialog();
            }
        } else {
            showAlert("Please select at least one contact");
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 126) {
            for (int pr = 0, length = permissions.length; pr < length; pr++) {
                String permission = permissions[pr];
                if (grantResults[pr] == PackageManager.PERMISSION_DENIED) {

                    if (!shouldShowRequestPermissionRationale(permission)) {
                        CommonMethod.showPermissionPopUp(ReferActivity.this, "Denying Phone Contact permission will decrease your App usage experience & may hinder certain App features usage.");
                    } else {
                        PermissionUtils.getContactsPermission(ReferActivity.this, "0");
                    }


                } else {
                    LoadContactsAsyncTask loadContactsAsyncTask = new LoadContactsAsyncTask();
                    if (loadContactsAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                        loadContactsAsyncTask.cancel(true);
                    } else {
                        loadContactsAsyncTask.execute();
                    }
                }
            }
        }
    }

    /**
     * Opens the in-app web view, passing the terms page URL and a header title as extras.
     */
    public void openTermandConditionPage(){
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", "https://careapp.example/terms/patient_app_tnc");
        intent.putExtra("header", "CareApp - Terms and Conditions");
        startActivity(intent);
    }

    /**
     * Confirms clearing every emergency contact. Yes sets finishWhenLoaded before the save so a
     * successful reply closes the screen, and shows the progress dialog that callContactReferApi
     * relies on; No only dismisses.
     */
    public void showSweetAlert() {

        SweetAlertDialog alertDialog= new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        alertDialog.setTitleText(" Emergency Button will be disabled as no Contacts are attached.\n Are you sure? ")
                .setConfirmText("Yes")
                .setCustomImage(R.drawable.ic_main_logo)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        alertDialog.dismissWithAnimation();
                        finishWhenLoaded = true;
                        showLoading();
                        callContactReferApi();
                    }
                }).setCancelText("No").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                    }
                });

            alertDialog.show();
    }
}
