/*
 * Collects vaccination recipients for the signed-in user and saves them to the server as one
 * registration. On start it loads city and relation lookup lists cached as JSON in shared
 * preferences, then fetches the existing registration, keeping its id and recipients in a working
 * list. populateData turns the form fields into a RecipientsDTO appended to that list, and every
 * add, edit or delete sends the whole list through callApiForRegistration. Editing goes through
 * setData, which takes the chosen entry out of the list until it is saved back. Both pickers share
 * one popup window and recycler view, and their selection callbacks fill the relationship and city
 * fields.
 */
package com.evsaren.patient.vaccineRegistration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.econsult.adapter.CityAdapter;
import com.evsaren.patient.econsult.adapter.RelationAdapter;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.City;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.newrequirments.modle.Partners;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.vaccineRegistration.pojo.RecipientsDTO;
import com.evsaren.patient.vaccineRegistration.pojo.Registration;
import com.evsaren.patient.vaccineRegistration.pojo.RegistrationDTO;
import com.evsaren.patient.vaccineRegistration.pojo.Relation;
import com.evsaren.patient.webview.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the two adapter listener interfaces so the city and relation rows in the picker popup
 * can report the tapped item back to this screen.
 */
public class ActivityPatientRegistration extends AppCompatActivity implements CityAdapter.CityListener,
        RelationAdapter.RelationListener {

    private TextView toolbar, termAndCondition, home, register;
    private LinearLayout backButton, ll_reg_data;
    private EditText relationship, city, patientName, age;
    private PrefManager prefManager;
    RadioGroup radioGroupGender;
    /**
     * Mirrors the terms checkbox; checkValidation and the Register button read this flag instead
     * of the checkbox itself.
     */
    private boolean ischeckedFlag = false;
    private CheckBox checkBox;
    /**
     * Id of the checked gender radio button, or -1 when none is checked.
     */
    private int selectedId = -1;
    private RadioButton male, female, others;
    /**
     * Lowercase gender key that populateData maps to the request value; it stays "male" until the
     * radio group reports a change.
     */
    private String selectedGender = "male", selectedGenderType;
    /**
     * Ids from the last picker selection or from setData; clearData resets only the field texts,
     * so these keep their previous values.
     */
    private Integer cityId, relationId;
    private RelativeLayout addMember;
    private SweetAlertDialog progressDialog;
    /**
     * Working list of recipients, sent in full on every save; its positions match the rows shown
     * by the member adapter, which setData and deleteData index by.
     */
    private ArrayList<RecipientsDTO> list;
    private RecyclerView memberRecyclerview;
    private CardView cardview;
    ArrayList<Partners> partnerList;

    private EditText editSearch;
    private EditText editTvSelectCity;
    private ImageView closeimg;
    /**
     * One window shared by both pickers; the selection callbacks dismiss whichever picker was
     * opened last.
     */
    PopupWindow popupWindow;
    /**
     * Re-assigned each time a picker opens, so it holds either city rows or relation rows
     * depending on the popup currently shown.
     */
    private RecyclerView recyclerViewCity;
    /**
     * Both lookup lists start empty and are replaced in init only when the matching preference key
     * holds JSON.
     */
    private ArrayList<City> citiesDetailsParametersList;
    private ArrayList<Relation> relationsDetailsParametersList;
    private CityAdapter mAdapter;
    private RelationAdapter mAdapterRelation;
    private View customView;
    private RecyclerView recyclerView;
    private MemberAdapter memberAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The progress dialog is created before init, because init ends with
        // getCovidMemberRegList, which shows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_registration);
        CommonMethod.setStatusBarColor(this, getWindow());
        prefManager = new PrefManager(this);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.activity_tv);
        toolbar.setText("Add Recipients");
        backButton = findViewById(R.id.back_iv);
        addMember = findViewById(R.id.add_member);
        relationship = findViewById(R.id.relationship);
        city = findViewById(R.id.city);
        termAndCondition = findViewById(R.id.term_condition);
        memberRecyclerview = findViewById(R.id.member_recycler_view);
        patientName = findViewById(R.id.patient_name);
        age = findViewById(R.id.patient_age);
        checkBox = findViewById(R.id.checkbox);
        male = findViewById(R.id.radioMale);
        female = findViewById(R.id.radioFemale);
        others = findViewById(R.id.radioUndisclosed);
        radioGroupGender = findViewById(R.id.radiogender);
        home = findViewById(R.id.home);
        register = findViewById(R.id.register);
        cardview = findViewById(R.id.card_no_trnsaction);
        ll_reg_data = findViewById(R.id.ll_reg_data);
        // Created before the fetch at the end of init, whose callback clears and refills it.
        list = new ArrayList<>();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is shown and the empty-state card hidden before validation, so the form
                // stays visible even when a field is missing.
                ll_reg_data.setVisibility(View.VISIBLE);
                cardview.setVisibility(View.GONE);
                if (checkValidation()) {
                    // populateData must run before clearData, since it reads the field texts that
                    // clearData resets.
                    populateData();
                    clearData();
                    callApiForRegistration("add");
                }
            }
        });

        relationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPartnerType(v);
            }
        });
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCityPopup(v);
            }
        });
        termAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPatientRegistration.this, WebviewActivity.class);
                intent.putExtra("url", "https://patientapp.example/terms/patient_app_tnc");
                intent.putExtra("header", "PatientApp - Terms and Conditions");
                startActivity(intent);
            }
        });

        // Keeps ischeckedFlag in step with the checkbox in both directions.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ischeckedFlag = true;
                } else ischeckedFlag = false;
            }
        });
        // Recomputes selectedGender on every change, including the ones made by setChecked calls
        // in setSelfData and setData.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getSelectedGenderType();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPatientRegistration.this, HomePageActivity.class);
                startActivity(intent);
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While an entry is being edited, Register behaves exactly like the Add button and
                // then stops.
                if (editIconClicked) {
                    if (checkValidation()) {
                        populateData();
                        clearData();
                        callApiForRegistration("add");
                    }
                    return;
                }

                // Otherwise a completely filled form is appended quietly, with no toasts; an
                // incomplete form is skipped and only the entries already in the list are saved.
                if (ischeckedFlag && !relationship.getText().toString().equalsIgnoreCase("Relationship")) {
                    if (patientName.getText().toString().length() > 0 && (age.getText().toString().length() > 0)
                            && !age.getText().toString().equalsIgnoreCase("0")) {
                        if (!city.getText().toString().equalsIgnoreCase("City")) {
                            populateData();
                        }
                    }
                }

                // A save is sent when the list has entries, or when a registration already exists,
                // so a registration whose entries were all removed can still be saved empty.
                if (list != null && list.size() > 0) {
                    callApiForRegistration("add");
                    clearData();
                } else {
                    if (registrationId != null) {
                        callApiForRegistration("add");
                        clearData();
                    } else {
                        Toast.makeText(getApplicationContext(), "Click on Add button to Add member...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        citiesDetailsParametersList = new ArrayList<>();
        relationsDetailsParametersList = new ArrayList<>();

        // The lookup lists are read from the preference file named after the package; a missing or
        // empty value leaves the list empty and its picker shows no rows.
        SharedPreferences sharedPrefs = getSharedPreferences(
                getPackageName(), MODE_PRIVATE);
        String listString = sharedPrefs.getString("city_list", "");
        if (listString != null && !listString.equals("")) {
            Gson gson = new Gson();
            citiesDetailsParametersList =
                    gson.fromJson(listString, new TypeToken<List<City>>() {
                    }.getType());
        }

        String listStringRelation = sharedPrefs.getString("relation_list", "");
        if (listStringRelation != null && !listStringRelation.equals("")) {
            Gson gson = new Gson();
            relationsDetailsParametersList =
                    gson.fromJson(listStringRelation, new TypeToken<List<Relation>>() {
                    }.getType());
        }
        // Runs last, so the lists and views it touches are already set up when its callback
        // arrives.
        getCovidMemberRegList();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false; the
     * "Relationship" and "City" texts are placeholders meaning nothing has been picked. Example:
     * relationship and name filled, age "0" gives "Age can't be 0" before city or terms are looked
     * at.
     */
    private boolean checkValidation() {
        if (relationship.getText().toString().equalsIgnoreCase("Relationship")) {
            Toast.makeText(getApplicationContext(), "Enter Relationship", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (patientName.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (age.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter Age", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (age.getText().toString().equalsIgnoreCase("0")) {
            Toast.makeText(getApplicationContext(), "Age can't be 0", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (city.getText().toString().equalsIgnoreCase("City")) {
            Toast.makeText(getApplicationContext(), "Enter City Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!ischeckedFlag) {
            Toast.makeText(getApplicationContext(), "Accept Terms & Conditions", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Restores the placeholder texts that checkValidation treats as not chosen; gender, the terms
     * checkbox and the stored ids are left as they are.
     */
    private void clearData() {
        patientName.setText("");
        age.setText("");
        city.setText("City");
        relationship.setText("Relationship");
    }

    /**
     * Null until the server returns an existing registration; when set it is copied into each save
     * request as the DTO id.
     */
    Long registrationId = null;

    /**
     * Builds one request from the stored user profile and the entire working list; type only
     * decides which success message is shown.
     */
    private void callApiForRegistration(String type) {
        showLoading();
        String auth = "Bearer " + prefManager.getEvsarenToken();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        RegistrationDTO registrationDTO = new RegistrationDTO();
        // The id is only set when a registration is already known.
        if (registrationId != null)
            registrationDTO.setId(registrationId);
        // The stored user id is a string and is parsed here, so it must hold digits.
        registrationDTO.setUserId(Integer.valueOf(prefManager.getUserId()));
        registrationDTO.setMobileNumber(prefManager.getMobileNumber());
        registrationDTO.setApplication("PATIENT");
        registrationDTO.setModule("VACCINATION");
        registrationDTO.setEmail(prefManager.getEmail());
        registrationDTO.setIsTncAgreed(true);
        registrationDTO.setRecipientsList(list);

        // Retrofit runs the call in the background and delivers the callback on the main thread,
        // so the views can be updated directly inside it.
        apiInterface.covidMemberRegistration("application/json", auth, registrationDTO).enqueue(new Callback<CallingResponse>() {
            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                if (response.isSuccessful()) {
                    // The message depends on edit mode first: while editing it always reads
                    // "updated", otherwise "delete" or the default added message.
                    if (!editIconClicked) {
                        if (type.equalsIgnoreCase("delete")) {
                            showSweetAlert(ActivityPatientRegistration.this, "Record Deleted !!! To Add again, click the + Button & enter details", SweetAlertDialog.SUCCESS_TYPE);
                        } else
                            showSweetAlert(ActivityPatientRegistration.this, "Record added successfully", SweetAlertDialog.SUCCESS_TYPE);
                    } else {
                        showSweetAlert(ActivityPatientRegistration.this, "Record updated successfully", SweetAlertDialog.SUCCESS_TYPE);
                    }
                    // After a successful save the form is hidden, the card shown again and edit
                    // mode ended; on failure the form and edit mode are left as they were.
                    hideLoading();
                    cardview.setVisibility(View.VISIBLE);
                    ll_reg_data.setVisibility(View.GONE);
                    editIconClicked = false;
                } else {
                    hideLoading();
                    showSweetAlert(ActivityPatientRegistration.this, "Failed !", SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {
                hideLoading();
                showSweetAlert(ActivityPatientRegistration.this, "Failed !", SweetAlertDialog.ERROR_TYPE);
            }
        });
    }

    /**
     * Loads the user's registration with the same bearer token; the alerts' OK button also calls
     * this through refreshData, so the screen reloads from the server after every save attempt.
     */
    private void getCovidMemberRegList() {
        showLoading();
        String auth = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        apiInterface.getcovidMemberRegistrationList(auth, userId, "1").enqueue(new Callback<Registration>() {
            @Override
            public void onResponse(Call<Registration> call, Response<Registration> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    if (response.body() != null && response.body().getRegistration() != null) {
                        // Remembered so later saves carry the registration id.
                        registrationId = response.body().getRegistration().getId();
                        // Cleared before refilling so the working list mirrors the server and its
                        // positions match the rows of list1 shown by the adapter.
                        if (!list.isEmpty()) {
                            list.clear();
                        }
                        // When the registration has no recipients the working list stays empty
                        // after the clear above.
                        if (response.body() != null)
                            if (response.body().getRegistration() != null)
                                if (response.body().getRegistration().getRecipientsList() != null)
                                    if (!response.body().getRegistration().getRecipientsList().isEmpty()) {
                                        List<RecipientsDTO> list1 = response.body().getRegistration().getRecipientsList();
                                        // The adapter is given the server list while the same
                                        // entries, in the same order, are copied into the working
                                        // list.
                                        setAdapter(list1);
                                        list.addAll(list1);
                                    }
                    }
                } else {
                    hideLoading();
                    Toast.makeText(getApplicationContext(), "Server error, something went wrong..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Registration> call, Throwable t) {
                hideLoading();
                Toast.makeText(getApplicationContext(), "Server error, something went wrong..", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Maps the checked button's label to a lowercase key: "Male" gives male, "Female" gives
     * female, any other label gives others. With nothing checked it returns null and leaves
     * selectedGender unchanged.
     */
    private String getSelectedGenderType() {
        selectedId = radioGroupGender.getCheckedRadioButtonId();
        if (selectedId == -1) {
            return null;
        } else {
            RadioButton radioButton = (RadioButton) findViewById(selectedId);
            selectedGenderType = radioButton.getText().toString();
            if (selectedGenderType.equalsIgnoreCase("Male"))
                selectedGender = "male";
            else if (selectedGenderType.equalsIgnoreCase("Female"))
                selectedGender = "female";
            else
                selectedGender = "others";
        }
        return selectedGenderType;
    }

    /**
     * Called from a city row; the city id arrives as a string and is parsed to an Integer.
     */
    @Override
    public void selectedItem(City city1) {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        city.setText(city1.getCityName());
        cityId = Integer.valueOf(city1.getId());
    }

    @Override
    public void selectedItemRelation(Relation relation) {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        String name = relation.getName();
        relationship.setText(name);
        relationId = relation.getId();
        setSelfData(name);
    }

    /**
     * For "Self" the name, age and gender come from the stored profile; age is left unchanged when
     * no birth date is stored, and the radios are left unchanged when no gender is stored. Any
     * other relation empties name and age and checks Male.
     */
    private void setSelfData(String name) {
        if (name != null && name.equalsIgnoreCase("Self")) {
            patientName.setText(CommonMethod.capitalize(prefManager.getName()));
            if (prefManager.getDOB() != null) {
                String dateOfBirth = DateTimeFormat.setTime(prefManager.getDOB());
                // The birth date is reformatted first, and the computed age is turned into text by
                // concatenation.
                age.setText("" + DateTimeFormat.getAgebyDob(dateOfBirth));
            }
            String keyGenderSelected = prefManager.getKeyGenderSelected();
            if (keyGenderSelected != null) {
                if (keyGenderSelected.equalsIgnoreCase("Male")) {
                    male.setChecked(true);
                    female.setChecked(false);
                    others.setChecked(false);
                } else if (keyGenderSelected.equalsIgnoreCase("Female")) {
                    male.setChecked(false);
                    female.setChecked(true);
                    others.setChecked(false);
                } else {
                    male.setChecked(false);
                    female.setChecked(false);
                    others.setChecked(true);
                }
            }
        } else {
            patientName.setText("");
            age.setText("");
            male.setChecked(true);
        }

    }

    /**
     * Builds a new entry from the current field values and appends it to the working list.
     * Example: age text "34" becomes 34, and selectedGender "others" is sent as "UNDISCLOSED".
     */
    private void populateData() {
        RecipientsDTO recipientsDTO = new RecipientsDTO();
        recipientsDTO.setName(patientName.getText().toString());
        recipientsDTO.setAge(Integer.valueOf(age.getText().toString()));
        if (selectedGender.equalsIgnoreCase("Male"))
            recipientsDTO.setGender("MALE");
        else if (selectedGender.equalsIgnoreCase("Female"))
            recipientsDTO.setGender("FEMALE");
        else
            recipientsDTO.setGender("UNDISCLOSED");
        recipientsDTO.setRelationshipTypeId(relationId);
        recipientsDTO.setRelationshipType("" + relationship.getText());
        recipientsDTO.setCityId(cityId);
        // While editing, the rebuilt entry carries the id of the entry that setData took out.
        if (editIconClicked)
            recipientsDTO.setId(updatedRecordId);
        // Appended at the end, so an edited entry moves to the last row.
        list.add(recipientsDTO);
        // Dropping the held original means the rebuilt entry replaces it in the list.
        editedRecipient = null;
        setAdapter(list);
    }

    private void refreshData() {
        getCovidMemberRegList();
    }

    /**
     * A new adapter is created on each call, so the rows always reflect the given list.
     */
    private void setAdapter(List<RecipientsDTO> list) {
        final int numberOfColumns = 1;
        // One vertical column, so the grid behaves as a vertical list.
        memberRecyclerview.setLayoutManager(new GridLayoutManager(this, numberOfColumns, GridLayoutManager.VERTICAL, false));
        memberAdapter = new MemberAdapter(this, list);
        memberRecyclerview.setAdapter(memberAdapter);
    }

    private void showLoading() {
        // The same "Saving Profile..." title is shown for the initial fetch as well as for saves.
        progressDialog.setTitleText("Saving Profile...");
        progressDialog.show();
    }

    private void hideLoading() {
        progressDialog.dismiss();
    }

    /**
     * Fills the form from a row and takes that entry out of the working list; an edit already in
     * progress gets its original put back at the end. Example: list A, B, C; editing B (position
     * 1) leaves A, C with B held; then editing C (position 1) leaves A, B with C held.
     */
    public void setData(RecipientsDTO recipientsDTO, int position) {
        editIconClicked = true;
        if (recipientsDTO != null) {
            updatedRecordId = recipientsDTO.getId();
            patientName.setText("" + recipientsDTO.getName());
            age.setText("" + recipientsDTO.getAge());
            ll_reg_data.setVisibility(View.VISIBLE);
            cardview.setVisibility(View.GONE);
            // Any gender value other than Male or Female checks the third radio button.
            String genderType = recipientsDTO.getGender().toString();
            if (genderType.equalsIgnoreCase("Male")) {
                male.setChecked(true);
                female.setChecked(false);
                others.setChecked(false);
            } else if (genderType.equalsIgnoreCase("Female")) {
                male.setChecked(false);
                female.setChecked(true);
                others.setChecked(false);
            } else {
                male.setChecked(false);
                female.setChecked(false);
                others.setChecked(true);
            }
            // Every relation is compared with no early exit, so the last match wins; with no match
            // the relationship text and relationId keep their previous values.
            for (int i = 0; i < relationsDetailsParametersList.size(); i++) {
                if (recipientsDTO.getRelationshipTypeId() == (relationsDetailsParametersList.get(i).getId())) {
                    relationship.setText(relationsDetailsParametersList.get(i).getName());
                    relationId = relationsDetailsParametersList.get(i).getId();
                }
            }

            for (int i = 0; i < citiesDetailsParametersList.size(); i++) {
                // The city ids are compared as strings, because the cached City ids are strings.
                if (recipientsDTO.getCityId().toString().equalsIgnoreCase(citiesDetailsParametersList.get(i).getId())) {
                    city.setText(citiesDetailsParametersList.get(i).getCityName());
                    cityId = Integer.valueOf(citiesDetailsParametersList.get(i).getId());
                }
            }
            // The removal uses the position in the current working list, which is the list the
            // adapter was last given.
            RecipientsDTO removed = list.remove(position);
            if (editedRecipient != null)
                list.add(editedRecipient);
            editedRecipient = removed;
        }
        setAdapter(list);
    }

    /**
     * Removes the row at that position and saves. If an edit was in progress, its original entry
     * is added back at the end, edit mode is ended and the form cleared. Example: list A, C with B
     * held; deleting A gives C, B, and that list is sent.
     */
    public void deleteData(RecipientsDTO recipientsDTO, int position) {
        list.remove(position);
        if (editedRecipient != null) {
            list.add(editedRecipient);
            editedRecipient = null;
            editIconClicked = false;
            clearData();
        }
        setAdapter(list);
        // The "delete" type only changes the success message; the request still carries the whole
        // remaining list.
        callApiForRegistration("delete");
    }

    /**
     * Binds the full city list to the recycler view of the popup just inflated, so it must run
     * after showSelectCityPopup assigns recyclerViewCity.
     */
    public void setToSpinnerAdapter() {
        mAdapter = new CityAdapter(citiesDetailsParametersList, this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        recyclerViewCity.setLayoutManager(layoutManager2);
        recyclerViewCity.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCity.setAdapter(mAdapter);
    }

    /**
     * Same binding as setToSpinnerAdapter, but with the relation list and relation rows.
     */
    public void setToSpinnerData() {
        mAdapterRelation = new RelationAdapter(relationsDetailsParametersList, this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        recyclerViewCity.setLayoutManager(layoutManager2);
        recyclerViewCity.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCity.setAdapter(mAdapterRelation);
    }

    /**
     * Inflates a fresh picker each time, stores its views in the shared fields and shows it
     * centred on the screen.
     */
    public void showSelectCityPopup(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        customView = layoutInflater.inflate(R.layout.select_country_popup, null);
        closeimg = customView.findViewById(R.id.closePopupBtn);
        recyclerViewCity = customView.findViewById(R.id.recyclerView);
        editSearch = customView.findViewById(R.id.editSearch);
        editTvSelectCity = findViewById(R.id.edit_tv_city);
        //instantiate popup window
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        // The popup is 100 pixels narrower than the screen, so a screen 1080 pixels wide gives a
        // popup 980 pixels wide with wrapped height.
        int width = displayMetrics.widthPixels - 100;
        popupWindow = new PopupWindow(customView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focusable so the search field inside the popup can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring filter over city names, building a new adapter on
                // each keystroke; for example "PUR" matches "Nagpur". Clearing the text brings
                // back the full list.
                if (s.length() > 0) {
                    ArrayList<City> citiesDetailsParametersList_new = new ArrayList<City>();
                    for (int i = 0; i < citiesDetailsParametersList.size(); i++) {
                        City cityItem = citiesDetailsParametersList.get(i);

                        if (cityItem.getCityName().toLowerCase().contains(s.toString().toLowerCase())) {
                            citiesDetailsParametersList_new.add(cityItem);
                        }
                    }
                    mAdapter = new CityAdapter(citiesDetailsParametersList_new, ActivityPatientRegistration.this);
                    recyclerViewCity.setAdapter(mAdapter);
                } else {
                    mAdapter = new CityAdapter(citiesDetailsParametersList, ActivityPatientRegistration.this);
                    recyclerViewCity.setAdapter(mAdapter);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setToSpinnerAdapter();
    }

    /**
     * Same popup layout and sizing as the city picker, but filled with relations and filtered by
     * relation name.
     */
    public void showSelectPartnerType(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        customView = layoutInflater.inflate(R.layout.select_country_popup, null);
        closeimg = customView.findViewById(R.id.closePopupBtn);
        recyclerViewCity = customView.findViewById(R.id.recyclerView);
        editSearch = customView.findViewById(R.id.editSearch);
        editTvSelectCity = findViewById(R.id.edit_tv_city);
        //instantiate popup window
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels - 100;
        popupWindow = new PopupWindow(customView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Case-insensitive substring filter over relation names; empty text restores the
                // full relation list.
                if (s.length() > 0) {
                    ArrayList<Relation> relationDetailsParametersList_new = new ArrayList<Relation>();
                    for (int i = 0; i < relationsDetailsParametersList.size(); i++) {
                        Relation relation = relationsDetailsParametersList.get(i);
                        if (relation.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            relationDetailsParametersList_new.add(relation);
                        }
                    }
                    mAdapterRelation = new RelationAdapter(relationDetailsParametersList_new, ActivityPatientRegistration.this);
                    recyclerViewCity.setAdapter(mAdapterRelation);
                } else {
                    mAdapterRelation = new RelationAdapter(relationsDetailsParametersList, ActivityPatientRegistration.this);
                    recyclerViewCity.setAdapter(mAdapterRelation);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setToSpinnerData();
    }

    /**
     * True from setData until a successful save, or until deleteData puts the held entry back.
     */
    boolean editIconClicked = false;
    /**
     * Id of the entry being edited, copied onto the rebuilt entry by populateData.
     */
    private int updatedRecordId=0;
    /** The entry setData took out for the edit in progress; null once it is saved or put back. */
    private RecipientsDTO editedRecipient;

    /**
     * Shows the alert only while the activity is not finishing; the context is cast to Activity,
     * so it must be one. Tapping OK dismisses the alert and reloads the list from the server, and
     * any exception is printed and ignored.
     */
    public void showSweetAlert(Context context, String msg, int type) {
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, type);
                sweetAlertDialog
                        .setTitleText(msg)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                refreshData();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
