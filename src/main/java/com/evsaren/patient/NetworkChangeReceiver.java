/*
 * Reacts to each broadcast it receives by checking the active network. When a network is
 * connected, it sends its own broadcast carrying a "status" extra, then calls refreshButtonClick
 * on the RefreshActivity given through setMainActivityHandler, if one was set. When offline it
 * only logs. Exceptions raised during handling are logged and not rethrown.
 */
package com.evsaren.patient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Taken from RefreshActivity's simple name, so this receiver's log lines carry that prefix.
     */
    private static String TAG = RefreshActivity.class.getSimpleName();

    /**
     * This equals the action literal set in sendInternalBroadcast, so other receivers can register
     * for it.
     */
    public static final String NETWORK_CHANGE_ACTION = "com.evsaren.patient.NetworkChangeReceiver";
    private RefreshActivity refreshActivity;

    /**
     * Returns false when there is no active network, or when the service lookup yields null and a
     * NullPointerException is caught.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void sendInternalBroadcast(Context context, String message) {
        try {
            LogActivity.log(TAG, "Sending broadcast intent");
            Intent intent = new Intent();
            intent.putExtra("status", message);
            intent.setAction("com.evsaren.patient.NetworkChangeReceiver");

            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onReceive(Context context, Intent intent) {
        try {
            if (this.isOnline(context)) {
                this.sendInternalBroadcast(context, "Internet Connected");
                // refreshActivity stays null until setMainActivityHandler is called, so the
                // refresh is skipped before registration.
                if (this.refreshActivity != null) {
                    this.refreshActivity.refreshButtonClick();
                }
                LogActivity.log(TAG, "Online Connect Internet ");
            } else {
                LogActivity.log(TAG, "Connectivity Failure !!! ");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            LogActivity.log(TAG, "Null pointer Exception occurred " + e.toString());
        } catch (Exception e) {
            LogActivity.log(TAG, "Exception occurred " + e.toString());
        }

    }


    public void setMainActivityHandler(RefreshActivity refreshActivity) {
        this.refreshActivity = refreshActivity;
    }
}
