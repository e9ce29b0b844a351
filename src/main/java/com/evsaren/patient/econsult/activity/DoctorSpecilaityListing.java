/*
 * Shows the doctors of one speciality chosen on the launching screen and lets the user narrow the
 * shown list with a search box. onCreate reads the speciality id and name from the intent, binds
 * the views in init, and then starts loading through geteConsultDoctorDetails. Loading builds one
 * filter request and sends it first to the count endpoint; only a positive count sends the same
 * request to the list endpoint. The list response is stored in a field and wrapped in a new
 * adapter, and the search box's text watcher filters that adapter. Row actions come back through
 * the BookConsult methods; openBio and openConsultPage open other screens with the doctor packed
 * into a bundle.
 */
package com.evsaren.patient.econsult.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.econsult.ClickAction.BookConsult;
import com.evsaren.patient.econsult.adapter.AdapterDoctorSpecialityListing;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetailFilterRequest;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.paymentgateway.dto.ConsultationType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to the adapter (see setDoctorListData), so row actions can be routed back to the
 * BookConsult methods implemented here.
 */
public class DoctorSpecilaityListing extends BaseActivity implements View.OnClickListener, BookConsult {
    private SharedPreferences sharedPreferences;

    private LinearLayout backbutton;
    private ImageView clearText;
    private SweetAlertDialog progressDialog;
    private EditText searchProvider;
    private RecyclerView recycleviewDoctor;
    /**
     * Replaced by each successful, non-empty list response; each new adapter is built from it.
     */
    private List<EConsultDoctorDetail> eConsultDoctorDetailList;
    /**
     * Stays null until the first non-empty list arrives, which is why the search watcher checks it
     * before filtering.
     */
    private AdapterDoctorSpecialityListing adapterDoctorList;
    private TextView tvActivityName;
    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    private TextView nodatafound;
    ArrayList<String> dataList;
    String userId;
    String EvsarenAuthToken;
    private String searchText;
    private PrefManager prefManager;
    /**
     * Stays 0 when the intent has no "specialityId" extra; it becomes the speciality filter of
     * both the count and list requests.
     */
    private int doctorSpecialityId;
    private String doctorSpecialityName;
    private TextView specialityName;

