/*
 * Collects a patient's name, age and gender in a dialog without a title, and passes the patient to
 * the hosting context through OnCompleteListener. Both buttons close the dialog. Add only closes
 * it after checkValidation passes and the listener has been called with a one-element list. The
 * gender is the text of the checked radio button.
 */
package com.evsaren.patient.econsult;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evsaren.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the name, age and gender of someone else to consult for, and hands the patient to the
 * host, which must implement OnCompleteListener.
 */
public class AddPatientDialog extends DialogFragment implements View.OnClickListener {

    private EditText patientName, patientAge;
    private RadioGroup radioGroupGender;
    private TextView add, cancel;
    private OnCompleteListener listener;
    /**
     * Kept from onCreateView so that onClick can look up the checked radio button.
     */
    View view;

    public interface OnCompleteListener {
        /**
         * Always receives a list with exactly one patient.
         */
        void onComplete(List<PatientModel> patientlist);
    }

    public AddPatientDialog() {
    }

    public static AddPatientDialog newInstance(Context context) {
        return new AddPatientDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is the context the dialog attaches to, which is the activity; a context
        // that does not implement OnCompleteListener throws ClassCastException here.
        listener = (OnCompleteListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar so that only the inflated layout shows.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_patient_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        patientName = view.findViewById(R.id.patient_name);
        patientAge = view.findViewById(R.id.patient_age);
        radioGroupGender = view.findViewById(R.id.radioGender);
        add = view.findViewById(R.id.txt_add);
        cancel = view.findViewById(R.id.txt_cancel);
        add.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_add:
                if (checkValidation()) {
                    PatientModel patientModel = new PatientModel();
                    patientModel.setName(patientName.getText().toString().trim());
                    patientModel.setAge(patientAge.getText().toString().trim());
                    // checkValidation has already ensured a checked id that is not -1, so the
                    // button is found; the gender stored is that button's label.
                    patientModel.setGender(((RadioButton) view.findViewById(radioGroupGender.getCheckedRadioButtonId())).getText().toString());
                    List<PatientModel> patientlist = new ArrayList<>();
                    patientlist.add(patientModel);
                    // The listener runs before dismiss, while the dialog is still attached.
                    listener.onComplete(patientlist);
                    dismiss();
                }
                break;
            case R.id.txt_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Name, an age above 0 and a gender are required; the age field takes at most three digits.
     */
    private boolean checkValidation() {
        String age = patientAge.getText().toString().trim();
        if (patientName.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter patient name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (age.isEmpty() || Integer.parseInt(age) == 0) {
            Toast.makeText(getActivity(), "Please enter patient age", Toast.LENGTH_SHORT).show();
            return false;
        } else if (radioGroupGender.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Select gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
