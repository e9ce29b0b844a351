/*
 * Uploads locally recorded attachments whose status is not "done". syncData, when a network is
 * available, reads those rows through greenDAO and starts one gotev multipart upload per row,
 * using the row's local media id as the upload id. When a file is reported uploaded, the server's
 * JSON reply gives a media id; it is stored on the row and then posted with Retrofit as a health
 * record, and only a successful post marks the row "done". Error paths either set "fail" or leave
 * the status as it was, so the next sync picks the row up again. The static STARTED map shares
 * started requests across instances until a final callback removes them.
 */
package com.evsaren.patient.attachmentUpload;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.data.AttachmentUpload;
import com.evsaren.patient.data.AttachmentUploadDao;
import com.evsaren.patient.data.dao.DaoSessionSingleton;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordSourceTypeEnum;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordTypeEnum;
import com.evsaren.patient.newrequirments.pojo.HealthRecords;
import com.evsaren.patient.newrequirments.pojo.UploadMedia;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttachmentSyncClass {




    /**
     * Used only for the connectivity check. Uploads use the context passed to syncData.
     */
    Context appContext;

    /** gotev holds a delegate weakly: each started request (and so its delegate) is kept here by upload id. */
    private static final Map<String, MultipartUploadRequest> STARTED = new HashMap<>();

    public AttachmentSyncClass(Context context) {
        appContext = context;
    }

    /**
     * Builds a HealthRecords entry from the stored user id, the label type mapped to a record
     * type, the label name and the server media id, then posts it with the bearer token. A failed
     * call or a non-success response leaves the status unchanged, so the next sync uploads the
     * file again.
     */
    private void uploadHealthRecordsDataFromService(final int serverMediaId, String labelType, String labelName, final AttachmentUpload upload,
                                                    Context context) {

        //creating an api interface

        PrefManager prefManager=new PrefManager(context);

        final String token=Config.BEARER + prefManager.getEvsarenToken();


         final String userId = prefManager.getUserId();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        HealthRecords healthRecords = new HealthRecords();
        // A user id that is not numeric throws NumberFormatException. When called from
        // onCompleted, that exception lands in the NumberFormatException catch there, which leaves
        // the status unchanged.
        healthRecords.setUserId(Integer.valueOf(userId));

        // Matching is case-insensitive but otherwise exact. Example: "AUDIO" gives the audio type,
        // while "Prescription" without " (Rx)" falls back to the any-other type.
        HealthcareRecordTypeEnum healthcareRecordType =
                HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD;
        if (labelType.equalsIgnoreCase("audio")) {
            healthcareRecordType = HealthcareRecordTypeEnum.AUDIO_HEALTH_RECORD;
        } else if (labelType.equalsIgnoreCase("Prescription (Rx)")) {
            healthcareRecordType = HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD;
        } else if (labelType.equalsIgnoreCase("Test Report (Dx)")) {
            healthcareRecordType = HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD;
        }

        healthRecords.setHealthcareRecordType(healthcareRecordType);

        healthRecords.setLabel(labelName);
        healthRecords.setNotes("");
        healthRecords.setMediaId(serverMediaId);



        // Links the record to the e-consult code stored on the row, with the e-consult
        // prescription source type.
        if(upload!=null)
        {
            healthRecords.setLinkedRecordId(upload.getEcosunt_code());
            healthRecords.setLinkedRecordSourceType(HealthcareRecordSourceTypeEnum.ECONSULT_PRESCRIPTION);

        }



        Call<Void> call = apiInterface.uploadHealthRecordsData(token,healthRecords);
        // The request runs asynchronously. Retrofit on Android delivers the callbacks on the main
        // thread.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Stores the media id again and marks the row "done", which removes it from later
                // sync queries.
                if (response.isSuccessful()) {
                    AttachmentUploadDao upDao = DaoSessionSingleton.getDaoSession().getAttachmentUploadDao();
                    upload.setUpload_status("done");
                    upload.setServer_media_id("" + serverMediaId);
                    upDao.update(upload);
                }
            }


            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Posts the row's local file as form field "media" to the base URL plus
     * "api/upload/HEALTHCARE_RECORD/" plus the user id, with the bearer token in the Authorization
     * header.
     */
    private void uploadImages(final Context context, String uploadId, final AttachmentUpload attachmentUpload) {


        PrefManager prefManager=new PrefManager(context);

        final String bearerToken=Config.BEARER + prefManager.getEvsarenToken();
        final String url = MetamugClientNew.getBaseUrl() + "api/upload/HEALTHCARE_RECORD/"+prefManager.getUserId();


        try {
             // A bad URL or a missing file is thrown while the request is being built. It is only
             // printed, the row keeps its status, and the next sync retries it.
             MultipartUploadRequest uploadRequest =new MultipartUploadRequest(context, uploadId, url)
                     .addFileToUpload(attachmentUpload.getFile_local_path(), "media")
                    .addHeader("Authorization", bearerToken)
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            Log.d("On Progress", String.valueOf(uploadInfo));
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo,
                                            ServerResponse serverResponse, Exception exception) {
                            Log.d("On error", String.valueOf(exception));
                            // Each final callback (error, completed, cancelled) drops the request
                            // from STARTED so the map does not grow.
                            STARTED.remove(uploadInfo.getUploadId());

                            AttachmentUploadDao upDao = DaoSessionSingleton.getDaoSession().getAttachmentUploadDao();
                            attachmentUpload.setUpload_status("fail");
                            upDao.update(attachmentUpload);




                        }

                        @Override
                        public void onCompleted(Context contexts, UploadInfo uploadInfo,
                                                ServerResponse serverResponse) {
                            STARTED.remove(uploadInfo.getUploadId());


                            // Counts as success only if at least one file is reported uploaded.
                            // Otherwise the row is marked "fail".
                            if (uploadInfo.getSuccessfullyUploadedFiles().size() > 0){

                                try {


                                    // Unparseable JSON throws JsonSyntaxException and marks the
                                    // row "fail". An empty body makes Gson return null, so nothing
                                    // is updated and the status stays as it was.
                                    final UploadMedia media=new Gson().fromJson(serverResponse.getBodyAsString(),UploadMedia.class);
                                    Log.d("serverResponse", String.valueOf(serverResponse));
                                    if(media!=null){

                                        AttachmentUploadDao upDao = DaoSessionSingleton.getDaoSession().getAttachmentUploadDao();
                                        attachmentUpload.setServer_media_id(media.getServerId());
                                        // The server id is saved before the health-record post, so
                                        // it remains on the row even if that post later fails.
                                        upDao.update(attachmentUpload);

                                        // A non-numeric server id throws here. The catch below
                                        // leaves the status unchanged, so the file is uploaded
                                        // again on the next sync.
                                        int serverMediaId = Integer.parseInt(media.getServerId());

                                        uploadHealthRecordsDataFromService(serverMediaId,attachmentUpload.getFile_type(),attachmentUpload.getFile_name(),attachmentUpload,contexts);
                                    }

                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    AttachmentUploadDao upDao = DaoSessionSingleton.getDaoSession().getAttachmentUploadDao();
                                    attachmentUpload.setUpload_status("fail");
                                    upDao.update(attachmentUpload);
                                }
                                catch (NumberFormatException e){
                                    e.printStackTrace();
                                }

                            }else {

                                AttachmentUploadDao upDao = DaoSessionSingleton.getDaoSession().getAttachmentUploadDao();
                                attachmentUpload.setUpload_status("fail");
                                upDao.update(attachmentUpload);
                            }


                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                            // Cancelling leaves the row's status as it was.
                            Log.d("On cancled", String.valueOf(uploadInfo));
                            STARTED.remove(uploadInfo.getUploadId());
                        }
                    });

            uploadRequest.startUpload();
            // Keeps a strong reference to the request until a final callback removes it.
            STARTED.put(uploadId, uploadRequest);
        }catch (MalformedURLException e){
            e.printStackTrace();
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }






    /**
     * Does nothing while offline. Otherwise it starts uploads for every row whose status is not
     * "done", including rows marked "fail".
     */
    public void syncData(Context context){
        ConnectionDetector connectionDetector = new ConnectionDetector(appContext);
        boolean isOnline = connectionDetector.isNetworkConnectionAvailable();
        if(isOnline){
            AttachmentUploadDao attachmentUploadDao = DaoSessionSingleton.getDaoSession().getAttachmentUploadDao();
            QueryBuilder<AttachmentUpload> queryBuilder = attachmentUploadDao.queryBuilder();
            // This becomes an SQL not-equal test. A row whose status is NULL does not satisfy it
            // and is not selected.
            queryBuilder.where(AttachmentUploadDao.Properties.Upload_status.notEq("done")
            );

            List<AttachmentUpload> dataList = queryBuilder.list();
            int i = 0;
            //upload every attachment that is not done yet
            while (i < dataList.size()){
                AttachmentUpload attachmentUpload = dataList.get(i);
                // The local media id becomes the upload id, which is also the STARTED key.
                uploadAttachment(context,attachmentUpload,attachmentUpload.getLocal_media_id());
                i++;
            }
        }
    }

    void uploadAttachment(Context context,AttachmentUpload attachmentUpload,String localMediaId){
        try {
            uploadImages(context,localMediaId,attachmentUpload);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
