/*
 * Lists health providers within 0 to 5 of the user's stored location, using the same
 * request-and-display flow as the farther-away list. It also saves a de-duplicated JSON copy of
 * each non-empty result to preferences. onCreateView binds the views and calls setData(), which
 * reloads the intent extras, empties earlier rows and calls hitSearchApi(). The response callback
 * installs a fresh adapter and then passes the same list to sortJsonArrayForFilter(), which writes
 * the JSON through PrefManager. onResume fetches again whenever the stored flag reads "1".
 */
package com.evsaren.patient.providerCardClick.fragments;

import android.annotation.SuppressLint;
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

import com.google.gson.Gson;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.HealthProviderDetails;
import com.evsaren.patient.newrequirments.pojo.HealthProviderFilterRequest;
import com.evsaren.patient.providerCardClick.adapter.nearbyProviderAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("ValidFragment")
public class FragmentNearby extends Fragment {

    private View rootView=null;
    private RecyclerView recyclerView;
    /**
     * Read from the intent extras and left at 0 when there are none. In the doctor branch, 0 means
     * no speciality filter.
     */
    int partnerTypeId;
    private String ServiceType;
    private String partnerSearchQuery;
    /**
     * Last successful response list. setData() clears it and notifies providerAdapter before each
     * new fetch.
     */
    ArrayList<HealthProviderDetails>data;
    ProgressBar progressBar;
    TextView noDataFound;
    nearbyProviderAdapter providerAdapter;

    private PrefManager prefManager;
    /**
     * Typed search text from the three-argument constructor. It wins over the intent's
     * partnerSearchQuery only when non-empty.
     */
    String searchText;
    Context context;
    private String key;

    /**
     * Feature ids copied into every request, or null after construction through the empty
     * constructor.
     */
    ArrayList<Long> selectedFilterList;

    public FragmentNearby() {
        // Required empty public constructor
    }
    /**
     * Dereferences getActivity(), so the fragment must be attached. Missing extras leave the
     * previous field values untouched.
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

    private void hitSearchApi() {

        HealthProviderFilterRequest healthProviderFilterRequest= new HealthProviderFilterRequest();
        healthProviderFilterRequest.setService("partner");
        healthProviderFilterRequest.setPref("nearby");
        healthProviderFilterRequest.setLat(prefManager.getLatitue());
        healthProviderFilterRequest.setLng(prefManager.getLongitude());
        healthProviderFilterRequest.setMinRadius("0");
        // Radii go out as strings. 0 to 5 makes this the closest band, next to the other list's 5
        // to 20.
        healthProviderFilterRequest.setMaxRadius("5");
        healthProviderFilterRequest.setUserId(Long.valueOf(prefManager.getUserId()));
        // An exact-case "search" key uses the stored partner type, and a "doctor" key in any case
        // uses the e-consult doctor type. Every other key, null included, sends partnerTypeId
        // straight from the intent.
        if (key!=null && key.equals("search") || key!=null && key.equalsIgnoreCase("doctor")){
            if (key.equals("search")) {
                // Nothing is set when the stored partner type is null or empty, so the request
                // carries no partner type.
                if(prefManager.getPartnerTypeId()!=null && prefManager.getPartnerTypeId().length()!=0) {
                    healthProviderFilterRequest.setPartnerTypeId(Long.valueOf(prefManager.getPartnerTypeId()));
                }
            }else {
                if (key.equalsIgnoreCase("doctor")){
                    // Example: with partnerTypeId 0 only the doctor type is sent; with 7 the
                    // doctor type and speciality 7 are both sent.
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

        // One typed character is enough to override the intent query.
        if (searchText!=null && searchText.length()>=1) {
            healthProviderFilterRequest.setPartnerSearchQuery(searchText);

        }else {
            healthProviderFilterRequest.setPartnerSearchQuery(partnerSearchQuery);
        }
        healthProviderFilterRequest.setFeatureIds(selectedFilterList);
        // Each request builds a fresh Retrofit service and sends the stored token as a Bearer
        // authorization header.
        String authTokenWithBearer = "Bearer " + prefManager.getEvsarenToken();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<ArrayList<HealthProviderDetails>> call = apiInterface.getHealthProviderSearchResult("application/json",authTokenWithBearer, healthProviderFilterRequest);
        call.enqueue(new Callback<ArrayList<HealthProviderDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<HealthProviderDetails>> call, Response<ArrayList<HealthProviderDetails>> response) {
                // Non-successful responses and failures hide the progress bar, show the no-data
                // message and leave the stored JSON as it was.
                if (response.isSuccessful()){
                    data= response.body();
                    // The JSON is stored only for a non-empty success. An empty list shows the
                    // no-data text and keeps the old adapter and stored JSON.
                    if (data.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.GONE);
                        setData(data);
                        // Runs after setData(data), so the list is already on screen before the
                        // JSON is built and saved.
                        sortJsonArrayForFilter(data);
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



    private void setData() {
        getIntentData();
        // On the first call no adapter exists and data is null, so this block is skipped. Later
        // calls empty the shown list before refetching.
        if(data!=null && data.size()>0) {
            data.clear();
            providerAdapter .notifyDataSetChanged();
        }
        hitSearchApi();
    }

    /**
     * Serializes the providers with Gson, reparses them with org.json, and keeps an entry unless
     * both its partnerType and its service were already seen. The two checks can match on
     * different earlier entries.
     */
    private void sortJsonArrayForFilter(ArrayList<HealthProviderDetails> data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);    // converting array list to json string

