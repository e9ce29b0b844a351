package com.evsaren.patient;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.evsaren.patient.data.dao.DaoSessionSingleton;

import net.gotev.uploadservice.UploadService;

/**
 * The application: opens the attachment database, starts Firebase and names the upload
 * service's broadcasts before any screen runs.
 */
public class EvsarenPatient extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        DaoSessionSingleton.initialize(this);
        FirebaseApp.initializeApp(this);
        UploadService.NAMESPACE = getPackageName();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
