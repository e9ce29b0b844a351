/*
 * Hosts a two-tab pager of transactions and upcoming e-consultations, and runs the flow that
 * cancels an upcoming consultation. onCreate binds the toolbar, adds the two tabs, and builds the
 * pager with setViewPagerData. The pager is rebuilt with the current searchText after a search-key
 * action and again after the user closes a cancel-result dialog. A cancel request arrives through
 * orderCancalFromViewALL, which asks for confirmation first. callcancelApi then sends the
 * consultation code and shows the outcome through showAlert. Permission results are handled too: a
 * denied permission is either requested again or the user is pointed to settings.
 */
package com.evsaren.patient.econsult.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.econsult.TransactionListPager;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.dto.UpcomingConsultation;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.requestCancleFormTrn;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.util.PermissionUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements requestCancleFormTrn so a cancel request for an upcoming consultation can be routed
 * to orderCancalFromViewALL here.
 */
public class TransactionListActivity extends BaseActivity implements View.OnClickListener, requestCancleFormTrn {
    private String TAG = TransactionListActivity.class.getSimpleName();
    private TransactionListPager adapterpager;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Only these two tab titles are added, so the tab count that sizes the pager starts at 2.
     */
    private String[] tabs = {"TRANSACTIONS", "UPCOMING ECONSULT"};
    /**
     * Set on page selection to "TRANSACTION" or "UPCOMING ECONSULT"; the first value is not the
     * same text as the first tab title.
     */
    private String currentFragment = "";
    /**
     * Holds the last non-blank text typed in the box. Clearing the box does not reset it, so a
     * later pager rebuild still passes the earlier text.
     */
    private String searchText = "";
    private LinearLayout backarrow;
    private ImageView clearText;
    private RelativeLayout adddoctor;
    private TextView activityname;
    private Bundle bundle;
    private List<EConsultDoctorDetail> eConsultDoctorDetailList;
    private PrefManager prefManager;
    private EditText searchprovider;
    private SweetAlertDialog progressDialog;
    private LinearLayout llSearch;

