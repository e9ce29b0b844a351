/*
 * Full-screen retry screen shown with a byte call ID taken from its launching intent. When the
 * user taps refresh or presses back, it checks connectivity through ConnectionDetector and, for a
 * recognised ID, closes itself with RESULT_OK. While in the foreground it registers a
 * NetworkChangeReceiver, which is given a reference to this activity, under a custom action and
 * the connectivity-change action. onResume registers the receiver and onPause unregisters it, so
 * the receiver is live only between those two calls.
 */
package com.evsaren.patient;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.evsaren.patient.detector.ConnectionDetector;

public class RefreshActivity extends AppCompatActivity {
    private static String TAG = "RefreshActivity";
    private Button refreshButton;
    /**
     * Set from the APICallID extra in onCreate and stays -1 when the extra is absent;
     * handleClickListener acts only on the IDs listed in its switch.
     */
    private byte apiCallID = -1;
    /**
     * Fallback passed to getByteExtra, matching the initial value of apiCallID.
     */
    private byte defaultVal = -1;
    /**
     * Created lazily on the first onResume and kept across pause and resume, so the same instance
     * is registered and unregistered in each cycle.
     */
    private NetworkChangeReceiver broadcastReceiver;
    private void attachNetworkChangeReceiver() {
        LogActivity.log(TAG, "Registering telephony receiver");
        try {
            // Reuses the receiver from an earlier onResume rather than creating a second one, so
            // onPause unregisters the instance that was actually registered.
            if (broadcastReceiver == null) {
                LogActivity.log(TAG, "Initialising broadcast receiver");
                broadcastReceiver = new NetworkChangeReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.evsaren.patient.NetworkChangeReceiver");
            intentFilter.setPriority(99999);
            // The receiver gets this activity before it is registered, so it already holds the
            // reference when any broadcast arrives.
            broadcastReceiver.setMainActivityHandler(RefreshActivity.this);
            registerReceiver(broadcastReceiver, intentFilter);

        } catch (IllegalArgumentException e) {
            LogActivity.logException(TAG, e);
        }
    }

    private void handleClickListener() {
        LogActivity.log(TAG, "Inside click listener");
        // IDs 87 to 100 and 103 to 106 each set RESULT_OK and finish. 101, 102, the default -1 and
        // any other value match no case and leave the screen open.
        switch (apiCallID) {
            case 87:
                LogActivity.log(TAG, "Starting splash screen activity");
                setResult(RESULT_OK);
                finish();
                break;
            case 88:
                setResult(RESULT_OK);
                finish();
                break;
            case 89:
                setResult(RESULT_OK);

                finish();
                break;
            case 90:
                setResult(RESULT_OK);

                finish();
                break;
            case 91:
                setResult(RESULT_OK);

                finish();
                break;
            case 92:
                setResult(RESULT_OK);

                finish();
                break;
            case 93:
                setResult(RESULT_OK);

                finish();
                break;
            case 94:
                setResult(RESULT_OK);

                finish();
                break;
            case 95:
                setResult(RESULT_OK);

                finish();
                break;
            case 96:
                setResult(RESULT_OK);

                finish();
                break;
            case 97:
                setResult(RESULT_OK);

                finish();
                break;
            case 98:
                setResult(RESULT_OK);

                finish();
                break;
            case 99:
                setResult(RESULT_OK);

                finish();
                break;
            case 100:
                setResult(RESULT_OK);

                finish();
                break;
            case 103:
                setResult(RESULT_OK);

                finish();
                break;
            case 104:
                setResult(RESULT_OK);

                finish();
                break;
            case 105:
                setResult(RESULT_OK);

                finish();
                break;
            case 106:
                setResult(RESULT_OK);

                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same connectivity check as the button, and super.onBackPressed is
        // never called. Back therefore closes the screen only when a network is available and the
        // call ID is one the switch handles.
        refreshButtonClick();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh);

        refreshButton = findViewById(R.id.refresh_button);


        if (getIntent() != null) {
            // getByteExtra returns defaultVal (-1) when the launching intent carries no APICallID
            // extra.
            apiCallID = getIntent().getByteExtra("APICallID", defaultVal);
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshButtonClick();
            }
        });

        CommonMethod.setStatusBarColor(RefreshActivity.this, getWindow());

    }

    /**
     * Action string of the system connectivity broadcast, used by every branch of
     * registerNetworkBroadcastForNougat.
     */
    String connectivityChangeAction = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * All three branches register the same receiver for CONNECTIVITY_CHANGE, in addition to the
     * filter added in attachNetworkChangeReceiver.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogActivity.log(TAG,"Registering for nougat");
            registerReceiver(broadcastReceiver, new IntentFilter(connectivityChangeAction));

        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            LogActivity.log(TAG,"Registering for Marshmallow");
            registerReceiver(broadcastReceiver, new IntentFilter(connectivityChangeAction));
        } else {
            LogActivity.log(TAG,"Registering for others");
            registerReceiver(broadcastReceiver, new IntentFilter(connectivityChangeAction));

        }
    }

    /**
     * One unregisterReceiver call removes the receiver from every filter it was registered with.
     * Registration happens in onResume, so each onPause unregisters what the preceding onResume
     * registered.
     */
    protected void unregisterBroadcastReceiver() {
        try {
            if (broadcastReceiver != null) {
                LogActivity.log(TAG, "Unregister succesful");
                unregisterReceiver(broadcastReceiver);

            }
        } catch (IllegalArgumentException e) {
            LogActivity.log(TAG, "Unregister failed " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogActivity.log(TAG, "Refresh Onpause");
        try {
            if (broadcastReceiver != null) {

                unregisterBroadcastReceiver();
            }
        } catch (IllegalArgumentException e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // attachNetworkChangeReceiver has to run first, because it creates broadcastReceiver on
        // the first resume and registerNetworkBroadcastForNougat registers that same field.
        attachNetworkChangeReceiver();
        registerNetworkBroadcastForNougat();
    }

    public void refreshButtonClick() {
        try {
            LogActivity.log(TAG, "Refresh button is clicked " + apiCallID);
            ConnectionDetector connectionDetector = new ConnectionDetector(this);
            // With no connection only a log line is written and the screen stays. With a
            // connection, the call ID decides whether the screen finishes.
            if (connectionDetector.isNetworkConnectionAvailable()) {
                LogActivity.log(TAG, "Connection is now available");
                handleClickListener();
            } else {
                LogActivity.log(TAG, "Network Connection is not available");

            }
        } catch (Exception e) {
            // Any exception from the check or from finishing is logged and swallowed, and the
            // activity is left as it was.
            LogActivity.log(TAG, "Exception occurred " + e.toString());
        }
    }
}
