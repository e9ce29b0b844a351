/*
 * Lists eConsult doctors in a three-page ViewPager that can be narrowed by a search box and by a
 * city picked from a popup. Each narrowing rebuilds the pager through setViewPagerData, with the
 * current searchText and an optional city id. Cancelling an upcoming consultation runs in order:
 * orderCancalFromViewALL asks for confirmation, then callcancelApi sends the request, then
 * showAlert reports the result and rebuilds the pager when dismissed. City choices come from a
 * JSON list in shared preferences and are filtered as the user types in the popup.
 */
package com.evsaren.patient.econsult.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.CitiesDetailsParameters;
import com.evsaren.patient.Parameters.StateDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.econsult.DoctorListPager;
import com.evsaren.patient.econsult.adapter.CityAdapter;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.dto.UpcomingConsultation;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.City;
import com.evsaren.patient.model.requestCancleFormViewAll;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click handler for its own header views, as the CityAdapter listener that receives
 * the chosen city, and as the callback that starts a cancellation from the consultation list.
 */
public class DoctorListActivity extends BaseActivity implements View.OnClickListener, CityAdapter.CityListener,requestCancleFormViewAll {
    ImageView filterIcon;
    private SweetAlertDialog progressDialog;
    private CityAdapter mAdapter;
    private EditText editSearch;
    PopupWindow popupWindow;
    CitiesDetailsParameters cityResult = null;
    private  int selectedStateCountryId;
    private EditText editTvSelectCity;
    private CitiesDetailsParameters citiesDetailsPOJOPrevious;
    private ArrayList<StateDetailsParameters> stateDetailsParametersArrayList;
    /**
     * Full city list for the popup. It starts empty and is replaced only when the stored
     * "city_list" JSON is non-empty, so filtering always works from this list and not from an
     * earlier filtered result.
     */
    private ArrayList<City> citiesDetailsParametersList;
    private List<EConsultDoctorDetail> eConsultDoctorDetailList;

    private DoctorListPager adapterPager;
    private TabLayout tabLayout;

    private LinearLayout ll_search;
    private EditText searchprovider;
    private ViewPager viewPager;
    private String TAG = "DoctorListActivity";
    /**
     * Labels for the tabs added in onCreate. setupWithViewPager later fills the tabs again from
     * the pager adapter.
     */
    private String[] tabs = {"DOCTOR VIEW", "SPECIALITY VIEW", "SPECIALITY VIEW"};
    /**
     * Set to a label chosen from the selected page position in onPageSelected.
     */
    private String currentFragment = "";
    private TextView activityname;
    private ImageView clearText;
    private PrefManager prefManager;
    private Bundle bundle;
    private LinearLayout backarrow;
    private RelativeLayout adddoctor;
    private View customView;
    ImageView closeimg;
    private RecyclerView recyclerViewCity;

    @Override
    public void init() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    /**
     * Builds a fresh pager adapter each time. The current searchText and cityId are fixed at
     * construction, so new search text or a city filter only takes effect when this runs again. A
     * null cityId means no city filter.
     */
    private void setViewPagerData(String cityId) {
        // The tab count is read before setupWithViewPager runs. onCreate adds three tabs before
        // its first call, so the adapter gets a count of 3.
        adapterPager = new DoctorListPager(this, getSupportFragmentManager(), tabLayout.getTabCount(),searchText,cityId);
        viewPager.setAdapter(adapterPager);
        // With three pages, a limit of 3 keeps every page alive while the user swipes between
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        // Clearing must come before setupWithViewPager, because that call registers the
        // TabLayout's own page listener. Clearing afterwards would stop the tabs from following
        // swipes. Without clearing, each rebuild would stack another listener.
        viewPager.clearOnPageChangeListeners();
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogActivity.log(TAG, "On page scrolled " + position);
                // Positions 0, 1 and 2 map to three labels. Any other position leaves
                // currentFragment unchanged.
                if (position == 0)
                    currentFragment = "UPCOMING ECONSULT";
                else if (position == 1)
                    currentFragment = "DOCTOR VIEW";
                else if (position == 2)
                    currentFragment = "SPECIALITY VIEW";

                viewPager.setCurrentItem(position, true);
                tabLayout.getTabAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }
   /**
    * Holds the last non-blank text typed into the search box. Clearing the box resets it.
    */
   private String searchText="";

