/*
 * Bottom sheet that asks the user to confirm cancelling a confirmed eConsult booking. The caller
 * supplies the booking fields through setMessage before the sheet is shown. onViewCreated turns
 * the stored millisecond timestamp into a date and a 12-hour time and writes them into the
 * confirmation text. The cancel button passes the booking fields to the CancelConsultationAction
 * callback and dismisses; the continue button only dismisses. The booking fields are written in
 * onSaveInstanceState and read back in onCreate, so a recreated sheet still has them.
 */
package com.evsaren.patient.econsult.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.DocumentType;
import com.evsaren.patient.newrequirments.Clickinterface.CancelConsultationAction;
import com.evsaren.patient.webview.WebviewActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FragmentCancelEconsult extends BottomSheetDialogFragment implements View.OnClickListener {

    TextView cancelBooking ;
    TextView continueBooking ;
    private Context context;
    /**
     * Booking fields from setMessage; all of them are forwarded unchanged to cancelConsulttaion.
     */
    String doctorUserId;
    String patientUserId;
    String code;
    /**
     * Epoch time in milliseconds held as a decimal string; onViewCreated parses it.
     */
    String confirmEconsultTiming;
    /**
     * Date and time text derived from confirmEconsultTiming in onViewCreated.
     */
    String fomateDate;
    String fomatedtime;
    String doctorName;
    DocumentType listener ;
    TextView text ;
    private TextView showFaq;
    View view ;
     /**
      * Set from setMessage, or in onAttach when the host context implements the interface; the
      * cancel button needs it to be non-null.
      */
     CancelConsultationAction canConsult ;


    public FragmentCancelEconsult(){

    }

    /**
     * Returns a bare fragment; setMessage must still be called before the view is created, or the
     * timestamp parse fails.
     */
    public static FragmentCancelEconsult newInstance(Context context){
        FragmentCancelEconsult fragment = new FragmentCancelEconsult();
        return  fragment ;
    }

    @Override
    public void onAttach( @NonNull Context context) {
        super.onAttach(context);
        this.context = context ;
        // The host context is adopted only when no callback was set earlier, so a callback given
        // through setMessage is kept.
        if (canConsult == null && context instanceof CancelConsultationAction) {
            canConsult = (CancelConsultationAction) context ;
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.cancel_booking :

                // The callback runs before dismiss, while the fragment is still attached.
                canConsult.cancelConsulttaion(doctorUserId,patientUserId,code,confirmEconsultTiming,doctorName) ;
                dismiss();
                break ;
            // The last case needs no break; any other view id does nothing.
            case R.id.continue_booking :dismiss();

        }

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written by onSaveInstanceState when the sheet is recreated; the
        // callback itself is not saved and comes back through onAttach.
        if (savedInstanceState != null) {
            doctorUserId = savedInstanceState.getString("doctorUserId");
            patientUserId = savedInstanceState.getString("patientUserId");
            code = savedInstanceState.getString("code");
            confirmEconsultTiming = savedInstanceState.getString("confirmEconsultTiming");
            doctorName = savedInstanceState.getString("doctorName");
        }
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("doctorUserId", doctorUserId);
        outState.putString("patientUserId", patientUserId);
        outState.putString("code", code);
        outState.putString("confirmEconsultTiming", confirmEconsultTiming);
        outState.putString("doctorName", doctorName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cancel_econsult_fragment,container,false);
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard hidden while the sheet is up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        cancelBooking = view.findViewById(R.id.cancel_booking);
        continueBooking  = view.findViewById(R.id.continue_booking);
        showFaq = view.findViewById(R.id.tv_show_faq);
        text = view.findViewById(R.id.text);
        cancelBooking.setOnClickListener(this);
        continueBooking.setOnClickListener(this);

        String DATE_FORMAT_1 = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_1, Locale.US);
        // The empty-string concatenation turns a null field into the text "null", which
        // Long.parseLong rejects with a NumberFormatException.
        long dt = Long.parseLong(""+confirmEconsultTiming);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dt);
        // The Calendar round trip returns the same millisecond value that was set.
        long cutoff = cal.getTimeInMillis();
        Date date = new Date(cutoff);
        // Formatting uses the device's default time zone; splitting on whitespace gives the
        // "yyyy-MM-dd" part at index 0 and the "HH:mm:ss" part at index 1.
        String[] fulldatetime = formatter.format(date).split("\\s+");
        Log.e("data","----"+ DateTimeFormat.formatdate(fulldatetime[0]));
        fomateDate = DateTimeFormat.formatinDDMMYYFormat(fulldatetime[0]);
        // The 24-hour "HH:mm:ss" text is passed to timeConversion to get an AM/PM form.
        fomatedtime = timeConversion(fulldatetime[1]);

        String message = "Hello, Your eConsult request has been confirmed  by the Dr "+doctorName+" On "+fomateDate+" at "+fomatedtime;
        text.setText(message);

        showFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", "https://www.healthapp.example/Refundpolicy_Patientapp");
                intent.putExtra("header", "HealthApp - Refund Policy");
                context.startActivity(intent);
            }
        });

    }





    /**
     * Must run before the view is created; the cast throws ClassCastException when the given
     * context does not implement CancelConsultationAction.
     */
    public void setMessage(String doctorUserId, String  patientUserId, String code, String confirmEconsultTiming,   Context context, String doctorName) {
        this.doctorUserId = doctorUserId;
        this.patientUserId = patientUserId;
        this.code = code;
        this.confirmEconsultTiming =confirmEconsultTiming;
        this.context = context ;
        this.doctorName = doctorName ;
        this.canConsult = (CancelConsultationAction) context ;
    }

    /**
     * Delegates to DateTimeFormat.getMilitaryToAMPM and returns its result unchanged.
     */
    public String timeConversion(String time)
    {
       String amPmTime = DateTimeFormat.getMilitaryToAMPM(time);
        return amPmTime ;
    }


}
