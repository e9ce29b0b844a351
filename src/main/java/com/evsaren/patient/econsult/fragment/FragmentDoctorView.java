/*
 * Lists eConsult doctors in a single-column list loaded from the server in two steps.
 * onViewCreated builds a filter request from the radius bounds, the user id, and either the city
 * id or the stored coordinates, plus the search text. It first asks the count endpoint, and only
 * when the count is above zero does it show the list and fetch the doctors behind a progress
 * dialog, then build the adapter. The search box filters that list locally through the adapter.
 * Card actions open the doctor detail screen or CreateConsultActivity with the chosen consultation
 * type.
 */
package com.evsaren.patient.econsult.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseFragment;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.econsult.ClickAction.BookConsult;
import com.evsaren.patient.econsult.activity.CreateConsultActivity;
import com.evsaren.patient.econsult.activity.DoctorDetail;
import com.evsaren.patient.econsult.adapter.DoctorViewAdapter;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetailFilterRequest;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.paymentgateway.dto.ConsultationType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDoctorView extends BaseFragment implements View.OnClickListener,
        BookConsult, HealthProviderClickListener
{

    private String TAG = FragmentDoctorView.class.getSimpleName();
    /**
     * Null until the list request succeeds, so the text watcher has to guard against it.
     */
    DoctorViewAdapter doctorViewAdapter;
    /**
     * Created in onCreateView; shown only for the list request, not for the count request.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Set only by the two-argument constructor; with the no-argument constructor both stay null
     * and the stored coordinates are used instead of a city.
     */
    private String searchText , cityId;
    private RecyclerView recyclerView;
    private TextView noDataFound;
    private EditText searchProvider;
    private ImageView cleartext;
    /**
     * Replaced by each successful list response; the response body is passed on without a null
     * check.
     */
    private List<EConsultDoctorDetail> eConsultDoctorDetailList;
    private SharedPreferences sharedPreferences;
    /**
     * Created in onViewCreated before any request is built, because the request reads the user id,
     * token and coordinates from it.
     */
    private PrefManager prefManager;
    ArrayList<String> dataList;


    public FragmentDoctorView() {

    }


    public void clearEditText()
    {
        // Clearing the text fires afterTextChanged with an empty value, which re-runs the adapter
        // filter and hides the keyboard.
        searchProvider.getText().clear();
        cleartext.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closePin) {
            clearEditText();
            hideKeyboard();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG, FragmentDoctorView.class.getSimpleName()+" started");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_doctor_view,container,false);
        recyclerView = v.findViewById(R.id.rv_doctor_view);
        noDataFound = v.findViewById(R.id.no_data_found);
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        searchProvider = v.findViewById(R.id.search_provider);
        searchProvider.setHint("Search Doctor");
        Typeface type = CustomTypeface.setLaoUI(getContext());
        searchProvider.setTypeface(type);
        cleartext = v.findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);
        searchProvider.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // The catch absorbs the NullPointerException raised when text is typed before
                    // the doctor list has loaded.
                    doctorViewAdapter.getFilter().filter(s);
                } catch (Exception E) {

                }

                // Text made only of spaces counts as empty, hiding the clear button and closing
                // the keyboard.
                if (s.toString().trim().length()>0){

                    cleartext.setVisibility(View.VISIBLE);
                }else {

                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }

            }
        });


        return v;

    }



    @Override
    public void initViews(View v) {

    }


    @Override
    public void onPrescrptionCardClick(HealthcareData healthcareData) {
    }

    @Override
    public void onAudioCardClick(HealthcareData healthcareData) {

    }

    @Override
    public void onVideoCardClick(String partnerName, String partnerId) {

    }

    @Override
    public void onProviderClick(String s, int specialtyId, String type) {

    }

    @Override
    public void openBio(EConsultDoctorDetail doctor) {
        // The doctor is parcelled inside a nested Bundle that is passed as the
        // "doctor_detailsPOJO" extra; doctor.getAddress() must be non-null.
        Intent intent = new Intent(getActivity(), DoctorDetail.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor_details", doctor);
        bundle.putString("city", doctor.getAddress().getCity());
        // The latitude goes in as text through string concatenation, not as a number.
        bundle.putString("lat", "" + doctor.getAddress().getLat());
        intent.putExtra("doctor_detailsPOJO", bundle);
        getActivity().startActivity(intent);

    }

    @Override
    public void openTeleCall(EConsultDoctorDetail doctor) {
        // The consult screen is started first; the toast is shown as well.
        callIntentData(doctor, ConsultationType.TELE);
        Toast.makeText(getContext(),"TeleCall Clicked ",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void openVideoCall(EConsultDoctorDetail doctor) {
        callIntentData( doctor, ConsultationType.VIDEO);
        Toast.makeText(getContext(),"Video Clicked ",Toast.LENGTH_SHORT).show();

    }

    /**
     * Only shows a toast; no screen opens for the calendar action.
     */
    @Override
    public void openCalender(EConsultDoctorDetail doctor) {
        Toast.makeText(getContext(),"Calender Clicked ",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void openChat(EConsultDoctorDetail doctor) {
        callIntentData( doctor, ConsultationType.CHAT);
        Toast.makeText(getContext(),"Chat Clicked ",Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes through whatever consultation type the adapter supplies.
     */
    @Override
    public void openConsultPage(EConsultDoctorDetail doctor, ConsultationType type) {
        callIntentData( doctor, type);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefManager = new PrefManager(getActivity());
        // Runs on each view creation, so a recreated view triggers a new count request and list
        // request.
        geteConsultDoctorDetails();

    }


    /**
     * Builds the same nested Bundle as openBio but targets CreateConsultActivity, adding the
     * consultation type as the "selected_type" extra; enum values go in as Serializable.
     */
    private void callIntentData(EConsultDoctorDetail doctor, ConsultationType type ) {
        Intent intent = new Intent(getActivity(), CreateConsultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor_details", doctor);
        bundle.putString("city", doctor.getAddress().getCity());
        bundle.putString("lat", "" + doctor.getAddress().getLat());
        intent.putExtra("doctor_detailsPOJO", bundle);
        intent.putExtra("selected_type", type);
        getActivity().startActivity(intent);
    }

    private void geteConsultDoctorDetails() {

        checkIfEConsultDoctorExists(prepareEConsultDoctorDetailFilterRequest());

    }

    /**
     * Both radius bounds are sent as strings.
     */
    private EConsultDoctorDetailFilterRequest prepareEConsultDoctorDetailFilterRequest() {
        EConsultDoctorDetailFilterRequest eConsultDoctorDetailFilterRequest = new EConsultDoctorDetailFilterRequest();
        eConsultDoctorDetailFilterRequest.setMinRadius("0");
        eConsultDoctorDetailFilterRequest.setMaxRadius("4000");
        eConsultDoctorDetailFilterRequest.setUserId(Long.valueOf(prefManager.getUserId()));
        // A city id takes precedence, and then latitude and longitude are left unset; without a
        // city id the coordinates saved in PrefManager are sent.
        if (cityId != null) {
            eConsultDoctorDetailFilterRequest.setCityId(Long.valueOf(cityId));
        } else {
            eConsultDoctorDetailFilterRequest.setLat(prefManager.getLatitue());
            eConsultDoctorDetailFilterRequest.setLng(prefManager.getLongitude());
        }
        // The search text may be null when the no-argument constructor was used.
        eConsultDoctorDetailFilterRequest.setPartnerSearchQuery(searchText);
        return eConsultDoctorDetailFilterRequest;
    }
    private void callAPigettingEconsultDoctorList(EConsultDoctorDetailFilterRequest eConsultDoctorDetailFilterRequest) {

        // The dialog is shown before the call is queued and hidden in both callbacks, including
        // after an unsuccessful response.
        showProgressbar("Please Wait....");
        String bearerToken;
        bearerToken= "Bearer "+prefManager.getEvsarenToken();
        APIInterface client = MetamugClientNew.getClient().create(APIInterface.class);
        Call<List<EConsultDoctorDetail>> doctorListCall = client.getEConsultDoctorSearchResult("application/json",bearerToken, eConsultDoctorDetailFilterRequest);
        doctorListCall.enqueue(new Callback<List<EConsultDoctorDetail>>() {
            @Override
            public void onResponse(Call<List<EConsultDoctorDetail>> call, Response<List<EConsultDoctorDetail>> response) {
                // An unsuccessful response leaves the current list and adapter unchanged.
                if (response.isSuccessful()) {
                    eConsultDoctorDetailList = response.body();
                    setAdapter();
                    Log.e("data", "FragmentAway");

                }
                hideProgressbar();
            }

            @Override
            public void onFailure(Call<List<EConsultDoctorDetail>> call, Throwable t) {
                hideProgressbar();

            }
        });
    }


    /**
     * The count arrives as the text of the response message; for "3" the list is shown and the
     * list request is sent with the same filter, while for "0" the no-data label is shown. Text
     * that is not an integer makes Integer.parseInt throw inside the callback.
     */
    private void checkIfEConsultDoctorExists(EConsultDoctorDetailFilterRequest eConsultDoctorDetailFilterRequest) {
        String bearerToken;
        bearerToken= "Bearer "+prefManager.getEvsarenToken();
        APIInterface client = MetamugClientNew.getClient().create(APIInterface.class);
        Call<CallingResponse> doctorCountCall = client.getEConsultDoctorSearchCount("application/json",bearerToken, eConsultDoctorDetailFilterRequest);
        doctorCountCall.enqueue(new Callback<CallingResponse>() {
            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                if (response.isSuccessful()) {
                    if (Integer.parseInt(response.body().getMessage()) > 0) {
                        noDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        callAPigettingEconsultDoctorList(eConsultDoctorDetailFilterRequest);
                    } else {
                        noDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }
            }

            // A failed count request changes nothing on screen.
            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {

            }
        });
    }

    private void setAdapter() {
        // A one-column grid, which lays the doctors out one per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1, RecyclerView.VERTICAL, false));
        // A new adapter is built from the latest list, so any filter applied to the previous
        // adapter is dropped.
        doctorViewAdapter = new DoctorViewAdapter(getActivity(), this,eConsultDoctorDetailList);
        recyclerView.setAdapter(doctorViewAdapter);
    }

    public void showProgressbar(String message) {
        // Exceptions are swallowed, so a dialog that cannot be shown does not stop the request.
        try {
            progressDialog.setCancelable(false);
            progressDialog.setTitleText(message);
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    public void hideProgressbar() {
        try {
            // Dismisses only a dialog that is showing, so calling this twice does no harm.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets the filter inputs read by prepareEConsultDoctorDetailFilterRequest when the view is
     * created.
     */
    public FragmentDoctorView(String searchText, String cityId) {

        this.searchText = searchText ;
        this.cityId = cityId ;
    }

    @Override
    public void init() {

    }

}