    void callcancelApi(UpcomingConsultation upcomingConsultation){
        showLoading();
        // The stored token is sent as a bearer credential. prefManager is created in onCreate, so
        // this needs the activity to be created first.
        String token = "Bearer " + prefManager.getEvsarenToken();
        MetamugClientNew.getClient()
                .create(APIInterface.class)
                .cancelUpcomingEconsult(token, upcomingConsultation.getCode()).enqueue(new Callback<CallingResponse>() {
            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                hideLoading();
                // A non-2xx response and a 2xx response with no body are both reported as a server
                // error, with no dialog and no pager refresh.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(DoctorListActivity.this, "Server Error", Toast.LENGTH_LONG).show();
                    return;
                }
                String status = response.body().getStatus();
                String message = response.body().getMessage();
                // Only a status equal to "failure", in any letter case, shows the server's
                // message. Every other status is treated as a successful cancellation. Both
                // branches go through showAlert, so both refresh the pager when confirmed.
                if (status.equalsIgnoreCase("failure")) {

                    showAlert(message);
                } else {
                    showAlert("Consultation has been successfully cancelled");
                }
            }

            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {
                hideLoading();
                Toast.makeText(DoctorListActivity.this, "Server Error", Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Empties the search box, hides its clear button and closes the keyboard. The text watcher
     * then resets searchText.
     */
    public  void clearEditText()
    {

       // Clearing the text fires the search box's afterTextChanged, which resets searchText. The
       // pager is not rebuilt here, so the list keeps its last search until the next rebuild.
       searchprovider.getText().clear();
        clearText.setVisibility(View.GONE);
        hideKeyboard();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closePin:
                clearEditText();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.add_doctor:
                Intent intent=new Intent(DoctorListActivity.this, AddDoctor.class);
                // AddDoctor receives "eConsultDoctor" under the "type" extra.
                intent.putExtra("type","eConsultDoctor");
                startActivity(intent);
                break;

        }
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        prefManager=new PrefManager(this);
        CommonMethod.setStatusBarColor(this, getWindow());
        searchprovider=findViewById(R.id.search_provider);
        activityname=findViewById(R.id.activity_tv);
        backarrow=findViewById(R.id.back_iv);
        clearText=findViewById(R.id.closePin);
        adddoctor=findViewById(R.id.add_doctor);
        filterIcon=findViewById(R.id.filter_image);
        ll_search=findViewById(R.id.ll_search);
        // The search row starts hidden, and nothing in this class shows it again.
        ll_search.setVisibility(View.GONE);
        activityname.setText("eConsult Doctor");
        searchprovider.setHint("Drs,Speciality, Condition");
        backarrow.setOnClickListener(this);
        adddoctor.setOnClickListener(this);
        clearText.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);

         // The tabs must exist before setViewPagerData, which passes tabLayout.getTabCount() to
         // the pager adapter.
         tabLayout.addTab(tabLayout.newTab().setText(tabs[0]));
         tabLayout.addTab(tabLayout.newTab().setText(tabs[1]));
         tabLayout.addTab(tabLayout.newTab().setText(tabs[2]));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.pager);
        // The first load has no city filter, and searchText is still empty.
        setViewPagerData(null);

        searchprovider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty. It hides the clear button and resets
                // searchText.
                if (s.toString().trim().length() > 0) {
                    clearText.setVisibility(View.VISIBLE);
                    searchText=s.toString();

                } else {
                    clearText.setVisibility(View.GONE);
                    searchText="";
                    hideKeyboard();
                }

            }

        });
        searchprovider.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (new ConnectionDetector(DoctorListActivity.this).
                            isNetworkConnectionAvailable()) {

                        hideKeyboard();
                        // A new search rebuilds with a null city id, which drops any city chosen
                        // earlier. For example, picking a city and then searching "cardio" shows
                        // results from all cities.
                        setViewPagerData(null);

                    } else {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();

                    }
                    // The keyboard is hidden in both branches, including when the network check
                    // fails.
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });



        // Both lists start empty. If preferences hold no cities, the popup opens with an empty
        // list.
        stateDetailsParametersArrayList = new ArrayList<StateDetailsParameters>();
        citiesDetailsParametersList=new ArrayList<City>();

        filterIcon.setVisibility(View.VISIBLE);
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectCityPopup(view);
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 129 and 124 are the request codes for camera and storage permission requests.
        switch (requestCode) {
            case 129:
                for (int permissionIndex = 0; permissionIndex < permissions.length; permissionIndex++) {
                    String permission = permissions[permissionIndex];
                    if (grantResults[permissionIndex] == PackageManager.PERMISSION_DENIED) {
                        // After a denial, shouldShowRequestPermissionRationale returns false when
                        // the user chose not to be asked again or a policy blocks the permission.
                        // In that case a popup points the user to the phone settings instead of
                        // asking again.
                        if (!(this.shouldShowRequestPermissionRationale(permission))) {
                            CommonMethod.showPermissionPopUp(this, "Denying Phone Camera permission may disable certain features usage. You can change this later also in your Phone settings.");
                        } else {
                            // When a rationale is still allowed, the permission is requested
                            // again.
                            PermissionUtils.getCameraPermission(DoctorListActivity.this, "0");
                        }
                    }

                }
                break;

            case 124:
                for (int permissionIndex = 0; permissionIndex < permissions.length; permissionIndex++) {
                    String permission = permissions[permissionIndex];
                    if (grantResults[permissionIndex] == PackageManager.PERMISSION_DENIED) {
                        // Storage denials follow the same rule as the camera case: a settings
                        // popup when asking again is blocked, and a fresh request otherwise.
                        if (!(this.shouldShowRequestPermissionRationale(permission))) {
                            CommonMethod.showPermissionPopUp(this, "Denying the Storage permission may disable certain features usage. You can change this later also in your Phone settings.");
                        } else {
                            PermissionUtils.getStoragePermission(DoctorListActivity.this, "0");
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void orderCancalFromViewALL(UpcomingConsultation uc) {
        // No request is sent yet. The cancel API runs only if the user confirms this dialog.
        showSweetAlertMessage(uc,"Standard deduction may be made on the cancellation. Please check Refund Policy in HELP section.");

    }

    @Override
    public void selectedItem(City city) {
        // The only CityAdapter instances are built inside the popup, so popupWindow has been
        // assigned by the time a city is selected.
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }

        // The pager is rebuilt with the city's id and the current searchText, and then moved to
        // the second page.
        setViewPagerData(city.getId());

        viewPager.setCurrentItem(1, true);
        tabLayout.getTabAt(1);


    }



    public void setToSpinnerAdapter() {

        // Binds the unfiltered list when the popup opens. Typing in editSearch then swaps in a new
        // adapter for each change.
        mAdapter = new CityAdapter(citiesDetailsParametersList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewCity.setLayoutManager(mLayoutManager);
        recyclerViewCity.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCity.setAdapter(mAdapter);

    }
    /**
     * Used only for cancellation results. It always shows the success icon, even when the message
     * comes from a "failure" status.
     */
    public void showAlert(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("HealthDesk")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Confirming rebuilds the pages with no city filter and the current
                        // searchText, so they load again after a cancellation.
                        setViewPagerData(null);


                    }
                })
                .show();
    }

    public void showSelectCityPopup(final View v) {
       LayoutInflater layoutInflater
                =(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
          // A new popup view is inflated on every open. recyclerViewCity and editSearch are
          // reassigned, so setToSpinnerAdapter and the filter always act on the popup currently
          // shown.
          customView = layoutInflater.inflate(R.layout.select_country_popup, null);

           closeimg = (ImageView)customView.findViewById(R.id.closePopupBtn);
           recyclerViewCity=(RecyclerView)customView.findViewById(R.id.recyclerView);
           editSearch=(EditText)customView.findViewById(R.id.editSearch);
           editTvSelectCity=(EditText)findViewById(R.id.edit_tv_city);

        //instantiate popup window
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // The width is the screen width less 100 pixels. On a 1080-pixel-wide screen the popup is
        // 980 pixels wide and centred, leaving 50 on each side.
        int width = displayMetrics.widthPixels-100;

         // The popup is created focusable so editSearch can take keyboard input. Together with the
         // transparent background and outside touch, tapping outside dismisses it.
         popupWindow = new PopupWindow(customView, width, ViewGroup.LayoutParams.WRAP_CONTENT,true);

        //display the popup window
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.CENTER,0, 0);
              //close the popup window on button click
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });

        // Cities are read from the preferences file named after the package, under "city_list",
        // and parsed as a JSON array of City. A missing or empty value keeps whatever list was
        // loaded before.
        String cities = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("city_list", "");
        if (cities != null && !cities.equals("")) {
            citiesDetailsParametersList = new Gson().fromJson(cities, new TypeToken<List<City>>() {
            }.getType());
        }

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the full list by case-insensitive substring, so "NAG" and
                // "nag" both match a city whose name contains "Nag". Emptying the box binds the
                // full list again.
                if(s.length() > 0) {
                    ArrayList<City> filterList = new ArrayList<City>();
                    for (int i = 0; i < citiesDetailsParametersList.size(); i++) {
                        City city = citiesDetailsParametersList.get(i);
                        if (city.getCityName().toLowerCase().contains(s.toString().toLowerCase())) {
                            filterList.add(city);
                        }
                    }
                    mAdapter = new CityAdapter(filterList, DoctorListActivity.this);
                    recyclerViewCity.setAdapter(mAdapter);
                } else {
                    mAdapter = new CityAdapter(citiesDetailsParametersList,DoctorListActivity. this);
                    recyclerViewCity.setAdapter(mAdapter);
                }
            }
        });
        // Runs after the stored list is loaded, so the popup first shows every stored city.
        setToSpinnerAdapter();
    }

    public void showSweetAlertMessage(final UpcomingConsultation upcomingConsultation, String title)
    {
        // The title carries the cancellation warning. The confirm and cancel buttons decide
        // whether the API is called.
        final SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(this,SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText(title)
                .setConfirmText("   Ok    ")
                .setCustomImage(R.drawable.ic_main_logo)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                        // The consultation captured when the dialog was built is the one sent for
                        // cancellation.
                        callcancelApi(upcomingConsultation);
                    }
                })
                .setCancelText("Cancel")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancelling only closes the dialog. No request is made and the pager is
                        // not refreshed.
                        sweetAlertDialog.dismiss();

                    }
                })
                .show();
    }

}
