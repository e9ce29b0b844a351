/*
 * Shows the patient's prescriptions as a searchable, sortable three-column grid, and also acts as
 * the entry point for shared prescription links. onCreate picks one of three paths. A logged-out
 * user is sent to the splash screen. A link on the app's own host is either sent to the home page
 * (Audio/Video paths) or has its ptpShare segment Base64-encoded and opened in
 * DisplayPrescriptionsActivity. A shortened link is resolved in the background into the shared
 * redirectURL field before onPostExecute opens the prescription or shows an alert. Otherwise the
 * records passed in the intent are loaded and init() builds the grid, which creates the adapter
 * that sorting and search use.
 */
package com.evsaren.patient.providerCardClick;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.displayprescriptions.DisplayPrescriptionsActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.newrequirments.UploadFileDescription;
import com.evsaren.patient.newrequirments.fragment.HomeMvpView;
import com.evsaren.patient.newrequirments.fragment.HomePresenter;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.splashscreen.SplashScreen;
import com.evsaren.patient.util.PermissionUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;

public class MyPrescrptionViewAll extends BaseActivity implements HealthProviderClickListener, View.OnClickListener, HomeMvpView {
    private LinearLayout backbutton;
    private TextView tvActivityName;
    private ProgressBar progressBar;
    PatientHealthcareData patientHealthcareData;
    private RecyclerView recycleviewProvider;
    private EditText searchProvider;
    private MyPrescrptionAdapterAll prescrptionAdapterAll;
    private RelativeLayout addHealthRecords;
    private TextView textTitle;
    private ImageView filterIcon;
    private ProgressDialog progressDialog;
    private HomePresenter homePresenter;
    private ImageView cleartext;
    TextView noDataFound;
    private String userId;
    private PrefManager prefManager;
    private String base64encodedPtpId = "";
    private String redirectURL;
    private String TAG = "AudioInstrcutionViewAll";
    Context context;

