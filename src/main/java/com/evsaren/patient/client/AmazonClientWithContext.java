package com.evsaren.patient.client;

import android.content.Context;

import com.evsaren.patient.EvsarenPatient;

/**
 * The S3 client for LogActivity's downloads, built on the application's context like AmazonClient.
 */
public class AmazonClientWithContext extends AmazonClient {

    private AmazonClientWithContext(Context context) {
        super(context);
    }

    public static AmazonClientWithContext getClient() {
        return new AmazonClientWithContext(EvsarenPatient.getAppContext());
    }
}
