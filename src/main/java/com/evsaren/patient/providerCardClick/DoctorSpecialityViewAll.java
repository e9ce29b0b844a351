/*
 * Lists doctor specialities in a three-column grid and lets the user search for providers. The
 * speciality list is not fetched from the network: it is parsed from JSON stored in the app's
 * private shared preferences. Typing filters the grid locally through the adapter's filter.
 * Pressing the keyboard's search key asks the server how many providers match, and opens
 * HealtcareProviderDetailsAct only if that count is above zero. Tapping a speciality opens the
 * same screen filtered to that speciality. The one progress dialog is created in onCreate and
 * reused by showLoading and hideLoading.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.newrequirments.pojo.DoctorSpltyModel;
import com.evsaren.patient.newrequirments.pojo.HealthProviderFilterRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorSpecialityViewAll extends BaseActivity implements HealthProviderClickListener, View.OnClickListener {

    private SweetAlertDialog progressDialog;
    private LinearLayout backbutton;
    private ImageView cleartext;
    private TextView tvActivityName, nodatafound;
    private String TAG = "DoctorSpecialityViewAll";
    private SpecialityAdapter adapter;
    private PrefManager prefManager;
    private RecyclerView recycleviewProvider;
    private EditText searchProvider;
    private ProgressBar progressBar;
    private RelativeLayout addProvider;
    String searchText;
    SharedPreferences sharedPreferences;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_detail);
        prefManager = new PrefManager(this);
        init();
        CommonMethod.setStatusBarColor(DoctorSpecialityViewAll.this, getWindow());
        // Created after init, so nothing that init calls may show or hide the dialog.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

    }

    /**
     * Sends the free-text query with service type "all". This differs from onProviderClick, which
     * also sends the tapped speciality's id and name.
     */
    private void callIntentHealthCareProviderActivity() {

        Intent intent = new Intent(this, HealtcareProviderDetailsAct.class);
        intent.putExtra("ServiceType", "all");
        intent.putExtra("partnerSearchQuery", searchText);
        intent.putExtra("key", "doctor");
        startActivity(intent);

    }

    /**
     * Clearing the text fires afterTextChanged with an empty string, which resets the adapter
     * filter.
     */
    public void clearEditText() {
        hideKeyboard();
        searchProvider.getText().clear();
        cleartext.setVisibility(View.GONE);
    }

    //get dr.specilay material data
    public void getdctorSpltyMaterdata() {

        // Starts empty, so a missing key or malformed JSON gives an empty grid instead of a crash.
        ArrayList<DoctorSpltyModel> specialities = new ArrayList<>();
        try {
            // Uses the default "" when the key is absent; that value fails the check below and
            // parsing is skipped.
            String json = sharedPreferences.getString("doc_splty_list", "");
            Log.e("data", "data is---" + json.toString());

            if (json != null && !json.equals("")) {
                Gson gson = new Gson();
                Type specialityListType = new TypeToken<List<DoctorSpltyModel>>() {
                }.getType();
                specialities = gson.fromJson(json, specialityListType);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


        progressBar.setVisibility(View.GONE);
        recycleviewProvider.setVisibility(View.VISIBLE);
        // The adapter is attached before setData is called, so the grid shows the parsed list as
        // soon as it is set.
        recycleviewProvider.setAdapter(adapter);
        adapter.setData(specialities);
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    private void searchData() {

        hitServerForGettingSearchData(prefManager.getEvsarenToken(), searchText
                , prefManager.getLatitue(), prefManager.getLongitude(), prefManager.getUserId());
    }

    /**
     * Sends a fixed search radius of 0 to 20, both as strings, around the stored coordinates. The
     * id is parsed with Long.valueOf, so it must be a numeric string or a NumberFormatException is
     * thrown before the request is sent.
     */
    public void hitServerForGettingSearchData(String token, String searchQuery
            , String latitude, String longitude, String id) {

        showLoading();
        String authorization = "Bearer " + token;
        HealthProviderFilterRequest healthProviderFilterRequest = new HealthProviderFilterRequest();
        healthProviderFilterRequest.setService("partner");
        healthProviderFilterRequest.setPref("all");
        healthProviderFilterRequest.setLat(latitude);
        healthProviderFilterRequest.setLng(longitude);
        healthProviderFilterRequest.setMinRadius(String.valueOf(0));
        healthProviderFilterRequest.setMaxRadius(String.valueOf(20));
        healthProviderFilterRequest.setUserId(Long.valueOf(id));

        healthProviderFilterRequest.setPartnerSearchQuery(searchQuery);

        retrofit2.Call<CallingResponse> call;

        APIInterface client = MetamugClientNew.getClient().
                create(APIInterface.class);

        call = client.getHealthProviderSearchCount("application/json",
                authorization, healthProviderFilterRequest);

        call.enqueue(new Callback<CallingResponse>() {
            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                retrofit2.Response restResponse = null;
                restResponse = response;
                CallingResponse callingResponse = response.body();
                // The server returns the match count as a string in the message field of a success
                // response. For example, "3" opens the details screen and "0" shows a toast.
                if (restResponse.isSuccessful() && callingResponse.getStatus().
                        equalsIgnoreCase("success")) {
                    try {

                        String resdata = callingResponse.getMessage();
                        if ((Integer.parseInt(resdata)) > 0) {
                            callIntentHealthCareProviderActivity();

                        } else {
                            Toast.makeText(getApplicationContext(), "No data found...", Toast.LENGTH_LONG).show();
                        }

                        hideLoading();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Checked independently of the success branch, so any error code or non-success
                // status hides the dialog and shows an error.
                if (!(restResponse.isSuccessful() && callingResponse.getStatus().
                        equalsIgnoreCase("success"))) {
                    hideLoading();
                    showError("server error");

                }

            }

            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {
                hideLoading();
                showError("server error");

            }
        });
    }

    /**
     * The adapter and sharedPreferences are assigned just before getdctorSpltyMaterdata, which
     * uses both. That method must therefore stay last.
     */
    @Override
    public void init() {

        backbutton = findViewById(R.id.back_iv);
        tvActivityName = findViewById(R.id.activity_tv);
        nodatafound = findViewById(R.id.no_data_found);
        searchProvider = findViewById(R.id.search_provider);
        progressBar = findViewById(R.id.progressbar);
        recycleviewProvider = findViewById(R.id.rv_grid_item);
        recycleviewProvider.setHasFixedSize(true);
        addProvider = findViewById(R.id.add_provider);
        addProvider.setVisibility(View.GONE);
        tvActivityName.setText("Doctor Speciality");
        backbutton.setOnClickListener(this);
        cleartext = findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);
        searchProvider.setTypeface(CustomTypeface.setLaoUI(this));
        searchProvider.setHint("Search by Dr.Name, Speciality, Area");

        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the raw text for later use by searchData and onProviderClick, then
                // filters the grid with the same text.
                searchText = editable.toString();
                adapter.getFilter().filter(editable);
                // Whitespace-only text counts as empty here: the clear button stays hidden and the
                // keyboard is closed.
                if (searchText.trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

        searchProvider.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action starts a server query. Any other editor action returns
                // false, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchData();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        // The column count of 3 sets how many speciality tiles fit in each row.
        recycleviewProvider.setLayoutManager(new GridLayoutManager(
                this, 3, LinearLayoutManager.VERTICAL, false));
        adapter = new SpecialityAdapter(this, this);
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        getdctorSpltyMaterdata();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.closePin:
                clearEditText();
                break;
        }
    }

    /**
     * After the details screen is started, the search box is emptied so that the full grid is
     * shown when the user returns.
     */
    @Override
    public void onProviderClick(String gridName, int typeId, String key) {
        Intent intent = new Intent(this, HealtcareProviderDetailsAct.class);
        intent.putExtra("partnerTypeId", typeId);
        intent.putExtra("ServiceType", "doctor");
        intent.putExtra("partnerSearchQuery", searchText);
        intent.putExtra("key", "doctor");
        intent.putExtra("speciality_name", gridName);
        startActivity(intent);
        searchProvider.getText().clear();
        clearEditText();
    }

    @Override
    public void onPrescrptionCardClick(HealthcareData healthcareData) {

    }

    @Override
    public void onAudioCardClick(HealthcareData healthcareData) {

    }

    @Override
    public void onVideoCardClick(String videoUrl, String id) {

    }

    @Override
    protected void onResume() {
        // Setting the text to "" on every resume resets the filter and hides the clear button
        // through afterTextChanged.
        super.onResume();
        searchProvider.setText("");
    }

    @Override
    public void showLoading() {
        progressDialog.setTitleText("Searching data...");
        progressDialog.show();
    }
}