    /**
     * Sorts the loaded prescription list in place, newest first: comparing o2 to o1 reverses the
     * natural order of getDate(). The adapter is then told to redraw. It returns without doing
     * anything when no records were loaded.
     */
    private void sortByDate() {
        if (null == patientHealthcareData || null == patientHealthcareData.getPrescriptionData()) return;
        Collections.sort(patientHealthcareData.getPrescriptionData(), new Comparator<HealthcareData>() {
            @Override
            public int compare(HealthcareData o1, HealthcareData o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });
        prescrptionAdapterAll.notifyDataSetChanged();
    }

    /**
     * Sorts by display name in descending order because fName2 is compared to fName1, so "Zinc"
     * comes before "Amox". Like sortByDate, it changes the list handed to the adapter and then
     * asks the adapter to redraw.
     */
    private void sortByName() {
        if (null == patientHealthcareData || null == patientHealthcareData.getPrescriptionData()) return;
        Collections.sort(patientHealthcareData.getPrescriptionData(), new Comparator<HealthcareData>() {
            @Override
            public int compare(HealthcareData fName1, HealthcareData fName2) {
                return fName2.getDisplayName().compareTo(fName1.getDisplayName());
            }
        });
        prescrptionAdapterAll.notifyDataSetChanged();
    }

    /**
     * Builds a vertical grid of three columns and passes this activity as both context and card
     * click listener. The adapter is created only when prescription data exists, so
     * prescrptionAdapterAll stays null when the intent carried no records.
     */
    private void setPrescriptionData() {
        if (patientHealthcareData != null && patientHealthcareData.getPrescriptionData() != null) {
            recycleviewProvider.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
            prescrptionAdapterAll = new MyPrescrptionAdapterAll(this, this);
            recycleviewProvider.setAdapter(prescrptionAdapterAll);
            prescrptionAdapterAll.setPrescriptionData(patientHealthcareData.getPrescriptionData());
        }
    }

    /**
     * Anchors the popup to the filter icon and chooses the sort from the clicked item's title.
     * Only the exact title "Sort by name" sorts by name; any other item sorts by date. The title
     * is also shown as a toast.
     */
    private void showSortMenu() {
        PopupMenu popup = new PopupMenu(this, findViewById(R.id.filter_image));
        popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(
                        getApplicationContext(),
                        item.getTitle(),
                        Toast.LENGTH_SHORT
                ).show();
                if (item.getTitle().equals("Sort by name")) {
                    sortByName();
                } else {
                    sortByDate();
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Opens a prescription only when write access to external storage is already granted.
     * Otherwise it asks for the permission with the "1" argument and opens nothing, so the user
     * has to tap the card again after granting. On success, both the tapped item and the full
     * record set go to DisplayPrescription, and the search box is reset.
     */
    @Override
    public void onPrescrptionCardClick(HealthcareData item) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(this, "1");
        } else {
            Intent intent = new Intent(MyPrescrptionViewAll.this, DisplayPrescription.class);
            intent.putExtra("prescription", item);
            intent.putExtra("patientHealthcare", patientHealthcareData);
            startActivity(intent);
            clearEditText();
        }
    }


    @Override
    public void onAudioCardClick(HealthcareData item) {

    }

    @Override
    public void onVideoCardClick(String url, String id) {

    }

    @Override
    public void loadPatientHealthcareRecords(PatientHealthcareData patientHealthcareData) {

    }

    @Override
    public void searchApiSuccess(CallingResponse callingResponse) {

    }

    @Override
    public void showLoading() {

    }


    @Override
    public void onProviderClick(String category, int id, String categoryCode) {

    }

    public boolean checkIfRedirectUrlIsValid(String redirectURL) {
        String redirectHost = Uri.parse(redirectURL).getHost();
        if (redirectHost != null && redirectHost.equalsIgnoreCase("api.healthapp.example")) {
            return true;
        }
        return false;
    }

    /**
     * Clearing the text also fires the search TextWatcher with empty input, which resets the
     * adapter filter.
     */
    public void clearEditText() {
        hideKeyboard();
        searchProvider.getText().clear();
        searchProvider.clearFocus();
        cleartext.setVisibility(View.GONE);
    }

    /**
     * Runs on the Connection worker thread, because Android does not allow network calls on the
     * main thread. Redirects are not followed, so reading the Location header returns the target
     * of a shortened link rather than its final page. With no Location header, new URL(null)
     * throws MalformedURLException and redirectURL keeps its earlier value, which starts as null.
     * IO errors are swallowed, and the connection is always closed in finally.
     */
    public void connect(String url) {

        HttpURLConnection ucon = null;
        try {
            LogActivity.log(TAG, "URL " + url);
            ucon = (HttpURLConnection) new URL(url).openConnection();
            ucon.setInstanceFollowRedirects(false);
            URL secondURL = new URL(ucon.getHeaderField("Location"));
            redirectURL = secondURL.toString();
            LogActivity.log(TAG, "Redirect URL " + redirectURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {

        } finally {
            if (ucon != null) {
                ucon.disconnect();
            }
        }
    }

    /**
     * Encodes the id as UTF-8 bytes in Base64 with NO_WRAP so that no trailing newline is added;
     * "abc" becomes "YWJj". API 17 and below use the charset-name overload, which declares
     * UnsupportedEncodingException. Any failure is logged, and the display screen is then not
     * started.
     */
    public void encodedToken(String ptpId) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    base64encodedPtpId = Base64.encodeToString(ptpId.getBytes("UTF-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    LogActivity.logException(TAG, e);
                }
            } else
                base64encodedPtpId = Base64.encodeToString(ptpId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            LogActivity.log(TAG, "Base encoded ptp id " + base64encodedPtpId);
            startDisplayPrescriptionActivity(base64encodedPtpId);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * Passes the encoded id as "prescription_id" and closes this screen, so Back does not return
     * to it.
     */
    private void startDisplayPrescriptionActivity(String base64encodedPtpId) {
        LogActivity.log(TAG, "Starting ptp id " + base64encodedPtpId);
        Intent toInbox = new Intent(MyPrescrptionViewAll.this, DisplayPrescriptionsActivity.class);
        toInbox.putExtra("prescription_id", base64encodedPtpId);
        toInbox.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toInbox);
        finish();
        clearEditText();
    }

    /**
     * Used for shared Audio and Video links, which this screen does not display itself.
     */
    private void startHomePageActivity() {
        Intent toInbox = new Intent(MyPrescrptionViewAll.this, HomePageActivity.class);
        toInbox.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toInbox);
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init() {
        CommonMethod.setStatusBarColor(this, getWindow());
        backbutton = findViewById(R.id.back_iv);
        tvActivityName = findViewById(R.id.activity_tv);
        searchProvider = findViewById(R.id.search_provider);
        progressBar = findViewById(R.id.progressbar);
        recycleviewProvider = findViewById(R.id.rv_grid_item);
        recycleviewProvider.setHasFixedSize(true);
        noDataFound = findViewById(R.id.no_data_found);
        cleartext = findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);
        tvActivityName.setText("Open Document");
        backbutton.setOnClickListener(this);
        searchProvider.setHint("Search files");
        addHealthRecords = findViewById(R.id.add_provider);
        textTitle = findViewById(R.id.text);
        textTitle.setText("Add Health Records");
        filterIcon = findViewById(R.id.filter_image);
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu();
            }
        });
        addHealthRecords.setVisibility(View.VISIBLE);
        // The context field holds this activity, so the cast to Activity succeeds. It opens the
        // upload screen with a slide transition.
        addHealthRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).startActivity(new Intent(MyPrescrptionViewAll.this, UploadFileDescription.class));
                ((Activity) context).overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);

            }
        });


        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters the grid on every edit. Non-blank text shows the clear icon. Blank or
                // whitespace-only text hides the icon and the keyboard.
                prescrptionAdapterAll.getFilter().filter(s);
                if (s.toString().trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });
        userId = prefManager.getUserId();
        setPrescriptionData();
    }

    /**
     * The builder is set non-cancelable, but the later alert.setCancelable(true) on the built
     * dialog takes effect. Back can therefore dismiss the alert and leave the screen open, while
     * OK finishes the activity.
     */
    public void noPrescriptionFoundAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MyPrescrptionViewAll.this);
        builder.setTitle("MediVault");
        builder.setMessage("No Prescription found. " + "Please use mobile number mentioned on prescription. ").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("MediVault");
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Finishes explicitly after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            // Back also clears the search field after finishing
            finish();
            clearEditText();
        } else if (id == R.id.closePin) {
            clearEditText();
        }
    }

    /**
     * The presenter is attached and PrefManager is created before the login check, because both
     * are used on the following paths.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_detail);
        context = MyPrescrptionViewAll.this;

        homePresenter = new HomePresenter();
        homePresenter.onAttach(this);

        prefManager = new PrefManager(getApplicationContext());
        Intent appLinkIntent = getIntent();
        Uri appLinkData = appLinkIntent.getData();
        if (!prefManager.isLoggedIn()) {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        } else if (appLinkData != null) {

            String sharedFile = "";
            String scheme = appLinkData.getScheme();
            String host = appLinkData.getHost();
            try {
                // A link without a host makes host.equals throw. The catch below logs this and
                // finishes the activity.
                if (host.equals("api.healthapp.example")) {
                    if (appLinkData.getPath() != null && appLinkData.getPath().contains("Audio")) {
                        startHomePageActivity();
                    } else if (appLinkData.getPath() != null && appLinkData.getPath().contains("Video")) {
                        startHomePageActivity();
                    } else {
                        // For the path "/ptpShare/XYZ", "XYZ" is encoded and opened. A path
                        // without "ptpShare/" makes splitOnPtpShare throw, which ends in the catch
                        // and finish().
                        encodedToken(splitOnPtpShare(appLinkData.getPath()));
                    }
                } else if (host.equals("bit.ly")) {
                    // Shortened link: resolve the redirect in the background
                    sharedFile = scheme + "://" + host + appLinkData.getPath();
                    // connect() runs off the main thread; onPostExecute then reads redirectURL on
                    // the main thread. A host that matches neither branch leaves the screen
                    // without any action.
                    new Connection().execute(sharedFile);
                }
            } catch (Exception e) {
                LogActivity.logException(TAG, e);
                finish();
            }

        } else {
            // Reached when the screen is opened from inside the app rather than by a link.
            Intent intent = getIntent();
            if (intent.hasExtra("healthCareRecords")) {
                patientHealthcareData = (PatientHealthcareData) getIntent().getSerializableExtra("healthCareRecords");
            }
            init();
        }
    }

    /**
     * Returns the text after the first "ptpShare/" and before any later one; "/a/ptpShare/X" gives
     * "X". Input without the marker yields a single part, and index 1 then throws.
     */
    public String splitOnPtpShare(String url) {
        String[] parts;
        parts = url.split("ptpShare/");
        return parts[1];
    }

    /**
     * The worker's return value is unused. The result reaches onPostExecute only through the
     * redirectURL field that connect() sets.
     */
    private class Connection extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            connect(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (redirectURL != null) {
                    if (checkIfRedirectUrlIsValid(redirectURL)) {
                        LogActivity.log(TAG, " Only PTP " + redirectURL.substring(redirectURL.lastIndexOf('?') + 1) + " Redirect url valid " + checkIfRedirectUrlIsValid(redirectURL));
                        String ptpShare = redirectURL.substring(redirectURL.lastIndexOf('?') + 1);
                        Intent toInbox = new Intent(MyPrescrptionViewAll.this, DisplayPrescriptionsActivity.class);
                        toInbox.putExtra("prescription_id", ptpShare);
                        toInbox.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(toInbox);
                        finish();
                    } else {
                        noPrescriptionFoundAlert();
                        LogActivity.log(TAG, "URL is giving null");
                    }
                } else {
                    noPrescriptionFoundAlert();
                    LogActivity.log(TAG, "URL is giving null");
                }

            } catch (Exception e) {
                LogActivity.logException(TAG, e);
            }
        }
    }

    /**
     * Handles only request code 124. For each denied permission, if the system says no rationale
     * should be shown, the user is told to change it in settings. Otherwise storage permission is
     * requested again with "0".
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 124) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        CommonMethod.showPermissionPopUp(this, "Denying Phone Storage permission may disable certain features usage. You can change this later also in your Phone settings. ");
                    } else PermissionUtils.getStoragePermission(this, "0");
                }
            }
        }
    }
}
