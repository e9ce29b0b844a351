/*
 * Collects a document type from a radio group and a file name for a file whose path and media type
 * were handed in beforehand. setMessage supplies the path, media type and DocumentType listener
 * and must run before the view is created, because onViewCreated puts the path on screen. Tapping
 * Add validates the choice and the name, sends them to the listener and dismisses; tapping Cancel
 * just dismisses. The path and media type are written to saved state so they survive recreation,
 * and onAttach picks up the listener from the host when none was set.
 */
package com.evsaren.patient.econsult.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.DocumentType;

public class DocumentTypeDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private String filePath, selectedRecordType, mediaType;
    private Context context;
    /**
     * -1 is the RadioGroup value for "nothing checked"; getSelectedDocType refreshes it, and
     * validation depends on that refresh.
     */
    private int selectedId = -1;
    private TextView filePathText, add, cancel;
    private EditText fileNameInput;
    View view;
    private RadioGroup radioGroup;
    /**
     * Set either by setMessage or by onAttach when the host context implements DocumentType.
     */
    DocumentType listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_add:
                if(checkValidation()) {
                    // The listener gets the file path, the text typed in fileNameInput, the label of
                    // the checked radio button and the media type, in that order.
                    listener.setAdapterData(filePath, fileNameInput.getText().toString(), selectedRecordType, mediaType);
                    dismiss();
                }
                break;
            case R.id.txt_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The type is checked first, so with neither filled in only the "Select document type" toast
     * appears; the name check uses isEmpty, so a name of only spaces passes.
     */
    private boolean checkValidation() {
        getSelectedDocType();
        if (selectedId == -1) {
            Toast.makeText(getActivity(), "Select document type", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (fileNameInput.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter file name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Works mainly through its side effects on selectedId and selectedRecordType, which
     * checkValidation and onClick read; the return value is not used by either caller.
     */
    private String getSelectedDocType() {
        selectedId = radioGroup.getCheckedRadioButtonId();
        if (selectedId == -1) {
            return null;
        } else {
            // find the radiobutton by returned id
            RadioButton radioButton = (RadioButton) view.findViewById(selectedId);
            selectedRecordType= radioButton.getText().toString();
            return selectedRecordType;
        }
    }

    public DocumentTypeDialog() {
    }

    /**
     * The context argument is not stored; call setMessage to supply the path, media type and
     * listener.
     */
    public static DocumentTypeDialog newInstance(Context context) {
        DocumentTypeDialog dialogFragment = new DocumentTypeDialog();
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The null check keeps a listener given by setMessage before attach from being replaced by
        // the host.
        if (listener == null && context instanceof DocumentType) {
            listener = (DocumentType) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
        // Saved values are used only on recreation; a missing key falls back to the current field
        // value.
        if (savedInstanceState != null) {
            filePath = savedInstanceState.getString("filePath", filePath);
            mediaType = savedInstanceState.getString("mediaType", mediaType);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filePath", filePath);
        outState.putString("mediaType", mediaType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.attachment_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the soft keyboard hidden when the sheet opens, even though it contains a text
        // field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        filePathText = view.findViewById(R.id.file_path);
        add = view.findViewById(R.id.txt_add);
        cancel = view.findViewById(R.id.txt_cancel);
        fileNameInput = view.findViewById(R.id.doctor_name);
        add.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Shows "File path : null" if setMessage was not called first.
        filePathText.setText("File path : " + filePath);

        radioGroup = view.findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                getSelectedDocType();
            }
        });
     }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The cast throws ClassCastException when the given context does not implement DocumentType.
     */
    public void setMessage(String path, String mediaType, Context context) {
        filePath = path;
        this.mediaType = mediaType;
        listener = (DocumentType) context ;
    }
}
