/*
 * Stateless helpers that each work only on what they are passed: text is formatted or checked,
 * images are loaded through Glide, the status bar takes a theme colour, and a blocking dialog
 * leads to the app's settings page. Image-loading errors are logged, not thrown.
 */
package com.evsaren.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Small helpers shared by the screens.
 */
public class CommonMethod {

    private static final String TAG = CommonMethod.class.getSimpleName();

    /**
     * Upper-cases the first letter of each word, so "john doe" becomes "John Doe". Null gives "".
     */
    public static String capitalize(String text) {
        // Empty text also gives "".
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        // Only a character after whitespace is upper-cased and the rest keep their case, so
        // "mcDONALD x" becomes "McDONALD X", and runs of spaces are kept.
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static boolean isValidEmail(String email) {
        // Surrounding spaces are ignored by the match. Text made only of spaces is not empty, but
        // it trims to "" and fails.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static void loadImage(String url, ImageView imageView, Context context) {
        try {
            // The options are set as the RequestManager's defaults rather than on this single
            // request. The try sees only errors thrown while setting up the load, such as
            // Glide.with on a destroyed activity.
            Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .dontAnimate()).load(url).into(imageView);
        } catch (Exception e) {
            Log.e(TAG, "Image not loaded: " + e);
        }
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Colours the status bar with the theme's colorPrimaryDark.
     */
    public static void setStatusBarColor(Activity activity, Window window) {
        TypedValue typedValue = new TypedValue();
        // Nothing changes when the theme has no colorPrimaryDark. The translucent flag is cleared
        // and the draw flag set so that the colour set next can show.
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, typedValue, true)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(typedValue.data);
        }
    }

    /**
     * For a permission denied for good: tells why it is needed and offers this app's settings page,
     * the only place it can still be granted.
     */
    public static void showPermissionPopUp(final Activity activity, String message) {
        // It is not cancelable, so only its buttons close it.
        final SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setCancelable(false);
        alertDialog.setTitleText("Permission denied")
                .setContentText(message)
                .setCancelText("Cancel")
                .setConfirmText("Settings")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        alertDialog.dismissWithAnimation();
                        // The package: URI opens this app's own details page. NEW_TASK lets it
                        // start from this context, and NO_HISTORY with EXCLUDE_FROM_RECENTS keep
                        // the settings page out of the back stack and the recents list.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