        JSONArray jsonArray=null;
        try {
            jsonArray= new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Set<String> uniquePartnerTypes = new HashSet<String>();
        Set<String> uniqueServices = new HashSet<String>();

        JSONArray result = new JSONArray();
        // Example: entries (A,x), (B,y), (A,y) keep the first two. The third is dropped because A
        // and y were both already seen, even though the pair itself is new.
        for (int i = 0; i < jsonArray.length(); i++) {
            String partnerType = null;
            try {
                // Gson leaves null fields out by default, so getString throws for such an entry.
                // The catch then skips that entry and the loop goes on.
                partnerType = jsonArray.getJSONObject(i).getString("partnerType");
                String ServiceName = jsonArray.getJSONObject(i).getString("service");
                if (!(uniquePartnerTypes.contains(partnerType) && uniqueServices.contains(ServiceName))) {    // if it is unique, then add to the array
                    uniquePartnerTypes.add(partnerType);
                    uniqueServices.add(ServiceName);
                    result.put(jsonArray.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Replaces any earlier stored value with the filtered array as a JSON string.
        prefManager.setJsonData(result.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // reInitializeObjects does nothing. initObjects keeps a constructor-supplied context and
        // otherwise uses the activity, before super.onCreate runs.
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
        // The context must be set before the PrefManager and layout manager below use it.
        initObjects();
        Log.e("data","FragmentAway");
        prefManager=new PrefManager(context);
        recyclerView = (RecyclerView) view.findViewById(R.id.orders_list);
        recyclerView.setHasFixedSize(true);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        noDataFound = (TextView) view.findViewById(R.id.no_data_found);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Called only after the views are bound, because the request callback touches
        // recyclerView, progressBar and noDataFound.
        setData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is not reset here, so every resume refetches for as long as preferences still
        // hold "1".
        if(prefManager.getFlag()!=null && prefManager.getFlag().equalsIgnoreCase("1")) {
            setData();
        }
    }

    /**
     * After system recreation through the empty constructor these stay null. The search then uses
     * the intent query, and the context comes from the activity.
     */
    public FragmentNearby(Context context, String searchText, ArrayList<Long> selectedfilterList) {
        this.context=context;
        this.searchText=searchText;
        this.selectedFilterList=selectedfilterList;
    }

    /**
     * Builds a new adapter over the given list each time and swaps it into the RecyclerView. The
     * same list is later cleared by setData() on the next fetch.
     */
    public void setData(ArrayList<HealthProviderDetails> data) {
        providerAdapter = new nearbyProviderAdapter(getActivity(), data,"NewFragment");
        recyclerView.setAdapter(providerAdapter);
    }

    private void reInitializeObjects(@Nullable Bundle savedInstanceState) {}
}
