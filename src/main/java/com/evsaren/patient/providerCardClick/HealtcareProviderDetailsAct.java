/*
 * Shows providers in tabs, and rebuilds the page adapter every time the search text or the filter
 * selection changes. onCreate reads the launch extras, builds the tab strip and attaches a first
 * adapter, and only then runs init, which wires the search box and the filter, location and back
 * controls. The filter icon depends on the "key" extra. With "search" it opens a
 * provider-selection sheet from JSON cached in PrefManager, and falls back to the filter sheet
 * when that cache is empty. With any other value it opens the filter sheet directly. Filter
 * results come back through the FilterDataSelected callbacks, and onResume refreshes the city
 * label from the stored coordinates.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.customlayout.SlidingTabLayout;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.BottomDialogForProviderSelection;
import com.evsaren.patient.newrequirments.FilterDataSelected;
import com.evsaren.patient.newrequirments.FilterFragment;
import com.evsaren.patient.newrequirments.MapsHomeTest;
import com.evsaren.patient.providerCardClick.adapter.MyPageAdapter;
import com.evsaren.patient.util.PermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the FilterDataSelected listener for the sheets it opens: getSelectedData swaps in the
 * checked ids and rebuilds the pages, and SelectedHealthcareData opens the filter sheet for one
 * chosen id.
 */
public class HealtcareProviderDetailsAct extends BaseActivity implements FilterDataSelected{

