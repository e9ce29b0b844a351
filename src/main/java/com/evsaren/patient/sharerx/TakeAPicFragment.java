/*
 * Runs a photo-capture flow for an order, with two capture paths picked by API level. On API 23
 * and up the camera writes into a FileProvider temp file; older versions pass a plain file URI. In
 * both cases onActivityResult compresses the shot on an IO thread, re-saves it as a JPEG, appends
 * it to imagesList and rebuilds the grid adapter. The checked count is read from the adapter on
 * demand and reported to the host ShareRxActivity. A MessageBaseParameters event, received only
 * between onStart and onStop, then leads through optional warnings to zipping and the next screen.
 * Raw captures are tracked in tempImageFiles so they can be removed after each save and on back
 * press, and the two camera URIs are kept across recreation so a late camera result can still find
 * its file.
 */
package com.evsaren.patient.sharerx;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.MessageBaseParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.baseactivity.BaseFragment;
import com.evsaren.patient.prescriptionnotesandaddress.PrescriptionNotesAndAddressActivity;
import com.evsaren.patient.util.SpacesItemDecoration;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that opens the camera, compresses each shot into the EvsaRen folder on external storage
 * and shows the saved images in a two-column grid. Once the user confirms, it zips the checked
 * images into Current.zip and moves on to PrescriptionNotesAndAddressActivity if the zip is at
 * most 2048000 bytes.
 */
public class TakeAPicFragment extends BaseFragment {
    /**
     * Type codes for getOutputMediaFile; in the shown code only MEDIA_TYPE_IMAGE is passed, from
     * clickPhoto on pre-M devices.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Paths of the images ticked in the adapter. Every getSelectedItemsSize or showSelectButton
     * call overwrites it from takeAPicAdapter.getCheckedItems(), and PrepareZipFile.doInBackground
     * reads this field.
     */
    ArrayList<String> checkedItems;
    /**
     * Output URI handed to the camera on pre-M devices and kept across recreation; the
     * CAMERA_REQUEST result branch opens mediaPath, which names the same file.
     */
    Uri fileUri;
    private static final String IMAGE_DIRECTORY_NAME = "EvsaRen";
    /**
     * file: URI of the temp file the camera writes into on API 23 and up. createImageFile sets it
     * and the REQUEST_TAKE_PHOTO branch of onActivityResult parses it.
     */
    String tempFileUri;
    /**
     * onActivityResult tests Config.CAMERA_REQUEST before this code, so its branch is taken only
     * when the two request codes differ.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Request code for the camera permission prompt, which is issued through the host activity
     * rather than the fragment.
     */
    private static final int CAMERA_PERMS_REQ = 43;
    private static String TAG = "TakeAPicFragment";
    private RecyclerView recyclerView;
    private TextView btnNext;
    private FloatingActionButton fabAddImages;
    private File image_file;
    private String mediaPath;
    /**
     * Holds the last path built by getOutputMediaFile.
     */
    private File mediaFile;
    private List<String> tempImageFiles; // paths of temp image files
    private SweetAlertDialog progressDialog;
    /**
     * Paths of the compressed images shown in the grid, in save order; each successful SaveImage
     * appends one and rebuilds the adapter over this list.
     */
    private ArrayList<String>  imagesList;
    String placeholder = "";
    private TakeAPicAdapter takeAPicAdapter;
    /**
     * Set to "Take a pic" in initViews and forwarded as the orderType extra.
     */
    private String orderType;
    /**
     * Assigned in onCreate after the argument reads, so an exception there leaves it null.
     */
    private ShareRxActivity shareRxActivity;
    Activity activity;
    /**
     * Copied from the fragment arguments in onCreate and forwarded unchanged as intent extras to
     * PrescriptionNotesAndAddressActivity.
     */
    private String partnerCompanynamepassed, partnerServiceType;
    private String partneridpassed;

