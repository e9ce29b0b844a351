/*
 * Gates startup on the fine-location permission, then asks the presenter for version details and
 * the "service" app config. checkVersionDetails, checkRefreshedToken and loadPartnerServices act
 * on the version list, the refreshed token and the config. A server version newer than the
 * installed one shows an update dialog. Otherwise checkTokenExpiry sends the stored access token
 * through refreshToken, and checkRefreshedToken saves the result and calls startNextScreen, which
 * routes to SMS, register, intro or home after a delay. onResume restarts this chain each time
 * unless the one-shot isDenyClick flag is set, and prefManager holds the state shared with other
 * screens.
 */
package com.evsaren.patient.splashscreen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PartnerServicesDetailsParameters;
import com.evsaren.patient.Parameters.TokenBaseParameters;
import com.evsaren.patient.Parameters.TokenDetailsParameters;
import com.evsaren.patient.Parameters.VersionBaseParameters;
import com.evsaren.patient.Parameters.VersionDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.econsult.dto.PatientLoginDetails;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.introSlide.DefaultIntro;
import com.evsaren.patient.model.City;
import com.evsaren.patient.model.getProviderAppConfigDetails;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.newrequirments.pojo.DoctorSpltyModel;
import com.evsaren.patient.register.RegisterActivity;
import com.evsaren.patient.smsotp.SmsActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the view side of the splash MVP pair; the loading hooks are left empty.
 */
public class SplashScreen extends BaseActivity implements SplashScreenMvpView {

