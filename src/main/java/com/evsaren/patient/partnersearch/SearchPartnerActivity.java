/*
 * Runs the partner search screen: the user picks a location, types a partner name, and sees either
 * recent searches or live results. Typing goes through GenericTextWatcher to validatePartnerSearch
 * and then searchPartners, which checks the network and asks SearchPartnerPresenter for results.
 * loadPartners then fills the results list, and hideLoading hides the progress panel. The location
 * label txtlocation is shared state: Places autocomplete sets it, each search sends its text as
 * the location, and the literal "Select Location" blocks searching. Recent searches are read from
 * SqliteHelper on every resume and whenever the search field is emptied.
 */
package com.evsaren.patient.partnersearch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PartnerSearchHistoryParameters;
import com.evsaren.patient.Parameters.SearchPartnerBaseParameters;
import com.evsaren.patient.Parameters.SearchPartnerDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.adapter.SearchAdapter;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchPartnerActivity extends BaseActivity implements SearchPartnerMvpView, View.OnClickListener, View.OnTouchListener {

    private ImageView imgVclosebutton;
    private ImageView cleartext;
    private EditText edtSearch;
    private TextView tvSearch, tvLoading, txtlocation;
    private LinearLayout linProgress, linSearchHistory, linSearchResults, location;
    private PrefManager prefManager;
    private SearchPartnerPresenter searchPartnerPresenter;
    private SweetAlertDialog progressDialog;
    private SqliteHelper sqliteHelper;
    private String locationNamePassed;
    private RecyclerView searchHistory;
    private SearchLocationAdapter searchLocationAdapter;
    private RecyclerView partnerSearchList;
    private TextView txtRecentSearchHistory, tvNoPartnersFound;
    /**
     * Time of the last accepted location tap, taken from SystemClock.elapsedRealtime. It is used
     * to ignore repeat taps within one second.
     */
    private long mLastClickTime = 0;
    private List<String> storedLocationNames;
    private List<PartnerSearchHistoryParameters> partnerSearchHistoryParametersList;
    private static String TAG = "SearchPartnerActivity";
    private SharedPreferences sharedPreferences;
    private FrameLayout touchInterceptor;
    SearchView searchView = null;
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    private SearchAdapter searchAdapter;
    private List<SearchPartnerDetailsParameters> searchPartnerDetailsParametersList;

    /**
     * Restores the hint after clearing. Emptying the text also fires GenericTextWatcher, which
     * resets the results and reloads the history.
     */
    private void clearEditText() {
        edtSearch.setText("");
        edtSearch.setHint(getResources().getString(R.string.enter_partner_name));
    }

    /**
     * Swaps in a fresh empty adapter instead of clearing the old list, and hides both the results
     * panel and the no-partners message.
     */
    private void showEmptyPartnerList() {
        searchPartnerDetailsParametersList = new ArrayList<>();
        searchAdapter = new SearchAdapter(SearchPartnerActivity.this, searchPartnerDetailsParametersList);
        partnerSearchList.setAdapter(searchAdapter);
        tvNoPartnersFound.setVisibility(View.GONE);
        linSearchResults.setVisibility(View.GONE);

    }

    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        /**
         * Runs after every edit. Length is counted before trimming, so "ab " already triggers a
         * search with keyword "ab" while "ab" does not, and each further character sends another
         * request.
         */
        public void afterTextChanged(Editable editable) {
            String searchText = editable.toString();
            // Only the search field reacts, even though the watcher is given a view to tell fields
            // apart.
            if (view.getId() == R.id.patient_address_type) {
                if (searchText.length() >= 3) {
                    validatePartnerSearch();
                }

                // Lengths 1 and 2 match neither branch, so the results from the last search stay
                // on screen.
                if (searchText.length() == 0) {
                    showEmptyPartnerList();
                    loadRecentSearchHistory();
                }
            }
        }
    }

    public void findPlace() {
        try {
            // Places is initialized once per process, using the key stored under PlacesApiKey in
            // the app's private preferences. With no stored key, initialization is skipped.
            if(!Places.isInitialized()){
                sharedPreferences=getSharedPreferences(getPackageName(), MODE_PRIVATE);
                String placesApiKey=sharedPreferences.getString("PlacesApiKey","");
                if(placesApiKey!=null&&!placesApiKey.isEmpty()){
                    Places.initialize(getApplicationContext(), placesApiKey);
                }
            }
            // Set the fields to specify which types of place data to return.
            List<Place.Field> fields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.NAME, Place.Field.ID);
            // Start the autocomplete intent.
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setCountry("IN").build(SearchPartnerActivity.this);
            // Request code 201 is matched in onActivityResult to read the chosen place.
            startActivityForResult(intent, 201);

        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
            Log.e("data", "error is this" + ex.toString());
        }

    }

    @Override
    public void hideLoading() {
        // Changes visibility only when the panel is shown, so repeated calls do nothing.
        if (linProgress.getVisibility() == View.VISIBLE) {
            linProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {
        location = findViewById(R.id.location);
        imgVclosebutton = findViewById(R.id.close_button);
        edtSearch = findViewById(R.id.patient_address_type);
        searchHistory = findViewById(R.id.searchHistory);
        partnerSearchList = findViewById(R.id.partnerSearchList);
        txtlocation = findViewById(R.id.txtlocation);
        txtRecentSearchHistory = findViewById(R.id.recentSearchHistory);
        cleartext = findViewById(R.id.closePin);
        tvSearch = findViewById(R.id.tvSearch);
        tvLoading = findViewById(R.id.tvLoading);
        touchInterceptor = findViewById(R.id.frameLayoutTouch);
        touchInterceptor.setOnTouchListener(this);
        tvNoPartnersFound = findViewById(R.id.tvNoPartnersFound);
        linSearchHistory = findViewById(R.id.linSearchHistory);
        linSearchResults = findViewById(R.id.linSearchResults);
        linProgress = findViewById(R.id.linProgress);
        linSearchHistory.setVisibility(View.GONE);
        linSearchResults.setVisibility(View.GONE);
        tvNoPartnersFound.setVisibility(View.GONE);
        linProgress.setVisibility(View.GONE);
        LogActivity.log(TAG, "Token " + (prefManager.getAccessToken() != null ? "present" : "missing"));
        searchPartnerDetailsParametersList = new ArrayList<>();
        storedLocationNames = new ArrayList<>();
        partnerSearchHistoryParametersList = new ArrayList<>();

        edtSearch.addTextChangedListener(new GenericTextWatcher(edtSearch));
        imgVclosebutton.setOnClickListener(this);
        cleartext.setOnClickListener(this);
        location.setOnClickListener(this);
        // Adds ten generated names, "Location Name 0" through "Location Name 9", to
        // storedLocationNames.
        for (int i = 0; i < 10; i++) {
            LogActivity.log(TAG, "Location Name " + i);
            storedLocationNames.add("Location Name " + i);
        }
        LogActivity.log(TAG, "Loading values into adapter");

        LogActivity.setTextViewTypeFace(SearchPartnerActivity.this, txtlocation);
        LogActivity.setTextViewTypeFace(SearchPartnerActivity.this, txtRecentSearchHistory);
        LogActivity.setEditTextWithoutFlagTypeFace(SearchPartnerActivity.this, edtSearch);
        LogActivity.setTextViewTypeFace(SearchPartnerActivity.this, tvSearch);
        LogActivity.setTextViewTypeFace(SearchPartnerActivity.this, tvNoPartnersFound);
        LogActivity.setTextViewTypeFace(SearchPartnerActivity.this, tvLoading);

        // Each list needs its own LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getApplicationContext());
        partnerSearchList.setLayoutManager(layoutManager);
        searchHistory.setLayoutManager(historyLayoutManager);
        partnerSearchList.setItemAnimator(new DefaultItemAnimator());
        searchHistory.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void loadPartners(SearchPartnerBaseParameters searchPartnerBaseParameters) {
        LogActivity.log(TAG, "Inside loading partners " + searchPartnerBaseParameters.isStatus() + " Size " + searchPartnerBaseParameters.getData().size());
        searchPartnerDetailsParametersList = new ArrayList<>();
        hideLoading();
        // Worked case: with status true and zero items, showEmptyPartnerList first hides the
        // results panel. The else branch below then shows the panel again with "No partners found
        // at" followed by the location label.
        if (!searchPartnerBaseParameters.isStatus() || searchPartnerBaseParameters.getData().size() == 0) {
            showEmptyPartnerList();
        }
        if (searchPartnerBaseParameters.isStatus() && searchPartnerBaseParameters.getData().size() > 0) {
            linSearchResults.setVisibility(View.VISIBLE);
            tvNoPartnersFound.setVisibility(View.GONE);
            // Copies the items into a fresh list owned by the activity, so the adapter never holds
            // the response's own list.
            for (int i = 0; i < searchPartnerBaseParameters.getData().size(); i++) {
                SearchPartnerDetailsParameters searchPartnerDetailsParameters = searchPartnerBaseParameters.getData().get(i);
                searchPartnerDetailsParametersList.add(searchPartnerDetailsParameters);
            }
            searchAdapter = new SearchAdapter(SearchPartnerActivity.this, searchPartnerDetailsParametersList);
            partnerSearchList.setAdapter(searchAdapter);
            // Replaces the layout manager set in init with a new one on each non-empty result.
            partnerSearchList.setLayoutManager(new LinearLayoutManager(this));
        } else {

            linSearchResults.setVisibility(View.VISIBLE);
            tvNoPartnersFound.setVisibility(View.VISIBLE);
            tvNoPartnersFound.setText("No partners found at " + txtlocation.getText().toString());
        }
    }

    public void loadRecentSearchHistory() {
        // Re-read from the database on each call. An empty history leaves the panel's visibility
        // and adapter as they were.
        partnerSearchHistoryParametersList = sqliteHelper.getPartnerSearchHistory();
        if (partnerSearchHistoryParametersList.size() > 0) {
            linSearchHistory.setVisibility(View.VISIBLE);

            searchLocationAdapter = new SearchLocationAdapter(SearchPartnerActivity.this, partnerSearchHistoryParametersList);
            searchHistory.setAdapter(searchLocationAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                // The place name becomes the location sent with later searches. Concatenating with
                // "" turns a null name into the text "null".
                txtlocation.setText("" + place.getName());
                searchPartnerDetailsParametersList = new ArrayList<>();
                searchAdapter = new SearchAdapter(SearchPartnerActivity.this, searchPartnerDetailsParametersList);
                partnerSearchList.setAdapter(searchAdapter);
                // Clearing the field runs the watcher with empty text, which resets the results
                // and reloads the history.
                edtSearch.setText("");
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Log.e("data", "autocomplete result--" + Autocomplete.getStatusFromIntent(data));
            }
        }
        // super is called for every request code, after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closePin:
                clearEditText();
                break;
            case R.id.location:
                // Example: taps at 0 ms and 400 ms open the picker only once. Because the ignored
                // tap leaves mLastClickTime unchanged, a tap at 1100 ms opens it again.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                findPlace();
                break;
            case R.id.close_button:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_partners);
        EvsarenPatient application = (EvsarenPatient) getApplication();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        prefManager = new PrefManager(getApplicationContext());
        searchPartnerPresenter = new SearchPartnerPresenter();
        // Attached before init, so the presenter already has its view when the first text input
        // starts a search.
        searchPartnerPresenter.onAttach(this);
        progressDialog = new SweetAlertDialog(SearchPartnerActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        sqliteHelper = new SqliteHelper(SearchPartnerActivity.this);

        // prefManager and sqliteHelper are created above, before init reads the token and onResume
        // reads the history.
        init();
        if (getIntent().hasExtra("location_name")) {
            locationNamePassed = getIntent().getExtras().getString("location_name");
            LogActivity.log(TAG, "Location Name passed " + locationNamePassed);
            // An empty passed name shows "Select Location", the exact text that
            // validatePartnerSearch treats as no location chosen.
            if (locationNamePassed.equals("")) {
                txtlocation.setText("Select Location");
            } else {
                txtlocation.setText(locationNamePassed);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded each time the screen returns to the foreground, so entries saved
        // elsewhere appear without reopening it.
        loadRecentSearchHistory();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard. Returning false leaves the touch to the views
        // below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboardonEditText(v, edtSearch, event);
            Log.e(TAG, "Touch event " );
        }
        return false;
    }

    @Override
    public void searchPartners(String getTokenId, String keyword, String locationName) {

        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        // When online, the progress panel is shown before the presenter call. When offline,
        // RefreshActivity starts with APICallID 96 under request code 211 and no request is sent.
        if (connectionDetector.isNetworkConnectionAvailable()) {
            showLoading();
            searchPartnerPresenter.hitServerForGettingSearchResults(getTokenId, keyword, locationName);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 96);
            startActivityForResult(intent, 211);
        }
    }

    public void showAlert(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(msg)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    @Override
    public void showLoading() {
        linProgress.setVisibility(View.VISIBLE);
    }

    public void validatePartnerSearch() {
        // Compares with the literal label that onCreate sets. Any other label text, including one
        // set by the place picker, counts as a chosen location.
        if (txtlocation.getText().toString().equals("Select Location")) {
            showAlert("Please Select location");
            return;
        }
        // The token is sent with a "Bearer " prefix, the keyword is trimmed, and the location is
        // the current label text.
        searchPartners("Bearer " + prefManager.getAccessToken(), edtSearch.getText().toString().trim(), txtlocation.getText().toString());
    }
}