    /**
     * Adds the tabs before calling setViewPagerData, because the pager adapter is sized from the
     * tab count.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        prefManager = new PrefManager(this);
        CommonMethod.setStatusBarColor(this, getWindow());
        searchprovider = (EditText) findViewById(R.id.search_provider);
        activityname = (TextView) findViewById(R.id.activity_tv);
        backarrow = (LinearLayout) findViewById(R.id.back_iv);
        clearText = (ImageView) findViewById(R.id.closePin);
        adddoctor = (RelativeLayout) findViewById(R.id.add_doctor);
        adddoctor.setVisibility(View.GONE);
        activityname.setText("Transactions");
        searchprovider.setHint("Drs,Speciality, Condition");
        searchprovider.setVisibility(View.GONE);
        backarrow.setOnClickListener(this);
        adddoctor.setOnClickListener(this);
        clearText.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(tabs[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabs[1]));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // First build of the pager, while searchText is still empty.
        setViewPagerData();
        searchprovider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-blank text is copied into searchText; blank text just hides the clear
                // icon and the keyboard.
                if (s.toString().trim().length() > 0) {
                    clearText.setVisibility(View.VISIBLE);
                    searchText = s.toString();
                } else {
                    clearText.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

        // Handles only the search key. It rebuilds the pager when a network connection is
        // available and shows a no-internet toast otherwise. In both cases it hides the keyboard
        // and returns true, which consumes the action; other keys return false.
        searchprovider.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (new ConnectionDetector(TransactionListActivity.this).isNetworkConnectionAvailable()) {
                        hideKeyboard();
                        setViewPagerData();
                    } else
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        llSearch=(LinearLayout) findViewById(R.id.ll_search);
        llSearch.setVisibility(View.GONE);

    }

    @Override
    public void init() {
    }

    /**
     * Creates a new adapter from the current tab count and searchText, so the pages are rebuilt
     * with the latest text. With two pages, an offscreen limit of 2 keeps both pages alive. The
     * tab count is read before setupWithViewPager links the tabs to this adapter.
     */
    private void setViewPagerData() {
        adapterpager = new TransactionListPager(this, getSupportFragmentManager(), tabLayout.getTabCount(), searchText);
        viewPager.setAdapter(adapterpager);
        viewPager.setOffscreenPageLimit(2);
        // Removes listeners from earlier builds so each rebuild leaves exactly one page listener
        // attached.
        viewPager.clearOnPageChangeListeners();
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogActivity.log(TAG, "On page scrolled " + position);
                if (position == 0) {
                    currentFragment = "TRANSACTION";
                } else if (position == 1) {
                    currentFragment = "UPCOMING ECONSULT";
                }
                viewPager.setCurrentItem(position);
                TabLayout.Tab tab = tabLayout.getTabAt(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends the consultation code with a bearer header built from the stored token. A null body
     * shows "Server Error"; with Retrofit, that covers unsuccessful HTTP statuses too. A status of
     * "failure" (in any letter case) shows the server's message, and any other status shows the
     * success text. Both of those go through showAlert, so tapping OK reloads the pager.
     */
    void callcancelApi(UpcomingConsultation con) {
        showLoading();
        String eConsultToken = "Bearer " + prefManager.getEvsarenToken();
        MetamugClientNew.getClient().create(APIInterface.class)
                .cancelUpcomingEconsult(eConsultToken, con.getCode()).enqueue(new Callback<CallingResponse>() {
            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {
                hideLoading();
                Toast.makeText(TransactionListActivity.this, "Server Error", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                hideLoading();
                if (response.body() == null) {
                    Toast.makeText(TransactionListActivity.this, "Server Error", Toast.LENGTH_LONG).show();
                    return;
                }
                String status = response.body().getStatus();
                String message = response.body().getMessage();
                if (status.equalsIgnoreCase("failure")) {
                    showAlert(message);
                } else {
                    showAlert("Consultation has been successfully cancelled");
                }
            }
        });
    }

    public void clearEditText() {
        searchprovider.getText().clear();
        clearText.setVisibility(View.GONE);
        hideKeyboard();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();

        } else if (id == R.id.closePin) {
            clearEditText();
        }
    }

    /**
     * Checks only request codes 129 and 124; other codes do nothing beyond the superclass call.
     * Granted permissions are skipped. In the 129 branch a denied permission is requested again
     * through getCameraPermission, and in the 124 branch through getStoragePermission.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 129: {
                // The permissions and grantResults arrays line up by index.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        // Android returns false here when the user has chosen not to be asked
                        // again. That case shows the settings popup instead of asking again.
                        if (shouldShowRequestPermissionRationale(permission)) {
                            //denied
                            PermissionUtils.getCameraPermission(this, "0");
                        } else {
                            //set to never ask again
                            CommonMethod.showPermissionPopUp(this, "Denying Phone Camera permission may disable certain features usage."
                                    + " You can change this later also in your Phone settings.");
                        }
                    }
                }
            }
            break;
            case 124: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        if (shouldShowRequestPermissionRationale(permission)) {
                            //denied
                            PermissionUtils.getStoragePermission(this, "0");
                        } else {
                            //set to never ask again
                            CommonMethod.showPermissionPopUp(this, "Denying the Storage permission may disable certain features usage."
                                    + " You can change this later also in your Phone settings.");
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Only opens the confirmation dialog; no request is sent until the user taps OK.
     */
    @Override
    public void orderCancalFromViewALL(UpcomingConsultation con) {
        showSweetAlertMessage(con, "Standard deduction may be made on the cancellation. Please check Refund Policy in HELP section.");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Used for every cancel outcome except a null body or a network failure. Tapping OK dismisses
     * the dialog and rebuilds the pager so the pages reload.
     */
    public void showAlert(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        setViewPagerData();
                    }
                })
                .show();
    }


    /**
     * Tapping OK dismisses the dialog and sends the cancel request for the same consultation.
     * Tapping Cancel only dismisses it.
     */
    public void showSweetAlertMessage(UpcomingConsultation con, String title) {
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText(title)
                .setConfirmText("   Ok    ")
                .setCustomImage(R.drawable.ic_main_logo)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        callcancelApi(con);
                    }
                })
                .setCancelText("Cancel")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).show();
    }


}
