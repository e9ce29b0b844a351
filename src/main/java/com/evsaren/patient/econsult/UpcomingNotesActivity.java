/*
 * Shows one consultation's notes: a read-only text note plus attachments passed in through the
 * launching intent, split into document items and audio items in two horizontal lists. onCreate
 * reads the bundle before init, because init splits the list and fills the note. A tap on a
 * document reaches openPage, which downloads the PDF on a background thread with DownloadFile and
 * then opens it in an outside viewer. A tap on an audio item reaches openAudio, which either asks
 * for storage permission or shows BiographyDialogFragment with the URL. One progress dialog,
 * created in init, covers each download.
 */
package com.evsaren.patient.econsult;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.ClickAction.OpenRxPage;
import com.evsaren.patient.econsult.adapter.DoctorAudioAdapter;
import com.evsaren.patient.econsult.adapter.DoctorRxAdapter;
import com.evsaren.patient.econsult.dto.MMAttachment;
import com.evsaren.patient.econsult.fragment.BiographyDialogFragment;
import com.evsaren.patient.providerCardClick.FileDownloader;
import com.evsaren.patient.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UpcomingNotesActivity extends AppCompatActivity implements OpenRxPage {

    private RecyclerView rvAudio, rvRxImage;
    private LinearLayout backButton;
    private TextView submit;
    private DoctorAudioAdapter audioAdapter;
    private DoctorRxAdapter rxAdapter;
    SharedPreferences sharedPreferences;
    private TextView toolbarTitle;
    private List<MMAttachment> MmAttachment, RXListMmAttachment, AudioListMmAttachment;
    private String pt_nots;
    private CardView cardnotrnsaction, cardnoaudio;

    public static final int RequestPermissionCode = 10001;
    private SweetAlertDialog progressDialog;
    EditText prescription_notes;

    /**
     * Reads the "pt" bundle from the launching intent. When the bundle is missing, MmAttachment
     * and pt_nots both stay null. The note can be the literal text "null", and init deals with
     * that case.
     */
    private void getBundleData() {

        Bundle bundle = this.getIntent().getBundleExtra("pt");
        if (bundle != null) {
            MmAttachment = (List<MMAttachment>) bundle.getSerializable("MmAttachment");
            pt_nots = bundle.getString("pt_note");

        }

    }
    /**
     * Binds the views, wires both close buttons and fills the two lists. It must run after
     * getBundleData, because it reads MmAttachment and pt_nots.
     */
    private void init() {
        progressDialog = new SweetAlertDialog(UpcomingNotesActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        toolbarTitle = findViewById(R.id.activity_tv);
        rvAudio = findViewById(R.id.rv_audio);
        rvRxImage = findViewById(R.id.rv_rx_image);
        backButton = findViewById(R.id.back_iv);
        submit = findViewById(R.id.tv_submit);
        prescription_notes=findViewById(R.id.prescription_notes);
        // Not focusable, so the note can be read but not typed into.
        prescription_notes.setFocusable(false);
        cardnotrnsaction=findViewById(R.id.card_no_trnsaction);
        cardnoaudio=findViewById(R.id.card_no_audio);

        toolbarTitle.setText("Notes");




        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Submit only closes the screen, as back does.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // A grid with one row and horizontal orientation gives a single line of items that scrolls
        // sideways.
        rvAudio.setLayoutManager(new GridLayoutManager(UpcomingNotesActivity.this, 1, RecyclerView.HORIZONTAL, false));
        audioAdapter = new DoctorAudioAdapter(UpcomingNotesActivity.this);
        rvRxImage.setLayoutManager(new GridLayoutManager(UpcomingNotesActivity.this, 1, RecyclerView.HORIZONTAL, false));
        rxAdapter = new DoctorRxAdapter(UpcomingNotesActivity.this);
        AudioListMmAttachment = new ArrayList<>();
        RXListMmAttachment = new ArrayList<>();
        // The literal string "null", in any case, is shown as an empty note. A null pt_nots throws
        // inside this block and is caught, so the field is left unchanged.
        try
        {
            if (pt_nots.equalsIgnoreCase("null")) {
                prescription_notes.setText("");
            } else {
                prescription_notes.setText("" + pt_nots);
            }
        }
        catch (Exception e)
        {

        }
        // Comments "rx", "hx" and "dx", in any case, send an item to the document list, and every
        // other comment sends it to audio. For example, comments rx, voice and DX give two
        // documents and one audio item.
        for (int i = 0; i < MmAttachment.size(); i++) {
            if (MmAttachment.get(i).getComment().equalsIgnoreCase("rx") || MmAttachment.get(i).getComment().equalsIgnoreCase("hx") || MmAttachment.get(i).getComment().equalsIgnoreCase("dx")) {
                RXListMmAttachment.add(MmAttachment.get(i));
            } else {
                AudioListMmAttachment.add(MmAttachment.get(i));
            }
        }
        Log.e("data", "---");
        // Each list shows its RecyclerView when it has items and its placeholder card when it is
        // empty. An adapter is attached only when there is data.
        if (RXListMmAttachment != null && RXListMmAttachment.size() > 0) {
            rvRxImage.setVisibility(View.VISIBLE);
            cardnotrnsaction.setVisibility(View.GONE);
            rxAdapter.loadRx(RXListMmAttachment);
            rvRxImage.setAdapter(rxAdapter);
        } else {
            rvRxImage.setVisibility(View.GONE);
            cardnotrnsaction.setVisibility(View.VISIBLE);
        }
        if (AudioListMmAttachment != null && AudioListMmAttachment.size() > 0) {
            rvAudio.setVisibility(View.VISIBLE);
            cardnoaudio.setVisibility(View.GONE);
            audioAdapter.loadRx(AudioListMmAttachment);
            rvAudio.setAdapter(audioAdapter);
        } else {
            rvAudio.setVisibility(View.GONE);
            cardnoaudio.setVisibility(View.VISIBLE);
        }
    }


    /**
     * fileName has no extension. The path must be the same folder and name that DownloadFile
     * wrote, or the viewer gets a missing file. The authority string must match the FileProvider
     * declared for this app. The read grant lets the external viewer open the content URI. If no
     * app handles PDFs, a short message is shown.
     */
    private void openPdfFile(String fileName) {
        try {
            String pdfName = fileName + ".pdf";
            File file = new File(Environment.getExternalStorageDirectory(), "/EvsaRenPdfRecords/" + pdfName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri fileURI = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()),
                    "com.evsaren.patient.provider",
                    file);
            intent.setDataAndType(fileURI, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open PDF files", Toast.LENGTH_SHORT).show();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before init, because init looks up its views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_notes);
        getBundleData();
        init();

        CommonMethod.setStatusBarColor(this, getWindow());
    }



    /**
     * Asks for storage and microphone together under RequestPermissionCode.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(UpcomingNotesActivity.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        }, RequestPermissionCode);
    }

    /**
     * True only when both storage and microphone are granted.
     */
    public boolean checkPermission() {
        boolean phoneStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean microPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        return phoneStorage && microPhonePermission;
    }


    /**
     * Not cancelable, so the user cannot close it while a download runs. It uses the dialog
     * created in init, so it only works after init.
     */
    public void showProgressDialog() {
        progressDialog.setCancelable(false);
        progressDialog.setTitleText("Please wait ....");
        progressDialog.show();
    }

    /**
     * The isShowing guard skips the dismiss when the dialog is already hidden. onPostExecute calls
     * this on both its success and failure paths.
     */
    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 124 are handled here. For each denied permission, the
        // popup or the repeat request through PermissionUtils runs once, so two denials can
        // trigger it twice.
        if (requestCode == 124) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    // user rejected the permission
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        // user also CHECKED "never ask again"
                        CommonMethod.showPermissionPopUp(UpcomingNotesActivity.this, "Denying Phone Storage permission may disable certain features usage. You can change this later also in your Phone settings.");

                    } else {
                        PermissionUtils.getStoragePermission(UpcomingNotesActivity.this, "0");
                    }
                }
            }
        }
    }


    /**
     * Each call builds a new DownloadFile, because an AsyncTask instance can run only once and its
     * constructor picks a fresh timestamp name.
     */
    public void downloadPdfFile(String url) {
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.execute(url, "maven.pdf");

    }

    @Override
    public void openAudio(int pos, String url) {
        // Only storage permission is checked here. When it is missing, the request goes through
        // PermissionUtils and nothing opens, so the user has to tap again after granting it.
        if (ContextCompat.checkSelfPermission(UpcomingNotesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            PermissionUtils.getStoragePermission(UpcomingNotesActivity.this, "1");

        } else {


            Long extId = System.currentTimeMillis();
            FragmentManager mFragmentManager = getSupportFragmentManager();
            // The position is passed to the fragment as a string, for example 3 becomes "3".
            BiographyDialogFragment mBiographyDialogFragment = BiographyDialogFragment.newInstance(url, "" + pos);
            mBiographyDialogFragment.show(mFragmentManager, "fragment_edit_note");

        }
    }

    @Override
    public void openPage(int pos, String url) {
        // Every tap downloads again into a new timestamped file; nothing is reused from earlier
        // taps.
        downloadPdfFile(url);
    }

    /**
     * Downloads a PDF into EvsaRenPdfRecords on external storage, then opens it. The name is fixed
     * once at construction, for example 1234567890123 becomes 1234567890123.pdf. Both
     * doInBackground and onPostExecute use that field, so the file that is opened is the file that
     * was written.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void>{
        /**
         * Set once in the constructor and then only read. Both the worker and the main-thread
         * callbacks read it, so the file they use matches.
         */
        String fileName = "";
        /**
         * Written on the worker thread and read in onPostExecute on the main thread, which
         * AsyncTask runs after doInBackground returns.
         */
        boolean saveFailed = false;
        public DownloadFile() {
            fileName = ""+ System.currentTimeMillis();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts.
            showProgressDialog();

        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String pdfFileName = fileName + ".pdf";
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "EvsaRenPdfRecords");
            // The result of mkdir is not checked. When the folder already exists, the call does
            // nothing and the steps below go on.
            folder.mkdir();

            File pdfFile = new File(folder, pdfFileName);

            try{
                // createNewFile returns false for an existing file without throwing. Only an
                // IOException sets saveFailed.
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
                saveFailed = true;
                return null;
            }
            // The task returns after this call, and only a failure to create the file counts as
            // saveFailed.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On failure, the dialog is closed and a toast is shown. Otherwise the PDF viewer is
            // launched first and the dialog is closed after it.
            if (saveFailed) {
                dismissProgressDialog();
                Toast.makeText(UpcomingNotesActivity.this, "Unable to save the file", Toast.LENGTH_SHORT).show();
                return;
            }
            openPdfFile(fileName);
            dismissProgressDialog();
        }
    }



}
