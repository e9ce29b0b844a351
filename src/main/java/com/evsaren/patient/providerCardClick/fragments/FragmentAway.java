/*
 * Shows health providers found by a location search in a 5 to 20 radius band, fetched in the
 * background and listed in a vertical RecyclerView. onCreateView binds the list, progress bar and
 * empty-state text, then calls setData(), which reads the hosting activity's intent extras, clears
 * earlier rows and calls hitSearchApi(). That method builds a filter request from stored
 * preferences, intent extras and the constructor's search text and feature ids. Its callback
 * either puts a new adapter over the results or shows the no-data text. onResume repeats the fetch
 * once each time the stored flag reads "1".
 */
package com.evsaren.patient.providerCardClick.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.HealthProviderDetails;
import com.evsaren.patient.newrequirments.pojo.HealthProviderFilterRequest;
import com.evsaren.patient.providerCardClick.adapter.nearbyProviderAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAway extends Fragment {
    private View rootView=null;
    private RecyclerView recyclerView;
    /**
     * Filled from the intent extra of the same name. It stays 0 when there are no extras, and the
     * doctor branch reads 0 as no speciality chosen.
     */
    int partnerTypeId;
    private String ServiceType;
    private String partnerSearchQuery;
    /**
     * Holds the list from the last successful response; setData() empties it before the next
     * fetch.
     */
    ArrayList<HealthProviderDetails> data;
    ProgressBar progressBar;
    TextView noDataFound;
    nearbyProviderAdapter providerAdapter;

    private PrefManager prefManager;
    /**
     * Set only by the three-argument constructor. When it is null or empty, the request falls back
     * to the intent's partnerSearchQuery.
     */
    String searchText;
    Context context;

    /**
     * Sent as the request's feature ids. It is null when the fragment was made with the empty
     * constructor.
     */
    ArrayList<Long> selectedFilterList;
    /**
     * Starts true and nothing here changes it, so every setData() call reaches hitSearchApi().
     */
    boolean isClicked=true;
    private String key;


    /**
     * Needs an attached activity, since getActivity() is dereferenced. With no extras, the fields
     * keep whatever values they already had.
     */
    private void getIntentData() {

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle!=null){
            partnerTypeId=bundle.getInt("partnerTypeId");
            ServiceType=bundle.getString("ServiceType");
            partnerSearchQuery=bundle.getString("partnerSearchQuery");
            key=bundle.getString("key");
        }
    }
    public FragmentAway() {
        // Required empty public constructor
    }



    private void hitSearchApi() {
        HealthProviderFilterRequest healthProviderFilterRequest= new HealthProviderFilterRequest();
        healthProviderFilterRequest.setService("partner");
        healthProviderFilterRequest.setPref("nearby");
        healthProviderFilterRequest.setLat(prefManager.getLatitue());
        healthProviderFilterRequest.setLng(prefManager.getLongitude());
        // Radii are sent as strings. This list covers 5 to 20, the band just beyond the nearby
        // list's 0 to 5.
        healthProviderFilterRequest.setMinRadius("5");
        healthProviderFilterRequest.setMaxRadius("20");
        healthProviderFilterRequest.setUserId(Long.valueOf(prefManager.getUserId()));
        // Three cases. An exact "search" key takes the partner type from preferences, and "doctor"
        // in any case uses the e-consult doctor type. Any other key, including null or "Search",
        // uses partnerTypeId from the intent.
        if (key!=null && key.equals("search") || key!=null && key.equalsIgnoreCase("doctor")){
            if (key.equals("search")) {
                // With an empty or missing stored partner type, no partner type is set on the
                // request at all.
                if(prefManager.getPartnerTypeId()!=null && prefManager.getPartnerTypeId().length()!=0) {
                    healthProviderFilterRequest.setPartnerTypeId(Long.valueOf(prefManager.getPartnerTypeId()));
                }
            }else {
                if (key.equalsIgnoreCase("doctor")){
                    // Example: partnerTypeId 0 sends only the doctor type, while partnerTypeId 12
                    // sends the doctor type plus speciality 12.
                    if (Long.valueOf(partnerTypeId)==0) {
                        healthProviderFilterRequest.setPartnerTypeId(Long.valueOf(Config.econsult_doctor_id));
                    }else{
                        healthProviderFilterRequest.setPartnerTypeId(Long.valueOf(Config.econsult_doctor_id));
                        healthProviderFilterRequest.setSpecialityId(Long.valueOf(partnerTypeId));
                    }
                }


            }
        }else {
            healthProviderFilterRequest.setPartnerTypeId(Long.valueOf(partnerTypeId));
        }

        // Any non-empty typed text, even one character, replaces the intent's query.
        if (searchText!=null && searchText.length()>=1) {
            healthProviderFilterRequest.setPartnerSearchQuery(searchText);

        }else {
            healthProviderFilterRequest.setPartnerSearchQuery(partnerSearchQuery);
        }
        healthProviderFilterRequest.setFeatureIds(selectedFilterList);
        String authTokenWithBearer = "Bearer " + prefManager.getEvsarenToken();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<ArrayList<HealthProviderDetails>> call = apiInterface.getHealthProviderSearchResult("application/json",authTokenWithBearer, healthProviderFilterRequest);
        call.enqueue(new Callback<ArrayList<HealthProviderDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthProviderDetails>> call, Response<ArrayList<HealthProviderDetails>> response) {
                // Non-successful responses and failures hide the progress bar and show the
                // no-data message.
                if (response.isSuccessful()){
                    data= response.body();
                    // Only a non-empty list shows the RecyclerView and replaces the adapter. An
                    // empty list leaves the previous adapter in place behind the no-data text.
                    if (data.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.GONE);
                        setData(data);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.VISIBLE);
                    }
                }else{
                    progressBar.setVisibility(View.GONE);
                    noDataFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<HealthProviderDetails>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                noDataFound.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initObjects() {
        if (context == null){
            context = getActivity();
        }
    }

    private void reInitializeObjects(@Nullable Bundle savedInstanceState) {}

    /**
     * Clearing the old list and notifying the adapter removes stale rows while the new request
     * runs. The guard skips this on the first call, before any adapter exists.
     */
    private void setData() {
        getIntentData();
        if(data!=null && data.size()>0) {
            data.clear();
            providerAdapter .notifyDataSetChanged();
        }
        if (isClicked){
            hitSearchApi();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context is resolved before super.onCreate. A context given to the constructor is
        // kept; otherwise the activity is used.
        reInitializeObjects(savedInstanceState);
        initObjects();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragments_nearby, container, false);
        // The views must be bound before setData(), because the request callback writes to
        // progressBar, noDataFound and recyclerView.
        initObjects();
        // PrefManager is created only here, so onResume depends on onCreateView having run before
        // it.
        prefManager=new PrefManager(context);
        Log.e("data","FragmentAway");
        recyclerView = (RecyclerView) view.findViewById(R.id.orders_list);
        recyclerView.setHasFixedSize(true);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        noDataFound = (TextView) view.findViewById(R.id.no_data_found);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        setData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored flag of "1" triggers one refetch. Setting it back to "0" stops later resumes
        // from fetching again.
        if(prefManager.getFlag()!=null && prefManager.getFlag().equalsIgnoreCase("1")) {
            setData();
            prefManager.setFlag("0");
        }
    }

    /**
     * If the system recreates the fragment through the empty constructor, these fields stay null.
     * The search text then falls back to the intent query, and the context falls back to the
     * activity.
     */
    public FragmentAway(Context context, String searchText, ArrayList<Long> selectedfilterList) {
        this.context=context;
        this.searchText=searchText;
        this.selectedFilterList=selectedfilterList;
    }


    /**
     * A new adapter is built on every non-empty result. setData() later clears this same list and
     * notifies providerAdapter.
     */
    private void setData(ArrayList<HealthProviderDetails> data) {
        providerAdapter = new nearbyProviderAdapter(getActivity(), data,"NewFragment");
        recyclerView.setAdapter(providerAdapter);
    }



}
