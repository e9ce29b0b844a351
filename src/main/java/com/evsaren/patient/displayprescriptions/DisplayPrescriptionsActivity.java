/*
 * Shows one prescription fetched from the server. Its images go in a pager, its partners in a
 * horizontal list, and an optional audio recording is streamed through a MediaPlayer with play,
 * skip and seek controls. onCreate reads the prescription id and date from the intent, and init
 * then wires views and listeners and asks the presenter for the prescription when a network is
 * available. The presenter answers through loadUniquePrescription, which fills both lists, builds
 * the adapters and starts async audio preparation; when the response reports failure it loads a
 * web page for the same id instead. Once the player is prepared, a 100 ms handler task keeps the
 * seek bar and time labels in step with playback. Separate helpers download a recording from an S3
 * bucket into app storage and play the stored name when the transfer reports full progress.
 */
package com.evsaren.patient.displayprescriptions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.Parameters.PartnerDetailsParameters;
import com.evsaren.patient.Parameters.PrescriptionImageUrl;
import com.evsaren.patient.Parameters.PrescriptionImagesParameters;
import com.evsaren.patient.Parameters.RxHistoryBaseParameters;
import com.evsaren.patient.Parameters.RxHistoryDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.Utilities;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.AmazonClient;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.glide.ImageModel;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.partnerdetails.PartnerDetailsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Serves as the MVP view for DisplayPrescriptionsPresenter and as the click and seek-bar listener
 * for its own controls. onClick and the three SeekBar callbacks are all dispatched to this one
 * instance.
 */
