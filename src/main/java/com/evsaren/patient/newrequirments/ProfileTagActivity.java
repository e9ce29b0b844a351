/*
 * Lets the user view and edit the health features, or tags, on their profile. On open it loads the
 * user's selected features from the server and merges them into the shared master feature list.
 * The result becomes a checkbox list sorted by name, with ticked rows first. Typing two or more
 * characters asks the server for matching tags to suggest. Picking a suggestion or typing a new
 * name and tapping add or OK sends the selected ids, deselected ids and any new name in one
 * request. OK on the success dialog clears the rows and reloads them from the server.
 */
package com.evsaren.patient.newrequirments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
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
import com.evsaren.patient.emergency.PartnerAddDelete;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.adapter.ProfileTagSearchAdapter;
import com.evsaren.patient.newrequirments.pojo.ModelCheckbox;
import com.evsaren.patient.newrequirments.pojo.PartnerFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileTagActivity extends BaseActivity implements View.OnClickListener {
    public String TAG = ProfileTagActivity.class.getSimpleName();
    public TextView ok, cancel, title;
    public LinearLayout back_iv;
    public RecyclerView rvprofiletag;
    ProfileTagAdapter tagadapter;
    private SweetAlertDialog progressDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Rows handed to ProfileTagAdapter. They are rebuilt by dynamicCheckbox and emptied before
     * each reload.
     */
    private List<ModelCheckbox> commondataList = new ArrayList<>();
    private List<ModelCheckbox> checkedFeatureRows = new ArrayList<>();
    private TextView header, createNewTag;
    private List<PartnerFeature> listOfSelectedFeature;
    /**
     * Holds the id of the suggestion picked from the dropdown. Only its first entry is ever sent.
     */
    private ArrayList<Long> selectedFeatureListAutoText;
    AppCompatAutoCompleteTextView autoSearchTag;
    List<PartnerFeature> searchList;
    ProfileTagSearchAdapter tagSearchAdapter;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tag);
        // Any exception during view setup is printed, and the screen stays open in whatever state
        // setup reached.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @Override
    public void init() {

    }

    private void initView() {
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        rvprofiletag = findViewById(R.id.rv_profile_tag);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        ok = findViewById(R.id.txt_ok);
        cancel = findViewById(R.id.txt_cancel);
        back_iv = findViewById(R.id.back_iv);
        title = findViewById(R.id.activity_tv);
        createNewTag = findViewById(R.id.add_new_tag);
        title.setText("Profile Features");
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        // The request is asynchronous, and Retrofit delivers its result on the main thread after
        // initView returns. By the time dynamicCheckbox runs, the later setup lines have already
        // completed. Only exceptions thrown while starting the call are swallowed here.
        try {
            getSelectedPartnerData();
        } catch (Exception e) {

        }

        // The shared selection lists are emptied on every open, so choices from an earlier visit
        // are not sent again.
        Globles.selectedFeatureList.clear();
        Globles.deSelectedFeatureList.clear();
        autoSearchTag = findViewById(R.id.edit_tag);
        autoSearchTag.setTypeface(CustomTypeface.setLaoUI(ProfileTagActivity.this));
        autoSearchTag.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // A search runs only when the trimmed text has two or more characters. The
                // untrimmed text is what gets sent as the query.
                if (s.toString().trim().length() >= 2) {
                    getSearchData(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the picked suggestion, so if the user changes the text
                // afterwards, the add request sends that text as a new name instead.
                selectedFeatureListAutoText.clear();
            }
        });
        autoSearchTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PartnerFeature selectedFeature = (PartnerFeature) parent.getItemAtPosition(position);


                // Stores the picked feature's id. The intValue and Long.valueOf round trip limits
                // it to the int range.
                selectedFeatureListAutoText.add(Long.valueOf(selectedFeature.getId().intValue()));
            }
        });
        // The list is created once setup ends, before the user can type or pick anything.
        selectedFeatureListAutoText = new ArrayList<>();
        header = findViewById(R.id.header_title);
        // On API 24 and later, fromHtml needs the mode flag. Older versions only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            header.setText(Html.fromHtml("<b>Add</b> your <b>Health Features / Tags</b> here!", Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
        } else {
            header.setText(Html.fromHtml("<b>Add</b> your <b>Health Features / Tags</b> here!"));// or for older api
        }


        createNewTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only text shows a toast and sends no request.
                if (autoSearchTag.getText().toString().trim().length() > 0) {
                    addDeletePartnerType();
                } else {
                    Toast.makeText(ProfileTagActivity.this, "Please Enter Tag", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    /**
     * Builds one feature update for the current user from the shared selected and deselected lists
     * plus the search box, then posts it. The loader is shown first and closed when the call ends
     * either way.
     */
    private void addDeletePartnerType() {
        showLoading();
        ArrayList<String> newFeatureList = new ArrayList<>();
        String getTagName = autoSearchTag.getText().toString().trim();
        if (getTagName != null && getTagName.length() > 0) {
            newFeatureList.add(getTagName);
        }
        PrefManager prefManager = new PrefManager(ProfileTagActivity.this);
        final String authtoken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();

        APIInterface patienIntf = MetamugClientNew.getClient().create(APIInterface.class);
        PartnerAddDelete featureUpdateRequest = new PartnerAddDelete();
        featureUpdateRequest.setUserId(userId);
        // With a picked suggestion, its id goes to the front of the shared selected list and no
        // new name is sent. For example, picking id 7 turns the list [3] into [7, 3]. Otherwise
        // the typed text, if any, is sent as a new feature name. Because the id goes into the
        // shared list, later sends during the same visit include it again.
        if (selectedFeatureListAutoText.size() > 0) {
            Globles.selectedFeatureList.add(0, selectedFeatureListAutoText.get(0));
        } else {
            featureUpdateRequest.setNewFeatureNameList(newFeatureList);
        }
        featureUpdateRequest.setSelectedFeatureList(Globles.selectedFeatureList);
        featureUpdateRequest.setDeSelectedFeatureList(Globles.deSelectedFeatureList);
        Log.v("Log", "Data in pn" + featureUpdateRequest);

        Call<Void> call = patienIntf.addRemoveFeatureData("application/json", authtoken, featureUpdateRequest);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideLoading();
                // Only a successful response shows the success dialog. Other status codes just
                // close the loader with no message.
                if (response.isSuccessful()) {
                    showSweetAlert(ProfileTagActivity.this, "Tag Added Successfully", SweetAlertDialog.SUCCESS_TYPE);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                hideLoading();
                Toast.makeText(ProfileTagActivity.this, "Failed to add Tag", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void completed() {
        startActivity(new Intent(this, HomePageActivity.class));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.txt_cancel) {
            finish();
        } else if (id == R.id.txt_ok) {
            ConnectionDetector cd = new ConnectionDetector(this);
            // Only the OK button checks connectivity first. The add-tag button calls
            // addDeletePartnerType directly.
            if (cd.isNetworkConnectionAvailable() == false) {
                Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_LONG).show();
            } else {
                addDeletePartnerType();
            }
        }
    }

    @Override
    public void showLoading() {
        progressDialog.setCancelable(false);
        progressDialog.setTitleText("Loading...");
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses only a showing dialog, so calling this from the search path, which never shows
        // the loader, does nothing.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    //call api to get the features selected by the user
    private void getSelectedPartnerData() {
        showLoading();
        PrefManager prefManager = new PrefManager(ProfileTagActivity.this);
        final String authtoken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();

        APIInterface apiInterInstance = MetamugClientNew.getClient().create(APIInterface.class);
        Call<List<PartnerFeature>> call = apiInterInstance.getPatientSelectedData("application/json", authtoken, userId);
        call.enqueue(new Callback<List<PartnerFeature>>() {
            @Override
            public void onResponse(Call<List<PartnerFeature>> call, Response<List<PartnerFeature>> response) {
                if (response.isSuccessful()) {
                    listOfSelectedFeature = response.body();
                    dynamicCheckbox(listOfSelectedFeature);
                }

                // On a 500 response, and in onFailure, the list is rebuilt from the previous
                // listOfSelectedFeature. On first load that is still null, so only the master
                // features appear, all unticked. Other error codes build no list at all.
                if (response.code() == 500) {
                    dynamicCheckbox(listOfSelectedFeature);
                }

                hideLoading();
            }

            @Override
            public void onFailure(Call<List<PartnerFeature>> call, Throwable t) {
                dynamicCheckbox(listOfSelectedFeature);
                hideLoading();
            }
        });
    }

    /**
     * Fetches suggestions for the typed text without showing the loader, so typing is not blocked.
     */
    private void getSearchData(String name) {

        PrefManager prefManager = new PrefManager(ProfileTagActivity.this);
        final String authtoken = "Bearer " + prefManager.getEvsarenToken();

        APIInterface patienIntf = MetamugClientNew.getClient().create(APIInterface.class);

        Call<List<PartnerFeature>> call_api = patienIntf.getProfileTagSearchData("application/json", authtoken, name);
        call_api.enqueue(new Callback<List<PartnerFeature>>() {
            @Override
            public void onResponse(Call<List<PartnerFeature>> call, Response<List<PartnerFeature>> response) {

                if (response.isSuccessful()) {
                    searchList = response.body();
                    callAdapter(searchList);

                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<List<PartnerFeature>> call, Throwable t) {
                hideLoading();
            }
        });

    }

    private void callAdapter(List<PartnerFeature> searchList) {
        tagSearchAdapter = new ProfileTagSearchAdapter(this, R.layout.tag_search_adapter, searchList);
        // A fresh adapter is made for every response. Threshold 1 lets the dropdown open once the
        // box holds at least one character.
        autoSearchTag.setThreshold(1);
        autoSearchTag.setAdapter(tagSearchAdapter);
        tagSearchAdapter.notifyDataSetChanged();


    }

    private void dynamicCheckbox(List<PartnerFeature> listOfSelectedFeature) {


        List names = new ArrayList();
        // categories is the same list object as Globles.masterFeatureList, so adding and
        // de-duplicating here change the shared master list itself.
        List categories = Globles.masterFeatureList;
        if (listOfSelectedFeature != null && listOfSelectedFeature.size() > 0) {
            categories.addAll(listOfSelectedFeature);

            // The LinkedHashSet drops entries that PartnerFeature's equals and hashCode treat as
            // equal, keeping first-seen order. The clear and addAll then write that order back
            // into the shared list.
            LinkedHashSet<PartnerFeature> userHasSet = new LinkedHashSet<PartnerFeature>(categories);
            categories.clear();
            categories.addAll(userHasSet);

        }

        // Each feature becomes a row with its name and id as strings. The string concatenation
        // turns a null into "null" rather than failing.
        for (Object object : categories) {
            PartnerFeature model = (PartnerFeature) object;
            ModelCheckbox modelcheckbox = new ModelCheckbox();
            modelcheckbox.setName(model.getFeatureName() + "");

            modelcheckbox.setId(model.getId() + "");
            // A row is ticked when its id equals the id of any feature the server returned as
            // selected for this user.
            if (listOfSelectedFeature != null) {
                for (PartnerFeature partnerFeature : listOfSelectedFeature) {
                    if (model.getId().equals(partnerFeature.getId())) {
                        modelcheckbox.setIschecked(true);
                        // checkedFeatureRows is cleared with commondataList before each reload,
                        // so it holds this build's ticked rows only.
                        checkedFeatureRows.add(modelcheckbox);
                    }
                }
            }
            commondataList.add(modelcheckbox);
        }
        // Sorts by name with String.compareTo, which is case-sensitive, so names starting with
        // capitals come before lowercase ones.
        Collections.sort(commondataList, new Comparator<ModelCheckbox>() {
            @Override
            public int compare(ModelCheckbox o1, ModelCheckbox o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // Moving each ticked row to index 0 in turn puts ticked rows on top in reverse order of
        // discovery. If A then B were found ticked, the list starts B, A, followed by the unticked
        // rows in name order.
        for (ModelCheckbox modelcheckbox : checkedFeatureRows) {
            commondataList.remove(modelcheckbox);
            commondataList.add(0, modelcheckbox);
        }
        Log.e("data", "model data====" + commondataList.toString());
        // A new layout manager and adapter are attached on every build, so a reload replaces the
        // whole list view state.
        rvprofiletag.setLayoutManager(new LinearLayoutManager(this));
        tagadapter = new ProfileTagAdapter(this);
        rvprofiletag.setAdapter(tagadapter);
        tagadapter.setData(commondataList);
        Log.e("data", names.size() + "");
    }

    /**
     * Common function to show sweet alert.
     *
     * @param context   : This is the context of activity from which this method is called.
     * @param message   : Message which is to be shown on dialog.
     * @param alertType : Type of alert, e.g. SweetAlertDialog.SUCCESS_TYPE.
     */
    public void showSweetAlert(final Context context, String message, int alertType) {
        try {
            // The context is cast to Activity to check isFinishing. A non-Activity context throws,
            // which the catch prints, and no dialog appears.
            if (context != null && !(((Activity) context).isFinishing())) {

                final SweetAlertDialog sweetDialog = new SweetAlertDialog(context, alertType);
                sweetDialog.setTitleText(message).setConfirmText("Ok")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog arg0) {

                                        sweetDialog.dismissWithAnimation();

                                        // Clearing first keeps the reload from appending a second
                                        // copy of every row to commondataList, or from putting the
                                        // last build's ticked rows back at the top.
                                        if (!commondataList.isEmpty()) {
                                            commondataList.clear();
                                            tagadapter.notifyDataSetChanged();
                                        }
                                        checkedFeatureRows.clear();
                                        getSelectedPartnerData();
                                        autoSearchTag.setText("");
                                    }
                                })
                        .show();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

}
