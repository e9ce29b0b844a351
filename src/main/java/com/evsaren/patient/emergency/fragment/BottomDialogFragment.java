/*
 * Shows the first of three panels in a shared bottom-sheet layout and turns its OK button into a
 * NEXT button that leads to contact selection, while the cancel button only closes the sheet. The
 * style is set in onCreate, the view is inflated, and the panels and buttons are set up in
 * onViewCreated.
 */
package com.evsaren.patient.emergency.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.emergency.ReferActivity;

/**
 * Step one of the emergency contact sheet, shown when no contact is registered yet: what the
 * emergency button does. NEXT opens ReferActivity to choose the contacts, where
 * BottomDialogFragmentAfterContactSelection takes the sheet on from step two.
 */
public class BottomDialogFragment extends BottomSheetDialogFragment {

    public static BottomDialogFragment newInstance(Context context) {
        return new BottomDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it goes in onCreate rather than in
        // onViewCreated.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottonsheet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout holds the panels for all three steps, so the other two are hidden to leave
        // step one alone on screen.
        view.findViewById(R.id.ll_dialog_1).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ll_dialog_2).setVisibility(View.GONE);
        view.findViewById(R.id.ll_dialog_3).setVisibility(View.GONE);
        TextView txtOk = view.findViewById(R.id.txt_ok);
        // The shared OK button is relabelled for this step.
        txtOk.setText("NEXT");
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is started first and the sheet is then dismissed, so it is no longer
                // open when the user comes back.
                startActivity(new Intent(getActivity(), ReferActivity.class));
                dismiss();
            }
        });
        // Cancel closes the sheet without starting anything, so no contact is registered.
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
