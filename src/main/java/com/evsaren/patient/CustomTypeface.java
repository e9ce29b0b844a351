/*
 * Loads the font file named by Config.LAO_UI_TTF from the app's assets, creating a new Typeface on
 * each call.
 */
package com.evsaren.patient;

import android.content.Context;
import android.graphics.Typeface;

import com.evsaren.patient.app.Config;

public class CustomTypeface {

    public static Typeface setLaoUI(Context context) {
        return Typeface.createFromAsset(context.getAssets(), Config.LAO_UI_TTF);
    }
}
