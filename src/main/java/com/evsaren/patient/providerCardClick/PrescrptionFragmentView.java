/*
 * Shows a bottom sheet that opens a prescription only once its image is on external storage.
 * onCreateView unpacks the two objects packed by newInstance, makes the folder and calls
 * checkPrescrptionsFile. That method either waits TIME_OUT on a file already there, or checks the
 * network and starts AsyncTaskExample. Both paths end in downloadComplete, which starts
 * DisplayPrescription and dismisses the sheet, or in showNoDataAvailable with a toast. The cancel
 * button and onCancel set isAynkTaskRunning, which the delayed run, onPostExecute and
 * downloadComplete all check, so a cancelled sheet does not launch the activity.
 */
package com.evsaren.patient.providerCardClick;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Bottom sheet that shows a progress view while the prescription image is found in or downloaded
 * to "EvsaRenPrescrptions" on external storage. It then opens DisplayPrescription and closes
 * itself.
 */
public class PrescrptionFragmentView extends BottomSheetDialogFragment implements View.OnClickListener{
    private View view;
    private LinearLayout llnodata,llprogressdialog;
    private HealthcareData healthcareData;
    private PatientHealthcareData patientHealthcareData;
    RelativeLayout rlcancel;
    private String prescrptionUrl,prescrptionId;
    private Context context;
    /**
     * Delay in milliseconds before an image already on disk is opened, so the progress view stays
     * up for 3 seconds even when nothing is downloaded.
     */
    private static int TIME_OUT=3000;
    // set when the user cancels the dialog, so a finished download no longer opens the prescription
    boolean isAynkTaskRunning=false;
    private ProgressBar progressBar;
    private File saveFile;
    /**
     * Set in onCreateView before checkPrescrptionsFile runs; doInBackground builds saveFile inside
     * it, so it must be assigned before any download starts.
     */
    File imagesFolder;
    public String filenametest;
    private String appendFileName;
    private URL ImageUrl;
    /**
     * Written by doInBackground and returned from it: "sucess" after a full copy, "Some error
     * occurs" after any exception.
     */
    String result;
    private ProgressDialog progressDialogPercentage;
    /**
     * Path taken when no network is found: a toast, then the no-data layout replaces the progress
     * view.
     */
    private void checkNetowkConnection()
    {
        Toast.makeText(getActivity(),"Please check Network Connection...",Toast.LENGTH_SHORT).show();
        showNoDataAvailable();
    }
    /**
     * Failure path for the download; like the no-network path, it leaves the sheet open on the
     * no-data layout.
     */
    private void downlaodFailed()
    {
        Toast.makeText(getActivity(),"Some issue occurs..",Toast.LENGTH_SHORT).show();
        showNoDataAvailable();
    }
    /**
     * The argument is not read; only the two data objects travel in the intent. context comes from
     * onAttach, so this needs the fragment to be attached.
     */
    private void downloadComplete(String filenametest)
    {
        if(!isAynkTaskRunning)
        {
            Intent intent=new Intent(context, DisplayPrescription.class);
            intent.putExtra("prescription",healthcareData);
            intent.putExtra("patientHealthcare",patientHealthcareData);
            context.startActivity(intent);
            dismiss();
        }

    }
    /**
     * The keys "object" and "patientHealthcareData" must match those read back in onCreateView.
     */
    public static PrescrptionFragmentView newInstance(HealthcareData healthcareData, PatientHealthcareData patientHealthcareData) {

        PrescrptionFragmentView frag = new PrescrptionFragmentView();
        Bundle args = new Bundle();
        args.putSerializable("object",healthcareData);
        args.putSerializable("patientHealthcareData", patientHealthcareData);
        frag.setArguments(args);
        return frag;
    }
    /**
     * The stored name is the id plus ".png", so id "42" maps to "EvsaRenPrescrptions/42.png". A URL
     * that fails to parse leaves ImageUrl as it was (null on first use), and the download then
     * takes the failure path.
     */
    public void checkPrescrptionsFile(String PrescptionName,String Prescrptionfilepath) {
        // The progress view is shown before either path is chosen, and stays until one of them
        // replaces it.
        showProgressBar();
        filenametest=PrescptionName;
        appendFileName=PrescptionName+".png";
        try {
        ImageUrl = new URL(Prescrptionfilepath);
    } catch (Exception e) {

    }
        // Same place doInBackground writes through imagesFolder and appendFileName, so a finished
        // download is found here the next time the sheet opens.
        String fileName=new String("EvsaRenPrescrptions/"+appendFileName);
        File prescriptionFile = new File(Environment.getExternalStorageDirectory() +"/"+fileName);
        if(prescriptionFile.exists()) {
            // The run checks the flag itself because the user may cancel during the 3 second wait.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isAynkTaskRunning)
                    {
                        downloadComplete(filenametest);
                    }

                }
            }, TIME_OUT);
        }
        else {

            downloadfromUrl(Prescrptionfilepath,PrescptionName);
        }
    }
    public void downloadfromUrl(String path, String PrescptionName)  {
        // Network state is checked once, before the task starts; the path passed to execute is not
        // read by doInBackground, which uses ImageUrl.
        ConnectionDetector connectionDetector=new ConnectionDetector(getActivity());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            new AsyncTaskExample().execute(path);
        }
        else {
            checkNetowkConnection();
        }

    }
    /**
     * Copies the image to saveFile off the main thread; onPostExecute then acts on the outcome on
     * the main thread.
     */
    private class AsyncTaskExample extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... Url) {
            try {
                // saveFile is set before any network call, so the catch below always has the file
                // to delete.
                saveFile=new File(imagesFolder, appendFileName);
                URL url=new URL(ImageUrl.toString());
                URLConnection connections=url.openConnection();
                connections.connect();

                InputStream input=ImageUrl.openStream();
                try {
                    FileOutputStream output=new FileOutputStream(saveFile);
                    try {
                        byte data[]=new byte[1024];
                        int count;
                        // read returns -1 at end of stream and may fill less than 1024 bytes, so
                        // only count bytes are written each time.
                        while ((count=input.read(data))!=-1) {
                            output.write(data, 0, count);
                        }
                        result = "sucess";
                        output.flush();
                    } finally {
                        output.close();
                    }
                } finally {
                    input.close();
                }
            } catch (Exception e) {
                // A failed copy removes the partial file, so checkPrescrptionsFile will not treat
                // it as a saved image next time.
                if (saveFile != null) {
                    saveFile.delete();
                }
                try {
                    Log.e("Exception","Method called exception " +e.toString());
                    result="Some error occurs";
                }   catch (Exception e1) {
                    Log.e("data","out Catch exception "+e1.toString());
                    result="Some error occurs";
                }
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skipped entirely after a cancel, so neither the activity nor the failure toast
            // appears.
            if(!isAynkTaskRunning)
            {
                if (result.equalsIgnoreCase("sucess")) {

                    downloadComplete(filenametest);
                }
                else {
                    downlaodFailed();
                }
            }

        }
    }

    public void showProgressBar()
    {
        llprogressdialog.setVisibility(View.VISIBLE);
        llnodata.setVisibility(View.GONE);
    }
    public void showNoDataAvailable()
    {
        llprogressdialog.setVisibility(View.GONE);
        llnodata.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be found before checkPrescrptionsFile, since showProgressBar touches
        // llprogressdialog and llnodata at once.
        view=inflater.inflate(R.layout.dialog_prescrptions,container,false);
        healthcareData= (HealthcareData) getArguments().getSerializable("object");
        patientHealthcareData= (PatientHealthcareData) getArguments().getSerializable("patientHealthcareData");
        prescrptionUrl=healthcareData.getPath();
        prescrptionId=healthcareData.getId();
        llprogressdialog=view.findViewById(R.id.llprogressdialog);
        llnodata=view.findViewById(R.id.llnodata);
        rlcancel=view.findViewById(R.id.cancel);
        rlcancel.setOnClickListener(this);
        // mkdirs also makes missing parents; it runs before the check so a download has a folder
        // to write into.
        imagesFolder=new File(Environment.getExternalStorageDirectory(), "EvsaRenPrescrptions/");
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
        }
        checkPrescrptionsFile(prescrptionId,prescrptionUrl);

        return view;
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId()==R.id.cancel)
        {
            // The flag is set before dismiss so a download or delayed run still pending sees it
            // and does not open the prescription.
            isAynkTaskRunning=true;
            dismiss();
        }
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // Covers back press and taps outside the sheet, which do not go through onClick.
        isAynkTaskRunning=true;
        super.onCancel(dialog);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the bottom-sheet theme with no title; setStyle must run in onCreate, before the
        // dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
    }
}
