/*
 * Static helpers used across screens: S3 downloads through the AWS transfer utility, Glide image
 * loading, form-field checks, time formatting, typeface setup from assets, and logging. Both
 * download methods start an asynchronous transfer and return the static mInputStream as it stands
 * at call time. Their listeners later close that stream and reopen it on the downloaded file once
 * the transfer completes. DownloadImageAndLoadIntoImageView then passes the same model to
 * loadImage. Every log line goes through log(), which writes at error level under this class's
 * tag.
 */
package com.evsaren.patient;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.textfield.TextInputLayout;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.client.AmazonClientWithContext;
import com.evsaren.patient.glide.ImageModel;
import com.evsaren.patient.helper.PrefManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LogActivity {

    /**
     * Used by log() as the Android log tag for every message. It is also returned by getTag() so
     * that loadImage's listener can prefix its own messages.
     */
    private static String TAG = LogActivity.class.getSimpleName();

    private Typeface typefaceRegular, typefaceMedium;
    /**
     * Both download listeners share this one static stream. Each completed transfer closes
     * whatever stream is held and replaces it, so a later completion from either method supersedes
     * an earlier one.
     */
    private static InputStream mInputStream;


    public LogActivity() { }

    /**
     * Downloads the object named by the model's bucket and id to its local path. The returned
     * stream is the one held before the transfer finishes, because the listener only runs on later
     * state changes. On COMPLETED the listener reopens the stream on the file and loads the image
     * into view. On FAILED it only logs.
     */
    public static InputStream DownloadImageAndLoadIntoImageView(String tag,final Context context, final ImageModel model, final ImageView view) {
        Log.e("data","DownloadImageAndLoadIntoImageView method "+tag);
        Log.e("data","DownloadImageAndLoadIntoImageView method "+model.getLocalPath());
        log(tag, "Inside download image and load");
        TransferObserver observer = AmazonClientWithContext.getClient().getTransferUtility().download(
                model.getBucketName(),
                model.getId(),
                new File(model.getLocalPath()));
        log(tag, "Transfer id " + observer.getId());
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    File file = new File(model.getLocalPath());
                    try {
                        // The previous stream is closed before being replaced, so at most one file
                        // stream is held open. If opening the new one fails, mInputStream keeps
                        // pointing at the stream that was just closed.
                        closeQuietly(mInputStream);
                        mInputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // loadImage reads the local path itself, so it runs even when opening the
                    // stream threw FileNotFoundException.
                    loadImage(context, model, view);
                }
                if (state == TransferState.FAILED) {
                    Log.e("data","State failed");
                    log(tag, "State failed");
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                log(tag, "onError " + model.getLocalPath());
                ex.printStackTrace();
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                log(tag, "Inside on progress changed " + current + " / " + total);
                // A zero total would make the percentage a 0/0 division, so progress is only
                // logged once the size is known.
                if (total == 0) {
                    return;
                }
                // The result is truncated to a whole percent: for example, current 512 and total
                // 2048 give 0.25 × 100, which is 25.
                int done = (int) (((float) current / (float) total) * 100.0f);
                Log.wtf("AWSS3", "onProgressChanged = " + done);
            }
        });

        return mInputStream;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * A null argument is ignored. An IOException from close() is printed and not rethrown, so
     * callers can close in any state without handling errors.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like DownloadImageAndLoadIntoImageView but does no image loading. It starts the
     * transfer and returns the shared stream as it is now, and the listener swaps in a stream on
     * the local file when the transfer completes.
     */
    public static InputStream fetchStream(String tag, final ImageModel model) {
        log(tag, "Inside input stream");
        TransferObserver observer = AmazonClientWithContext.getClient().getTransferUtility().download(
                model.getBucketName(),
                model.getId(),
                new File(model.getLocalPath()));
        log(tag, "Transfer id " + observer.getId());
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    File file = new File(model.getLocalPath());
                    try {
                        closeQuietly(mInputStream);
                        mInputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (state == TransferState.FAILED) {
                    log(tag, "State failed");
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                log(tag, "onError " + model.getLocalPath());
                ex.printStackTrace();
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                log(tag, "Inside on progress changed " + current + " / " + total);
                if (total == 0) {
                    return;
                }
                int done = (int) (((float) current / (float) total) * 100.0f);
                Log.wtf("AWSS3", "onProgressChanged = " + done);
            }
        });

        return mInputStream;
    }

    /**
     * Turns milliseconds into a zero-padded "MM : SS" string with hours discarded by the % 60. For
     * example, 3725000 ms is 3725 s, which gives second 5 and minute 62 % 60 = 2, so the result is
     * "02 : 05".
     */
    public static String formatTime(long mDuration) {
        final long duration = mDuration;
        long second = (duration / 1000) % 60;
        long minute = (duration / (1000 * 60)) % 60;

        String seconds = String.valueOf(second);
        String minutes = String.valueOf(minute);

        if (second < 10) {
            seconds = "0" + seconds;
        }

        if (minute < 10) {
            minutes = "0" + minutes;
        }

        return minutes + " : " + seconds;
    }

    /**
     * Builds a new PrefManager on the application context on each call and returns the credentials
     * it stores.
     */
    public static AwsParameters getAwsCredentialsFromPreferances() {
        PrefManager prefManager = new PrefManager(EvsarenPatient.getAppContext());
        return prefManager.getAwsCredentials();
    }

    /**
     * The field counts as "empty" when its trimmed text equals message, so callers pass the text
     * that means unfilled. On a match the field gets focus, a red "Required" error and, on API
     * 21+, a red underline tint, and the method returns true. Otherwise only the error is cleared:
     * the tint set by an earlier call stays.
     */
    public static boolean isEmpty(Context context, EditText editText, String message) {
        if (editText.getText().toString().trim().equals(message) == true) {

            editText.requestFocus();
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Required");
            // The end index 8 is the length of "Required", so the red span covers the whole word.
            ssbuilder.setSpan(fgcspan, 0, 8, 0);
            editText.setError(ssbuilder);
            editText.requestFocus();
            // setBackgroundTintList on a view is only available from API 21 (Lollipop), hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                editText.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorRedUnderline));

            }
            return true;
        } else {
            editText.setError(null);
            return false;
        }
    }

    /**
     * Does the same as isEmpty for an AutoCompleteTextView: it returns true and shows the red
     * "Required" error when the trimmed text equals message.
     */
    public static boolean isEmptyAutoCompleteText(Context context, AutoCompleteTextView editText, String message) {
        if (editText.getText().toString().trim().equals(message) == true) {

            editText.requestFocus();
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.RED);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Required");
            ssbuilder.setSpan(fgcspan, 0, 8, 0);
            editText.setError(ssbuilder);
            editText.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                editText.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorRedUnderline));

            }
            return true;
        } else {
            editText.setError(null);
            return false;
        }
    }

    /**
     * True only for exactly ten ASCII digits with nothing else, so "+911234567890" or "12345
     * 67890" fail. A null target throws NullPointerException.
     */
    public static boolean isValidPhoneNumber(String target) {
        String mobilePattern = "^[0-9]{10}$";
        return target.matches(mobilePattern);
    }

    /**
     * Loads the image at the model's local path into view, showing the doctor drawable while
     * loading. Both listener callbacks return false, so Glide still applies its own failure
     * handling and sets the loaded drawable. Exceptions thrown while building the request are
     * caught and passed to logException.
     */
    public static void loadImage(Context context, ImageModel model, ImageView view) {
        Log.e("data", "loadImage method called ");

        Log.e("data", "loadImage method from path " + model.getLocalPath());
        try {
            // setDefaultRequestOptions sets these options as the defaults of the context's request
            // manager, so fitCenter, the placeholder and no animation apply to this load.
            Glide.with(context).setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.doctor).fitCenter().dontAnimate())
                    .load(model.getLocalPath()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    log(getTag(), "Loading Failed " + e.toString() + " First resource " + b);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }


            }).into(view);
        } catch (Exception ex) {
            Log.e("data", "loadImage method error " + ex.toString());
            logException(TAG, ex);
        }


    }

    public static void logException(String tag, Throwable e) {
    }


    /**
     * Always logs under this class's tag at error level, with tag used only as a message
     * prefix.
     */
    public static void log(String tag, String message) {

        Log.e(TAG, tag + " - " + message);

    }

    /**
     * Shows a short toast whose text is centered by an AlignmentSpan. The INCLUSIVE_INCLUSIVE flag
     * lets the span also cover text inserted at its edges.
     */
    public static void logToast(Context context, String msg) {

        Spannable centeredText = new SpannableString(msg);
        centeredText.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0,
                msg.length() - 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        Toast.makeText(context, centeredText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats only HTTP 401 and 403 as unauthorized. Every other code, including other 4xx codes,
     * gives false.
     */
    public static boolean isUnauthorizedUser(int statusCode) {
        boolean result = false;
        if (statusCode == 401 || statusCode == 403) {
            result = true;
        }
        return result;
    }


    /**
     * Each of these setters loads a new Typeface from the assets folder on every call. A missing
     * asset file makes createFromAsset fail at runtime.
     */
    public static void setTextInputLayoutTypeFace(Context context, TextInputLayout textInputLayout) {
        textInputLayout.setTypeface(Typeface.createFromAsset(context.getAssets(), "Metropolis-Medium.otf"));

    }

    /**
     * Switches the field to plain text with the first letter of each sentence capitalized,
     * replacing any input type set in the layout.
     */
    public static void setEditTextTypeFace(Context context, EditText editText) {
        Typeface Regular = Typeface.createFromAsset(context.getAssets(), "Metropolis-Regular.otf");
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setTypeface(Regular, Typeface.NORMAL);
    }

    public static void setEditTextTypeFaceLAO(Context context, EditText editText) {
        Typeface Regular = Typeface.createFromAsset(context.getAssets(), "LaoUI.ttf");
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setTypeface(Regular, Typeface.NORMAL);
    }

    /**
     * Sets only the font, so the field keeps the input type it already had.
     */
    public static void setEditTextWithoutFlagTypeFace(Context context, EditText editText) {
        Typeface Regular = Typeface.createFromAsset(context.getAssets(), "Metropolis-Regular.otf");
        editText.setTypeface(Regular, Typeface.NORMAL);
    }

    /**
     * Replaces the input type with plain numeric input, so the keyboard offers digits.
     */
    public static void setEditTextNumberTypeFace(Context context, EditText editText) {
        Typeface Regular = Typeface.createFromAsset(context.getAssets(), "Metropolis-Regular.otf");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTypeface(Regular, Typeface.NORMAL);
    }

    public static void setEditTextNumberTypeFaceLAO(Context context, EditText editText) {
        Typeface Regular = Typeface.createFromAsset(context.getAssets(), "LaoUI.ttf");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setTypeface(Regular, Typeface.NORMAL);
    }

    /**
     * Sets text input with the email-address variation, which gives an email-oriented keyboard.
     */
    public static void setEditTextEmailTypeFace(Context context, EditText editText) {
        Typeface Regular = Typeface.createFromAsset(context.getAssets(), "Metropolis-Regular.otf");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.setTypeface(Regular, Typeface.NORMAL);
    }

    public static void setButtonTypeFace(Context context, Button button) {
        Typeface Regular = Typeface.createFromAsset(context.getAssets(), "Metropolis-Medium.otf");
        button.setTypeface(Regular);
    }

    public static void setTextViewTypeFace(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Metropolis-Medium.otf"), Typeface.NORMAL);
    }

    public static void setTextViewTypeFaceBold(Context context, TextView textView) {
        // The font is the medium face with BOLD requested; TextView fakes the bold weight when the
        // face has no bold style.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Metropolis-Medium.otf"), Typeface.BOLD);
    }

}
