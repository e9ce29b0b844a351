/*
 * Runs a five-slide intro and, on Done or Skip, sends the user to the home screen or to
 * registration, depending on a patient lookup on the server. loadMainActivity first checks the
 * network. Without it, RefreshActivity is opened for a result, and onActivityResult retries once
 * the connection is back. With it, an FCM key is made available (stored, or fetched and saved)
 * before getUserId_2 runs. getUserId_2 sends the bearer token, mobile number and FCM key, then
 * stores the returned ids and tokens in PrefManager. The shared dialog field is opened by
 * showProgressDialog before the request, and both request callbacks close it. init also starts a
 * background fetch of the last known location into preferences.
 */
package com.evsaren.patient.introSlide;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.paolorotolo.appintro.AppIntro;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.econsult.dto.PatientLoginDetails;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.register.RegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultIntro  extends AppIntro {

    /**
     * Replaced on each showProgressDialog call; dismissProgressDialog closes only the most recent
     * one, so the two calls must stay paired.
     */
    private SweetAlertDialog dialog;
    /**
     * Created in init; every other method reads and writes preferences through it, so none of them
     * may run before init.
     */
    private PrefManager prefManager;

    /**
     * Finishing the intro keeps it off the back stack, so Back from the home screen does not
     * return to the slides.
     */
    private void callnextActivity() {
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }

    /**
     * Shared by Done, Skip and the return from the refresh screen, so all three follow the same
     * connectivity and token checks.
     */
    private void loadMainActivity() {
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isNetworkConnectionAvailable()) {
            if (prefManager.getFcmKey()!=null) {
                getUserId_2();
            } else {
                // The token arrives asynchronously, so the request is sent once it is stored, or
                // without it when it cannot be had.
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        prefManager.saveFcmKey(newToken);
                        getUserId_2();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        getUserId_2();
                    }
                });
            }
        } else {
            // The request code passed here is the one onActivityResult tests before it retries.
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 94);
            startActivityForResult(intent, 209);
        }
    }

    private void openRegistration() {
        startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
        finish();
    }

    /**
     * Precondition: showProgressDialog has already created the dialog.
     */
    public void dismissProgressDialog() {
        dialog.dismiss();
    }

    /**
     * Runs asynchronously and stores the coordinates as strings. When there is no last location,
     * or the lookup fails, the same fixed fallback pair is written, so preferences receive some
     * value once either callback runs. Any exception thrown while setting up the request is
     * ignored, which leaves the values already stored untouched.
     */
    public void getLastKnownLocation() {
        try {
            FusedLocationProviderClient mFusedLocationProviderClient;
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DefaultIntro.this);
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        // String concatenation uses Double.toString, so a latitude of 19.10452 is
                        // stored as "19.10452", not in the padded six-decimal form the fallback
                        // uses.
                        prefManager.setLatitude("" + location.getLatitude());
                        prefManager.setLongitude("" + location.getLongitude());
                    } else {
                        prefManager.setLatitude("19.104520");
                        prefManager.setLongitude("72.921860");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d("MapDemoActivity", "Error trying to get last GPS location");
                    e.printStackTrace();
                    prefManager.setLatitude("19.104520");
                    prefManager.setLongitude("72.921860");

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Shows a blocking progress dialog, then enqueues the lookup; each callback dismisses the
     * dialog before it acts on the result.
     */
    public void getUserId_2() {
        showProgressDialog();
        String token = "Bearer " + prefManager.getEvsarenToken();
        APIInterface apiService = MetamugClientNew.getClient().create(APIInterface.class);
        Call<PatientLoginDetails> call = apiService.getPatientUserDetails("application/json", token,prefManager.getMobileNumber(),prefManager.getFcmKey());
        call.enqueue(new Callback<PatientLoginDetails>() {
            @Override
            public void onResponse(Call<PatientLoginDetails> call, Response<PatientLoginDetails> response) {
                dismissProgressDialog();
                // There are three outcomes. A successful response with a body stores the details
                // and opens the home screen. A successful response with no body marks the user
                // logged out and opens registration. An HTTP error only shows a toast and leaves
                // the user on the intro to press Done again.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        PatientLoginDetails patientLoginDetails = response.body();
                        // Each value is concatenated into a string, so a null field from the
                        // server is stored as the text "null".
                        prefManager.setUserId("" + patientLoginDetails.getUserId());
                        prefManager.setMMToken("" + patientLoginDetails.getToken());
                        prefManager.setMMId("" + patientLoginDetails.getMmId());
                        prefManager.setfireBaseIdReceived(patientLoginDetails.isFireBaseIdReceived());
                        // Set again, as a failed try before this one cleared it.
                        prefManager.setLoggedIn(true);
                        callnextActivity();
                    }else{
                        prefManager.setLoggedIn(false);
                        openRegistration();
                    }
                } else {
                    Toast.makeText(DefaultIntro.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PatientLoginDetails> call, Throwable t) {
                dismissProgressDialog();
                // On a network failure the user stays on the intro with the logged-in flag
                // cleared.
                prefManager.setLoggedIn(false);
                Toast.makeText(DefaultIntro.this, "Unable to connect. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void init(Bundle savedInstanceState) {
        // Must come first, because getLastKnownLocation at the end of this method and every later
        // callback use it.
        prefManager = new PrefManager(getApplicationContext());
        addSlide(SampleSlide.newInstance(R.layout.intro8));
        addSlide(SampleSlide.newInstance(R.layout.intro7));
        addSlide(SampleSlide.newInstance(R.layout.intro));
        addSlide(SampleSlide.newInstance(R.layout.intro3));
        addSlide(SampleSlide.newInstance(R.layout.intro6));
        setBarColor(Color.parseColor("#3F51B5"));
        setSeparatorColor(Color.parseColor("#2196F3"));

        // Skip leads to the same loadMainActivity path as Done.
        showSkipButton(true);
        CommonMethod.setStatusBarColor(this, getWindow());
        // The location fetch runs while the slides are being shown.
        getLastKnownLocation();
    }

    @Override
    public void onDonePressed() {
        loadMainActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored: any return from the refresh screen retries as long as the network
        // is now available.
        if (requestCode == 209 && new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            loadMainActivity();
        }
    }

    @Override
    public void onSlideChanged() {
    }

    @Override
    public void onNextPressed() {
    }

    /**
     * Not cancelable, so only dismissProgressDialog, called from the request callbacks, closes it.
     */
    public void showProgressDialog() {
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText("  Please  Wait..  ");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void getStarted(View v) {
    }

    @Override
    public void onSkipPressed() {
        loadMainActivity();
    }
}
