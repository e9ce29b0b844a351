/*
 * Walks the user through changing the phone number on a three-page ViewPager whose pages are
 * layouts already present in the activity: the old number, a six-box code, then the new number.
 * Each number field enables its request button once it holds ten characters. Pressing that button
 * re-checks the number, starts a 60-second resend countdown, and moves to the code page. The code
 * boxes pass focus forward as each one fills. Filling the last box or pressing verify joins the
 * digits and hands them to confirmOtp, but only verify then moves to the new-number page. A
 * presenter is attached in onCreate, and the countdown is cancelled in onDestroy.
 */
package com.evsaren.patient.changephonenumber;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.OtpBaseParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.helper.PrefManager;

public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener, ChangePhoneNumberMvpView, View.OnTouchListener {
    private ChangePhoneNumberPresenter changePhoneNumberPresenter;
    private static String TAG = "ChangePhoneNumberActivity";
    private SweetAlertDialog progressDialog;
    private PrefManager prefManager;
    /**
     * Six single-character boxes, read in order from 1 to 6. Their watchers move focus from each
     * box to the next.
     */
    private EditText edtOtp1, edtOtp2, edtOtp3, edtOtp4, edtOtp5, edtOtp6;
    private EditText inputMobileOld, inputMobileNew;
    private TextView tvEnterotp;
    private TextView formTextViewLabel;
    private ViewPagerAdapter adapter;
    private Button btnRequestSmsOld, btnRequestSmsNew, btnVerifyOtp, btnResendOtp;
    private ViewPager viewPager;
    /**
     * At most one countdown runs at a time. turnOnResendOtpTimer cancels the old one before
     * starting another, and onDestroy cancels it so that ticks stop updating the button once the
     * activity is gone.
     */
    private ResendOtpCountDownTimer resendOtpCountDownTimer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        EvsarenPatient app = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(getApplicationContext());
        changePhoneNumberPresenter = new ChangePhoneNumberPresenter<>();
        changePhoneNumberPresenter.onAttach(this);
        // Built once here and reused by showLoading and hideLoading.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        init();
    }

    @Override
    protected void onDestroy() {
        if (resendOtpCountDownTimer != null) resendOtpCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void init() {
        viewPager = findViewById(R.id.viewPagerVertical);
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both neighbours of the current page alive. With only three pages,
        // none of them is ever destroyed, so destroyItem never removes one of the activity's own
        // layouts.
        viewPager.setOffscreenPageLimit(2);

        btnRequestSmsOld = findViewById(R.id.btn_request_sms_old);
        btnRequestSmsNew = findViewById(R.id.btn_request_sms_new);
        btnVerifyOtp = findViewById(R.id.btn_verify_otp);
        btnResendOtp = findViewById(R.id.btn_resend_otp);

        inputMobileOld = (EditText) findViewById(R.id.inputMobileOld);
        inputMobileNew = (EditText) findViewById(R.id.inputMobileNew);
        edtOtp1 = (EditText) findViewById(R.id.edtOtp1);
        edtOtp2 = (EditText) findViewById(R.id.edtOtp2);
        edtOtp3 = (EditText) findViewById(R.id.edtOtp3);
        edtOtp4 = (EditText) findViewById(R.id.edtOtp4);
        edtOtp5 = (EditText) findViewById(R.id.edtOtp5);
        edtOtp6 = (EditText) findViewById(R.id.edtOtp6);


        tvEnterotp = (TextView) findViewById(R.id.tvEnterotp);
        LogActivity.setTextViewTypeFace(ChangePhoneNumberActivity.this, tvEnterotp);


        // Each field gets its own watcher. The watcher picks its branch from the field's id in
        // afterTextChanged.
        inputMobileNew.addTextChangedListener(new GenericTextWatcher(inputMobileNew));
        inputMobileOld.addTextChangedListener(new GenericTextWatcher(inputMobileOld));
        edtOtp1.addTextChangedListener(new GenericTextWatcher(edtOtp1));
        edtOtp2.addTextChangedListener(new GenericTextWatcher(edtOtp2));
        edtOtp3.addTextChangedListener(new GenericTextWatcher(edtOtp3));
        edtOtp4.addTextChangedListener(new GenericTextWatcher(edtOtp4));
        edtOtp5.addTextChangedListener(new GenericTextWatcher(edtOtp5));
        edtOtp6.addTextChangedListener(new GenericTextWatcher(edtOtp6));

        btnRequestSmsOld.setOnClickListener(this);
        btnRequestSmsNew.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);
        btnResendOtp.setOnClickListener(this);
    }

    @Override
    public void getOtp(String phoneNumber) {

    }

    @Override
    public void verifyOtpParameters(OtpBaseParameters baseParameters) {

    }

    @Override
    public void confirmOtpParameters(OtpBaseParameters baseParameters) {

    }

    @Override
    public void confirmOtp(String mobileNumber, String mobileNumber1, String otp) {

    }

    @Override
    public void showLoading() {
        // Re-applies the title, bar colour and non-cancelable flag on every call before showing
        // the shared dialog.
        progressDialog.setTitleText("Loading...");
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.progress_bar_color));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses only when the dialog is showing, so calling this when nothing is shown has no
        // effect.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_request_sms_old:
                validateForm(inputMobileOld.getText().toString().trim());
                break;

            case R.id.btn_request_sms_new:
                // Empties the six code boxes and restores their "X" hint before checking the new
                // number, so the code page starts blank for the second code.
                edtOtp1.setText("");
                edtOtp2.setText("");
                edtOtp3.setText("");
                edtOtp4.setText("");
                edtOtp5.setText("");
                edtOtp6.setText("");
                edtOtp1.setHint("X");
                edtOtp2.setHint("X");
                edtOtp3.setHint("X");
                edtOtp4.setHint("X");
                edtOtp5.setHint("X");
                edtOtp6.setHint("X");
                validateForm(inputMobileNew.getText().toString().trim());
                break;

            case R.id.btn_verify_otp:
                // Moves to page 2 only when all six boxes were filled.
                if (validateOtp())
                    viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Counts down 60 000 ms with a 10 ms interval, so onTick can fire up to about 6 000 times, and
     * each tick rewrites the resend button.
     */
    private void turnOnResendOtpTimer() {
        LogActivity.log("SmsActivity", "Inside Turn on Resend OTP");
        if (resendOtpCountDownTimer != null) resendOtpCountDownTimer.cancel();
        resendOtpCountDownTimer = new ResendOtpCountDownTimer(60000, 10);
        resendOtpCountDownTimer.start();
    }

    private void validateForm(String mobileNumber) {
        LogActivity.log(TAG, "OTP Inside Validate form");
        // The watcher enables the button on the raw, untrimmed length of at least 10, while this
        // check needs the trimmed text to be exactly 10. For example, "9876543210 " (11
        // characters) enables the button and trims to 10, so it can pass. "98765432101" also
        // enables the button but fails here and shows the alert.
        if (LogActivity.isValidPhoneNumber(mobileNumber) && mobileNumber.length() == 10) {
            LogActivity.log(TAG, "OTP Before calling for request sms " + mobileNumber);
            turnOnResendOtpTimer();
            viewPager.setCurrentItem(1);
            String text = "An OTP has been sent to " + mobileNumber + "\n Please enter the OTP";
            tvEnterotp.setText(text);
        } else {
            showAlert("Please enter valid mobile number.");
        }
    }

    /**
     * On press-down, passes the event and the new-number field to hideKeyboardonEditText. It
     * returns false so the touch still reaches the view's normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboardonEditText(view, inputMobileNew, motionEvent);
            LogActivity.log(TAG, "Touch event ");
        }
        return false;
    }

    /**
     * Shows an error dialog with the given message; its OK button closes it with an animation.
     */
    public void showAlert(String message) {
        new SweetAlertDialog(ChangePhoneNumberActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    public boolean validateOtp() {
        // All six boxes must be non-empty, and their trimmed contents are joined in order. For
        // example, "1" to "6" gives "123456". A box holding only a space passes this check but
        // adds nothing.
        // Returns whether the code was sent, that is whether all six boxes were filled.
        if (!edtOtp1.getText().toString().isEmpty() && !edtOtp2.getText().toString().isEmpty() && !edtOtp3.getText().toString().isEmpty() && !edtOtp4.getText().toString().isEmpty() && !edtOtp5.getText().toString().isEmpty() && !edtOtp6.getText().toString().isEmpty()) {
            String mCode = edtOtp1.getText().toString().trim() + edtOtp2.getText().toString().trim() + edtOtp3.getText().toString().trim() + edtOtp4.getText().toString().trim() + edtOtp5.getText().toString().trim() + edtOtp6.getText().toString().trim();
            LogActivity.log(TAG, "OTP " + mCode + " FCM " + prefManager.getFcmKey());

            final String fcmKey = prefManager.getFcmKey();
            // Passes, in order, the joined code, the trimmed new number and the stored FCM key.
            confirmOtp(mCode, inputMobileNew.getText().toString().trim(), fcmKey);
            return true;
        } else {
            // Tint lists need API 21. On older devices an incomplete code just returns false with
            // no red underline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edtOtp1.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp2.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp3.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp4.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp5.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                edtOtp6.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
            }
            return false;
        }
    }

    /**
     * An inner class, so each tick can reach btnResendOtp and the activity's resources.
     */
    public class ResendOtpCountDownTimer extends CountDownTimer {

        public ResendOtpCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String time = LogActivity.formatTime(millisUntilFinished);
            btnResendOtp.setText(getResources().getString(R.string.resend) + " \n (" + time + ")");
            LogActivity.setButtonTypeFace(ChangePhoneNumberActivity.this, btnResendOtp);
        }

        @Override
        public void onFinish() {
            btnResendOtp.setText(getResources().getString(R.string.resend));
            LogActivity.setButtonTypeFace(ChangePhoneNumberActivity.this, btnResendOtp);
            btnResendOtp.setBackgroundResource(R.drawable.button_background_blue);
            btnResendOtp.setEnabled(true);
        }
    }

    /**
     * One watcher class serves both the number fields and the code boxes. The id of the view
     * stored at construction chooses the branch.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {

                case R.id.inputMobileOld:
                    // At ten or more characters the button turns blue, gets the "next" label and
                    // is enabled. Below ten it turns grey and is disabled, and the label is left
                    // as it was.
                    if (text.length() >= 10) {
                        btnRequestSmsOld.setText(getResources().getString(R.string.lbl_next));
                        LogActivity.setButtonTypeFace(ChangePhoneNumberActivity.this, btnRequestSmsOld);
                        btnRequestSmsOld.setBackgroundResource(R.drawable.button_background_blue);
                        btnRequestSmsOld.setEnabled(true);
                    } else {
                        btnRequestSmsOld.setBackgroundResource(R.drawable.button_background_grey);
                        btnRequestSmsOld.setEnabled(false);
                    }
                    break;

                case R.id.inputMobileNew:
                    if (text.length() >= 10) {
                        btnRequestSmsNew.setText(getResources().getString(R.string.lbl_next));
                        LogActivity.setButtonTypeFace(ChangePhoneNumberActivity.this, btnRequestSmsNew);
                        btnRequestSmsNew.setBackgroundResource(R.drawable.button_background_blue);
                        btnRequestSmsNew.setEnabled(true);
                    } else {
                        btnRequestSmsNew.setBackgroundResource(R.drawable.button_background_grey);
                        btnRequestSmsNew.setEnabled(false);
                    }
                    break;
                // Focus moves on as soon as a box holds exactly one character. Deleting the
                // character does not move focus back.
                case R.id.edtOtp1:
                    if (text.length() == 1)
                        edtOtp2.requestFocus();
                    break;

                case R.id.edtOtp2:
                    if (text.length() == 1)
                        edtOtp3.requestFocus();
                    break;

                case R.id.edtOtp3:
                    if (text.length() == 1)
                        edtOtp4.requestFocus();
                    break;

                case R.id.edtOtp4:
                    if (text.length() == 1)
                        edtOtp5.requestFocus();
                    break;

                case R.id.edtOtp5:
                    if (text.length() == 1)
                        edtOtp6.requestFocus();
                    break;

                // Filling the last box only validates the code and passes it on. It does not
                // change page; only the verify button moves to page 2.
                case R.id.edtOtp6:
                    if (text.length() == 1)
                        validateOtp();
                    break;
            }
        }
    }

    class ViewPagerAdapter extends PagerAdapter {

        /**
         * Casts the page to LinearLayout, so a page of any other view type would throw here.
         */
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((LinearLayout) obj);
        }

        // Pages are existing layouts of the activity, not inflated ones
        public Object instantiateItem(View view, int position) {
            int id;
            switch (position) {
                case 0:
                    id = R.id.layout_sms_old;
                    break;
                case 1:
                    id = R.id.layout_otp;
                    break;
                case 2:
                    id = R.id.layout_sms_new;
                    break;

                default:
                    // Not reached while getCount returns 3.
                    id = 0;
                    break;
            }
            return findViewById(id);
        }

        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison, since each page object is the layout view itself.
            return view == ((View) obj);
        }

        public int getCount() {
            // Three fixed pages, matching positions 0 to 2 in instantiateItem.
            return 3;
        }
    }
}