    private static final String TAG = "HPDAct";
    private ImageView filter, cleartext;
    private LinearLayout backIcon;
    private EditText searchProvider;
    private TextView locationArea,specialityText;
    private PrefManager prefManager;
    private MyPageAdapter pageAdapter;
    /**
     * Stays 0 when the extras are missing or lack "partnerTypeId", because Bundle.getInt returns 0
     * for an absent key.
     */
    int partnerTypeId;
    String searchText;
    /**
     * key decides what the filter icon opens, and partnerSearchQuery seeds the search box and the
     * first adapter's query.
     */
    private String ServiceType,partnerSearchQuery,key,specialityName;
    private Bundle bundle;
    /**
     * Checked filter ids handed to every new page adapter. It is null until init assigns an empty
     * list, and getSelectedData replaces it as a whole.
     */
    ArrayList<Long> filterDataList;
    String checkedPartnerTypeId;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    LinearLayout location;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healtcare_provider_act);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonMethod.setStatusBarColor(this, getWindow());
        }
        getIntentData();
        // initProviderTabs must run before setPageAdapter, because setPageAdapter configures
        // tabLayout and needs it already assigned.
        initProviderTabs();
        // Passes the query only when it has at least 3 characters, the same threshold the text
        // watcher uses: "ca" becomes "" and "cardio" stays "cardio". filterDataList is still null
        // at this point because init assigns it afterwards.
        setPageAdapter(partnerSearchQuery != null && partnerSearchQuery.length() >= 3 ? partnerSearchQuery : "",filterDataList);
        init();

    }



    private void getIntentData() {
        // Any extra that is missing leaves its field at the default: null for the strings and 0
        // for partnerTypeId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            partnerTypeId = bundle.getInt("partnerTypeId");
            ServiceType = bundle.getString("ServiceType");
            key = bundle.getString("key");
            partnerSearchQuery = bundle.getString("partnerSearchQuery");
            specialityName=bundle.getString("speciality_name");
        }
    }

    private void initProviderTabs() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setCustomTabView(R.layout.tab_layout, R.id.tabtext);
        // Every page-change callback is empty, so the listener does nothing on page events.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Reached only from sortJsonObject with a non-empty array. The sheet is shown first, and then
     * it receives this activity and the parsed array.
     */
    private void selectHealthCareProviderBottomSheet(JSONArray jsonData) {
        BottomDialogForProviderSelection bottomSheetDialogFragment = BottomDialogForProviderSelection.newInstance();
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "add_selected_healthcare_provider");
        bottomSheetDialogFragment.setMessage(this,jsonData);

    }

    /**
     * Each call builds a new MyPageAdapter instead of updating the old one, so every search or
     * filter change recreates the pages with the given query and ids. setViewPager then rebinds
     * the tab strip to the new adapter. tabLayout must already be set by initProviderTabs.
     */
    private void setPageAdapter(String searchText,ArrayList<Long> filterDataList) {

        pageAdapter = new MyPageAdapter(HealtcareProviderDetailsAct.this, getSupportFragmentManager(),searchText,filterDataList);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int i) {
                // Every tab index gets the same accent indicator colour.
                return getResources().getColor(R.color.colorAccent);
            }
        });
        tabLayout.setViewPager(viewPager);

    }


    /**
     * An id chosen in a sheet leads straight to the filter sheet for that id, by way of
     * showBottomSheet.
     */
    @Override
    public void SelectedHealthcareData(String id) {

        showBottomSheet(id);
    }

    /**
     * Stores the checked ids and rebuilds the pages with the current box text, using the same
     * 3-character rule, so a filter and a search apply together.
     */
    @Override
    public void getSelectedData(ArrayList<Long> checkedPartnerTypeId) {
        filterDataList=checkedPartnerTypeId;
        setPageAdapter(searchProvider.getText().length() >= 3 ? searchProvider.getText().toString() : "",filterDataList);


    }

    @Override
    public void init() {
        prefManager=new PrefManager(this);
        locationArea=(TextView)findViewById(R.id.txt_current_location);
        specialityText=(TextView)findViewById(R.id.speciality_text);
        location=(LinearLayout)findViewById(R.id.lllocation);
        // Opens the map screen. When the user comes back, onResume re-reads the stored coordinates
        // and updates the city label.
        location .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HealtcareProviderDetailsAct.this, MapsHomeTest.class);

                startActivity(intent);

            }
        });
        filter = (ImageView) findViewById(R.id.img_filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no "key" extra was supplied, tapping the filter icon does nothing.
                if (key != null) {
                    if (key.equals("search")) {
                        sortJsonObject();
                    } else {
                        showBottomSheet(partnerTypeId+"");
                    }
                }

            }
        });
        cleartext = (ImageView) findViewById(R.id.closePin);
        cleartext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearEditText();
            }
        });
        searchProvider = (EditText) findViewById(R.id.search_provider);
        // The starting query is written before the TextWatcher is attached, so it does not cause a
        // second adapter rebuild on top of the one onCreate already made.
        searchProvider.setText(partnerSearchQuery);

        searchProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchProvider.setCursorVisible(true);

            }
        });


        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit rebuilds the pages. Text shorter than 3 characters is sent as "", so the
            // lists are not narrowed by text. The clear icon uses the trimmed text, so three
            // spaces are sent as the query but still hide the clear icon and the keyboard.
            @Override
            public void afterTextChanged(Editable editable) {
                searchText = editable.toString();
                if (searchText != null && searchText.length() >= 3) {
                    setPageAdapter(searchText, filterDataList);
                } else {
                    setPageAdapter("", filterDataList);
                }
                if (searchText != null && searchText.trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });
        backIcon = (LinearLayout) findViewById(R.id.img_back_naviagte);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Replaces the null list used by the first adapter with an empty one. Later rebuilds from
        // the watcher or from the filter callbacks pass this list.
        filterDataList=new ArrayList<>();
        // The speciality label is shown only when the "speciality_name" extra was present.
        // Otherwise it keeps the visibility set in the layout.
        if (specialityName!=null){
            specialityText.setVisibility(View.VISIBLE);
            specialityText.setText(specialityName);
        }
    }

    /**
     * Clearing the text fires the watcher, which rebuilds the pages with "" and hides the clear
     * icon.
     */
    public void clearEditText() {
        hideKeyboard();
        searchProvider.getText().clear();
        cleartext.setVisibility(View.GONE);
    }

    /**
     * Stores the id in PrefManager before the FilterFragment opens, and onResume resets it to "".
     * The sheet receives this activity and the current key after show is called.
     */
    private void showBottomSheet(String partnerTypeId) {
        prefManager.setParterTypeId(partnerTypeId);
        FilterFragment bottomSheetDialogFragment = FilterFragment.newInstance(this);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "add_photo_dialog_fragment");
        bottomSheetDialogFragment.setMessage(this, key);




    }


    /**
     * Reverse-geocodes the stored latitude and longitude and asks for at most one address. Returns
     * "" when either coordinate is missing, the lookup throws IOException or no address comes
     * back. It can return null when the first address has no locality.
     */
    public String getCityName() {
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = new ArrayList<>();
        String city = "";
        if (prefManager.getLatitue() != null && prefManager.getLongitude() != null) {
            try {
                addresses = gcd.getFromLocation(Double.parseDouble(prefManager.getLatitue()), Double.parseDouble(prefManager.getLongitude()), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && !addresses.isEmpty()) {
                if (addresses.get(0) != null) {
                    city = addresses.get(0).getLocality();
                }
            }
            return city;
        } else {
            return city;
        }


    }

    /**
     * After the default back handling, the checked filter ids are emptied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        filterDataList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a location changed on the map screen shows up
        // here.
        locationArea.setText(getCityName());
        // Resets the partner type id that showBottomSheet stored to an empty string each time the
        // screen resumes.
        prefManager.setParterTypeId("");

    }

    /**
     * Parses the provider JSON cached in PrefManager. A parse failure leaves the array null and is
     * treated like an empty array: both fall back to the filter sheet for partnerTypeId, which is
     * 0 when no extra was passed.
     */
    private void sortJsonObject() {

        JSONArray array = null;
        try {
            array = new JSONArray(prefManager.getJsonData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null && array.length() > 0) {
            selectHealthCareProviderBottomSheet(array);
        } else {
            showBottomSheet(partnerTypeId+"");
        }

    }
    /**
     * Handles each denied permission in a result. If the system will no longer show a rationale, a
     * popup sends the user to settings. Otherwise the request is made again through
     * PermissionUtils. Granted permissions and any other request code lead to nothing.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // storage permission request
            case 124: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        if (!showRationale) {
                            CommonMethod.showPermissionPopUp(HealtcareProviderDetailsAct.this, "Denying Storage permission may disable certain features usage. You can change this later also in your Phone settings.");
                        } else {
                            PermissionUtils.getStoragePermission(HealtcareProviderDetailsAct.this, "0");
                        }

                    }
                }
                break;
            }

            // camera permission request
            case 129: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        if (!showRationale) {
                            CommonMethod.showPermissionPopUp(HealtcareProviderDetailsAct.this, "Denying Phone Camera permission may disable certain features usage. You can change this later also in your Phone settings.");
                        } else {
                            PermissionUtils.getCameraPermission(HealtcareProviderDetailsAct.this, "0");
                        }

                    }
                }
                break;
            }


        }

    }



    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
