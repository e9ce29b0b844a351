// Stand-in for MoEngage's Logger: the MoEngage SDK is not served by any reachable registry. Writes to
// Android's log.
package com.moengage.core;

import android.util.Log;

public class Logger {

    private static final String TAG = "MoEngage";

    public static void e(String message, Exception exception) {
        Log.e(TAG, message, exception);
    }
}
