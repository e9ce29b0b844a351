/*
 * Shows the device's MediaStore images in a two-column grid, lets the user check some, and turns
 * the checked ones into one zip archive before handing off to the prescription-notes screen. The
 * Next button only reports the selected count to ShareRxActivity. Compression is started by
 * showSelectButton, which runs on a MessageBaseParameters event for "gallery", sometimes after a
 * confirm dialog. Each Rx result is saved as a JPEG and added to compressedImagePaths, and once
 * that list reaches pendingCompressionCount the zip task runs. The archive's size then decides
 * whether the next activity opens or the tab is reset.
 */
package com.evsaren.patient.sharerx;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.MessageBaseParameters;
import com.evsaren.patient.Parameters.SelectedImagesFromGalleryParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseFragment;
import com.evsaren.patient.gallery.GridView_Adapter;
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
 * Lets the user pick gallery images. Each picked image is compressed and re-saved under EvsaRen on
 * external storage. The saved copies are zipped into Gallery.zip, and if the archive is within the
 * size limit, PrescriptionNotesAndAddressActivity opens. The selection lives in galleryAdapter,
 * and selectedItems is refreshed from it on demand.
 */
public class GalleryFragment extends BaseFragment implements  View.OnClickListener, ActivityToFragment {
    /**
     * Static, so this MediaStore list is shared by every instance of the class; fetchGalleryImages
     * replaces it on each load.
     */
    private static List<SelectedImagesFromGalleryParameters> galleryImageUrls;
    private GalleryAdapter galleryAdapter;
    /**
     * Static like galleryImageUrls; bound to btnNext, whose text becomes the selected count or
     * goes back to lbl_next on reset.
     */
    private static TextView selectImages;
    private RecyclerView recyclerView;
    /**
     * Absolute paths of the JPEGs written by SaveImage for the current batch; emptied before each
     * batch and compared with pendingCompressionCount to decide when to zip.
     */
    private ArrayList<String> compressedImagePaths;
    /**
     * Number of images sent to compression in the current batch; the zip starts when
     * compressedImagePaths reaches this size.
     */
    private int pendingCompressionCount;
    private String partneridpassed;
    private String partnerCompanynamepassed;
    private String partnerServiceType;
    private ShareRxActivity shareRxActivity;
    /**
     * Set to "Gallery" in initViews; it names the zip file and is passed on to the next activity.
     */
    private String orderType;
    private StoredRxFragment storedRxFragment;
    /**
     * Refreshed from galleryAdapter.getCheckedItems() each time the count is needed, so the
     * adapter holds the real selection.
     */
    private ArrayList<SelectedImagesFromGalleryParameters> selectedItems;
    /**
     * One dialog shared by showLoading and hideLoading for both AsyncTasks; it is created in
     * initViews, so those calls need initViews to have run.
     */
    private SweetAlertDialog progressDialog;
    private static String TAG = "GalleryFragment";

    private static GridView galleryImagesGridView;

    private static GridView_Adapter imagesAdapter;

    public GalleryFragment() {
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG, "Gallery Fragment started");
        // Any failure here, such as a null bundle or a host that is not ShareRxActivity, is only
        // logged, leaving the partner fields or shareRxActivity null.
        try {
            Bundle bundle = this.getArguments();
            partneridpassed = bundle.getString("partnerid");
            partnerCompanynamepassed = bundle.getString("partnercompanyname");
            partnerServiceType = bundle.getString("partnerServiceType");
            shareRxActivity = (ShareRxActivity) getActivity();
            LogActivity.log(TAG, "Partner id " + partneridpassed);
        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gallery_fragment_new, container, false);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogActivity.log(TAG, "On View Created");

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogActivity.log(TAG, "Inside on destroy of gallery fragment");
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, where this object
     * registers and unregisters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventFromService(MessageBaseParameters event) {


        LogActivity.log(TAG, "Test " + event.getStoredPrescriptionFragment() + " Stored Count " + event.getStoredPrescriptionImagesCount() + " Gallery Count " + event.getGalleryImagesCount() + " Take a pic Count " + event.getTakeAPicImagesCount() + " Fragment name " + event.getCurrentFragment());
        // Only events for the gallery tab act here. Stored-Rx counts are checked before
        // take-a-picture counts, so when both are nonzero only the stored-Rx warning is shown.
        if (event.getCurrentFragment().equals("gallery")) {
            if (event.getStoredPrescriptionImagesCount() > 0) {

                showAlert(" Your 'Stored Rx' Selection for " + event.getStoredPrescriptionImagesCount() + " " +
                        "images will be lost. Do you want to continue ?");

            } else if (event.getTakeAPicImagesCount() > 0) {
                showAlert(" Your 'Take a picture' selection for " + event.getTakeAPicImagesCount() + " images will be lost. Do you want to continue ?");
            } else {
                LogActivity.log(TAG, "Show select button");
                // No other tab has a selection, so compression starts at once without a confirm
                // dialog.
                selectedItems = new ArrayList<>();
                showSelectButton();

            }

        } else {
            LogActivity.log(TAG, "Equals Gallery Fragment");
        }

    }

