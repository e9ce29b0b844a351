/*
 * An Android screen for inviting phone contacts as providers of a chosen provider type. On create
 * it binds the views and loads the device's phone numbers in a background task if contact access
 * is granted. It also asks for that access and reads the provider types from a JSON list stored in
 * shared preferences. Tapping the type field opens a searchable popup, and choosing an entry
 * records its id. The invite button checks the type and the contacts, removes repeated contacts,
 * allows only 1 to 50, and posts the request with a bearer token. A success dialog or an error
 * dialog then closes the screen.
 */
package com.evsaren.patient.newrequirments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.ProviderAdapter;
import com.evsaren.patient.Parameters.ReferParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.modle.Partners;
import com.evsaren.patient.newrequirments.pojo.ContactDTO;
import com.evsaren.patient.newrequirments.pojo.ReferUsDTO;
import com.evsaren.patient.newrequirments.pojo.SelectedContact;
import com.evsaren.patient.refer.ReferMvpView;
import com.evsaren.patient.refer.ReferPresenter;
import com.evsaren.patient.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProvider extends BaseActivity implements ReferMvpView, View.OnClickListener {
    private static final int CONTACTS_PERMS_REQ = 42;
    private static String TAG = "AddProvider";
    private TextView activityName;
    private LinearLayout backButton;
    private TextView btnInvite;
    private ImageView cleartext;
    /**
     * Stays null until the contact-loading task finishes, so search filtering and invite building
     * depend on that task having run.
     */
    private ContactsListRecyclerAdapterRefer contactsListRecyclerAdapter;
    private EditText editSearch;
    /**
     * Rebuilt on each invite tap from the selected contacts after repeats are removed; its size is
     * what the 1 to 50 limit is checked against.
     */
    private List<DetailParameterReferUs> finalreferredList;
    ImageView closeimg;
    /**
     * Shows the chosen provider type's display name; checkValidation tests only whether this text
     * is empty, not the stored id.
     */
    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    private EditText partnerType;
    PopupWindow popupWindow;
    private PrefManager prefManager;

    private RecyclerView recyclerView;

    /**
     * Filled on the background thread by getAllContacts and handed to the contacts adapter when
     * loading ends; onClick reads its size to decide whether the invite button does anything.
     */
    private List<ReferParameters> referParametersList;
    private ReferPresenter referPresenter;
    private EditText searchPersonText;
    private List<SelectedContact> selectedContactList;
    private SweetAlertDialog progressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Provider types read from preferences and sorted by display name; the popup shows this list
     * and filters it.
     */
    ArrayList<Partners> partnerList;
    private ImageView tick;
    ProviderAdapter mAdapter;
    /**
     * Id of the chosen provider type; it stays 0 until the user picks an entry in the popup, and
     * it is sent as the partner type id.
     */
    private int selectedPartnerTypeId;
    private String[] contactsPermissions = {
            Manifest.permission.READ_CONTACTS
    };
    /**
     * Runs when an entry in the popup is tapped: it closes the popup, then stores the entry's id
     * and shows its display name in the type field. A null entry is ignored, and any exception is
     * printed and does not stop the screen.
     */
    ProviderAdapter.SelectCountryCodeAdapterListener partnerTypeSelectedListener = new ProviderAdapter.SelectCountryCodeAdapterListener() {
        public void selectedItem(Partners selectedPartnerType) {
            if (selectedPartnerType != null) {
                try {
                    popupWindow.dismiss();
                    selectedPartnerTypeId = selectedPartnerType.getId();
                    partnerType.setText(selectedPartnerType.getDisplayName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public AddProvider() {
        selectedPartnerTypeId = 0;
    }

    /**
     * Shows a long toast and returns false when no provider type has been chosen, which blocks the
     * invite.
     */
    private boolean checkValidation() {
        if (partnerType.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Select provider type", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Setting empty text fires the search watcher, so the clear icon is hidden, the keyboard is
     * closed and the contact filter is reset to show everyone.
     */
    private void clearEditText() {
        searchPersonText.setText("");
        searchPersonText.setHint("Search By name");
    }

    /**
     * Builds a new popup each time it is called and replaces popupWindow and mAdapter, so the
     * selection listener always dismisses the popup that is currently open.
     */
    private void showSelectPartnerType(View anchorView) {
        View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_country_popup, null);
        closeimg = (ImageView) popupView.findViewById(R.id.closePopupBtn);
        final RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
        editSearch = (EditText) popupView.findViewById(R.id.editSearch);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // The width is 100 pixels narrower than the screen, and -2 passed below is the
        // wrap-content height.
        int width = displayMetrics.widthPixels - 100;
        popupWindow = new PopupWindow(popupView, width, -2, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        closeimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        mAdapter = new ProviderAdapter(partnerList, partnerTypeSelectedListener);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        editSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each keystroke makes a new adapter. A non-empty query keeps the types whose getName
            // contains it, ignoring case, so "den" keeps a type named "Dentist". An empty query
            // puts back the full sorted list.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ArrayList<Partners> arrayList = new ArrayList<>();
                    for (int i = 0; i < partnerList.size(); i++) {
                        Partners partner = partnerList.get(i);
                        if (partner.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            arrayList.add(partner);
                        }
                    }
                    mAdapter = new ProviderAdapter(arrayList, partnerTypeSelectedListener);
                    recyclerView.setAdapter(mAdapter);
                    return;
                }
                mAdapter = new ProviderAdapter(partnerList, partnerTypeSelectedListener);
                recyclerView.setAdapter(mAdapter);
            }
        });
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so no dialog appears and
     * the screen stays open. Pressing OK closes the dialog and finishes the activity.
     */
    public void confirmRefer() {
        hideLoading();
        try {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("EvsaRen").setContentText("Thank you for referring us!!!")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                 @Override
                                                 public void onClick(SweetAlertDialog sDialog) {
                                                     sDialog.dismissWithAnimation();
                                                     finish();
                                                 }
                                             }
                    )
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * Called from LoadContactsAsyncTask.doInBackground, off the main thread. Phone.CONTENT_URI
     * returns one row per phone number, so a contact with two numbers gives two entries, ordered
     * by display name ascending. Rows are appended to referParametersList and the list is never
     * cleared here, so each extra run adds the entries again.
     */
    void getAllContacts() {
        Cursor query = getApplicationContext().getContentResolver()
                .query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.DISPLAY_NAME, "_id", "_id"}, Phone.HAS_PHONE_NUMBER, null, Phone.DISPLAY_NAME + " ASC");
        for (query.moveToFirst(); !query.isAfterLast(); query.moveToNext()) {
            String phoneNumber = query.getString(query.getColumnIndex(Phone.NUMBER));
            String displayName = query.getString(query.getColumnIndex(Phone.DISPLAY_NAME));
            int i = query.getInt(query.getColumnIndex("_id"));
            ReferParameters parameterReferUs = new ReferParameters();
            parameterReferUs.setId(i);
            parameterReferUs.setName(displayName);
            parameterReferUs.setPhone(phoneNumber);
            referParametersList.add(parameterReferUs);
        }
        query.close();
    }

    /**
     * progressDialog is created in onCreate before anything can call this, so it is never null
     * here.
     */
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Despite the name, no network call is made: the types come from the "provider_type"
     * preference. A missing or empty value, or JSON that fails to parse, leaves an empty list. The
     * sort uses String.compareTo, so it is case-sensitive and "Zeta" sorts before "alpha".
     */
    public void hitServerForGettingPartnerServices() {
        partnerList = new ArrayList<>();
        try {
            String data = sharedPreferences.getString("provider_type", "");
            Log.e("data", "data is---" + data.toString());
            if (!(data == null || data.equals(""))) {
                partnerList = (ArrayList) new Gson().fromJson(data, new TypeToken<List<Partners>>() {
                }.getType());
                Comparator compareByName = new Comparator<Partners>() {
                    public int compare(Partners o1, Partners o2) {
                        return o1.getDisplayName().compareTo(o2.getDisplayName());
                    }
                };
                Collections.sort(partnerList, compareByName);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Retrofit callbacks run on the main thread. Only a 2xx response counts as success and
     * leads to confirmRefer. A network failure or a non-2xx status hides the loader and shows an
     * error dialog, which finishes the screen when dismissed.
     */
    public void hitServerForRefer(String auth, InvitePartnerBulkDto invitePatnerDto) {
        MetamugClientNew.getClient().create(APIInterface.class)
                .addProvider("application/json", auth, invitePatnerDto)
                .enqueue(new Callback<Void>() {
                    public void onFailure(Call<Void> call, Throwable t) {
                        hideLoading();
                        showMessage("Something went wrong...");
                    }

                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            confirmRefer();
                        } else {
                            hideLoading();
                            showMessage("Something went wrong...");
                        }
                    }
                });
    }

    @RequiresApi(api = VERSION_CODES.M)

    public void init() {
        // Preferences file named after the package.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        partnerType = (EditText) findViewById(R.id.partner_type);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        activityName = (TextView) findViewById(R.id.activity_tv);
        backButton = (LinearLayout) findViewById(R.id.back_iv);
        cleartext = (ImageView) findViewById(R.id.closePin);
        btnInvite = (TextView) findViewById(R.id.btnInvite);
        searchPersonText = (EditText) findViewById(R.id.search_provider);
        referParametersList = new ArrayList<>();
        finalreferredList = new ArrayList<>();
        backButton.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        cleartext.setOnClickListener(this);
        activityName.setText("Add Provider");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        searchPersonText.setHint("Search By Name");
        // Shows the clear icon while the search text is not blank. Blank text hides the icon and
        // closes the keyboard. Every change is passed to the contact adapter's filter once the
        // adapter exists.
        searchPersonText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (contactsListRecyclerAdapter != null) {
                    contactsListRecyclerAdapter.getFilter().filter(s);
                }
            }
        });
        partnerType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showSelectPartnerType(view);
            }
        });
        // Replaces the dialog made in onCreate; this instance is the one shown by the loader task
        // and by showLoading.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadData();
        PermissionUtils.getContactsPermission(this, "1");
        hitServerForGettingPartnerServices();
    }

    @RequiresApi(api = VERSION_CODES.M)
    public void loadData() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            LoadContactsAsyncTask loadContactsAsyncTask = new LoadContactsAsyncTask();
            if (loadContactsAsyncTask.getStatus() == Status.RUNNING) {
                loadContactsAsyncTask.cancel(true);
                return;
            } else {
                loadContactsAsyncTask.execute();
                return;
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.back_iv) {
            if (id != R.id.btnInvite) {
                if (id == R.id.closePin) {
                    clearEditText();
                }
            } else if (referParametersList != null && referParametersList.size() > 0 && checkValidation()) {
                showSelectButton();
            }
        } else {
            onBackPressed();
        }
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.add_provider);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        EvsarenPatient app = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(getApplicationContext());
        referPresenter = new ReferPresenter();
        referPresenter.onAttach(this);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        CommonMethod.setStatusBarColor(this, getWindow());
        init();
    }

    @RequiresApi(api = VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 126) {
            int length = permissions.length;
            int i = 0;
            while (i < length) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        CommonMethod.showPermissionPopUp(this, getResources().getString(R.string.contact_deny_msg));
                    } else {
                        PermissionUtils.getContactsPermission(this, "0");
                    }
                } else {
                    LoadContactsAsyncTask loadContactsAsyncTask = new LoadContactsAsyncTask();
                    if (loadContactsAsyncTask.getStatus() == Status.RUNNING) {
                        loadContactsAsyncTask.cancel(true);
                    } else {
                        loadContactsAsyncTask.execute();
                    }
                }
                i++;
            }
        }
    }

    @Override
    public void referPersons(String userAuthToken, RequestBody body, ReferUsDTO referUsDTO) {

    }

    /**
     * With no network, an error alert is shown and no request is sent.
     */
    public void referPersons(String userAuthToken, InvitePartnerBulkDto invitePatnerDto) {
        if (isNetworkConnected()) {
            showLoading();
            hitServerForRefer(userAuthToken, invitePatnerDto);
            return;
        }
        showAlert("No internet connection");
    }

    /**
     * Unlike showMessage, dismissing this alert leaves the screen open, so the user can fix the
     * selection and try again.
     */
    public void showAlert(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen").setContentText(msg).setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                             @Override
                                             public void onClick(SweetAlertDialog sDialog) {
                                                 sDialog.dismissWithAnimation();
                                             }
                                         }
                )
                .show();
    }

    public void showLoading() {
        progressDialog.setCancelable(false);
        progressDialog.setTitleText("Loading...");
        progressDialog.show();
    }

    /**
     * Dismissing this dialog finishes the activity. Exceptions while showing it are swallowed.
     */
    public void showMessage(String msg) {
        try {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("EvsaRen")
                    .setContentText(msg)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        } catch (Exception e) {
        }
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public void showSelectButton() {
        String auth = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        ArrayList<ReferParameters> userSelectedList = contactsListRecyclerAdapter.getSelectedContacts();
        List<String> names = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        Set<ContactDTO> modifiedContacts = new HashSet<>();

        for (ReferParameters userSelectedDto : userSelectedList) {
            modifiedContacts.add(new ContactDTO(userSelectedDto.getName(), userSelectedDto.getPhone()));
        }
        InvitePartnerBulkDto invitePatnerDto = new InvitePartnerBulkDto();
        invitePatnerDto.setInviteType("ADD_PROVIDER");
        invitePatnerDto.setPartnerTypeId((long) selectedPartnerTypeId);
        invitePatnerDto.setUserId(Long.valueOf(userId));
        invitePatnerDto.setContactList(new ArrayList<>(modifiedContacts));
        if (userSelectedList.size() > 0) {
            int i;
            for (i = 0; i < userSelectedList.size(); i++) {
                names.add(userSelectedList.get(i).getName());
                phones.add(userSelectedList.get(i).getPhone());
            }
            // The loop runs backwards so that removing index i does not shift entries not yet
            // visited. It keeps the last copy of each name and phone pair: names [A,B,A] with
            // phones [1,2,1] become [B,A] with [2,1].
            Set<String> set = new HashSet<>();
            for (i = names.size() - 1; i >= 0; i--) {
                if (!set.add(names.get(i) + "\n" + phones.get(i))) {
                    names.remove(i);
                    phones.remove(i);
                }
            }
            // jsonArray and finalreferredList are filled side by side, one entry per unique pair;
            // the list is cleared first so earlier taps do not add to the count.
            JSONArray jsonArray = new JSONArray();
            finalreferredList.clear();
            try {
                // After duplicate name and phone pairs are removed, set.size() equals names.size(),
                // so names.get(i) and phones.get(i) stay in range.
                for (i = 0; i < set.size(); i++) {
                    DetailParameterReferUs referredDTO = new DetailParameterReferUs();
                    referredDTO.setName(names.get(i));
                    referredDTO.setPhone(phones.get(i));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", names.get(i));
                    jsonObject.put("phone", phones.get(i));
                    jsonArray.put(jsonObject);
                    finalreferredList.add(referredDTO);
                }
            } catch (Exception e) {
            }
            // Only counts from 1 to 50 are sent: 50 passes, while 51 or more gets the limit alert.
            // Zero can only arise if the loop above failed, because an empty selection is caught
            // further down.
            if (finalreferredList.size() <= 0 || finalreferredList.size() >= 51) {
                showAlert("Maximum 50 contacts can be selected");
            } else {
                referPersons(auth, invitePatnerDto);
            }
            return;
        }
        // Reached when no contact is selected, so nothing is sent.
        showAlert("Please select at least one contact");
    }

    /**
     * onPreExecute shows the loader on the main thread, doInBackground reads the contacts, and
     * onPostExecute hides the loader and attaches a new contacts adapter over the filled list. The
     * search filter and the invite button rely on that adapter.
     */
    private class LoadContactsAsyncTask extends AsyncTask<String, Void, String> {
        Context mContext;

        private LoadContactsAsyncTask() {
        }

        protected String doInBackground(String... Key) {
            AddProvider.this.getAllContacts();
            // The result string is ignored; onPostExecute reads the shared referParametersList
            // instead.
            return "";
        }

        protected void onPostExecute(String s) {
            if (AddProvider.this.progressDialog.isShowing()) {
                AddProvider.this.progressDialog.dismiss();
            }
            AddProvider.this.contactsListRecyclerAdapter = new ContactsListRecyclerAdapterRefer(AddProvider.this, AddProvider.this.referParametersList);
            AddProvider.this.recyclerView.setAdapter(AddProvider.this.contactsListRecyclerAdapter);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            AddProvider.this.progressDialog.setCancelable(false);
            AddProvider.this.progressDialog.setTitleText("Loading...");
            AddProvider.this.progressDialog.show();
        }
    }
}
