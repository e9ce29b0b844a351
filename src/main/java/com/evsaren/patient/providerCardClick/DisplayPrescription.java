/*
 * Shows one stored health record, either as an image or as a PDF placeholder, with horizontal
 * strips of its linked prescriptions and audio records. onCreate reads the record and the
 * patient's data from the Intent, fills the two linked-record lists and hands them to the
 * adapters. Tapping a strip item goes through prescriptionRecyclerClicked, which rebuilds the
 * lists and redraws the viewer. Tapping the PDF placeholder runs DownloadFile in the background,
 * saves the file under external storage and passes it to an outside PDF viewer. The fields
 * filePath and healthcareData always hold the record being shown, and the click handlers read them
 * when they fire.
 */
package com.evsaren.patient.providerCardClick;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.DisplayPrescriptionClickListener;
import com.evsaren.patient.newrequirments.UploadFileDescription;
import com.evsaren.patient.newrequirments.adapter.DisplayAudioAdapter;
import com.evsaren.patient.newrequirments.adapter.DisplayPrescriptionAdapter;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DisplayPrescription extends AppCompatActivity implements DisplayPrescriptionClickListener, View.OnClickListener {
    private LinearLayout backbutton;
    private TextView tvActivityName;
    private RecyclerView recyclerView,recyclerViewAudio;
    private ImageView pdfView;
    private TextView pdfViewText;
    private TextView selectedFileName;
    private LinearLayout footerAudioRecyclerView;
    DisplayPrescriptionAdapter adapter;
    DisplayAudioAdapter audioAdapter;
    private Bundle bundle;
    private LinearLayout addProvider;
    WebView webView;
    private String filePath;
    PatientHealthcareData patientHealthcareData;
    HealthcareData healthcareData;
    private SweetAlertDialog progressDialog;
    private ImageView imageView;
    private String fileType;
    String pdfFileName;
    boolean loadingFinished=true;
    /**
     * Holds the shown record's child prescriptions followed by its parent record, and feeds the
     * prescription strip.
     */
    List<HealthcareData> linkedPrescriptionRecords = new ArrayList<>();
    /**
     * Holds the shown record's child audio records and feeds the audio strip, which is hidden
     * while this list is empty.
     */
    List<HealthcareData> linkedAudioRecords = new ArrayList<>();
    Integer pageNumber = 0;

    private void clearLinkedRecords() {
        linkedAudioRecords.clear();
        linkedPrescriptionRecords.clear();
    }

    /**
     * Only appends to the two lists, so callers clear them first. For example, a record with two
     * child prescriptions and a parent gives three strip items: both children, then the parent.
     */
    private void getLinkedHealthcareRecords() {
       if(healthcareData.getChildPrescriptions()!=null){
           linkedPrescriptionRecords.addAll(healthcareData.getChildPrescriptions());
       }
        if(healthcareData.getParentRecord()!=null){
            linkedPrescriptionRecords.add(healthcareData.getParentRecord());
        }
       if(healthcareData.getChildAudios()!=null){
           linkedAudioRecords.addAll(healthcareData.getChildAudios());
       }
    }

    /**
     * Dismisses the dialog made by the latest showLoading call, since each call replaces the field
     * with a new dialog.
     */
    private void hideLoading() {
        progressDialog.dismiss();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initUI() {
        CommonMethod.setStatusBarColor(this, getWindow());
        backbutton=findViewById(R.id.back_iv);
        tvActivityName=findViewById(R.id.activity_tv);
        addProvider = findViewById(R.id.add_provider);
        webView = findViewById(R.id.webview);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerViewAudio = findViewById(R.id.recycler_view_audio);
        selectedFileName = findViewById(R.id.selected_file_name);
        footerAudioRecyclerView = findViewById(R.id.ll_audio);
        backbutton.setOnClickListener(this);
        tvActivityName.setText("Open/Edit");
        imageView = findViewById(R.id.img);
        pdfView=findViewById(R.id.pdfView);
        pdfViewText=findViewById(R.id.pdf_viewer_text);
        webView.setInitialScale(100);
        webView.setWebViewClient(new WebViewClient());
        // Reads healthcareData when the button is tapped, not when the listener is set, so the
        // edit screen gets whichever record is shown at that moment.
        addProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent detailsIntent = new Intent(DisplayPrescription.this, UploadFileDescription.class);
                detailsIntent.putExtra("prescription_data",healthcareData);
                startActivity(detailsIntent);
            }
        });
    }

    /**
     * The path must match where DownloadFile writes (external storage, EvsaRenPdfRecords, name plus
     * ".pdf"). The authority must match the app's FileProvider declaration. The read grant lets
     * the external viewer open the content URI. If no app handles PDFs, a short message is shown.
     */
    private void openPdfFile(String filename) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(),
                    "/EvsaRenPdfRecords/" + filename+".pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()),
                    "com.evsaren.patient.provider",
                    file), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open PDF files", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both strips use a one-row horizontal grid. The adapters must exist before
     * updateDataToAdapter runs, because it calls setData on them.
     */
    private void setAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        adapter = new DisplayPrescriptionAdapter(this,this);
        recyclerViewAudio.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        audioAdapter = new DisplayAudioAdapter(this,this);
        recyclerView.setAdapter(adapter);
        recyclerViewAudio.setAdapter(audioAdapter);

    }

    /**
     * A path counts as a PDF if it ends with the ".pdf" extension, ignoring any query or fragment.
     * Every other path is loaded as an image.
     */
    private void setImageAndPdfView(String filePath) {
        if (filePath.split("[?#]")[0].toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            pdfView.setVisibility(View.VISIBLE);
            pdfViewText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            pdfView.setVisibility(View.GONE);
            pdfViewText.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            showOnImageViewer();
        }
    }

    private void showLoading() {
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("Loading...");
        progressDialog.show();
    }

    /**
     * Loads the filePath field rather than a parameter, so callers set filePath before calling
     * setImageAndPdfView. The spinner is shown until Glide reports success or failure.
     */
    private void showOnImageViewer() {
        final ProgressBar progressBar = findViewById(R.id.progress_bar);

        progressBar.setVisibility(View.VISIBLE);
        Glide.with(this).load(filePath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still apply its normal result to imageView, for
                // example an error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }

    private void startWebView(String filePath) {
        webView.setWebViewClient(new WebViewClient() {   //Here we have created Webview Client.

            @Override
            public void onLoadResource(WebView view, String url) {  // OverRide the onLoadResource.
                if (progressDialog == null) {
                    showLoading();    // show the loading.
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    hideLoading();    // Here we hide the progress dailogue after the webview is loaded successfully (Page finished).
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                loadingFinished = false;
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();    // get the settings.

        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Load with overview and wide view port will Allow the page to fit the content width for better view.


        webSettings.setLoadWithOverviewMode(true); //overview mode
        webSettings.setUseWideViewPort(true);   //wide viewport

        // white background while loading
        webView.setBackgroundColor(Color.WHITE);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  // software rendering

        webView.loadUrl(filePath);
    }

    /**
     * Passes the current lists to both adapters and shows the audio footer only when at least one
     * audio record is linked.
     */
    private void updateDataToAdapter() {
        adapter.setData(linkedPrescriptionRecords);
        audioAdapter.setData(linkedAudioRecords);
        if(!linkedAudioRecords.isEmpty()){
            footerAudioRecyclerView.setVisibility(View.VISIBLE);
        }else{
            footerAudioRecyclerView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * A new task is made for each tap because an AsyncTask instance can be executed only once.
     */
    public void downloadPdfFile(String pdfPath) {
        new DownloadFile().execute(pdfPath,"maven.pdf");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_iv)
              finish();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread. The loading dialog therefore opens before the download starts and closes after the
     * viewer is launched.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        /**
         * Set when the task is created and used both for the saved file and for openPdfFile, so
         * the two paths match. For example, a value of 1700000000000 gives
         * EvsaRenPdfRecords/1700000000000.pdf.
         */
        String fileName = "" + System.currentTimeMillis();
        boolean saveFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "EvsaRenPdfRecords");
            // The result of mkdir is ignored, so a folder that already exists is reused.
            folder.mkdir();
            File pdfFile = new File(folder, fileName + ".pdf");

            try {
                // A failure here stops the download; the user is told and nothing is opened.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                saveFailed = true;
                return null;
            }
            // Blocks this worker thread until the copy ends. FileDownloader does not report
            // failures, so onPostExecute tries to open the file in any case.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (saveFailed) {
                hideLoading();
                Toast.makeText(DisplayPrescription.this, "Unable to save the file", Toast.LENGTH_SHORT).show();
                return;
            }
            openPdfFile(fileName);
            hideLoading();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_priscription);
        initUI();
        // The lists are cleared before getLinkedHealthcareRecords runs, because that method only
        // appends.
        clearLinkedRecords();
        Intent intent = getIntent();
        patientHealthcareData = (PatientHealthcareData) intent.getSerializableExtra("patientHealthcare");
        // Only when the "prescription" extra is present is healthcareData set and the linked lists
        // filled. The lines after this block read healthcareData.
        if(intent.hasExtra("prescription")){
             bundle = new Bundle();
           healthcareData =(HealthcareData) intent.getSerializableExtra("prescription");
           getLinkedHealthcareRecords();
        }
        filePath = healthcareData.getPath();
        selectedFileName.setText(healthcareData.getDisplayName());
        // The adapters are created before data is pushed to them, and the viewer is chosen only
        // after filePath is set.
        setAdapter();
        updateDataToAdapter();
        setImageAndPdfView(filePath);
       pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                   // Reads the filePath field at tap time, so after a strip tap
                                   // the newly shown record's file is downloaded.
                                   downloadPdfFile(filePath);
            }
        });
    }

    @Override
    public void prescriptionRecyclerClicked(HealthcareData healthcareData) {
       clearLinkedRecords();
       // The tapped record is resolved to its main record, and the linked lists are rebuilt from
       // that. The field is then set back to the tapped record, so the path, name and edit button
       // all refer to the record that is shown.
       this.healthcareData = patientHealthcareData.getMainHealthcareRecord(healthcareData);
       getLinkedHealthcareRecords();
       this.healthcareData = healthcareData;
       updateDataToAdapter();
             filePath = healthcareData.getPath();
             setImageAndPdfView(filePath);
             selectedFileName.setText(healthcareData.getDisplayName());

    }
    /**
     * Opens AudioDialogFragment for the given record under the tag "fragment_audio", using this
     * activity's fragment manager.
     */
    public void startAudioDownloading(HealthcareData healthcareData){
        FragmentManager fm = getSupportFragmentManager();
        AudioDialogFragment audioDialogFragment = AudioDialogFragment.newInstance(healthcareData);
        audioDialogFragment.show(fm, "fragment_audio");
    }
}