    /**
     * Confirm dialog whose OK continues exactly like the no-conflict branch of
     * messageEventFromService; No only dismisses and logs, so nothing is compressed.
     */
    public void showAlert(String message) {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setCancelText("No ").
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {


                                sweetAlertDialog.dismissWithAnimation();
                                selectedItems = new ArrayList<>();
                                showSelectButton();


                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        LogActivity.log(TAG, "Clicked on no");
                    }
                })
                .show();
    }


    /**
     * Single-button dialog whose OK resets this tab: the label goes back to lbl_next, both lists
     * are emptied, 0 is reported to ShareRxActivity, and the gallery reloads with a new adapter,
     * so nothing stays checked.
     */
    public void showAlertWithOneButton(String message) {

        new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                        selectImages.setText(getActivity().getResources().getString(R.string.lbl_next));
                        selectedItems=new ArrayList<>();
                        compressedImagePaths = new ArrayList<>();
                        shareRxActivity.getSelectedImageCountGalleryFragment("gallery", 0);
                        fetchGalleryImages();
                    }
                })
                .show();
    }


    /**
     * Reads the checked items from the adapter. With 1 to 16 it starts a compression batch, with 0
     * it does nothing, and with 17 or more it only shows a toast.
     */
    public void showSelectButton() {

        selectedItems = galleryAdapter.getCheckedItems();
        if (selectedItems.size() > 0 && selectedItems.size() <= 16) {
            selectImages.setText(selectedItems.size() + " - Images Selected");
            LogActivity.log(TAG, "Selected items " + selectedItems.size());
            selectImages.setVisibility(View.VISIBLE);
            for (int i = 0; i < selectedItems.size(); i++) {
                LogActivity.log(TAG, "Selected path " + selectedItems.get(i));
            }
            // Free space in the app's files directory is only logged, in megabytes (bytes /
            // 1,048,576); it does not gate the batch.
            long freeBytesInternal = new File(getActivity().getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
            LogActivity.log(TAG, "Free bytes internal " + freeBytesInternal / (1024 * 1024));
            // Emptied before the batch so paths from an earlier batch can't count toward
            // pendingCompressionCount.
            compressedImagePaths = new ArrayList<>();
            pendingCompressionCount = selectedItems.size();
            new PrepareCompressionOfImages().execute(selectedItems);

        } else if (selectedItems.size() > 16) {
            LogActivity.logToast(getActivity(),"You can add upto 15 prescription images");
        }

    }

    /**
     * Next button handler. With 0 checked it only warns; with 1 to 10 it reports the count and
     * asks ShareRxActivity to publish it; with 11 or more it shows the exceed warning, whose OK
     * also clears the selection. For example, 12 checked images take the warning branch.
     */
    public void startNextScreen(){
        if(getSelectedItemsSize()==0){
            showNoImagesSelectedAlert("Please select at least one image to continue");
        }else if (getSelectedItemsSize() < 11) {
            // publish notification to show count

            shareRxActivity.getSelectedImageCountGalleryFragment("gallery", getSelectedItemsSize());


            shareRxActivity.publishCount();



        } else {
            showAlertWithOneButton(getActivity().getResources().getString(R.string.image_exceed_warning_gallery));

        }
    }


    /**
     * OK only closes the dialog; the selection is left as it was.
     */
    public void showNoImagesSelectedAlert(String message) {

        new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                    }
                })
                .show();
    }


        @Override
        public void onStart () {

            super.onStart();
            LogActivity.log(TAG, "Registering event bus");
            // Pairs with the unregister in onStop, so bus events reach this fragment only while it
            // is started.
            EventBus.getDefault().register(this);
        }


        @Override
        public void onStop () {
            LogActivity.log(TAG, "Unregister event bus");
            EventBus.getDefault().unregister(this);
            super.onStop();

        }


        /**
         * Only logs the stored-Rx selection count, or that storedRxFragment is null.
         */
        public void getCount () {
            if (storedRxFragment != null) {
                LogActivity.log(TAG, "Selected " + storedRxFragment.getStoredRxSelectedItemsCount());
            } else {
                LogActivity.log(TAG, "Stored Rx fragment is null");
            }

        }

        @Override
        public void init () {

        }

        /**
         * Sets up the progress dialog, empty path and selection lists, the order type, and a
         * 2-column grid with 5 dp spacing, then loads the gallery. Later steps depend on these
         * objects.
         */
        @Override
        public void initViews (View rootView){

            LogActivity.log(TAG, "InitView Created");
            progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            compressedImagePaths = new ArrayList<>();

            selectedItems = new ArrayList<>();
            orderType = "Gallery";

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            selectImages = (TextView) rootView.findViewById(R.id.btnNext);
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(),2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new SpacesItemDecoration(dpToPx(5), 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            selectImages.setOnClickListener(this);

            fetchGalleryImages();
        }


        /**
         * Lists the file path of every external image, newest DATE_TAKEN first, each wrapped as
         * unselected. A new GalleryAdapter replaces the old one on every call, so any checked
         * state is dropped on reload.
         */
        private void fetchGalleryImages () {
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            Cursor imagecursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, orderBy);
            galleryImageUrls = new ArrayList<SelectedImagesFromGalleryParameters>();
            // The cursor is walked by position. The DATA column holds the file path that
            // compressImages later reads.
            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);
                int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                SelectedImagesFromGalleryParameters obj_model = new SelectedImagesFromGalleryParameters();
                obj_model.setImagePath(imagecursor.getString(dataColumnIndex));
                obj_model.setSelected(false);
                galleryImageUrls.add(obj_model);
            }
            imagecursor.close();
            // cardClickListener lets the adapter report taps back to this fragment.
            galleryAdapter = new GalleryAdapter(getActivity(), galleryImageUrls,cardClickListener);
            recyclerView.setAdapter(galleryAdapter);
        }

        /**
         * Refreshes selectedItems from the adapter and returns its size. Callers rely on that
         * refresh, and it needs fetchGalleryImages to have created galleryAdapter.
         */
        public int getSelectedItemsSize () {
            LogActivity.log(TAG, "Get selected items size " + galleryAdapter.getCheckedItems().size());
            selectedItems = galleryAdapter.getCheckedItems();


            return selectedItems.size();
        }

    /**
     * Each card tap passes the name from the adapter and a count recomputed through
     * getSelectedItemsSize to ShareRxActivity.
     */
    GalleryAdapter.GalleryAdapterCardClickListener cardClickListener = new GalleryAdapter.GalleryAdapterCardClickListener() {
        @Override
        public void onCardSelected(final String name, final int selectedCount) {
            LogActivity.log(TAG,"ShareRxActivity Fragment "+getSelectedItemsSize());
            shareRxActivity.getSelectedImageCountGalleryFragment(name,getSelectedItemsSize());
        }


    };



    /**
     * Converts density-independent pixels with the display metrics and rounds; for example, 5 dp
     * at density 2.0 gives 10 px.
     */
    private int dpToPx ( int dp){
            Resources r = getResources();
            int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
            return px;
        }


        @Override
        public void onClick (View v){
            if (v.getId() == R.id.btnNext) {
                startNextScreen();
            }

        }




        /**
         * Runs on the main thread after each image is saved. It deletes the Compressor's output
         * file, while the copy under EvsaRen stays, then starts the zip once compressedImagePaths
         * matches pendingCompressionCount. With 3 selected images, the third save makes the sizes
         * 3 and 3 and triggers PrepareZipFile.
         */
        private void deleteFileFromInternalStorage (String fileName){
            LogActivity.log(TAG, "File Name to be deleted " + fileName + " Selected size " + selectedItems.size() + " Compressed size " + compressedImagePaths.size());
            File file = new File(fileName);
            LogActivity.log(TAG, "Searching for file at location " + file.getAbsolutePath().toString());
            if (file.exists()) {
                LogActivity.log(TAG, "Found file and can be deleted");
                file.delete();
            } else {
                LogActivity.log(TAG, "File not found");
            }
            if (pendingCompressionCount == compressedImagePaths.size()) {
                LogActivity.log(TAG, "Now size is equal after deleting");

                new PrepareZipFile().execute(compressedImagePaths);
            }
        }


        /**
         * Zips the saved JPEGs off the main thread. Back on the main thread it checks the archive
         * size and either opens the next screen or shows the size error.
         */
        private class PrepareZipFile extends AsyncTask<ArrayList<String>, String, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading("Preparing your order...Please wait");
            }

            @Override
            protected String doInBackground(ArrayList<String>... listName) {
                // orderType is "Gallery", which gives /sdcard/EvsaRen/Gallery.zip, the same path
                // checkFileSizeExceedingLimit reads.
                zip(listName[0], orderType);

                return null;
            }


            @Override
            protected void onPostExecute(String test) {
                hideLoading();
                LogActivity.log(TAG, "on Post execute for zipping has started. Zipped file size is ");

                // Under the limit, the partner details and order type go to
                // PrescriptionNotesAndAddressActivity and the host activity finishes, so Back does
                // not return here.
                if (checkFileSizeExceedingLimit() == false) {
                    Intent intent = new Intent(getActivity(), PrescriptionNotesAndAddressActivity.class);
                    intent.putExtra("partnerid", partneridpassed);
                    intent.putExtra("partnercompanyname", partnerCompanynamepassed);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("partnerServiceType", partnerServiceType);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    showFileSizeBigError("File Size too Big!");
                }
            }
        }

        /**
         * Not cancelable, so the user must press Ok, which resets the tab the same way
         * showAlertWithOneButton does.
         */
        public void showFileSizeBigError(String message){
            new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.evsaren)
                    .setTitle("EvsaRen")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogActivity.log(TAG, "Inside show alert ");

                                    dialog.dismiss();
                                    selectImages.setText(getActivity().getResources().getString(R.string.lbl_next));
                                    selectedItems=new ArrayList<>();
                                    compressedImagePaths = new ArrayList<>();
                                    shareRxActivity.getSelectedImageCountGalleryFragment("gallery", 0);
                                    fetchGalleryImages();

                                }
                            })
                    .show();
        }

        /**
         * Returns false only when Gallery.zip exists and is at most 2,048,000 bytes (2000 × 1024);
         * a missing file or any exception counts as too big. For example, a 1,500,000-byte archive
         * passes and a 2,100,000-byte one does not.
         */
        public boolean checkFileSizeExceedingLimit(){
            try {
                String Fpath = Environment.getExternalStorageDirectory() + "/EvsaRen/" + "Gallery" + ".zip";
                File file = new File(Fpath);
                if (file.exists()) {
                    LogActivity.log(TAG, "File exists for checking " + file.length() + " Bool " + (file.length() > 2048000L));
                    return (file.length() > 2048000L);
                } else {
                    LogActivity.log(TAG, "File does not exist for checking");
                    return true;
                }

            } catch (Exception ex) {
                LogActivity.logException(TAG, ex);
            }
            return true;
        }

        /**
         * Starts one compression per selected path. compressImages only subscribes to an Rx chain
         * on the io scheduler, so results arrive later on the main thread and onPostExecute can
         * close the dialog before any of them.
         */
        private class PrepareCompressionOfImages extends AsyncTask<ArrayList<SelectedImagesFromGalleryParameters>, String, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading("Compressing Images...Please wait");
            }

            @Override
            protected String doInBackground(ArrayList<SelectedImagesFromGalleryParameters>... listName) {

                for (int i = 0; i < listName[0].size(); i++) {
                    LogActivity.log(TAG, "List of Images selected " + listName[0].get(i));
                    compressImages(listName[0].get(i).getImagePath());
                }

                return null;
            }


            @Override
            protected void onPostExecute(String test) {
                hideLoading();
                LogActivity.log(TAG, "on Post execute for zipping has started");

            }
        }

        /**
         * Makes sure EvsaRen exists, then compresses an existing source file with Compressor on
         * the io scheduler. The result is handled on the main thread: it is decoded, saved through
         * SaveImage, and the Compressor output is deleted. A missing source is only logged; errors
         * from setup or the Rx chain go to showError.
         */
        public void compressImages(String imagePath) {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "EvsaRen");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            LogActivity.log(TAG, "File path " + mediaStorageDir.getAbsolutePath().toString());


            File file = new File(imagePath);
            try {
                if (file.exists()) {


                    new Compressor(getActivity())
                            .compressToFileAsFlowable(file)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) {
                                    LogActivity.log(TAG, "Inside accept " + file.getAbsolutePath().toString());
                                    // Decoding can give null; SaveImage treats that as a failed
                                    // write.
                                    Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    SaveImage(b);

                                    // Deletes the Compressor output now that its bitmap is saved;
                                    // the same call decides when to zip.
                                    deleteFileFromInternalStorage(file.getAbsolutePath().toString());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    throwable.printStackTrace();
                                    showError(throwable.getMessage());
                                }
                            });
                } else {
                    LogActivity.log(TAG, "File does not exist for compression");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogActivity.logException(TAG, ex);
                showError(ex.getMessage());
            } finally {
                LogActivity.log(TAG, "FInally executed");
            }

        }

        /**
         * Re-encodes the bitmap as JPEG at quality 90 under EvsaRen as "Evsaren-<n>.jpg", where n is
         * 0 to 9999. A file that already has that name is deleted first. The path is then recorded
         * in compressedImagePaths for the zip step.
         */
        private void SaveImage(Bitmap finalBitmap) {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/EvsaRen");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            // Numbers 0 to 9999 are drawn again until the path is not already in this batch's
            // list, so two images of one batch never share a name.
            Random generator = new Random();
            int n;
            String fname;
            do {
                n = generator.nextInt(10000);
                fname = "Evsaren" + "-" + n + ".jpg";
            } while (compressedImagePaths.contains(new File(myDir, fname).getAbsolutePath()));
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            LogActivity.log(TAG, "Saving compressed image with name " + fname);
            File file = new File(myDir, fname);
            if (file.exists()) file.delete();
            LogActivity.log(TAG, "File name " + file.getAbsolutePath().toString());
            // try-with-resources closes the stream on both the success and the failure path.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A null bitmap or a failed compress is turned into an IOException so the catch
                // below removes the partial file.
                if (finalBitmap == null || !finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not write " + fname);
                }
                out.flush();


            } catch (Exception e) {
                e.printStackTrace();
                LogActivity.logException(TAG, e);
                file.delete();
                showError(e.getMessage());
                // The early return keeps a failed image out of compressedImagePaths.
                return;
            }

            LogActivity.log(TAG, "Adding saved file at " + file.getAbsolutePath().toString());
            compressedImagePaths.add(file.getAbsolutePath().toString());
        }

        /**
         * Writes every file in _files into /sdcard/EvsaRen/<zipFileName>.zip, replacing any earlier
         * archive of that name. Each entry is named by the part after the last '/', so the archive
         * is flat. Exceptions are logged and any partial archive is deleted;
         * checkFileSizeExceedingLimit treats a missing one as too big.
         */
        public void zip(ArrayList<String> _files, String zipFileName) {
            LogActivity.log(TAG, "Zipping has started...");
            BufferedInputStream origin = null;
            ZipOutputStream out = null;
            try {
                String Fpath = Environment.getExternalStorageDirectory() + "/EvsaRen/" + zipFileName + ".zip";
                File file = new File(Fpath);
                FileOutputStream dest = new FileOutputStream(file);
                out = new ZipOutputStream(new BufferedOutputStream(
                        dest));
                // One 2048-byte buffer is reused for every file; each read copies up to 2048 bytes
                // into the current entry.
                byte data[] = new byte[2048];
                LogActivity.log(TAG, "Size before zipping " + _files.size());
                for (int i = 0; i <= _files.size() - 1; i++) {
                    LogActivity.log(TAG, "Adding: " + _files.get(i));
                    FileInputStream fi = new FileInputStream(_files.get(i));
                    origin = new BufferedInputStream(fi, 2048);

                    ZipEntry entry = new ZipEntry(_files.get(i).substring(_files.get(i).lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        out.write(data, 0, count);
                    }
                    // Each source stream is closed after its entry; the next putNextEntry closes
                    // the previous entry.
                    origin.close();
                }

                // Closing the ZipOutputStream finishes the last entry and writes the archive's
                // central directory.
                out.close();
            } catch (Exception e) {
                LogActivity.logException(TAG, e);
                LogActivity.closeQuietly(origin);
                LogActivity.closeQuietly(out);
                new File(Environment.getExternalStorageDirectory() + "/EvsaRen/" + zipFileName + ".zip").delete();
            }
        }

        /**
         * Reuses the single progressDialog, so a later message replaces the earlier one.
         */
        public void showLoading(String message) {
            progressDialog.setTitleText(message);
            progressDialog.show();
        }

        @Override
        public void hideLoading() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Gives other classes in the package this fragment's log tag.
         */
        static String getLogTag() {
            return TAG;
        }

    @Override
    public void passDataToFragment(String allItemsSelected) {
        LogActivity.log(TAG,"Message "+allItemsSelected);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
