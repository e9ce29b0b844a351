/*
 * onCreate reads every input from the one bundle, then init binds the views: the note goes into a
 * non-focusable text field, and each list gets a one-row horizontal grid or, when null or empty, a
 * "no items" card instead. Both adapters are given this activity, which implements the OpenRxPage
 * callbacks openPage and openAudio. Each callback first checks storage permission; openPage then
 * runs a DownloadFile task, whose onPostExecute fires the PDF viewer intent on the main thread.
 */
package com.evsaren.patient.econsult;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.econsult.ClickAction.OpenRxPage;
import com.evsaren.patient.econsult.adapter.PatientAudioAdapter;
import com.evsaren.patient.econsult.adapter.PatientRxAdapter;
import com.evsaren.patient.econsult.dto.TransactionAttachment;
import com.evsaren.patient.econsult.fragment.BiographyDialogFragment;
import com.evsaren.patient.providerCardClick.FileDownloader;
import com.evsaren.patient.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Shows a transaction's notes with the patient's or the doctor's documents and audio, all read
 * from the "media_records" bundle ("Key" says whose). Images open in DisplayRx, PDFs are
 * downloaded and opened in a viewer, audio plays in BiographyDialogFragment.
 */
public class PatientsNotesActivity extends BaseActivity implements OpenRxPage {

    private LinearLayout backButton;
    private TextView toolbarTitle, submit;
    private EditText prescriptionNotes;
    private RecyclerView rvAudio, rvRxImage;
    private CardView cardNoRx, cardNoAudio;
    private List<TransactionAttachment> rxList, audioList;
    private String notes, key;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_notes);
        // Without this bundle every field stays null, so init shows both empty cards, a blank note
        // and the "Patient Notes" title.
        Bundle bundle = getIntent().getBundleExtra("media_records");
        if (bundle != null) {
            // The casts are unchecked, so the sender must have stored Serializable lists of
            // TransactionAttachment under these keys.
            rxList = (List<TransactionAttachment>) bundle.getSerializable("media_rx");
            audioList = (List<TransactionAttachment>) bundle.getSerializable("media_audio");
            notes = bundle.getString("pt_note");
            key = bundle.getString("Key");
        }
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @Override
    public void init() {
        backButton = findViewById(R.id.back_iv);
        toolbarTitle = findViewById(R.id.activity_tv);
        submit = findViewById(R.id.tv_submit);
        prescriptionNotes = findViewById(R.id.prescription_notes);
        rvRxImage = findViewById(R.id.rv_rx_image);
        rvAudio = findViewById(R.id.rv_audio);
        cardNoRx = findViewById(R.id.card_no_trnsaction);
        cardNoAudio = findViewById(R.id.card_no_audio);

        // The literal is the receiver, so a null key is safe: "Doctor" or "DOCTOR" gives Doctor
        // Notes, anything else, null included, gives Patient Notes.
        toolbarTitle.setText("doctor".equalsIgnoreCase(key) ? "Doctor Notes" : "Patient Notes");
        // Display only.
        prescriptionNotes.setFocusable(false);
        // The server sends a missing note as the text "null".
        prescriptionNotes.setText(notes == null || notes.equalsIgnoreCase("null") ? "" : notes);
        // One listener serves both back and submit, so submit sends nothing and only closes the
        // screen.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        backButton.setOnClickListener(close);
        submit.setOnClickListener(close);

        // A null or empty list hides the RecyclerView and shows the matching card in its place;
        // the audio list below follows the same rule.
        if (rxList != null && rxList.size() > 0) {
            PatientRxAdapter rxAdapter = new PatientRxAdapter(this);
            rxAdapter.loadRx(rxList);
            // One span with horizontal orientation lays the items out in a single row that scrolls
            // sideways.
            rvRxImage.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
            rvRxImage.setAdapter(rxAdapter);
            cardNoRx.setVisibility(View.GONE);
        } else {
            rvRxImage.setVisibility(View.GONE);
            cardNoRx.setVisibility(View.VISIBLE);
        }
        if (audioList != null && audioList.size() > 0) {
            PatientAudioAdapter audioAdapter = new PatientAudioAdapter(this);
            audioAdapter.loadRx(audioList);
            rvAudio.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
            rvAudio.setAdapter(audioAdapter);
            cardNoAudio.setVisibility(View.GONE);
        } else {
            rvAudio.setVisibility(View.GONE);
            cardNoAudio.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openPage(int position, String url) {
        // Without WRITE_EXTERNAL_STORAGE the permission is requested and this tap is dropped; the
        // user must tap again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(this, "1");
        } else {
            // Each tap builds a new task, so each download gets its own file name.
            new DownloadFile().execute(url);
        }
    }

    /**
     * Without storage permission it is requested and nothing plays; the user taps again once it is
     * granted.
     */
    @Override
    public void openAudio(int position, String audioUrl) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(this, "1");
        } else {
            // Shown through the support fragment manager under the tag "fragment_edit_note", with
            // the position passed as text.
            BiographyDialogFragment.newInstance(audioUrl, "" + position).show(getSupportFragmentManager(), "fragment_edit_note");
        }
    }

    /**
     * Downloads a PDF into EvsaRenPdfRecords on external storage under a name taken from the time,
     * then opens it through the app's FileProvider.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Fixed when the task object is built: the current milliseconds followed by .pdf. Both
         * doInBackground and onPostExecute build their path from this one name, so they refer to
         * the same file.
         */
        private final String fileName = System.currentTimeMillis() + ".pdf";
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that
         * order, so the value is set before it is read.
         */
        private boolean saveFailed = false;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the download; onPostExecute hides the loader first on
            // every path.
            showLoading();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // The result of mkdir is not checked; an existing folder is fine, and if the folder
            // cannot be made, createNewFile below throws and marks the save as failed.
            File folder = new File(Environment.getExternalStorageDirectory(), "EvsaRenPdfRecords");
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                // createNewFile returns false without throwing when the file already exists, so
                // only an IOException sets saveFailed.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                saveFailed = true;
                return null;
            }
            // Only the first argument is downloaded, into the file just created.
            FileDownloader.downloadFile(strings[0], pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideLoading();
            // A failed create ends here with a message and no viewer intent.
            if (saveFailed) {
                showError("Unable to save the file");
                return;
            }
            try {
                // Rebuilds the same path as doInBackground; the leading slash in the child name
                // still resolves under the external storage directory.
                File file = new File(Environment.getExternalStorageDirectory(), "/EvsaRenPdfRecords/" + fileName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for that provider authority.
                intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.evsaren.patient.provider", file), "application/pdf");
                // Lets the viewer app read the content URI without holding any storage permission
                // of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showError("No app found to open the PDF");
            }
        }
    }
}
