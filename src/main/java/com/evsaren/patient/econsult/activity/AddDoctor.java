/*
 * Collects a new provider's name, mobile number, optional email and partner type, validates them,
 * and posts a Provider to the addDoctor endpoint with the saved bearer token. Partner types come
 * from JSON cached in app shared preferences under "provider_type", parsed once in onCreate into
 * partnerList. When the launching intent's "type" extra is "eConsultDoctor", the DOCTOR entry is
 * preselected and tapping the type field does nothing; otherwise it opens a searchable popup whose
 * selection listener fills the field and selectedPartnerTypeId. The success or failure dialog
 * finishes the activity when its Ok is tapped.
 */
package com.evsaren.patient.econsult.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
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
import com.evsaren.patient.R;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.modle.Partners;
import com.evsaren.patient.newrequirments.pojo.Provider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDoctor extends AppCompatActivity {
    private TextView submit;
    /**
     * partnerType only displays the chosen type's display name; validation reads its text, while
     * the id actually sent is kept in selectedPartnerTypeId.
     */
    private EditText providerName, providerMobileNo, providerEmailId, partnerType;
    SharedPreferences sharedPreferences;
    /**
     * Partner types parsed from the cache; the picker, its search filter and the DOCTOR
     * preselection all read this list, which stays empty if nothing is cached or the JSON fails to
     * parse.
     */
    ArrayList<Partners> partnerList;
    /**
     * Sent as partnerTypeId; remains 0 until the picker or the DOCTOR preselection sets it.
     */
    private int selectedPartnerTypeId = 0;
    ProviderAdapter mAdapter;
    /**
     * One progress dialog created in init and reused by showLoading and hideLoading for every
     * submit.
     */
    private SweetAlertDialog progressDialog;
    private ImageView backbutton;
    private PrefManager prefManager;
    ImageView closeimg;

    String EvsarenAuthToken;
    String    userId;
    TextView toolbarTitle;
    /**
     * Replaced each time the picker opens; the selection listener and the close button dismiss
     * whichever popup is current.
     */
    PopupWindow popupWindow;
    /**
     * Bound first to the activity layout in init, then rebound to the popup's views each time
     * showSelectPartnerType runs; the search listener uses the latest binding.
     */
    private RecyclerView recyclerView;
    private EditText editSearch;
    private ProgressDialog dialog;
    /**
     * Value of the intent's "type" extra; "eConsultDoctor" in any case fixes the type to DOCTOR
     * and disables the picker.
     */
    private String fromActivity;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_doctor);
        // init only finds views and attaches listeners, so it can run before prefManager and
        // fromActivity are assigned; those are read later when the listeners fire.
        init();
        prefManager=new PrefManager(AddDoctor.this);
        userId=prefManager.getUserId();
        EvsarenAuthToken=prefManager.getEvsarenToken();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromActivity = bundle.getString("type");
        }
        CommonMethod.setStatusBarColor(AddDoctor.this, getWindow());
        // Must be assigned before the next call, which reads the cached partner types from this
        // app-private file.
        sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Runs after fromActivity is read, because the DOCTOR preselection depends on it.
        hitServerForGettingPartnerServices();
    }


        private void init () {
            toolbarTitle=findViewById(R.id.activity_name);
            toolbarTitle.setText("Add Doctor");
            submit = findViewById(R.id.btnInvite);
                    providerName = findViewById(R.id.provider_name);
                    providerMobileNo = findViewById(R.id.mob_no);
                    providerEmailId = findViewById(R.id.email_id);
                    partnerType = findViewById(R.id.partner_type);
                    closeimg = findViewById(R.id.closePopupBtn);
                    editSearch = findViewById(R.id.editSearch);
                    recyclerView = findViewById(R.id.recyclerView);
                    backbutton=findViewById(R.id.backpress);
                    backbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AddDoctor.this.finish();
                        }
                    });
            // Nothing is sent unless every check passes; only then are the progress dialog shown,
            // the keyboard hidden and the request queued.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkValidation()) {
                        showLoading();
                        hideKeyboard();
                        callApiAddProvider();
                    }
                }
            });

            partnerType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In eConsultDoctor mode the type is preselected as DOCTOR by
                    // hitServerForGettingPartnerServices when the cache holds that entry, so the
                    // picker is skipped.
                    if (!fromActivity.equalsIgnoreCase("eConsultDoctor")) {
                        showSelectPartnerType(view);
                    }
                }
            });
                    progressDialog = new SweetAlertDialog(AddDoctor.this, SweetAlertDialog.PROGRESS_TYPE);
            // Caps input at 10 characters; with checkValidation rejecting fewer than 10, only
            // exactly 10 characters can pass.
            providerMobileNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                }
                private void hideLoading() {
                    progressDialog.dismiss();
                }
                private void showLoading() {
                    progressDialog.setTitleText("Saving Profile...");
                    progressDialog.show();
                }

                /**
                 * Builds the request from the raw field text without trimming; an empty email
                 * field is sent as an empty string. Integer.valueOf needs the stored user id to be
                 * a decimal integer string, otherwise it throws before any request is made.
                 */
                private void callApiAddProvider () {
                    Provider p = new Provider();
                    p.setActive(true);
                    p.setEmail(providerEmailId.getText().toString());
                    p.setMobileNumber(providerMobileNo.getText().toString());
                    p.setName(providerName.getText().toString());
                    p.setInviteType("ADD_ECONSULT_DOCTOR");
                    p.setPartnerTypeId(selectedPartnerTypeId);
                    p.setUserId(Integer.valueOf(prefManager.getUserId()));

                    String  bearerToken = "Bearer " + prefManager.getEvsarenToken();

                    APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
                    // The response body is typed Void, so only the HTTP status decides the
                    // outcome.
                    Call<Void> call = apiInterface.addDoctor("application/json",bearerToken, p);
                    call.enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // On a 2xx the success dialog is shown, and its Ok finishes the
                            // activity; any other status only closes the progress dialog with no
                            // message.
                            if (response.isSuccessful()) {
                                showSweetAlert(AddDoctor.this, "Record added successfully. Message has been sent to the given Mobile number. Once the user downloads the App, she/he will be visible in the App.", SweetAlertDialog.SUCCESS_TYPE);
                                hideLoading();
                            } else {
                                hideLoading();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // Reached on network errors or when the call cannot complete, not on
                            // error status codes.
                            hideLoading();
                            showSweetAlert(AddDoctor.this, "Failed !", SweetAlertDialog.ERROR_TYPE);
                        }
                    });
                }

                /**
                 * Row-tap callback for the picker: closes the current popup, stores the chosen id
                 * for the request and shows the display name in the type field.
                 */
                ProviderAdapter.SelectCountryCodeAdapterListener partnerTypeSelectedListener = new ProviderAdapter.SelectCountryCodeAdapterListener() {
                    @Override
                    public void selectedItem(Partners model) {
                        if (model != null) {
                            try {
                                popupWindow.dismiss();
                                selectedPartnerTypeId = model.getId();
                                partnerType.setText(model.getDisplayName());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                /**
                 * Checks run in order and the first failure shows a toast and returns false.
                 * Mobile "98765" fails the length check; "0123456789" has 10 characters but starts
                 * with 0, so it also fails. Email is optional: an empty field passes, a non-empty
                 * one must satisfy CommonMethod.isValidEmail.
                 */
                private boolean checkValidation () {
                    String mob_no = providerMobileNo.getText().toString();
                    String email_id = providerEmailId.getText().toString();
                    if (partnerType.getText().toString().length() == 0) {
                        Toast.makeText(getApplicationContext(), "Select provider type", Toast.LENGTH_LONG).show();
                        return false;
                    } else if (providerName.getText().toString().length() == 0) {
                        Toast.makeText(getApplicationContext(), "Enter doctor name", Toast.LENGTH_LONG).show();
                        return false;
                    } else if (mob_no.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Enter mobile number", Toast.LENGTH_LONG).show();
                        return false;
                    } else if (mob_no.length() < 10 || mob_no.startsWith("0")) {
                        Toast.makeText(getApplicationContext(), "Enter valid mobile number", Toast.LENGTH_LONG).show();
                        return false;
                    } else if (email_id.length() > 0) {
                        if (!CommonMethod.isValidEmail(email_id)) {
                            Toast.makeText(getApplicationContext(), "Enter valid email id", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                    return true;
                }


                /**
                 * Inflates a fresh popup on every open and rebinds closeimg, recyclerView and
                 * editSearch to its views, so earlier bindings are replaced.
                 */
                private void showSelectPartnerType (View v){
                    LayoutInflater inflater = (LayoutInflater)
                            getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.select_country_popup,null);
                    closeimg = popupView.findViewById(R.id.closePopupBtn);
                    recyclerView = popupView.findViewById(R.id.recyclerView);
                    editSearch = popupView.findViewById(R.id.editSearch);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;
                    // The popup is 100 px narrower than the screen; on a 1080 px wide display it
                    // is 980 px.
                    int popupwidth = width - 100;
                    // create the popup window
                    int popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
                    boolean focusable = true; // lets taps outside the popup also dismiss it
                    // Focusable is needed so the search field inside the popup can take keyboard
                    // input.
                    popupWindow = new PopupWindow(popupView, popupwidth, popupHeight, focusable);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    // show the popup window
                    // which view you pass in doesn't matter, it is only used for the window tolken
                    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    closeimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        }
                    });
                    // Starts with the full partnerList; the text watcher swaps in a new adapter on
                    // every change.
                    mAdapter = new ProviderAdapter(partnerList, partnerTypeSelectedListener);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    editSearch.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Case-insensitive substring match on getName, while the chosen type
                            // is shown by display name; typing "doc" keeps a partner named
                            // "Doctor". Clearing the text restores the full list.
                            if (s.length() > 0) {
                                ArrayList<Partners> list = new ArrayList<>();
                                for (int i = 0; i < partnerList.size(); i++) {
                                    Partners item = partnerList.get(i);
                                    String strName = item.getName();
                                    if (strName.toLowerCase().contains(s.toString().toLowerCase())) {
                                        list.add(item);
                                    }
                                }
                                mAdapter = new ProviderAdapter(list, partnerTypeSelectedListener);
                                recyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter = new ProviderAdapter(partnerList, partnerTypeSelectedListener);
                                recyclerView.setAdapter(mAdapter);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

                public void hideKeyboard(){
                        // Hides the soft keyboard only if some view currently holds focus, since
                        // its window token is needed.
                        View view = getCurrentFocus();
                        if(view!=null){
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                        }
                    }

                /**
                 * Despite the name, no network call is made: partner types are read from the JSON
                 * cached in shared preferences.
                 */
                public void hitServerForGettingPartnerServices(){
                    partnerList = new ArrayList<>();
                    try{
                        String s = sharedPreferences.getString("provider_type", "");
                        Log.e("data","data is---"+ s.toString());
                        if (s != null && !s.equals("")) {
                            Gson gson = new Gson();
                            // TypeToken keeps the generic element type so Gson builds Partners
                            // objects, not untyped maps.
                            Type type = new TypeToken<List<Partners>>() {}.getType();
                            partnerList = gson.fromJson(s, type);
                        }
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                    }
                    // Scans the whole list and does not stop at a match, so if several entries
                    // have display name DOCTOR in any case, the last one's id and name are kept.
                    if (fromActivity.equalsIgnoreCase("eConsultDoctor")) {
                        for(int i=0;i<partnerList.size();i++){
                            if(partnerList.get(i).getDisplayName().equalsIgnoreCase("DOCTOR")){
                                selectedPartnerTypeId = partnerList.get(i).getId();
                                partnerType.setText(partnerList.get(i).getDisplayName());
                            }
                        }
                    }
                }

                /**
                 * show Sweet alert
                 */
                public void showSweetAlert(final Context context, String msg, int dialogStatus){
                    try{
                        // The cast requires context to be an Activity; the finishing check avoids
                        // showing a dialog on an activity that is closing.
                        if (context != null && !((Activity) context).isFinishing()) {
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, dialogStatus);
                            sweetAlertDialog.setTitleText(msg);
                            sweetAlertDialog.setConfirmText("Ok");
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Ok finishes AddDoctor for both the success and the failure
                                    // dialog, so a failed submit also leaves the screen.
                                    finish();
                                }
                            }).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
