/*
 * Bottom sheet dialog fragment that only inflates the dialog_bottom layout and adds no behaviour
 * of its own; the newInstance factory returns a fresh instance without arguments, and callers show
 * it themselves through a fragment manager.
 */
package com.evsaren.patient.newrequirments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;

public class BottomDialog extends BottomSheetDialogFragment {
    public static BottomDialog newInstance() {
        return new BottomDialog();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.dialog_bottom, container, false);
        return v;
    }
}