    private static String TAG = "SplashScreen";
    /**
     * Delay in milliseconds before navigation. startNextScreen and startRegisterUserScreen each
     * wait this long, so the register route waits about 4000 ms in total.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private SplashScreenPresenter splashScreenPresenter;
    private InputStream mInputStream;
    private List<PartnerServicesDetailsParameters> partnerServicesDetailsParametersList;
    private SqliteHelper sqliteHelper;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other code are ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    /**
     * Holds the base64 token from the last data entry handled in checkRefreshedToken.
     */
    private String base64encodedToken;
    private PrefManager prefManager;
    boolean isEnabled = false;
    /**
     * Last access token read by checkTokenExpiry.
     */
    private String tokenId;
    int retryCount = 0;
    /**
     * One-shot flag. When it is set, the next onResume skips checkPermission and clears it, so
     * fetches already started after a denial are not started a second time.
     */
    private boolean isDenyClick = false;
    /**
     * Set when the location permission dialog has been requested in this screen.
     */
    private boolean isPermissionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CommonMethod.setStatusBarColor(this, getWindow());
        }
        LogActivity.log(TAG, "On create started");
        // Firebase is initialised here, before getMMTokenForOldUser may use FirebaseInstanceId.
        FirebaseApp.initializeApp(this);
        EvsarenPatient application = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(getApplicationContext());
        // init
        splashScreenPresenter = new SplashScreenPresenter<>();
        // Attaching gives the presenter this activity as the view it works with.
        splashScreenPresenter.onAttach(this);
        sqliteHelper = new SqliteHelper(SplashScreen.this);

        // This result is only logged; each fetch method checks connectivity again for itself.
        boolean isConnected = new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable();

        LogActivity.log(TAG, "Connection Detector " + isConnected);
        // Runs alongside the permission and version flow started from onResume; its result only
        // updates prefs and does not affect navigation.
        getMMTokenForOldUser();
    }

    private void checkTokenExpiry() {
        tokenId = prefManager.getAccessToken();
        LogActivity.log(TAG, "Token Stored previously " + (tokenId != null && !tokenId.isEmpty()));
        // An absent or empty token sends the user to the SMS screen and closes this one; otherwise
        // the token is refreshed with a "Bearer " prefix.
        if (tokenId != null && !tokenId.isEmpty()) {
            refreshToken("Bearer " + tokenId);
        } else {
            Intent intent = new Intent(getApplicationContext(), SmsActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Parses expiresIn as a number, takes the remainder mod 60, and adds that many days to today,
     * returning dd/MM/yyyy. For example, "90" gives 30 days ahead and "3600" gives today.
     * Non-numeric text throws NumberFormatException.
     */
    private String getExpiryDate(String expiresIn) {
        Double days = 0.0;
        days = Double.parseDouble(expiresIn) % 60.0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days.intValue());
        LogActivity.log("SplashScreen", "Converted Time " + dateFormat.format(calendar.getTime())
                + " Converted to Int " + days.intValue());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Fetches patient details with the stored Evsaren token and mobile number. A success stores the
     * user id, MM id and MM token. A transport failure marks the user logged out. A non-success
     * response leaves the prefs unchanged.
     */
    private void loginForOldUser() {
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        // The patient lookup authenticates with the Evsaren token, not the access token that
        // refreshToken uses.
        String bearerAuth = "Bearer " + prefManager.getEvsarenToken();
        Call<PatientLoginDetails> call = apiInterface.getPatientUserDetails("application/json", bearerAuth,
                prefManager.getMobileNumber(), "");
        call.enqueue(new Callback<PatientLoginDetails>() {
            @Override
            public void onFailure(Call<PatientLoginDetails> call, Throwable t) {
                prefManager.setLoggedIn(false);
            }

            @Override
            public void onResponse(Call<PatientLoginDetails> call, Response<PatientLoginDetails> response) {

                if (response.isSuccessful()) {
                    PatientLoginDetails patientLoginDetails = response.body();

                    // Concatenation stores the ids as text. If a getter returns null, the stored
                    // value is "null", which startNextScreen would treat as a non-empty user id.
                    prefManager.setUserId("" + patientLoginDetails.getUserId());
                    prefManager.setMMId("" + patientLoginDetails.getMmId());
                    prefManager.setMMToken(patientLoginDetails.getToken());
                }
            }
        });

    }

    /**
     * Runs only for a logged-in user who has a Evsaren token but no MM token. Login waits until an
     * FCM key is stored. If the instance-id fetch fails, no login is attempted, because only a
     * success listener is attached.
     */
    private void getMMTokenForOldUser() {
        if (prefManager.isLoggedIn()) {
            if (prefManager.getEvsarenToken() != null) {
                if (prefManager.getMMToken() == null) {
                    if(prefManager.getFcmKey()!=null){
                        loginForOldUser();
                    } else {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String newToken = instanceIdResult.getToken();
                                // Saving the key first means later launches take the direct branch
                                // above.
                                prefManager.saveFcmKey(newToken);
                                loginForOldUser();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void init() {

        LogActivity.log(TAG, "Permission " + prefManager.isAllpermissionAsked());
        // Storage setup waits until the permission flow has been marked done at least once and
        // write access is granted.
        if (prefManager.isAllpermissionAsked()) {
            if (isStoragePermissionGranted()) {
                createInternalDirectory();
                createExternalDirectory();
                // Deletes every entry in the external EvsaRen folder, not just zip files.
                // Subfolders go only when empty, since File.delete does not recurse.
                deleteZipfileIfPresent();
            }
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install. From API 23 on, it
     * reflects the runtime WRITE_EXTERNAL_STORAGE grant.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                LogActivity.log(TAG, "Permission is granted");
                return true;
            } else {
                LogActivity.log(TAG, "Permission is revoked");
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            LogActivity.log(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Marks the permission flow as done, which checkVersionDetails and init read later; failures
     * are only logged.
     */
    private void handleButtonClicked() {
        try{
            LogActivity.log(TAG,"Inside handle click");
            prefManager.setAllPermissionsAsked(true);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * Only logs; it starts no permission request.
     */
    private void permissionCheck() {
        Log.e("data","permissionCheck");
    }

    /**
     * Shows a non-cancelable dialog whose only button opens this app's system settings page.
     * Exceptions while building or showing the dialog are ignored.
     */
    public void show(){
        try {

            final SweetAlertDialog alertDialog=new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            alertDialog.setCancelable(false);
            alertDialog.setTitleText("Please Enable Permsision ")
                    .setConfirmText("Ok")
                    .setCustomImage(R.drawable.ic_main_logo)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            alertDialog.dismissWithAnimation();
                            // Open this app's system settings page
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // These flags keep the settings page out of this task's history and
                            // recents. When the user comes back, onResume checks the permission
                            // again.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);


                        }
                    })
                    .show();
        }catch (Exception e)
        {

        }

    }


    /**
     * Creates the EvsaRen folder at the external storage root if it is missing; mkdirs also
     * creates any missing parents.
     */
    private void createExternalDirectory() {
        String exStoragePath = Environment.getExternalStorageDirectory().toString();
        File exStorageDir = new File(exStoragePath + "/EvsaRen");
        if (!exStorageDir.exists()) {
            exStorageDir.mkdirs();
            LogActivity.log(TAG, "Creating External directory EvsaRen " + exStorageDir.getAbsolutePath().toString());
        } else {
            LogActivity.log(TAG, "EvsaRen Directory Exists");
        }
    }

    /**
     * Builds filesDir/Evsaren/images/ in app-private storage; mkdirs creates the Evsaren parent as
     * well when it is absent.
     */
    private void createInternalDirectory() {
        String rootOfApp = getFilesDir().getAbsolutePath();
        String path = rootOfApp + File.separator + "Evsaren/images/";
        File folder = new File(path);
        LogActivity.log(TAG, "My dir " + folder.getAbsolutePath().toString());
        if (!folder.exists()) {
            LogActivity.log(TAG, "Creating directory");
            folder.mkdirs();
        } else {
            LogActivity.log(TAG, "Directory Exists");
        }

    }

    /**
     * Empties the folder made by createExternalDirectory. If File.list returns null on an I/O
     * error, the resulting exception is caught and logged like any other.
     */
    private void deleteZipfileIfPresent() {
        try {
            File exStorageDir = new File(Environment.getExternalStorageDirectory() + "/EvsaRen");
            if (exStorageDir.isDirectory()) {
                LogActivity.log(TAG, "Directory Found");
                String[] children = exStorageDir.list();
                // An empty folder is only logged.
                if (children.length > 0) {
                    for (int i = 0; i < children.length; i++) {
                        LogActivity.log(TAG, "Childern image " + children[i]);
                        new File(exStorageDir, children[i]).delete();
                    }
                } else {
                    LogActivity.log(TAG, "No files found to delete");
                }
            }
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred " + e.toString());
        }
    }

    /**
     * Does nothing when fine location is already granted. When a rationale should be shown,
     * meaning the user denied it before, it does not ask again: it marks the flow as done, sets
     * isDenyClick and fetches directly. Otherwise it shows the system request and records
     * isPermissionRequested for checkVersionDetails.
     */
    public void getLocationPermission(Activity activity) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {

                prefManager.setAllPermissionsAsked(true);
                // Makes the next onResume skip checkPermission once, since the fetches have
                // already started here.
                isDenyClick = true;
                getVersionDetails();
                getConfigData("service");
            } else {
                isPermissionRequested = true;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogActivity.log(TAG, "On resume of splash screen ");
        // Every resume restarts the permission check and fetches, including a return from
        // settings, RefreshActivity or the store, unless isDenyClick asks to skip one pass.
        if(!isDenyClick) {
            checkPermission();
        } else {
            isDenyClick = false;
        }
    }

    @Override
    public void getVersionDetails() {
        // Offline, this opens RefreshActivity for a result with request code 203 and APICallID 87
        // instead of contacting the server.
        if (new ConnectionDetector(this).isNetworkConnectionAvailable()) {
            LogActivity.log(TAG, "Getting version details from server");
            splashScreenPresenter.hitServerForVersionDetails();
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 87);
            startActivityForResult(intent, 203);
        }
    }

    /**
     * Left empty; the token is refreshed through refreshToken instead.
     */
    @Override
    public void getAccessToken() {
    }

    @Override
    public void getConfigData(final String serviceType) {
        // Uses the same offline handling as getVersionDetails, so one offline pass through both
        // methods can open RefreshActivity twice.
        if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            splashScreenPresenter.hitServerForGettingPartnerServices(serviceType);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 87);
            startActivityForResult(intent, 203);
        }
    }

    @Override
    public void checkVersionDetails(VersionBaseParameters versionBaseParameters) {
        LogActivity.log(TAG, "Parameters sent " + versionBaseParameters.getMessage() + " " + versionBaseParameters.isStatus());
        try {

            if (versionBaseParameters.isStatus()) {

                for (int i = 0; i < versionBaseParameters.getData().size(); i++) {
                    VersionDetailsParameters versionDetailsParameters = versionBaseParameters.getData().get(i);
                    LogActivity.log(TAG, versionDetailsParameters.getApiBaseUrl() + " " + versionDetailsParameters.getAppVersion());
                    try {
                        final String appPackageName = getApplicationContext().getPackageName();
                        PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(appPackageName, 0);
                        String currentVersion = pInfo.versionName;
                        LogActivity.log(TAG, "Current version number " + currentVersion);
                        // The server version is passed first, so 1 means the server is ahead. For
                        // example, "2.1" against "2.0.5" stops at the second part, compares 1 with
                        // 0 and returns 1.
                        int returnedVale = versionCompare(versionDetailsParameters.getAppVersion(), currentVersion);
                        LogActivity.log(TAG, "Value returned " + returnedVale);

                        // Only 1 reaches the dialog; 0 (equal) and -1 (installed is newer) fall to
                        // the else branch.
                        if (returnedVale != 0 && returnedVale != -1) {
                            if (returnedVale > 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                // forceUpdate blocks dismissing by back or outside touch. Update
                                // finishes the activity; Cancel finishes it only for a forced update.
                                final boolean cancelable = !versionDetailsParameters.getForceUpdate();
                                builder.setTitle("EvsaRen")
                                        .setMessage(R.string.new_version)
                                        .setCancelable(cancelable)
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                // Back or an outside touch reaches this only when
                                                // the update is optional, and carries on as if no
                                                // update had been offered.
                                                checkTokenExpiry();
                                            }
                                        })
                                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                final String appPackageName = getPackageName();
                                                try {
                                                    LogActivity.log(TAG, "market://details?id=" + appPackageName);
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                                                } catch (ActivityNotFoundException anfe) {
                                                    LogActivity.log(TAG, "https://play.google.com/store/apps/details?id=" + appPackageName);
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }
                                                // finish runs whether the store opened through the
                                                // market: URI or through the web fallback.
                                                dialog.dismiss();
                                                finish();
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (cancelable) {
                                                    checkTokenExpiry();
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } else {

                            // After a permission request, the first pass only sets the flag and the
                            // fetch that follows the grant does the token check and navigation.
                            if (!prefManager.isAllpermissionAsked()) {
                                handleButtonClicked();
                                if (!isPermissionRequested) {
                                    checkTokenExpiry();
                                }
                            } else {
                                // Once the flow is marked done, any version that is not newer goes
                                // straight to the token check.
                                checkTokenExpiry();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        LogActivity.logException(TAG, e);
                    }

                }
            } else {
                LogActivity.log(TAG, "Some error occurred");
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);

        }

    }


    // Compares dotted version strings; returns -1, 0 or 1
    public Integer versionCompare(String str1, String str2) {
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        // Skips leading parts that are equal as text. "1.02" and "1.2" differ here, and are then
        // compared as numbers and found equal.
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        } else {
            // When one version is a prefix of the other, the longer one is greater: "1.2" against
            // "1.2.0" returns -1.
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    /**
     * Starts the presenter's token request with the given bearer string. At the same time, a
     * background thread deletes the Firebase instance id and FCM token, because those calls block
     * and can throw IOException. Offline, it opens RefreshActivity the same way the fetch methods
     * do.
     */
    public void refreshToken(String token) {

        if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            LogActivity.log(TAG, "Refreshing token");
            splashScreenPresenter.hitServerForGettingToken(token);

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // An IOException here is only printed and does not affect the token
                        // request already started.
                        FirebaseInstanceId.getInstance().deleteInstanceId();
                        FirebaseInstanceId.getInstance().deleteToken(FirebaseInstanceId.getInstance().getToken(),"FCM");

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                }
            }.execute();
        } else {

            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            LogActivity.log(TAG, "While putting 87");
            intent.putExtra("APICallID", (byte) 87);
            startActivityForResult(intent, 203);
        }
    }

    @Override
    public void checkRefreshedToken(TokenBaseParameters tokenBaseParameters) {
        LogActivity.log(TAG, "Check refreshed token -" + tokenBaseParameters.isStatus());
        try {
            if (tokenBaseParameters.isStatus()) {
                for (int i = 0; i < tokenBaseParameters.getData().size(); i++) {
                    TokenDetailsParameters tokenDetailsParameters = tokenBaseParameters.getData().get(i);
                    base64encodedToken = tokenDetailsParameters.getToken_base64();
                    LogActivity.log(TAG, "Refreshed Encoded token received");
                    LogActivity.log(TAG, "Other creds active " + tokenDetailsParameters.getIsActiveUser()
                            + " registered " + tokenDetailsParameters.getIsRegistered()
                            + " Mob verified " + tokenDetailsParameters.getIsMobileVerified());
                    prefManager.setRefreshedTokenDetails(tokenDetailsParameters.getIsActiveUser(), tokenDetailsParameters.getIsRegistered(), tokenDetailsParameters.getIsMobileVerified(), base64encodedToken);

                }

                startNextScreen();
            } else {
                LogActivity.log(TAG, "Some error occurred ");
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * After SPLASH_TIME_OUT the route is chosen as follows. No Evsaren token goes to SMS. A token
     * without login goes to register, after a further delay. Logged in with a user id goes to
     * home. Logged in with no user id goes to the intro.
     */
    private void startNextScreen() {
        LogActivity.log(TAG, "Inside start next screen " + prefManager.isLoggedIn());
        // The delay keeps the splash visible for SPLASH_TIME_OUT after the token reply before any
        // route is taken.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (prefManager.getEvsarenToken() != null && !prefManager.getEvsarenToken().equals("")) {

                    if (!prefManager.isLoggedIn()) {


                        startRegisterUserScreen();
                    } else if (prefManager.getUserId() != null && !prefManager.getUserId().isEmpty()) {
                        Intent mainIntent = new Intent(getApplicationContext(), HomePageActivity.class);
                        // Copies the extras this splash was started with onto the home intent, so
                        // they reach HomePageActivity.
                        mainIntent.putExtras(getIntent());
                        startActivity(mainIntent);
                        finish();
                    } else {
                        Intent i = new Intent(SplashScreen.this, DefaultIntro.class);
                        // CLEAR_TASK together with NEW_TASK removes every activity in the task
                        // before the intro starts, so back does not return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                } else {
                    Intent mainIntent = new Intent(getApplicationContext(), SmsActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Waits a second SPLASH_TIME_OUT on top of the one in startNextScreen, so register opens about
     * 4000 ms after the token reply.
     */
    private void startRegisterUserScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent registerIntent = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(registerIntent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    public void loadPartnerServices(getProviderAppConfigDetails appConfigDetails) {

        try {

            Gson gson = new Gson();
            SharedPreferences srp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            SharedPreferences.Editor editor = srp.edit();
            if (appConfigDetails.getPlacesApiKey() != null) {

                editor.putString("PlacesApiKey", appConfigDetails.getPlacesApiKey());
                editor.commit();
            }
            if (appConfigDetails.getPartnerTypeList() != null) {
                editor.putString("provider_type", gson.toJson(appConfigDetails.getPartnerTypeList()));
                editor.commit();
            }

            Log.e("data","test data---"+gson.toJson(appConfigDetails.getPartnerTypeList()));
            Comparator<City> comparator = new Comparator<City>() {
                @Override
                public int compare(final City city1, final City city2) {

                    final String name1 = city1.getCityName();
                    final String name2 = city2.getCityName();

                    return name1.compareTo(name2);
                }
            };

            if (appConfigDetails.getStateList() != null) {
                // Sorting reorders the list held by appConfigDetails before it is
                // serialised.
                Collections.sort(appConfigDetails.getStateList(), comparator);
                editor.putString("city_list", gson.toJson(appConfigDetails.getStateList()));

                editor.commit();
            }

            Comparator<DoctorSpltyModel> comparator2 = new Comparator<DoctorSpltyModel>() {
                @Override
                public int compare(final DoctorSpltyModel speciality1, final DoctorSpltyModel speciality2) {

                    final String name1 = speciality1.getName();
                    final String name2 = speciality2.getName();

                    return name1.compareTo(name2);
                }
            };

            if (appConfigDetails.getSpecialityList() != null) {
                Collections.sort(appConfigDetails.getSpecialityList(), comparator2);
                editor.putString("doc_splty_list", gson.toJson(appConfigDetails.getSpecialityList()));
                editor.commit();
            }

            if (appConfigDetails.getAdsList() != null) {
                editor.putString("banner_list", gson.toJson(appConfigDetails.getAdsList()));
                editor.commit();
            }

            if (appConfigDetails.getRelationshipList() != null) {
                editor.putString("relation_list", gson.toJson(appConfigDetails.getRelationshipList()));
                editor.commit();
            }


        } catch (Exception e) {
            Log.e("data", "errro in saving providerlist" + e.toString());
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Both outcomes start the version and config fetches. A denial also marks the flow as done and
     * sets isDenyClick, so the next onResume does not rerun them. The loop runs once per result
     * entry; only getLocationPermission uses this code, with one permission. An empty result array
     * starts nothing.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CODE: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        prefManager.setAllPermissionsAsked(true);
                        isDenyClick = true;
                        getVersionDetails();
                        getConfigData("service");
                    } else {
                        getVersionDetails();
                        getConfigData("service");
                    }
                }
            }
        }
    }

    /**
     * When fine location is already granted, the fetches start directly. getConfigData runs only
     * when online, so when offline only getVersionDetails opens RefreshActivity.
     */
    protected void checkPermission() {
        int permissionLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            getLocationPermission(SplashScreen.this);
        } else {
            getVersionDetails();
            if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
                getConfigData("service");
            }
        }
    }

}
