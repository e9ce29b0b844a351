package com.evsaren.patient.refer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.Parameters.ReferParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.ContactDTO;
import com.evsaren.patient.newrequirments.pojo.ReferUsDTO;
import com.evsaren.patient.util.PermissionUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Refers friends picked from the phone's contacts, up to 50 at a time. Started with the
 * "FOR_VACCINE" extra it refers them for vaccination instead.
 */
public class ReferActivity extends BaseActivity implements ReferMvpView, View.OnClickListener {

    private RecyclerView recyclerView;
    private EditText searchPersonText;
    private ImageView backButton, clearText;
    private TextView activityName, btnInvite;
    private ContactsListRecyclerAdapter contactsListRecyclerAdapter;
    private List<ReferParameters> referParametersList;
    private PrefManager prefManager;
    private ReferPresenter<ReferActivity> referPresenter;
    /**
     * The "FOR_VACCINE" extra, "" when started without it.
     */
    public String fromActivity = "";

    /**
     * Reads the contacts provider off the main thread, then lists the contacts.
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
            showLoading();
        }

        @Override
        protected void onPostExecute(String result) {
            hideLoading();
            contactsListRecyclerAdapter = new ContactsListRecyclerAdapter(ReferActivity.this, referParametersList);
            recyclerView.setAdapter(contactsListRecyclerAdapter);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void loadData() {
        // Loads only when READ_CONTACTS is already granted. On a first grant the load starts from
        // onRequestPermissionsResult instead.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            new LoadContactsAsyncTask().execute();
        }
    }

    /**
     * One entry per phone number, sorted by display name, so a contact with two numbers gives two
     * rows.
     */
    void getAllContacts() {
        Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID};
        String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER;
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";
        ContentResolver resolver = getApplicationContext().getContentResolver();

        Cursor contactCursor = resolver.query(contactUri, projection, selection, null, sortOrder);
        contactCursor.moveToFirst();
        while (!contactCursor.isAfterLast()) {
            ReferParameters referParameters = new ReferParameters();
            referParameters.setId(contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID)));
            referParameters.setName(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            referParameters.setPhone(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            referParametersList.add(referParameters);
            contactCursor.moveToNext();
        }
        contactCursor.close();
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recyclerView);
        activityName = findViewById(R.id.activity_name);
        backButton = findViewById(R.id.backpress);
        clearText = findViewById(R.id.closePin);
        btnInvite = findViewById(R.id.btnInvite);
        searchPersonText = findViewById(R.id.search_provider);

        // Must exist before loadData below, since the background task appends to it.
        referParametersList = new ArrayList<>();

        backButton.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        clearText.setOnClickListener(this);

        activityName.setText(fromActivity.isEmpty() ? "Refer Friends" : "Refer for Vaccination");

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        searchPersonText.setTypeface(CustomTypeface.setLaoUI(this));
        searchPersonText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the contacts are loaded has no effect on the list.
                if (contactsListRecyclerAdapter != null && s != null) {
                    contactsListRecyclerAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    clearText.setVisibility(View.VISIBLE);
                } else {
                    clearText.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadData();
            PermissionUtils.getContactsPermission(this, "1");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backpress) {
            onBackPressed();
        } else if (id == R.id.btnInvite) {
            showSelectButton();
        } else if (id == R.id.closePin) {
            searchPersonText.getText().clear();
        }
    }

    /**
     * Between 1 and 50 distinct contacts are sent: a friend referral with the login token to the
     * v1.0 call, a vaccination referral with the app token to the api/ call.
     */
    public void showSelectButton() {
        ArrayList<ReferParameters> selectedContacts = contactsListRecyclerAdapter == null
                ? new ArrayList<ReferParameters>() : contactsListRecyclerAdapter.getSelectedContacts();
        // The same name and number picked twice is sent once.
        Set<ContactDTO> contacts = new LinkedHashSet<>();
        for (ReferParameters referParameters : selectedContacts) {
            contacts.add(new ContactDTO(referParameters.getName(), referParameters.getPhone()));
        }
        if (contacts.isEmpty()) {
            showError("Please select at least one contact");
        } else if (contacts.size() > 50) {
            showError("Maximum 50 contacts can be selected");
        } else {
            ReferUsDTO referUsDTO = new ReferUsDTO();
            referUsDTO.setContactList(new ArrayList<>(contacts));
            referUsDTO.setUserId(Long.valueOf(prefManager.getUserId()));
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), new Gson().toJson(referUsDTO));
            if (fromActivity.isEmpty()) {
                referPersons("Bearer " + prefManager.getAccessToken(), body, referUsDTO);
            } else {
                referPersons("Bearer " + prefManager.getEvsarenToken(), body, referUsDTO);
            }
        }
    }

    /**
     * Offline, RefreshActivity comes first and the referral is sent again once it returns.
     */
    @Override
    public void referPersons(String userAuthToken, RequestBody body, ReferUsDTO referUsDTO) {
        if (!isNetworkConnected()) {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 95);
            startActivityForResult(intent, 208);
            return;
        }
        showLoading();
        if (fromActivity.isEmpty()) {
            referPresenter.hitServerForRefer(userAuthToken, body);
        } else {
            referPresenter.hitServerForReferForVaccination(userAuthToken, referUsDTO);
        }
    }

    /**
     * Success dialog. OK closes this screen.
     */
    @Override
    public void confirmRefer() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("EvsaRen").setContentText("Thank you for referring us!!!")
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 208 && resultCode == RESULT_OK) {
            showSelectButton();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        prefManager = new PrefManager(this);
        referPresenter = new ReferPresenter<>();
        referPresenter.onAttach(this);
        if (getIntent().hasExtra("FOR_VACCINE")) {
            fromActivity = getIntent().getStringExtra("FOR_VACCINE");
        }
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 126) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // No rationale left to show means the system will not ask again.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        CommonMethod.showPermissionPopUp(this, getResources().getString(R.string.contact_deny_msg));
                    } else {
                        PermissionUtils.getContactsPermission(this, "0");
                    }
                } else {
                    new LoadContactsAsyncTask().execute();
                }
            }
        }
    }
}
