/*
 * Dialog without a title that shows the supplied adapter in a vertical list, with done and cancel
 * buttons. Done calls submitButtonClick on the activity, and either button then dismisses the
 * dialog. Only the Activity constructor sets the activity, the listener and the adapter; the other
 * two constructors leave them null.
 */
package com.evsaren.patient.attachmentUpload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.R;

public class PatientAttachmentUploadDialog extends Dialog implements View.OnClickListener {


    RecyclerView recyclerView;

    public Activity activity;
    public Dialog dialog;
    public Button yes, no;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.Adapter adapter;
    PatientAttachmentDailogListner listener;



    public PatientAttachmentUploadDialog(Context context, int themeResId) {
        super(context, themeResId);


    }

    public PatientAttachmentUploadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }



    public PatientAttachmentUploadDialog(Activity act,  RecyclerView.Adapter adapter) {
        super(act);

        this.activity=act;
        // Throws ClassCastException if the activity does not implement
        // PatientAttachmentDailogListner.
        this.listener=(PatientAttachmentDailogListner) act;
        this.adapter=adapter;

        setupLayout();

    }

    private void setupLayout() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                listener.submitButtonClick();
                 break;
            case R.id.tv_canlce:

                break;

        }
        // Runs for both buttons, so the dialog closes after done or cancel.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_layout);
        yes = (Button) findViewById(R.id.tv_done);
        no = (Button) findViewById(R.id.tv_canlce);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is attached only here, so its rows appear once the dialog is created on
        // first show.
        recyclerView.setAdapter(adapter);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

}