    /**
     * Builds the bearer header from the stored token on every call and shows a non-cancelable
     * progress dialog, which both callbacks dismiss. Only a successful response with a non-empty
     * body replaces the list and rebuilds the adapter. An empty list, an unsuccessful status or a
     * network failure leaves the recycler as it was.
     */
    private void callAPigettingEconsultDoctorList(
            EConsultDoctorDetailFilterRequest eConsultDoctorDetailFilterRequest) {
        showProgressbar("Loading...");
        String eConsultToken = "Bearer " + prefManager.getEvsarenToken();
        MetamugClientNew.getClient().create(APIInterface.class)
                .getEConsultDoctorSearchResult("application/json", eConsultToken, eConsultDoctorDetailFilterRequest)
                .enqueue(new Callback<List<EConsultDoctorDetail>>() {
                    @Override
                    public void onResponse(Call<List<EConsultDoctorDetail>> call,
                                           Response<List<EConsultDoctorDetail>> response) {
                        hideProgressbar();
                        if (response.isSuccessful()) {
                            eConsultDoctorDetailList = response.body();
                            // An empty list skips setDoctorListData, even though the count step
                            // has already made the recycler visible.
                            if (!eConsultDoctorDetailList.isEmpty()) {
                                setDoctorListData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<EConsultDoctorDetail>> call, Throwable t) {
                        hideProgressbar();
                    }
                });
    }

    /**
     * Count request that decides which view is visible. The count comes back as the response
     * message text and is read as an integer. Above zero, the list is shown and the list request
     * is sent with the same filter. Zero or less shows the no-data text. A failure shows a message
     * and the no-data text, and sends no list request.
     */
    private void checkIfEConsultDoctorExists(
            EConsultDoctorDetailFilterRequest eConsultDoctorDetailFilterRequest) {
        String eConsultToken = "Bearer " + prefManager.getEvsarenToken();
        MetamugClientNew.getClient().create(APIInterface.class)
                .getEConsultDoctorSearchCount("application/json", eConsultToken, eConsultDoctorDetailFilterRequest)
                .enqueue(new Callback<CallingResponse>() {
                    @Override
                    public void onResponse(Call<CallingResponse> call,
                                           Response<CallingResponse> response) {
                        // An unsuccessful HTTP status changes neither view and sends no list
                        // request.
                        if (response.isSuccessful()) {
                            // For example, a message of "3" gives 3, which shows the recycler and
                            // requests the list; "0" shows the no-data text instead.
                            int doctorCount = Integer.parseInt(response.body().getMessage());
                            if (doctorCount > 0) {
                                nodatafound.setVisibility(View.GONE);
                                recycleviewDoctor.setVisibility(View.VISIBLE);
                                // The same request object goes to both endpoints, so the count and
                                // the list use identical filters.
                                callAPigettingEconsultDoctorList(eConsultDoctorDetailFilterRequest);
                            } else {
                                nodatafound.setVisibility(View.VISIBLE);
                                recycleviewDoctor.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CallingResponse> call, Throwable t) {
                        nodatafound.setVisibility(View.VISIBLE);
                        recycleviewDoctor.setVisibility(View.GONE);
                        Toast.makeText(DoctorSpecilaityListing.this, "Unable to load doctors. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called once, from the end of onCreate. It only sends the count request; the list request
     * follows from the count callback.
     */
    private void geteConsultDoctorDetails() {
        EConsultDoctorDetailFilterRequest eConsultDoctorDetailFilterRequest = prepareEConsultDoctorDetailFilterRequest();
        checkIfEConsultDoctorExists(eConsultDoctorDetailFilterRequest);
    }


    /**
     * Reads the latitude, longitude and user id from stored preferences on each call. It fixes the
     * radius strings at "0" to "4000", leaves the city unset, and always sends an empty partner
     * query. Because of that, the search box text never reaches the server; typing only filters
     * the list already loaded.
     */
    private EConsultDoctorDetailFilterRequest prepareEConsultDoctorDetailFilterRequest() {
        EConsultDoctorDetailFilterRequest eConsultDoctorDetailFilterRequest = new EConsultDoctorDetailFilterRequest();
        eConsultDoctorDetailFilterRequest.setLat(prefManager.getLatitue());
        eConsultDoctorDetailFilterRequest.setLng(prefManager.getLongitude());
        eConsultDoctorDetailFilterRequest.setMinRadius("0");
        eConsultDoctorDetailFilterRequest.setMaxRadius("4000");
        // Parses the stored user id text into a Long, so the stored value has to be numeric.
        eConsultDoctorDetailFilterRequest.setUserId(Long.valueOf(prefManager.getUserId()));
        eConsultDoctorDetailFilterRequest.setCityId(null);
        eConsultDoctorDetailFilterRequest.setPartnerSearchQuery("");
        // Widens the int from the intent to the long the request field takes.
        eConsultDoctorDetailFilterRequest.setSpecialityId((long) doctorSpecialityId);
        return eConsultDoctorDetailFilterRequest;
    }


    /**
     * Clearing the text also fires the watcher in init, which resets the adapter filter to empty
     * text.
     */
    public void clearEditText() {
        searchProvider.getText().clear();
        clearText.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * Dismisses only a dialog that is currently showing.
     */
    public void hideProgressbar() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Looks up views in the inflated layout, so it must run after setContentView. It also sets the
     * header from doctorSpecialityName, so the intent extras must be read before this call, as
     * onCreate does.
     */
    @Override
    public void init() {
        backbutton = (LinearLayout) findViewById(R.id.back_iv);
        clearText = (ImageView) findViewById(R.id.closePin);
        tvActivityName = (TextView) findViewById(R.id.activity_tv);
        searchProvider = (EditText) findViewById(R.id.search_provider);
        nodatafound = findViewById(R.id.no_data_found);
        specialityName = findViewById(R.id.speciality_text);
        recycleviewDoctor = (RecyclerView) findViewById(R.id.rv_doctor_list);
        recycleviewDoctor.setHasFixedSize(true);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        tvActivityName.setText("Doctor Listing");
        searchProvider.setHint("Drs,Speciality, Condition");
        backbutton.setOnClickListener(this);
        clearText.setOnClickListener(this);
        specialityName.setText(doctorSpecialityName);
        searchProvider.setTypeface(CustomTypeface.setLaoUI(this));
        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty, so the clear icon hides and the
                // keyboard closes.
                if (s.toString().trim().length() > 0) {
                    clearText.setVisibility(View.VISIBLE);
                } else {
                    clearText.setVisibility(View.GONE);
                    hideKeyboard();
                }

                // While no list has loaded, the adapter is null and typed text is not applied as a
                // filter.
                if (adapterDoctorList != null)
                    adapterDoctorList.getFilter().filter(s);
            }
        });
    }

    /**
     * Only the back row and the clear icon register this listener, in init.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.closePin) {
            clearEditText();
        }
    }

    /**
     * Runs in a fixed order: preferences, then intent extras, then view binding, then loading.
     * Loading comes last because its callbacks change the no-data text and the recycler, so those
     * views must be bound first.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_speciality_listing);
        prefManager = new PrefManager(this);
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent.hasExtra("specialityId")) {
            Bundle bundle = new Bundle();
            doctorSpecialityId = intent.getIntExtra("specialityId", 0);
            doctorSpecialityName = intent.getStringExtra("specialityName");
        }
        userId = prefManager.getUserId();
        EvsarenAuthToken = prefManager.getEvsarenToken();
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        geteConsultDoctorDetails();
    }

    /**
     * Puts the doctor (as a parcelable), its address city, and its latitude (turned into text by
     * string concatenation) into one nested bundle under the "doctor_detailsPOJO" extra.
     */
    @Override
    public void openBio(EConsultDoctorDetail econsultDoctor) {
        Intent intent = new Intent(DoctorSpecilaityListing.this, DoctorDetail.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor_details", econsultDoctor);
        bundle.putString("city", econsultDoctor.getAddress().getCity());
        bundle.putString("lat", econsultDoctor.getAddress().getLat() + "");
        intent.putExtra("doctor_detailsPOJO", bundle);
        startActivity(intent);

    }

    @Override
    public void openCalender(EConsultDoctorDetail econsultDoctor) {
        Toast.makeText(DoctorSpecilaityListing.this, "Calender Clicked ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openChat(EConsultDoctorDetail econsultDoctor) {
        Toast.makeText(DoctorSpecilaityListing.this, "Chat Clicked ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the same nested bundle as openBio and adds the chosen consultation type as a separate
     * "selected_type" extra.
     */
    @Override
    public void openConsultPage(EConsultDoctorDetail econsultDoctor, ConsultationType type) {
        Intent intent = new Intent(DoctorSpecilaityListing.this, CreateConsultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor_details", econsultDoctor);
        bundle.putString("city", econsultDoctor.getAddress().getCity());
        bundle.putString("lat", econsultDoctor.getAddress().getLat() + "");
        intent.putExtra("doctor_detailsPOJO", bundle);
        intent.putExtra("selected_type", type);
        startActivity(intent);
    }

    @Override
    public void openTeleCall(EConsultDoctorDetail econsultDoctor) {
        Toast.makeText(DoctorSpecilaityListing.this, "TeleCall Clicked ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openVideoCall(EConsultDoctorDetail econsultDoctor) {
        Toast.makeText(DoctorSpecilaityListing.this, "Video Clicked ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a new one-column vertical grid and a new adapter on every successful list response,
     * replacing any earlier adapter along with its filter.
     */
    public void setDoctorListData() {
        recycleviewDoctor.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        adapterDoctorList = new AdapterDoctorSpecialityListing(DoctorSpecilaityListing.this, this, eConsultDoctorDetailList);
        recycleviewDoctor.setAdapter(adapterDoctorList);
    }

    /**
     * Made non-cancelable so the user cannot dismiss it while the list request is in flight.
     */
    public void showProgressbar(String message) {
        progressDialog.setCancelable(false);
        progressDialog.setTitleText(message);
        progressDialog.show();
    }

}