public class DisplayPrescriptionsActivity extends BaseActivity implements DisplayPrescriptionsMvpView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static String TAG = "DisplayPrescriptionsActivity";

    private DisplayPrescriptionsPresenter displayPrescriptionsPresenter;
    private PrefManager prefManager;
    /**
     * One progress dialog is created in onCreate and reused by every showLoading and hideLoading
     * call, so it can only be showing once at a time.
     */
    private SweetAlertDialog progressDialog;

    private ViewPager viewPager;
    private RelativeLayout player;
    private RecyclerView recyclerView;
    private WebView webView;
    private List<PrescriptionImageUrl> prescriptionImageUrlList;
    private List<PartnerDetailsParameters> partnerDetailsParametersList;
    private DisplayPrescriptionsAdapter displayPrescriptionsAdapter;
    private PartnerDetailsAdapter partnerDetailsAdapter;
    private LinearLayout layoutNotFound;

    private TextView txtActivityName;
    private TextView txtDate;
    private TextView txtPrescriptionType;
    private ImageView backpress;
    private ImageView btnPlay, btnForward, btnBackward;
    /**
     * If the intent has no prescription_id extra, the id and date stay null, so the date label
     * reads "Date: null" until a response overwrites it. partnerPhoneNumberPassed is set only by a
     * partner click and read by the dial permission callback.
     */
    private String prescriptionIdPassed,datePassed,partnerPhoneNumberPassed;
    private Bundle bundle;

    //Downloading
    private int totalImages ;
    private String fileName;
    private int counter;
    private ResponseBody fileResponseBody;
    private File saveFile;
    private int imageUrlSize;
    private String fileType;

    /**
     * Assigned only when an S3 transfer reaches COMPLETED, so it holds the stream for the last
     * finished download or null.
     */
    private InputStream mInputStream;

    /**
     * Created in init and released in onDestroy; its prepared, completion and error listeners are
     * what show and hide the player controls.
     */
    private MediaPlayer mediaPlayer;
    // Handler to update UI timer, progress bar etc,.
    private Handler mHandler = new Handler();

    private TextView startDuration;
    private TextView stopDuration;

    private SeekBar audioSeekBar;
    private Utilities utils;
    /**
     * Applied to MediaPlayer positions, which are in milliseconds; onClick clamps each jump to the
     * range zero to duration.
     */
    private int seekForwardTime = 10000; // 10 seconds
    private int seekBackwardTime = 10000; // 10 seconds


    /**
     * Request code that onRequestPermissionsResult matches before opening the dialer with the
     * chosen partner's number.
     */
    private static final int CALLING_PERMS_REQ = 43;

    /**
     * The presenter is attached and the intent extras are read before init runs. Order matters
     * because init immediately requests the prescription using prescriptionIdPassed, and the
     * presenter reports back through this view.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogActivity.log(TAG, "on create called");
        setContentView(R.layout.activity_display_prescriptions);
        EvsarenPatient application = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(this.getApplicationContext());

        displayPrescriptionsPresenter = new DisplayPrescriptionsPresenter();
        displayPrescriptionsPresenter.onAttach(this);

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        // Only the presence of prescription_id is tested; prescription_date is read alongside it
        // and is null when that extra is absent.
        if (getIntent().hasExtra("prescription_id")) {
            bundle = new Bundle();
            LogActivity.log(TAG, "Intent Prescription ID " + getIntent().getExtras().getString("prescription_id"));
            prescriptionIdPassed = getIntent().getExtras().getString("prescription_id");
            datePassed = getIntent().getExtras().getString("prescription_date");
        } else {
            LogActivity.log(TAG, "Intent has no extra");
        }

        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    /**
     * Binds the views, hides the player until a source is prepared, creates empty lists for the
     * response to fill, then sends the request. The lists must exist before the request, because
     * loadUniquePrescription appends to them.
     */
    @Override
    public void init() {

        backpress = (ImageView) findViewById(R.id.backpress);
        txtActivityName = (TextView) findViewById(R.id.activity_name);
        txtDate = (TextView) findViewById(R.id.date);
        LogActivity.setTextViewTypeFace(this, txtActivityName);
        LogActivity.setTextViewTypeFace(this, txtDate);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        audioSeekBar = (SeekBar) findViewById(R.id.audioSeekBar);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        btnForward = (ImageView) findViewById(R.id.btnForward);
        btnBackward = (ImageView) findViewById(R.id.btnBackward);
        player = (RelativeLayout) findViewById(R.id.player);
        startDuration = (TextView) findViewById(R.id.startDuration);
        stopDuration = (TextView) findViewById(R.id.stopDuration);
        txtPrescriptionType = (TextView) findViewById(R.id.prescription_type);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutNotFound = (LinearLayout) findViewById(R.id.layout_not_found);
        webView = (WebView) findViewById(R.id.webview);
        LogActivity.setTextViewTypeFace(this, txtPrescriptionType);

        backpress.setOnClickListener(this);
        // The seek bar and player stay hidden until onPrepared reveals them; onError and
        // playAudioFromPath hide them again.
        audioSeekBar.setVisibility(View.GONE);
        player.setVisibility(View.GONE);
        txtActivityName.setText("Display Prescription");
        txtDate.setText("Date: " + datePassed);

        prescriptionImageUrlList = new ArrayList<>();
        partnerDetailsParametersList = new ArrayList<>();

        // The listeners are registered before any data source is set, so the preparation started
        // later by playAudioFromPath is always observed.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogActivity.log(TAG, "Playing finished");
                // The play icon is reset only while the controls are visible, so a hidden player
                // does not have its icon changed.
                if (player.getVisibility() == View.VISIBLE) {
                    btnPlay.setImageResource(R.drawable.ic_play);
                }
            }
        });
        // Preparation does not start playback: the user must press play, while the seek bar and
        // timers begin updating immediately.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                audioSeekBar.setVisibility(View.VISIBLE);
                player.setVisibility(View.VISIBLE);
                // Updating progress bar
                updateProgressBar();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; the update task is stopped so it no longer polls a failed player.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogActivity.log(TAG, "Playing failed " + what + " " + extra);
                mHandler.removeCallbacks(mUpdateTimeTask);
                audioSeekBar.setVisibility(View.GONE);
                player.setVisibility(View.GONE);
                return true;
            }
        });
        utils = new Utilities();

        // Listeners
        audioSeekBar.setOnSeekBarChangeListener(this);
        btnPlay.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        btnBackward.setOnClickListener(this);

        // Partner cards scroll sideways in a single row.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The stored token is sent with the Bearer scheme expected in an HTTP Authorization
        // header.
        String accessToken = "Bearer " + prefManager.getAccessToken();
        getUniquePrescription(accessToken, prescriptionIdPassed);
    }

    @Override
    public void showLoading() {
        progressDialog.setTitleText("Loading Prescriptions...");
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // The isShowing check lets hideLoading be called more than once, for instance from both a
        // transfer's progress and error callbacks, without dismissing twice.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void getUniquePrescription(String accessToken, String prescID) {
        // When offline, no request is sent and the loading dialog is never shown; RefreshActivity
        // is opened for a result with API call id 98 and request code 213.
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            showLoading();
            displayPrescriptionsPresenter.hitServerForGettingPrescriptions(accessToken, prescID);
        } else {
            Intent i = new Intent(getApplicationContext(), RefreshActivity.class);
            i.putExtra("APICallID", (byte) 98);
            startActivityForResult(i, 213);
        }
    }

    /**
     * Items are appended to the lists created in init, which are not cleared here, so each call
     * adds to whatever earlier calls placed. The inner try covers building the lists and adapters,
     * and the outer one covers the status check and the not-found path.
     */
    @Override
    public void loadUniquePrescription(RxHistoryBaseParameters rxHistoryBaseParameters) {
        try {
            // This logs the data size before the status check; a null data list is logged as 0.
            // The outer catch only logs exceptions, and no error is shown to the user.
            LogActivity.log(TAG, "Success in loading single prescriptions " + (rxHistoryBaseParameters.getData() != null ? rxHistoryBaseParameters.getData().size() : 0));
            if (rxHistoryBaseParameters.isStatus()) {
                LogActivity.log(TAG, "Success in loading single prescriptions");
                try {
                    // Each detail entry overwrites the date and type labels, so the last entry
                    // with a non-empty value decides what is shown.
                    for (int i = 0; i < rxHistoryBaseParameters.getData().size(); i++) {
                        RxHistoryDetailsParameters rxHistoryDetailsParameters = rxHistoryBaseParameters.getData().get(i);
                        if (rxHistoryDetailsParameters.getSharedOn() != null && !rxHistoryDetailsParameters.getSharedOn().isEmpty()) {
                            // sharedOn is split on runs of whitespace and only the first token is
                            // kept. A value shaped like yyyy-MM-dd HH:mm:ss yields its yyyy-MM-dd
                            // part, which formatDate turns into dd/MM/yyyy.
                            String[] items = rxHistoryDetailsParameters.getSharedOn().split("\\s+");
                            LogActivity.log(TAG, "Date " + items[0]);
                            txtDate.setText("Date: " + formatDate(items[0]));
                        }

                        if (rxHistoryDetailsParameters.getOrderSource() != null && !rxHistoryDetailsParameters.getOrderSource().isEmpty()) {
                            txtPrescriptionType.setText("Prescription Type: " + rxHistoryDetailsParameters.getOrderSource());
                        }

                        // getPrescription() is not null-checked here. A null list throws into the
                        // inner catch, which leaves both adapters unattached.
                        for (int j = 0; j < rxHistoryDetailsParameters.getPrescription().size(); j++) {
                            PrescriptionImagesParameters prescriptionImagesParameters = rxHistoryDetailsParameters.getPrescription().get(j);
                            // This is overwritten for every prescription group, so after the loop
                            // it holds the image count of the last group only.
                            totalImages = prescriptionImagesParameters.getImages().size();
                            for (int k = 0; k < prescriptionImagesParameters.getImages().size(); k++) {
                                PrescriptionImageUrl prescriptionImageUrl = prescriptionImagesParameters.getImages().get(k);
                                LogActivity.log(TAG, "URL added " + prescriptionImageUrl.getUrl());
                                prescriptionImageUrlList.add(prescriptionImageUrl);
                            }
                        }

                        // The remote audio URL is handed straight to playAudioFromPath for
                        // streaming. If several entries carry audio, each call resets the player,
                        // so only the last one stays loaded.
                        String audioPath = rxHistoryDetailsParameters.getAudio();
                        if (rxHistoryDetailsParameters.getAudio() != null && !rxHistoryDetailsParameters.getAudio().isEmpty()) {
                            // Keeps the text after the last slash, so a path ending in rec/abc.mp3
                            // gives abc.mp3; this name is only logged.
                            String localStoragePath = audioPath.substring(rxHistoryDetailsParameters.getAudio().lastIndexOf("/") + 1);
                            LogActivity.log(TAG, "Items " + localStoragePath);
                            String DEST_FILE = new String("/data/user/0/com.evsaren.patient/files/MedApp/images/" + localStoragePath);
                            LogActivity.log(TAG, "File exists so not downloading again");
                            playAudioFromPath(audioPath);
                        } else {
                            LogActivity.log(TAG, "Audio is null");
                        }

                        // The partner list is optional per entry; when it is null, no partner
                        // cards are added for that entry.
                        if (rxHistoryDetailsParameters.getPartnerDetailsParametersList() != null) {
                            for (int partnerIndx = 0; partnerIndx < rxHistoryDetailsParameters.getPartnerDetailsParametersList().size(); partnerIndx++) {
                                PartnerDetailsParameters partnerDetailsParameters = new PartnerDetailsParameters();
                                partnerDetailsParameters = rxHistoryDetailsParameters.getPartnerDetailsParametersList().get(partnerIndx);
                                LogActivity.log(TAG, "Partner details " + partnerDetailsParameters.getPartnerName() + " Phone number " + partnerDetailsParameters.getPhoneNumber() + " Type " + partnerDetailsParameters.getPartnerType());
                                partnerDetailsParametersList.add(partnerDetailsParameters);
                            }
                        } else {
                            LogActivity.log(TAG, "Partner details not present");
                        }
                    }
                    // Both adapters are built after the loop, so they see every image and partner
                    // gathered across all entries.
                    partnerDetailsAdapter = new PartnerDetailsAdapter(this, partnerDetailsParametersList, partnerDetailsClickListener);
                    recyclerView.setAdapter(partnerDetailsAdapter);

                    displayPrescriptionsAdapter = new DisplayPrescriptionsAdapter(this, prescriptionImageUrlList);
                    viewPager.setAdapter(displayPrescriptionsAdapter);
                } catch (Exception e) {
                    LogActivity.logException(TAG, e);
                }
            } else {
                // A false status shows an error, reveals the not-found layout and falls back to a
                // web page for the same prescription.
                showError("No Prescriptions found");
                LogActivity.log(TAG, "No prescription found");
                if (layoutNotFound.getVisibility() == View.GONE) {
                    layoutNotFound.setVisibility(View.VISIBLE);
                }
                // splitOnBaseURL keeps everything before "patientapi/"; the page path and the
                // prescription id, as the query string, are appended to that prefix.
                String url = splitOnBaseURL("https://api.medapp.example/patientapi/v1.0/");
                url = url + "medapp/pages/patient/Prescription.html?" + prescriptionIdPassed;
                loadwebView(url, "test");
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * Stores the partner's phone number for a later dial, then opens PartnerDetailsActivity with
     * the partner id and service as extras.
     */
    PartnerDetailsAdapter.PartnerDetailsAdapterClickListener partnerDetailsClickListener = new PartnerDetailsAdapter.PartnerDetailsAdapterClickListener() {
        @Override
        public void onPartnerDetailsItemClick(PartnerDetailsParameters partnerDetailsParameters) {
            LogActivity.log(TAG, "Inside interface click listener ");
            partnerPhoneNumberPassed = partnerDetailsParameters.getPhoneNumber();
            Intent partnerDetailsIntent = new Intent(getApplicationContext(), PartnerDetailsActivity.class);
            partnerDetailsIntent.putExtra("partner_id", partnerDetailsParameters.getPartnerid());
            partnerDetailsIntent.putExtra("partner_service", partnerDetailsParameters.getService());
            startActivity(partnerDetailsIntent);
        }
    };

    /**
     * The icon and controls are reset before loading, so controls from an earlier source are not
     * shown while the new one prepares. The seek bar's max of 100 sets the scale that
     * mUpdateTimeTask writes onto.
     */
    public void playAudioFromPath(String path) {
        btnPlay.setImageResource(R.drawable.ic_play);
        audioSeekBar.setVisibility(View.GONE);
        player.setVisibility(View.GONE);
        try {
            // reset() returns the player to the idle state, so setDataSource is legal whatever
            // state a previous source left it in. prepareAsync() returns at once, and the
            // controls are shown once the remote source is ready.
            mHandler.removeCallbacks(mUpdateTimeTask);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            audioSeekBar.setProgress(0);
            audioSeekBar.setMax(100);
        } catch (IllegalArgumentException e) {
            // After any of these failures the player stays hidden and holds no prepared source.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an error dialog whose single OK button dismisses it with animation.
     */
    public void showAlert(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("MedApp")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Holds the id of the most recent S3 transfer started by fetchStream.
     */
    int transferId = 0;

    /**
     * Set to true when a transfer completes or fails; it is never reset to false in this activity.
     */
    boolean downloadFinished = false;

    /**
     * Derives the S3 object key by cutting the URL at the bucket name, then the local file name by
     * cutting the key at the recording folder marker. A missing marker makes either split throw
     * ArrayIndexOutOfBoundsException, which is caught and logged.
     */
    private void Download(String uri, String fileName) {

        try {
            LogActivity.log(TAG, "Downloading file from path " + uri + " File name " + fileName + " type " + fileType);

            String s3ObejctKeyFromUrl = splitOnBucketName(uri);
            String localStorgePath = splitOnWrxPrescriptionAudio(s3ObejctKeyFromUrl);

            ImageModel audioModel = getImageModel(s3ObejctKeyFromUrl, localStorgePath);
            fetchStream(audioModel, localStorgePath);

        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * When the marker is absent, split returns the whole string as element zero, so the URL comes
     * back unchanged.
     */
    public String splitOnBaseURL(String url) {
        String splitString = url.split("patientapi/")[0];
        return splitString;
    }

    /**
     * Index one requires the marker to be present. For a key like a/ptp_audio_recording/x.mp3 it
     * returns x.mp3; with two occurrences, only the text between them is returned.
     */
    public String splitOnWrxPrescriptionAudio(String url) {
        LogActivity.log(TAG, "Image url " + url);
        String splitString = url.split("ptp_audio_recording/")[1];
        return splitString;
    }

    public String splitOnBucketName(String url) {
        // String.split treats the bucket string as a regular expression, so any regex
        // metacharacters in it take their regex meaning.
        String splitString = url.split(LogActivity.getAwsCredentialsFromPreferances().getAwsBucketWithSlash())[1];
        return splitString;
    }

    /**
     * Starts an asynchronous download and returns at once. The returned value is mInputStream as
     * it stands at call time, so it comes from an earlier completed transfer or is null, never the
     * stream for this download.
     */
    private InputStream fetchStream(final ImageModel audioModel, String fileName) {
        final TransferUtility transferUtility = AmazonClient.getClient().getTransferUtility();

        final TransferObserver observer = transferUtility.download(
                audioModel.getBucketName(),
                audioModel.getId(),
                new File(audioModel.getLocalPath())
        );

        transferId = observer.getId();
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {

                // On completion the local file is opened as a stream; a missing file leaves
                // mInputStream unchanged, and downloadFinished is still set.
                if (state == TransferState.COMPLETED) {
                    File file = new File(audioModel.getLocalPath());
                    try {
                        mInputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    downloadFinished = true;
                }
                if (state == TransferState.FAILED) {
                    LogActivity.log(TAG, "State fialed");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                LogActivity.log(TAG, "Inside on progress changed " + bytesCurrent + " / " + bytesTotal);
                // A total of zero would divide by zero below, so the callback returns early until
                // the size is known.
                if (bytesTotal == 0) {
                    return;
                }
                // The float cast avoids integer division: 512 of 1024 bytes gives 50, where
                // integer arithmetic would give 0. Only exactly 100 triggers DownloadComplete.
                int percentage = (int) ((float) bytesCurrent / bytesTotal * 100);
                if (percentage == 100) {
                    hideLoading();
                    DownloadComplete();
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                // Failure hides the dialog and marks the download finished so nothing waits on it.
                hideLoading();
                LogActivity.log(TAG, "onError " + audioModel.getLocalPath());
                ex.printStackTrace();
                downloadFinished = true;
            }

        });
        return mInputStream;
    }

    /**
     * Copies the body in 4096-byte chunks into a MedApp folder on external storage and returns
     * true once flushed, or false on any IOException. The finally block closes both streams on
     * either path.
     */
    private boolean writeResponseBodyToDisk(ResponseBody response, String path_name) {
        try {
            File rootPath = new File(Environment.getExternalStorageDirectory(), "MedApp");

            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }

            saveFile = new File(rootPath, path_name);

            LogActivity.log(TAG, "Saved File name " + saveFile.getAbsolutePath().toString());
            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = response.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = response.byteStream();
                outputStream = new FileOutputStream(saveFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    // Progress is computed before this chunk is counted. For an 8192-byte body,
                    // the first chunk reports 0 and the second reports 50.
                    float progress = fileSizeDownloaded / (float) fileSize * 100;
                    publishProgress((int) progress);

                    fileSizeDownloaded += read;
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    public void publishProgress(int progress) {
    }

    /**
     * Runs when a transfer reaches 100 percent. It shows a toast and passes the fileName field to
     * playAudioFromPath.
     */
    public void DownloadComplete() {
        LogActivity.logToast(getApplicationContext(), "Download complete");
        playAudioFromPath(fileName);
    }

    /**
     * JavaScript is enabled before loadUrl, so the page's scripts run on the first load.
     */
    public void loadwebView(String url, String filePath) {
        LogActivity.log(TAG, "Loading URL " + url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    /**
     * The S3 key becomes the model id and the bucket comes from the stored AWS parameters. The
     * local path sits under the app's private files directory in MedApp/images, and no directories
     * are created here.
     */
    public ImageModel getImageModel(String s3ObjectKey, String path) {
        LogActivity.log(TAG, "Get image model " + s3ObjectKey + " File name " + path);
        AwsParameters awsParameters = LogActivity.getAwsCredentialsFromPreferances();
        ImageModel audioModel = new ImageModel();
        audioModel.setId(s3ObjectKey);
        audioModel.setLocalPath(getFilesDir() + "/MedApp/images/" + path);
        audioModel.setBucketName(awsParameters.getAwsBucket());
        return audioModel;
    }

    /**
     * Converts yyyy-MM-dd to dd/MM/yyyy. If parsing fails, date stays null and format(null)
     * throws, which in loadUniquePrescription is caught and logged by the inner catch.
     */
    public String formatDate(String inputDate) {
        Date date = null;
        DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            date = inputFormatter.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
            LogActivity.logException(TAG, e);
        }
        String output = outputFormatter.format(date);
        LogActivity.log(TAG, "Output date " + output);
        return output;
    }


    /**
     * True only when the telephony service exists and the SIM reports SIM_STATE_READY.
     */
    private boolean isTelephonyEnabled() {
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr != null && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Pending update ticks are removed before release, so mUpdateTimeTask never queries a released
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogActivity.log(TAG, "Inside on destroy");
        mHandler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a playing player is paused; a paused one is left as it is.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // The icon is switched back to play so it matches the paused state when the screen
            // returns.
            btnPlay.setImageResource(R.drawable.ic_play);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Function to update seekbar
     */
    public void updateProgressBar() {
        // The first tick runs 100 ms later and then reposts itself, so the chain continues until
        // removeCallbacks is called. Callers that restart it remove pending ticks first so two
        // chains do not run together.
        LogActivity.log(TAG, "Updating audio progress bar");
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Refreshes the playback time labels and the seek bar every 100 ms
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread that created mHandler, so it can touch views directly. It keeps
            // ticking while paused, reading unchanged positions.
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            // Displaying Total Duration time
            stopDuration.setText("" + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            startDuration.setText("" + utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            // The seek bar's max was set to 100 in playAudioFromPath, so this value is read on
            // that scale.
            audioSeekBar.setProgress(progress);

            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Nothing happens while dragging; the seek is applied once, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * Stopping the ticks while the thumb is held keeps the update task from dragging it back to
     * the playback position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Any tick still pending is removed before seeking, and the chain is restarted afterwards
        // from the new position.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mediaPlayer.getDuration();
        // Maps the bar position back to milliseconds of the current track before seeking.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backpress:
                onBackPressed();
                break;
            // Toggles between pause and start. The icon shows the action that the next press will
            // perform.
            case R.id.btnPlay:
                // check for already playing
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        // Changing button image to play button
                        btnPlay.setImageResource(R.drawable.ic_play);
                    }
                } else {
                    // Resume song
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        // Changing button image to pause button
                        btnPlay.setImageResource(R.drawable.ic_pause);
                    }
                }
                break;
            // The jump is clamped to the track end. At 55000 ms of a 60000 ms track, 65000 exceeds
            // the duration, so it seeks to 60000.
            case R.id.btnForward:
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if (currentPosition + seekForwardTime <= mediaPlayer.getDuration()) {
                    // forward song
                    mediaPlayer.seekTo(currentPosition + seekForwardTime);
                } else {
                    // forward to end position
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
                break;
            // The jump is clamped to the start. At 4000 ms, subtracting 10000 gives -6000, so it
            // seeks to 0.
            case R.id.btnBackward:
                // get current song position
                int currentPosition1 = mediaPlayer.getCurrentPosition();
                // check if seekBackward time is greater than 0 sec
                if (currentPosition1 - seekBackwardTime >= 0) {
                    // backward song
                    mediaPlayer.seekTo(currentPosition1 - seekBackwardTime);
                } else {
                    // backward to starting position
                    mediaPlayer.seekTo(0);
                }
                break;
        }
    }


    /**
     * When the permission is granted, ACTION_DIAL opens the dialer prefilled with the stored
     * partner number, without placing the call. A denial or an empty result only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CALLING_PERMS_REQ:
                // Check whether permission was granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogActivity.log(TAG, "Calling Permission is granted on second request " + partnerPhoneNumberPassed);
                    Intent i = new Intent(Intent.ACTION_DIAL,
                            Uri.fromParts("tel", partnerPhoneNumberPassed, null));
                    // Set the flag
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                } else {
                    // Show alert
                    LogActivity.logToast(getApplicationContext(), "Please allow permission to make a call.");
                }
                break;
        }
    }

    /**
     * fileName is logged only when set, since calling toString on null would throw.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fileName != null) {
            LogActivity.log(TAG, "Inside on resume " + fileName.toString());
        }
    }
}
