/*
 * Shows a bottom sheet that asks the user to accept terms before emergency contacts are
 * registered, then shows a confirmation panel and closes the host activity. onViewCreated finds
 * the views, shows the terms panel, and wires the checkbox, the terms link and the SUBMIT/OK
 * button. onActivityCreated runs after it and wires cancel. The button works over two clicks:
 * first SUBMIT, which, with the box ticked and a network connection, asks the host to call its
 * refer API and switches panels; then OK, which dismisses the sheet and finishes the activity. The
 * host must be a ReferActivity, because the terms link and submit both cast getActivity() to it.
 */
package com.evsaren.patient.emergency.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.emergency.ReferActivity;

public class BottomDialogFragmentAfterContactSelection extends BottomSheetDialogFragment {

    LinearLayout layoutDialog1;
    LinearLayout layoutDialog2;
    LinearLayout layoutDialog3;
    public String TAG = "FilterFragment";
    private TextView txtCancel;
    private TextView txtOk;
    private TextView tv_congrats;
    private Context context;
    CheckBox checkBox;
    private TextView termAndCondition;
    /**
     * Set by showConfirmationStep, so the next button click dismisses and finishes instead of
     * submitting again.
     */
    boolean readyToFinish = false;
    /**
     * Mirrors the checkbox through its listener, and is cleared on each submit attempt that found
     * it set.
     */
    boolean checkBoxChecked = false;
    /**
     * Set on the finishing click so that the submit branch in the same handler is skipped.
     */
    private boolean tnCAccepted = false;


    public static BottomDialogFragmentAfterContactSelection newInstance(Context context) {
        return new BottomDialogFragmentAfterContactSelection();
    }

    /**
     * Swaps the terms panel for the confirmation panel and relabels the button, arming the
     * finishing click.
     */
    private void showConfirmationStep() {
        layoutDialog2.setVisibility(View.GONE);
        layoutDialog3.setVisibility(View.VISIBLE);
        txtOk.setText("OK");
        readyToFinish = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // txtCancel is assigned in onViewCreated, which the fragment lifecycle runs before this
        // method, so it is set by the time this line runs.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the dialog is built, so the no-title style and the bottom sheet theme
        // apply to it.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottonsheet, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkBox = view.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkBoxChecked = isChecked;
            }
        });
        txtCancel = view.findViewById(R.id.txt_cancel);
        layoutDialog2 = view.findViewById(R.id.ll_dialog_2);
        layoutDialog1 = view.findViewById(R.id.ll_dialog_1);
        layoutDialog3 = view.findViewById(R.id.ll_dialog_3);

        // Only the terms panel starts visible; the confirmation panel is shown later by
        // showConfirmationStep.
        layoutDialog1.setVisibility(View.GONE);
        layoutDialog2.setVisibility(View.VISIBLE);
        layoutDialog3.setVisibility(View.GONE);

        txtOk = view.findViewById(R.id.txt_ok);
        txtOk.setText("SUBMIT");
        tv_congrats = view.findViewById(R.id.tv_congrats);
        SpannableString str = new SpannableString("You have activated your Emergency Contact Button. Keep a LONG press for 3 seconds and MediCall will activate a SMS on your behalf to your chosen contacts. You need to be in proper signal area with a good internet connectivity to be able to use this feature.");
        // Bold " Keep a LONG press for 3 seconds"
        str.setSpan(new StyleSpan(Typeface.BOLD), 49, 81, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_congrats.setText(str);

        termAndCondition = view.findViewById(R.id.terms_and_conditions);
        termAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReferActivity) getActivity()).openTermandConditionPage();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This branch runs first and sets tnCAccepted, so the submit branch below is
                // skipped on the finishing click and the refer API is not called a second time.
                if (readyToFinish) {
                    dismiss();
                    getActivity().finish();
                    tnCAccepted = true;
                    readyToFinish = false;
                }
                if (!tnCAccepted) {
                    if (checkBoxChecked) {
                        // Cleared before the network check, so after an offline attempt the box
                        // must be unticked and ticked again to fire a new change event before
                        // SUBMIT proceeds.
                        checkBoxChecked = false;
                        if (new ConnectionDetector(getContext()).isNetworkConnectionAvailable()) {
                            ((ReferActivity) getActivity()).callContactReferApi();
                            // Runs as soon as callContactReferApi returns; nothing here checks the
                            // outcome of that call.
                            showConfirmationStep();
                        } else {
                            Toast.makeText(getContext(), "Please check internet connection", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getContext(), "Please select T&C...", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