    /**
     * Each card tap reports the tapped path and the fresh checked count to the host;
     * getSelectedItemsSize also refreshes checkedItems as a side effect.
     */
    TakeAPicAdapter.TakeAPicAdapterCardClickListener cardClickListener = new TakeAPicAdapter.TakeAPicAdapterCardClickListener() {
        @Override
        public void onCardSelected(String imagePath, int position) {
                shareRxActivity.getSelectedImageCountTakeAPicFragment(imagePath,   getSelectedItemsSize());
        }
    };

    /**
     * Left empty; setup is done in initViews.
     */
    @Override
    public void init() {

    }


    /**
     * Wires views, listeners and lists. The lists must exist before populateImages, which builds
     * the adapter from imagesList.
     */
    @Override
    public void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        btnNext = (TextView) view.findViewById(R.id.btnNext);
        fabAddImages = (FloatingActionButton) view.findViewById(R.id.fab_add_images);
        // Created once and reused by showLoading, hideLoading and the dismiss checks in onResume,
        // SaveImage and dispatchTakePictureIntent.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        fabAddImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogActivity.log(TAG, "Selected viewpager_item size " + getSelectedItemsSize());
                // Take a pic
                if (getSelectedItemsSize() < 10) {  //take a pic
                    getCameraPermission();
                } else {
                    showAlertWithOneButton(getActivity().getResources().getString(R.string.image_exceed_warning_takeApic));
                }

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNextScreen();
            }
        });



        // Two columns with 5dp gaps. dpToPx converts the gap, so at density 2.0 it becomes 10px.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(dpToPx(5), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The lists start empty each time the view is built; only the two URIs come back from
        // saved state.
        imagesList = new ArrayList<>();
        checkedItems = new ArrayList<>();
        tempImageFiles = new ArrayList<>();
        orderType = "Take a pic";

        // Installs an adapter over the empty list so that getSelectedItemsSize has an adapter to
        // query before any capture.
        populateImages();

    }

    /**
     * When the camera permission is missing it only requests it and returns, so the camera is not
     * opened in this call. When granted it clears the loading dialog and calls clickPhoto.
     */
    @RequiresApi(api = 23)
    public void getCameraPermission() {
//        If camera permission is not granted

            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_DENIED) {

                LogActivity.log(TAG,"Taking permission");

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMS_REQ);

            } else {
                LogActivity.log(TAG,"PERMISSION GRANTED");
                // Dismisses the "Starting Camera..." dialog from setMenuVisibility before the
                // camera app takes over.
                hideLoading();
                clickPhoto();
            }
    }

    /**
     * Becoming visible (menuVisible true) shows a loading dialog and starts the camera flow at
     * once, subject to the same ten-image cap as the add button.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The dialog is later dismissed by getCameraPermission when the permission is granted,
            // by dispatchTakePictureIntent, or by the alert's OK button when the cap is hit.
            showLoading("Starting Camera...");
            if (getSelectedItemsSize() < 10) {
                getCameraPermission();
            } else {
                showAlertWithOneButton("You cannot send more than 10 images in a single order. Place multiple orders if required.");
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Also stores the URI in fileUri, which onSaveInstanceState keeps.
     */
    public Uri getOutputMediaFileUri(int type) {
        LogActivity.log(TAG,"Inside getoutputMediafileURI");
        fileUri = Uri.fromFile(getOutputMediaFile(type));
        return fileUri;
    }

    /**
     * Builds a timestamped path under EvsaRen. For images it also sets mediaPath, which
     * onActivityResult reads for request code 11. Returns null if the folder cannot be made or if
     * type is neither constant. The timestamp has one-second resolution, so two calls within the
     * same second give the same name.
     */
    private File getOutputMediaFile(int type) {

        // Both File objects point at the same EvsaRen folder under the external storage root;
        // mediaFile is replaced below once the type is known.
        LogActivity.log(TAG,"Inside getOutputMediaFile");
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory(), "EvsaRen");

        mediaFile = new File(Environment
                .getExternalStorageDirectory(), "EvsaRen");

        // If mkdirs fails no path can be built, and the null goes back to getOutputMediaFileUri.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                LogActivity.log(TAG,IMAGE_DIRECTORY_NAME + "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        if (type == MEDIA_TYPE_IMAGE ) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            LogActivity.log(TAG,"Media file path " +mediaFile.getAbsolutePath().toString());
            // The CAMERA_REQUEST branch of onActivityResult opens this path.
            mediaPath = mediaFile.getAbsolutePath().toString();

        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Launches the camera without EXTRA_OUTPUT under Config.CAMERA_REQUEST; that result branch
     * reads mediaPath, not the returned intent.
     */
    private void anotherPhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Config.CAMERA_REQUEST);
    }

    /**
     * Diagnostic only. It queries the DATA column for a content URI and logs whether a file exists
     * at that path, or whether the row was missing or the query returned null; it changes no
     * state.
     */
    private void logFileExistsForUri(Uri uri) {
        LogActivity.log(TAG, "Getting file uri size");
        ContentResolver contentResolver = getActivity().getContentResolver();
        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = contentResolver.query(Uri.parse(uri.toString()), projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String filePath = cursor.getString(0);
                if (new File(filePath).exists()) {
                    LogActivity.log(TAG, "File exists");
                } else {
                    LogActivity.log(TAG, "File not found in content uri");
                }
            } else {
                LogActivity.log(TAG, "URI ok but entry not found");
            }
            cursor.close();
        } else {
            LogActivity.log(TAG, "Some other error occurred");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.take_a_pic_fragment, container, false);
    }


    /**
     * Reads the partner fields from the arguments. A missing arguments bundle throws
     * NullPointerException, which is caught and logged, leaving the partner fields and
     * shareRxActivity null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle arguments = getArguments();
            partneridpassed = arguments.getString("partnerid");
            partnerCompanynamepassed = arguments.getString("partnercompanyname");
            partnerServiceType = arguments.getString("partnerServiceType");
            shareRxActivity = (ShareRxActivity) getActivity();
        } catch (Exception ep) {
            LogActivity.logException(TAG, ep);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogActivity.log(TAG, "On pause");
    }

    /**
     * Dismisses any leftover progress dialog, then makes the root view focusable so it receives
     * key events, because a fragment gets no back-press callback of its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP makes one press act once, not on both down and up.
                // Temp captures are deleted before the host returns to the main screen, and
                // returning true consumes the event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    LogActivity.log(TAG, "Back key pressed ");
                    deleteTempImages();
                    shareRxActivity.goBackToMainScreen("No views are present");
                    return true;
                }
                return false;
            }
        });
    }



    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Restores the camera URIs so that a result arriving after recreation can still locate the
     * capture.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("file_uri");
            tempFileUri = savedInstanceState.getString("temp_file_uri");
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            activity = (Activity) context;
        }
    }


    /**
     * Two capture paths arrive here: Config.CAMERA_REQUEST, with the file at mediaPath, and
     * REQUEST_TAKE_PHOTO, with the FileProvider temp file at tempFileUri. Both compress the file,
     * save the result through SaveImage and delete intermediates. Any result code other than
     * RESULT_OK, such as a cancel, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogActivity.log(TAG,"On activity result of fragment");
        if (requestCode == Config.CAMERA_REQUEST) {

            if (resultCode == Activity.RESULT_OK) {
                try {
                    LogActivity.log(TAG, "Will be compressing images " + mediaPath);
                    // Re-creates EvsaRen in case it was removed while the camera ran.
                    File mediaStorageDir = new File(Environment
                            .getExternalStorageDirectory(), "EvsaRen");
                           // Create the storage directory if it does not exist
                    if (!mediaStorageDir.exists()) {
                               mediaStorageDir.mkdirs();
                        }
                    LogActivity.log(TAG,"Mediapath " + mediaPath);
                       // mediaPath is set only by getOutputMediaFile; if it is null, new File
                       // throws NullPointerException, and the outer catch turns that into a toast.
                       File imageFile = new File(mediaPath);
                       if(imageFile.exists()){
                           LogActivity.log(TAG, "File exists going to compress ");
                           try {
                               // Compression runs on the IO scheduler and delivers to the main
                               // thread, so SaveImage can update the RecyclerView; errors reach
                               // showError, which only logs.
                               new Compressor(getActivity())
                                       .compressToFileAsFlowable(imageFile)
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new Consumer<File>() {
                                                      @Override
                                                      public void accept(File file) {
                                                          LogActivity.log(TAG,"Inside accept " + file.getAbsolutePath().toString());
                                                          // If decodeFile returns null, compress throws inside
                                                          // SaveImage's try block, which prints the trace and
                                                          // returns without adding a path.
                                                          Bitmap bimage = BitmapFactory.decodeFile(file.getAbsolutePath());
                                                          SaveImage(bimage);

                                                          deleteFileFromInternalStorage(file.getAbsolutePath().toString());
                                                      }
                                                  },
                                               new Consumer<Throwable>() {
                                                   @Override
                                                   public void accept(Throwable throwable) {
                                                       throwable.printStackTrace();
                                                       showError(throwable.getMessage());
                                                   }
                                               });
                           }catch (Exception ep){
                               LogActivity.log(TAG, "Exception occurred while compressing image " + ep.toString());
                           }

                       }else{
                           LogActivity.log(TAG, "File not found");

                       }
                } catch (Exception e) {
                    LogActivity.log(TAG,"Exception occurred " + e.toString());
                    LogActivity.logToast(getActivity(), "Some error occurred");

                }


            }
        }
        else if(requestCode == REQUEST_TAKE_PHOTO){
            if(resultCode == Activity.RESULT_OK){
                LogActivity.log(TAG,"Inside request take photo");
                // tempFileUri is a file: URI, so getPath yields the plain filesystem path.
                Uri uri = Uri.parse(tempFileUri);
                File file = new File(uri.getPath());
                // stop here if the captured file cannot be opened
                try {
                    // A missing file raises FileNotFoundException, which is an IOException, so
                    // handling ends without any message.
                    new FileInputStream(file).close();
                } catch (IOException e) {
                    return;
                }

                // Compression is asynchronous, so the scan below starts before the compressed copy
                // exists and covers only the raw capture path.
                compressImageFromURI(file);


                // Registers the raw capture with the media store; the empty callback means nothing
                // waits for the scan.
                MediaScannerConnection.scanFile(getActivity(), new String[] { uri.getPath() }, null, new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                    }

                });



            }
        }



    }

    /**
     * Same pipeline as the CAMERA_REQUEST branch: compress on IO, decode on the main thread,
     * SaveImage, then delete the compressor output. SaveImage then deletes every path in
     * tempImageFiles, which includes this raw capture from createImageFile.
     */
    private void compressImageFromURI(File file) {
        LogActivity.log(TAG,"Compressing image");
        new Compressor(getActivity())
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                               @Override
                               public void accept(File file) {
                                   LogActivity.log(TAG,"Inside accept " + file.getAbsolutePath().toString());
                                   Bitmap bimage = BitmapFactory.decodeFile(file.getAbsolutePath());
                                   SaveImage(bimage);


                               //DELETE THE FILE FROM INTERNAL STORAGE
                               deleteFileFromInternalStorage(file.getAbsolutePath().toString());

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                                showError(throwable.getMessage());
                            }
                        });

    }


    /**
     * Deletes each raw capture recorded by createImageFile from disk and from the media store
     * index through refreshGallery. The list is not cleared, so later calls pass over paths
     * already gone thanks to the exists check, and any exception stops the loop and is logged.
     */
    private void deleteTempImages() {
        try {
            File mediaStorageDir = new File(Environment
                    .getExternalStorageDirectory(), "EvsaRen");

            LogActivity.log(TAG, "Storage " + mediaStorageDir.getAbsolutePath().toString() + " Size " + tempImageFiles.size());
            if (mediaStorageDir.exists()) {
                LogActivity.log(TAG, "Folder exists");
                mediaStorageDir.mkdirs();
            }

            //iterate through tempimagefiles arraylist to delete each file
            for (int i = 0; i < tempImageFiles.size(); i++) {
                //access the image file
                File myTempImageFileToDelete = new File(tempImageFiles.get(i));

                //access the image file path to be deleted in gallery view and delete it
                if (myTempImageFileToDelete.exists()) {
                    LogActivity.log(TAG, "Deleting file from position " + tempImageFiles.get(i));

                    //delete from file system
                    myTempImageFileToDelete.delete();

                    //refresh gallery view
                    refreshGallery(myTempImageFileToDelete);
                }

            }
        } catch (Exception ep) {
            LogActivity.logException(TAG, ep);
        }
    }

    /**
     * Looks up the media store row whose DATA column equals the file's absolute path and deletes
     * it by _ID; with no row, nothing is deleted. A null cursor makes moveToFirst throw, which is
     * logged like any other exception.
     */
    public void refreshGallery(File file) { // call this to refresh the gallery at the location where you have deleted a particular file
        try {
            String[] projection = new String[]{
                    MediaStore.Images.ImageColumns._ID,

            };
            String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
            String[] selectionArgs = new String[]{file.getAbsolutePath()};
            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor c = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null);
            if (c.moveToFirst()) {
                LogActivity.log(TAG, "File deleted and gallery refreshed");
                long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
            }
            c.close();
        } catch (Exception ee) {
            LogActivity.logException(TAG, ee);
        }
    }

    @Override
    public void showError(String message) {
        LogActivity.log(TAG,"Show error " + message);
    }

    /**
     * Deletes the file at fname when it exists; a missing file is only logged.
     */
    private void deleteFileFromInternalStorage(String fname) {

        LogActivity.log(TAG,"File Name to be deleted " + fname);
        File filePath =
                new File(fname);
        LogActivity.log(TAG,"Searching for file at location " + filePath.getAbsolutePath().toString());
        if(filePath.exists()){
            LogActivity.log(TAG, "Found file and can be deleted");
         filePath.delete();
        }
        else{
            LogActivity.log(TAG, "File not found");
        }


    }

    /**
     * Re-encodes the bitmap as JPEG at quality 90 into EvsaRen as "Evsaren-<yyyyMMdd_HHmmss>.jpg",
     * adds it to the grid and deletes the raw captures. A file of the same name, such as one from
     * a second save within the same second, is replaced. A write failure is printed, and the
     * path is then not added.
     */
    private void SaveImage(Bitmap finalBitmap) {

        // Dismisses any progress dialog before the grid is rebuilt.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/"+IMAGE_DIRECTORY_NAME);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Evsaren-"+new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date())+".jpg";
        LogActivity.log(TAG,"Saving compressed image with name " + fname);
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        LogActivity.log(TAG,"File name " + file.getAbsolutePath().toString());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false return from compress returns early without listing the path; the finally
            // block still closes the stream on that path and on the exception path.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return;
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            LogActivity.closeQuietly(out);
        }



            // populateImages builds a new adapter over the same list instead of notifying the old
            // one.
            imagesList.add(file.getAbsolutePath().toString());

            populateImages();

        // Raw captures are removed only after the compressed copy has been written and listed; the
        // early returns above keep them.
        deleteTempImages();


    }

    /**
     * Path for API 23 and up. It checks that some app can handle the capture intent, creates a
     * temp file and passes its FileProvider content URI as EXTRA_OUTPUT, so the camera writes its
     * full-size output there and onActivityResult finds it through tempFileUri.
     */
    private void dispatchTakePictureIntent() throws IOException {

        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no camera app is available; that case is only logged.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                return;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app; the content URI
                // lets the camera app write the file without a raw file path.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.evsaren.patient.provider", createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
        else{
            LogActivity.log(TAG,"Resolve activity is null");
        }
    }

    /**
     * createTempFile inserts random digits between prefix and suffix, giving names like
     * JPEG_<timestamp>_<digits>.jpg that stay distinct within one second. Each call records the
     * path in tempImageFiles for later deletion and overwrites tempFileUri; createTempFile throws
     * IOException if the folder is absent.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory() + "/"+IMAGE_DIRECTORY_NAME);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File image = File.createTempFile(
                imageFileName,
                /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file: URI of the temp file
        tempFileUri = "file:" + image.getAbsolutePath();
        LogActivity.log(TAG,"Temp file path " + image.getAbsolutePath().toString());
        tempImageFiles.add(image.getAbsolutePath().toString());
        return image;
    }

    /**
     * Builds a new adapter over imagesList on each call, and getSelectedItemsSize always reads
     * from whichever adapter is current.
     */
    public void populateImages() {


        LogActivity.log(TAG,"Populating list with size " + imagesList.size());
        takeAPicAdapter = new TakeAPicAdapter(getActivity(), imagesList, cardClickListener);

        recyclerView.setAdapter(takeAPicAdapter);

    }

    /**
     * Rounds dp times the display density to whole pixels; for example, 5dp at density 3.0 gives
     * 15px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Only fileUri and tempFileUri are kept across recreation, and onActivityCreated reads them
     * back under the same keys.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Runs the superclass save first, then adds the two camera URIs.
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
        outState.putString("temp_file_uri", tempFileUri);
    }


    /**
     * Not cancelable; OK resets checkedItems to an empty list, which the next getSelectedItemsSize
     * overwrites from the adapter.
     */
    public void showFileSizeBigError(String message){

        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.evsaren).setTitle("EvsaRen")
                .setMessage(message).setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                LogActivity.log(TAG,"Inside show alert " );
                                dialog.dismiss();

                                checkedItems = new ArrayList<>();
                            }
                        }).show();

    }

    /**
     * OK also dismisses the progress dialog, because this alert can appear while the loading
     * dialog from setMenuVisibility is still showing.
     */
    public void showAlertWithOneButton(String stringMessage) {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText("EvsaRen")
                    .setContentText(stringMessage)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            hideLoading();
                        }
                    })
                    .show();

    }

    /**
     * Cancelable, so the back key can close it; title and bar colour are reset on each call
     * because the same dialog object is reused.
     */
    public void showLoading(String message) {
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.progress_bar_color)); // common color for progress bar
        progressDialog.setTitleText(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    //Show the alert by send the string message as a parameter to show the message.
    public void showAlert(String stringMessage) {

        // Confirmation dialog: OK goes on to showSelectButton and so to zipping, while "No" only
        // closes it.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText("EvsaRen")
                    .setContentText(stringMessage)
                    .setConfirmText("OK")
                    .setCancelText("No ")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            showSelectButton();

                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            LogActivity.log(TAG,"Clicked on no");
                        }
                    })
                    .show();

    }


    /**
     * Single-button notice shown when Next is pressed with nothing checked; OK only closes it.
     */
    public void showNoImagesSelectedAlert(String stringMessage) {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText("EvsaRen")
                    .setContentText(stringMessage)
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();

    }


    /**
     * Zips checkedItems into /sdcard/EvsaRen/Current.zip off the main thread, then hands over to
     * the next screen if the size check passes.
     */
    private class PrepareZipFile extends AsyncTask<ArrayList<String>, String, String> {

        /**
         * The loading dialog covers the background zip, and hideLoading clears it in
         * onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading("Preparing your Order... Please wait");
        }

        @Override
        protected String doInBackground(ArrayList<String>... params) {
            // Create zip
                zip(checkedItems, "Current");
                return null;

        }

        @Override
        protected void onPostExecute(String s) {

            hideLoading();
            LogActivity.log(TAG,"on Post execute for zipping has started");
            Log.e("data","ziping isstartred");


            // A zip of 2,100,000 bytes exceeds 2048000 and shows the size error, while one of
            // 1,900,000 bytes proceeds.
            if (!checkFileSizeExceedingLimit()) {
                Intent intent = new Intent(getActivity(), PrescriptionNotesAndAddressActivity.class);
                intent.putExtra("partnerid", partneridpassed);
                intent.putExtra("partnercompanyname",partnerCompanynamepassed);
                intent.putExtra("orderType", orderType);
                intent.putExtra("partnerServiceType", partnerServiceType);
                startActivity(intent);
                // Finishing the host means pressing back on the next screen does not return here.
                getActivity().finish();
            } else {
                showFileSizeBigError("File Size too Big!");
            }

        }
    }





    /**
     * Returns true for over 2048000 bytes, for a missing Current.zip and on any exception; a zip
     * of exactly 2048000 bytes passes.
     */
    public boolean checkFileSizeExceedingLimit() {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/EvsaRen/" + "Current.zip");
            if (file.exists()) {
                LogActivity.log(TAG,"File exists for checking " + file.length() + " Bool " + (file.length() > 2048000L));
                return file.length() > 2048000L;
            } else {
                LogActivity.log(TAG,"File does not exist for checking");
                return true;
            }
        } catch (Exception ep) {
            LogActivity.logException(TAG, ep);
            return true;
        }
    }

    /**
     * Picks the capture path by API level: 23 and up go through a FileProvider URI under
     * REQUEST_TAKE_PHOTO, older versions pass a file: URI under Config.CAMERA_REQUEST. From API 24
     * a file: URI given to another app raises FileUriExposedException, which the FileProvider path
     * avoids.
     */
    public void clickPhoto() {
//        Check for version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                LogActivity.log(TAG,"Dispatching event");
                dispatchTakePictureIntent();
            } catch (IOException e) {
                LogActivity.logException(TAG,e);
            }catch (Exception ep){
                LogActivity.logException(TAG,ep);
            }

        } else {
            LogActivity.log(TAG,"Intent started");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // start the image capture Intent
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivityForResult(cameraIntent, Config.CAMERA_REQUEST);
        }

    }

    /**
     * Refreshes checkedItems from the adapter. With any image checked it starts PrepareZipFile;
     * with none it shows showAlert, whose OK calls back into this method and so reopens the same
     * alert while nothing is checked.
     */
    public void showSelectButton() {

        checkedItems = takeAPicAdapter.getCheckedItems();
        if (checkedItems.size() > 0) {
            LogActivity.log(TAG,"Selected items " + checkedItems.size());
            for(int i=0;i<checkedItems.size();i++){
                LogActivity.log(TAG,"Selected path " + checkedItems.get(i));
            }
            LogActivity.log(TAG,"Starting prescription notes");
            new PrepareZipFile().execute(checkedItems);

        } else {

            LogActivity.log(TAG,"Size if not greater than 0");
            showAlert("Click at least one image to proceed");
        }
    }

    //zip the given files
    public void zip(ArrayList<String> _files, String zipFileName) {


        // Writes the given files into /sdcard/EvsaRen/<zipFileName>.zip, replacing any existing
        // one. Each entry is named after the text following the last '/' of its path, so two files
        // with the same name throw ZipException for a duplicate entry. Any exception is logged
        // and the zip is deleted, so callers detect a failed zip through checkFileSizeExceedingLimit.
        LogActivity.log(TAG,"Zipping has started...");

        Log.e("data", "Ziping started");
        BufferedInputStream origin = null;
        ZipOutputStream fileZipOutputStream = null;
        // The zip is always written under the EvsaRen folder at the external storage root, beside
        // the images.
        String zipName = new String(Environment.getExternalStorageDirectory() + "/EvsaRen/" + zipFileName + ".zip");
        try {

            File zFile = new File(zipName);
            if (zFile.exists()) {
                LogActivity.log(TAG,"Deleting file since it is present");
                zFile.delete();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(zFile);
            fileZipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            // 2048-byte buffer: a 5000-byte file is copied in reads of 2048, 2048 and 904 bytes.
            byte data[] = new byte[2048];

            for (int i = 0; i <= _files.size() - 1; i++) {
                LogActivity.log(TAG,"Adding: " + _files.get(i));

                FileInputStream fileInputStream = new FileInputStream(_files.get(i));
                origin = new BufferedInputStream(fileInputStream, 2048);
                // A path with no '/' gives lastIndexOf -1, so substring(0) uses the whole path as
                // the entry name.
                ZipEntry zipEntry = new ZipEntry(_files.get(i).substring(_files.get(i).lastIndexOf("/") + 1));

                fileZipOutputStream.putNextEntry(zipEntry);
                int count;

                while ((count = origin.read(data, 0, 2048)) != -1) {
                    fileZipOutputStream.write(data, 0, count);
                }
                origin.close();
            }

            // Closing writes the zip's central directory; an archive that is never closed is
            // unreadable.
            fileZipOutputStream.close();

        } catch (Exception e) {
            LogActivity.log(TAG,"Exception " + e.toString());
            Log.e("data", "Ziping Exception");
            LogActivity.closeQuietly(origin);
            LogActivity.closeQuietly(fileZipOutputStream);
            new File(zipName).delete();
        }

    }

    /**
     * Also overwrites checkedItems, and throws if called before populateImages has created an
     * adapter.
     */
    public int getSelectedItemsSize() {
        checkedItems = takeAPicAdapter.getCheckedItems();

        return checkedItems.size();
    }

    /**
     * With a selection it reports the count to the host and asks it to publish. The flow resumes
     * in messageEventFromService when a MessageBaseParameters event naming "take a pic" is posted.
     */
    public void startNextScreen() {

        if (getSelectedItemsSize() == 0) {
            showNoImagesSelectedAlert("Please Capture at least one image to continue.");
        } else {
            shareRxActivity.getSelectedImageCountTakeAPicFragment("take a pic",getSelectedItemsSize());
            shareRxActivity.publishCount();
        }
    }

    /**
     * Subscribed only between onStart and onStop, so events posted while the fragment is stopped
     * are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogActivity.log(TAG,"Registering event bus");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        LogActivity.log(TAG,"Unregister event bus");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Runs on the main thread. For "take a pic" it warns first when another source has a
     * selection, checking stored prescriptions before gallery so that only one warning appears;
     * with neither, it goes straight to showSelectButton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventFromService(MessageBaseParameters messageEvent) {
        LogActivity.log(TAG,"Test " + messageEvent.getStoredPrescriptionFragment() + " Stored Count " + messageEvent.getStoredPrescriptionImagesCount() + " Gallery Count " + messageEvent.getGalleryImagesCount() + " Take a pic Count " + messageEvent.getTakeAPicImagesCount() + " Fragment name "+ messageEvent.getCurrentFragment());


        if(messageEvent.getCurrentFragment().equals("take a pic")){

            if(messageEvent.getStoredPrescriptionImagesCount()>0){
                //show alert for stored rx
                showAlert(" Your 'Stored Rx' Selection for " + messageEvent.getStoredPrescriptionImagesCount() + " images will be lost. Do you want to continue ?");
            } else if(messageEvent.getGalleryImagesCount() >0){
                //show alert for gallery
                showAlert(" Your 'Gallery' Image Selection for " + messageEvent.getGalleryImagesCount() + " will be lost. Do you want to continue ?");

            } else{
                LogActivity.log(TAG,"Show select button");
                showSelectButton();
            }

        } else {
            LogActivity.log(TAG,"Equals take a pic fragment");
        }
    }

    /**
     * Spreads a fixed spacing across spanCount columns so every cell keeps equal width;
     * includeEdge decides whether outer edges get spacing too.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With spanCount 2, spacing 10 and includeEdge true, column 0 gets left 10 and right 5 and
         * column 1 gets left 5 and right 10, so inner gaps total 10. Without edges, column 0 gets
         * left 0 and right 5 and column 1 gets left 5 and right 0.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // vertical gaps are not doubled.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, top spacing goes on every row but the first, placing gaps only
                // between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
