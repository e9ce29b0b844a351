/*
 * Shows a three-column grid of specialities that is read from JSON cached in the app's shared
 * preferences, with a search box that filters the grid as the user types. onCreateView binds the
 * views, opens the preferences and installs the text watcher. onViewCreated then parses the
 * partner list stored under "provider_type" and passes it to loadPartnerServices. That method
 * either shows the no-data label or calls populatePartnerServices, which parses the speciality
 * list under "doc_splty_list" and builds a new SpecialityAdapter with this fragment as its click
 * listener. Tapping a speciality opens the doctor listing for that speciality's id and name.
 */
package com.evsaren.patient.econsult.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseFragment;
import com.evsaren.patient.econsult.ClickAction.BookConsult;
import com.evsaren.patient.econsult.activity.DoctorSpecilaityListing;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.modle.Partners;
import com.evsaren.patient.newrequirments.pojo.DoctorSpltyModel;
import com.evsaren.patient.paymentgateway.dto.ConsultationType;
import com.evsaren.patient.providerCardClick.SpecialityAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FragmenSpecialityView extends BaseFragment implements View.OnClickListener,
        BookConsult,
        HealthProviderClickListener
{

    /**
     * Log tag; it is also the text logged when onCreate runs.
     */
    private String TAG = FragmenSpecialityView.class.getSimpleName();

    private RecyclerView recyclerView;
    private TextView noDataFound;
    private EditText searchProvider;
    private ImageView cleartext;
    /**
     * Stays null until populatePartnerServices runs, so every use before that point must tolerate
     * null, as the text watcher does.
     */
    public SpecialityAdapter adapterSpeciality;
    /**
     * Opened in onCreateView; onViewCreated and populatePartnerServices read from it, so it must
     * be set before either of them runs.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Starts as an empty list in onViewCreated and is replaced only when the stored partner JSON
     * parses.
     */
    private ArrayList<Partners> partnersData;
    ArrayList<String> dataList;


    public FragmenSpecialityView() {
    }


    /**
     * Clearing the text fires afterTextChanged with an empty value, which re-runs the adapter
     * filter on empty text and hides the keyboard as well.
     */
    public void clearEditText()
    {
        searchProvider.getText().clear();
        cleartext.setVisibility(View.GONE);
    }


    /**
     * An empty list still goes on to populatePartnerServices; only a null list, which Gson can
     * return for stored JSON null, shows the no-data label.
     */
    public void loadPartnerServices(ArrayList<Partners> partnersData) {

        if (partnersData != null) {
            populatePartnerServices(partnersData);
        } else {
            noDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The clear button is the only view registered with this listener, in onCreateView.
        if (view.getId() == R.id.closePin) {
            clearEditText();
            hideKeyboard();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG, FragmenSpecialityView.class.getSimpleName()+" started");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_speciality_view,container,false);
        recyclerView = v.findViewById(R.id.rv_speciality_view);
        noDataFound = v.findViewById(R.id.no_data_found);
        // The preferences file is named after the package name, so it is the same file the other
        // fragments here read.
        sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        searchProvider = v.findViewById(R.id.search_provider);
        searchProvider.setHint("Search Speciality");
       Typeface type = CustomTypeface.setLaoUI(getContext());
       searchProvider.setTypeface(type);
        cleartext = v.findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);
        // Filtering happens on every edit and runs in the adapter, not by reloading from
        // preferences.
        searchProvider.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // The catch absorbs the NullPointerException raised when text is typed before
                // adapterSpeciality exists.
                try {
                    adapterSpeciality.getFilter().filter(s);
                } catch (Exception E) {

                }

                // Trimming means text made only of spaces counts as empty, so the clear button is
                // hidden and the keyboard closed for it.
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

    /**
     * The speciality name and id from the tapped card become the "specialityName" and
     * "specialityId" extras of the listing screen.
     */
    @Override
    public void onProviderClick(String s, int specialtyId, String type) {
        Intent intent = new Intent(getActivity(), DoctorSpecilaityListing.class);
        intent.putExtra("specialityId", specialtyId);
        intent.putExtra("specialityName", s);
        getActivity().startActivity(intent);
    }

    @Override
    public void openBio(EConsultDoctorDetail doctor) {

    }

    @Override
    public void openTeleCall(EConsultDoctorDetail doctor) {
        // In this fragment the booking callbacks only show a toast; none of them opens a screen.
        Toast.makeText(getContext(),"TeleCall Clicked ",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void openVideoCall(EConsultDoctorDetail doctor) {
        Toast.makeText(getContext(),"Video Clicked ",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void openCalender(EConsultDoctorDetail doctor) {
        Toast.makeText(getContext(),"Calender Clicked ",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void openChat(EConsultDoctorDetail doctor) {
        Toast.makeText(getContext(),"Chat Clicked ",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void openConsultPage(EConsultDoctorDetail doctor, ConsultationType type ) {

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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Default used when the key is missing, empty, or holds malformed JSON, so
        // loadPartnerServices then proceeds to populate the grid.
        partnersData = new ArrayList<>();

        try {
            String json = sharedPreferences.getString("provider_type", "");
            // An empty string is the getString default for a missing key and is treated like no
            // data.
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Partners>>() {
                }.getType();
                partnersData = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        loadPartnerServices(partnersData);
    }



    public void populatePartnerServices(ArrayList<Partners> partnersData) {
        // Stays empty if "doc_splty_list" is missing or malformed, giving the adapter an empty
        // list.
        ArrayList<DoctorSpltyModel> dataListInfo = new ArrayList<DoctorSpltyModel>();
        try {
            String json = sharedPreferences.getString("doc_splty_list", "");
            if (json != null && !json.equals("")) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<DoctorSpltyModel>>() {
                }.getType();
                dataListInfo = gson.fromJson(json, type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Three cells per row, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        // A new adapter is built on each call, so any filter applied to the old one is dropped.
        adapterSpeciality = new SpecialityAdapter(getActivity(), this);
        recyclerView.setAdapter(adapterSpeciality);
        adapterSpeciality.setData(dataListInfo);
    }

    @Override
    public void init() {

    }

}
