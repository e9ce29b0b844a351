/*
 * Handles a prescription deep link: users who are not logged in are sent to the splash screen, and
 * for everyone else the link's host picks the route. A direct share link yields a ptp id from its
 * path, which is Base64-encoded and handed to DisplayPrescriptionsActivity. A short link is
 * resolved on a background AsyncTask by reading its redirect Location header, and if the target
 * passes the host check, its query part is handed on unencoded. The activity finishes once it
 * hands off, or when reading the link throws. As the presenter's view, it fetches one prescription
 * when online and opens RefreshActivity when offline.
 */
package com.evsaren.patient.deeplinking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.RxHistoryBaseParameters;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.displayprescriptions.DisplayPrescriptionsActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.splashscreen.SplashScreen;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DeeplinkingPrescriptionsActivity extends BaseActivity implements DeeplinkingPrescriptionsMvpView {

    private static String TAG = DeeplinkingPrescriptionsActivity.class.getSimpleName();
    /**
     * Set by encodedToken just before it starts the display screen.
     */
    private String base64encodedPtpId = "";
    private PrefManager prefManager;
    /**
     * Written by connect on the background thread and read by onPostExecute on the main thread,
     * where AsyncTask makes the write visible. Stays null if resolving fails.
     */
    private String redirectURL;
    private ProgressDialog progressDialog;
    private DeeplinkingPrescriptionsPresenter deeplinkingPrescriptionsPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG, "On Create started");
        EvsarenPatient evsarenPatient = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(getApplicationContext());
        deeplinkingPrescriptionsPresenter = new DeeplinkingPrescriptionsPresenter();
        deeplinkingPrescriptionsPresenter.onAttach(this);
        progressDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        Uri intentData = intent.getData();
        LogActivity.log(TAG, "Is logged in " + prefManager.isLoggedIn());
        // When not logged in, the link is dropped and the app restarts from the splash screen.
        if (!prefManager.isLoggedIn()) {
            Intent splashIntent = new Intent(DeeplinkingPrescriptionsActivity.this, SplashScreen.class);
            startActivity(splashIntent);
            finish();

        } else {
            if (intentData != null) {
                String scheme = intentData.getScheme();
                String host = intentData.getHost();
                LogActivity.log(TAG, "Scheme: " + scheme + " Encoded " + intentData.getPath() + " Query " + intentData.getEncodedQuery());
                LogActivity.log(TAG, "Host: " + host);
                LogActivity.log(TAG, "PATH URL " + intentData.getPath());
                LogActivity.log(TAG, "Hitting URL " + scheme + " Host " + host + " Path " + intentData.getPath());
                // Any exception while reading the link is logged, and the activity closes.
                try {
                    // A URI without a host makes host null, so equals throws and the catch below
                    // finishes the activity. Hosts matching neither branch start nothing.
                    if (host.equals("api.prescription-share.example")) {
                        LogActivity.log(TAG, "App host ");
                        String ptpId = splitOnPtpShare(intentData.getPath());
                        LogActivity.log(TAG, "Image url  " + ptpId);
                        encodedToken(ptpId);
                    } else if (host.equals("bit.ly")) {
                        LogActivity.log(TAG, "Bitly host");
                        // Short links are resolved in the background to find the real target
                        new Connection().execute(scheme + "://" + host + intentData.getPath());

                    }
                } catch (Exception e) {
                    LogActivity.logException(TAG, e);
                    finish();
                }
            }
        }

    }

    /**
     * Returns the text between the first "ptpShare/" and any second one; for example
     * "/ptpShare/AB12" splits into ["/", "AB12"], giving "AB12". A path without the marker, or one
     * ending right after it, gives a one-element array, so index 1 throws
     * ArrayIndexOutOfBoundsException, which onCreate catches.
     */
    public String splitOnPtpShare(String url) {
        String ptpId;
        String[] shareUrl = url.split("ptpShare/");
        ptpId = shareUrl[1];
        return ptpId;
    }

    /**
     * Accepts only the share host, compared case-insensitively. A URL with no parseable host gives
     * null, which equalsIgnoreCase rejects.
     */
    public boolean checkIfRedirectUrlIsValid(String redirectUrl) {
        String redirectHost = Uri.parse(redirectUrl).getHost();
        if ("api.prescription-share.example".equalsIgnoreCase(redirectHost)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves a short link off the main thread. doInBackground stores its answer in redirectURL
     * rather than returning it, so result is always null.
     */
    private class Connection extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            connect(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (redirectURL != null && checkIfRedirectUrlIsValid(redirectURL)) {
                    LogActivity.log(getTag(), " Only PTP " + redirectURL.substring(redirectURL.lastIndexOf("?") + 1) + " Redirect url valid " + checkIfRedirectUrlIsValid(redirectURL));
                    String ptpIdWithoutEncoding = redirectURL.substring(redirectURL.lastIndexOf("?") + 1);
                    Intent intent = new Intent(DeeplinkingPrescriptionsActivity.this, DisplayPrescriptionsActivity.class);
                    intent.putExtra("prescription_id", ptpIdWithoutEncoding);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // Covers a missing or off-host redirect. The alert's OK button finishes the
                    // activity.
                    noPrescriptionFoundAlert();
                    LogActivity.log(getTag(), "URL is giving null");
                }
            } catch (Exception e) {
                LogActivity.logException(getTag(), e);
            }
        }
    }

    /**
     * Requests the URL once with redirects turned off, so the Location header of the 3xx response
     * is read instead of followed. Reading a header field makes the connection send the request.
     * Any exception before the assignment leaves redirectURL unchanged.
     */
    public void connect(String urlString) {
        HttpURLConnection con = null;
        try {
            LogActivity.log(TAG, "URL " + urlString);
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(false);
            URL resultURL = new URL(con.getHeaderField("Location"));
            redirectURL = resultURL.toString();
            LogActivity.log(TAG, "Redirect URL " + resultURL.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
        } finally {
            // Disconnect runs on every path to release the connection.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Encodes the id's UTF-8 bytes as Base64 with NO_WRAP, so no line break enters the intent
     * extra; for example "abc" becomes "YWJj". Both branches give the same result. Only the branch
     * above JELLY_BEAN_MR2 uses StandardCharsets, which older API levels lack.
     */
    public void encodedToken(String data) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    base64encodedPtpId = Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                    LogActivity.logException(TAG, e);

                }
            } else {
                base64encodedPtpId = Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }
            LogActivity.log(TAG, "Base encoded ptp id " + base64encodedPtpId);
            startDisplayPrescriptionActivity(base64encodedPtpId);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }

    }

    /**
     * Starting the display screen and then calling finish() replaces this activity, so Back does
     * not return to the link handler.
     */
    private void startDisplayPrescriptionActivity(String ptpid) {
        LogActivity.log(TAG, "Starting ptp id " + ptpid);
        Intent startPtpIntent = new Intent(DeeplinkingPrescriptionsActivity.this, DisplayPrescriptionsActivity.class);
        startPtpIntent.putExtra("prescription_id", ptpid);
        startPtpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startPtpIntent);
        finish();
    }

    /**
     * Static accessor the inner AsyncTask uses for its log tag.
     */
    static String getTag() {
        return TAG;
    }

    @Override
    public void getUniquePrescription(String ptpId, String mobNo) {
        // When online, the presenter fetches the prescription. When offline, RefreshActivity opens
        // for a result with request code 218. The call id extra is put as a byte, so the receiver
        // has to read it as a byte.
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            deeplinkingPrescriptionsPresenter.hitServerForGettingPrescriptions(ptpId, mobNo);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            byte APICallID_OF_RERESH_ACTIVITY = 103;
            intent.putExtra("APICallID", APICallID_OF_RERESH_ACTIVITY);
            startActivityForResult(intent, 218);
        }
    }

    @Override
    public void loadUniquePrescription(RxHistoryBaseParameters rxHistoryBaseParameters) {

        try {

            // Only logs the outcome. A null argument throws NullPointerException, which is caught
            // and logged.
            if (rxHistoryBaseParameters.isStatus()) {
                LogActivity.log(TAG, "Success");
            } else {
                LogActivity.log(TAG, "Error has occurred");
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity even if the superclass back handling did not.
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void init() {

    }

    /**
     * The builder's setCancelable(false) is overridden by alert.setCancelable(true) on the created
     * dialog, so Back dismisses it without running the OK handler's finish().
     */
    public void noPrescriptionFoundAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeeplinkingPrescriptionsActivity.this);
        builder.setTitle("PillBox");
        builder.setMessage("No Prescription found. Please use mobile number mentioned on prescription. ")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();

                    }

                });
        AlertDialog alert = builder.create();
        alert.setTitle("PillBox");
        alert.setCancelable(true);
        alert.show();
    }
}
