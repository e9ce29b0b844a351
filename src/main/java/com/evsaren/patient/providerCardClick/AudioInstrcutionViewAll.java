/*
 * Shows the audio instruction records from the launching intent in a three-column grid backed by
 * AudioViewAllAdapter. The records arrive as a serialized PatientHealthcareData under the
 * "healthCareRecords" extra. onCreate wires the views through init() and then builds the adapter.
 * Typing in the search box filters that adapter by display name, and the filter icon's popup
 * re-sorts the held audio list by date or by name, building a new adapter each time. Tapping a
 * card checks write-storage permission and, once it is granted, opens AudioDialogFragment for that
 * record; the other listener and view callbacks shown have empty bodies.
 */
package com.evsaren.patient.providerCardClick;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.fragment.HomeMvpView;
import com.evsaren.patient.newrequirments.fragment.HomePresenter;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;
import com.evsaren.patient.newrequirments.modle.Audio;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.util.PermissionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudioInstrcutionViewAll extends BaseActivity implements HealthProviderClickListener, View.OnClickListener, HomeMvpView {
    TextView noDataFound;
    /**
     * Set only in onCreate from the intent extra; when the extra is absent it stays null, both
     * sorts return early, and no list is handed to the adapter.
     */
    PatientHealthcareData patientHealthcareData;

    private TextView tvActivityName;
    private LinearLayout backbutton;
    private PrefManager prefManager;
    private String TAG = "AudioInstrcutionViewAll";
    private ProgressBar progressBar;
    private String userId;
    private RecyclerView recycleviewProvider;
    private AudioViewAllAdapter audioviewAllAdapter;
    private HomePresenter homePresenter;
    private EditText searchProvider;
    private ImageView cleartext;
    private ImageView filterIcon;

    List<Audio> audioList = null;

    private void sortByDate() {
        if (null == patientHealthcareData || null == patientHealthcareData.getAudioData()) return;
        // Sorts the held list in place, so the same list object keeps the new order for the
        // adapter built next.
        Collections.sort(patientHealthcareData.getAudioData(), new Comparator<HealthcareData>() {
            @Override
            public int compare(final HealthcareData object1, final HealthcareData object2) {
                // Arguments are reversed, so the order is newest first: with dates d1 < d2,
                // compare returns a positive value and d2 is placed ahead.
                return object2.getDate().compareTo(object1.getDate());
            }
        });
        // The new adapter snapshots the whole sorted list, so any rows hidden by an active search
        // reappear even though the search box still holds its text.
        setAudioDataPatientHealthRecords();
    }

    /**
     * Sorts in reverse order of display name, so "Zinc" comes before "Allergy". The adapter is
     * rebuilt afterwards, as in sortByDate.
     */
    private void sortByName() {
        if (null == patientHealthcareData || null == patientHealthcareData.getAudioData()) return;
        Collections.sort(patientHealthcareData.getAudioData(), new Comparator<HealthcareData>() {
            @Override
            public int compare(final HealthcareData object1, final HealthcareData object2) {
                return object2.getDisplayName().compareTo(object1.getDisplayName());
            }
        });
        setAudioDataPatientHealthRecords();
    }

    /**
     * Builds a new layout manager and adapter on every call; the text watcher reads
     * audioviewAllAdapter at each keystroke, so it always filters the newest adapter. init must
     * run first, because recycleviewProvider is looked up there.
     */
    private void setAudioDataPatientHealthRecords() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycleviewProvider.setLayoutManager(mLayoutManager);
        audioviewAllAdapter = new AudioViewAllAdapter(this, this);
        recycleviewProvider.setAdapter(audioviewAllAdapter);
        if (null != patientHealthcareData && null != patientHealthcareData.getAudioData()) {
            // The adapter keeps the list returned by getAudioData() itself, and its filter clears
            // and refills that list.
            audioviewAllAdapter.setDataAudioHealthRecords(patientHealthcareData.getAudioData());
        }
    }

    @Override
    public void onProviderClick(final String name, final int id, final String providerCode) {

    }

    private void showSortMenu() {
        // Anchored to the filter icon, which is the view whose click opens this menu.
        PopupMenu popup = new PopupMenu(this, findViewById(R.id.filter_image));
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                // The choice is made by matching the visible title text, so any title other than
                // exactly "Sort by name" sorts by date.
                if (item.getTitle().equals("Sort by name")) {
                    sortByName();
                } else {
                    sortByDate();
                }
                return true;
            }
        });
        popup.show();//showing popup menu
    }

    public void clearEditText() {
        hideKeyboard();
        // Clearing the text fires afterTextChanged with empty input, which restores the adapter's
        // full list and hides the keyboard again.
        searchProvider.getText().clear();
        searchProvider.clearFocus();
        cleartext.setVisibility(View.GONE);
    }

    /**
     * Needs setContentView and prefManager to be set up beforehand, because it looks up views by
     * id and reads the user id; onCreate keeps that order.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init() {
        CommonMethod.setStatusBarColor(this, getWindow());
        backbutton = (LinearLayout) findViewById(R.id.back_iv);
        tvActivityName = (TextView) findViewById(R.id.activity_tv);
        searchProvider = (EditText) findViewById(R.id.search_provider);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        recycleviewProvider = (RecyclerView) findViewById(R.id.rv_grid_item);
        recycleviewProvider.setHasFixedSize(true);
        tvActivityName.setText("Audio Instructions");
        backbutton.setOnClickListener(this);
        cleartext = (ImageView) findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);
        searchProvider.setHint("Search by Dr. name, File name");
        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Filtering runs asynchronously through android.widget.Filter and receives the
                // untrimmed text; onCreate builds the adapter right after init, so it exists
                // before any typing.
                audioviewAllAdapter.getFilter().filter(s);
                // Text made only of spaces counts as empty here, so the clear icon hides even
                // though the filter still gets the spaces.
                if (s.toString().trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

        noDataFound = (TextView) findViewById(R.id.no_data_found);
        userId = prefManager.getUserId();
        filterIcon = (ImageView) findViewById(R.id.filter_image);
        filterIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                showSortMenu();

            }
        });

    }

    @Override
    public void searchApiSuccess(final CallingResponse callingResponse) {

    }

    @Override
    public void loadPatientHealthcareRecords(final PatientHealthcareData patientHealthcareData) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPrescrptionCardClick(final HealthcareData prescriptionRes) {

    }

    @Override
    public void onAudioCardClick(final HealthcareData audioRes) {
        // Without the permission the request is started and this tap is not repeated after a
        // grant, so the user has to tap the card again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(this, "1");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // The dialog gets the tapped record through its factory method.
            AudioDialogFragment audioDialogFragment = AudioDialogFragment.newInstance(audioRes);
            audioDialogFragment.show(fm, "fragment_edit_name");
        }
    }

    @Override
    public void onVideoCardClick(String url, String id) {
    }

    @Override
    public void onBackPressed() {
        // finish() after super closes this activity even when the base class handles back itself.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // back_iv finishes and then falls through to clearEditText, the same as closePin; any
        // other view id returns without action.
        if (id == R.id.back_iv) {
            finish();
        } else if (id != R.id.closePin) {
            return;
        }
        clearEditText();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_detail);
        // The presenter is attached before the views exist, and prefManager must exist before init
        // reads the user id from it.
        homePresenter = new HomePresenter();
        homePresenter.onAttach(this);
        prefManager = new PrefManager(getApplicationContext());
        Intent intent = getIntent();
        if (intent.hasExtra("healthCareRecords")) {
            patientHealthcareData = (PatientHealthcareData) intent.getSerializableExtra("healthCareRecords");
        }
        init();
        // Runs after init so that the grid view is already looked up.
        setAudioDataPatientHealthRecords();

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled. For each denied permission, a false rationale flag
        // means "never ask again" was chosen, so a settings hint is shown; otherwise the
        // permission is requested again.
        if (requestCode == 124) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = this.shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        //execute when 'never Ask Again' tick and permission dialog not show
                        CommonMethod.showPermissionPopUp(this, "Denying Phone Storage permission may disable certain features usage. You can change this later also in your Phone settings. ");
                    } else {
                        PermissionUtils.getStoragePermission(this, "0");
                    }
                }
            }
        }
    }
}
