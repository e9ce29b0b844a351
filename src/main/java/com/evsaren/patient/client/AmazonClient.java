/*
 * Wraps a TransferUtility whose S3 client is built from the credentials, region and bucket stored
 * in PrefManager. Requests go to the app's own server root instead of the default AWS endpoint.
 */
package com.evsaren.patient.client;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.Parameters.AwsParameters;
import com.evsaren.patient.helper.PrefManager;

/**
 * S3 transfers with the keys, bucket and region that the sign-in stored. Objects are addressed
 * path-style under root + "s3": root + "s3/<bucket>/<key>".
 */
public class AmazonClient {

    private final TransferUtility transferUtility;

    /**
     * Package-private so that AmazonClientWithContext can build on it.
     */
    AmazonClient(Context context) {
        AwsParameters aws = new PrefManager(context).getAwsCredentials();
        AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(aws.getAwsAccess(), aws.getAwsSecret()),
                Region.getRegion(aws.getAwsSqsRegion()));
        // Overrides the endpoint taken from the region, so requests go to MetamugClient's root
        // plus "s3".
        s3Client.setEndpoint(MetamugClient.getServerRoot() + "s3");
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        // The default bucket lets transfers name only a key.
        transferUtility = TransferUtility.builder()
                .context(context)
                .s3Client(s3Client)
                .defaultBucket(aws.getAwsBucket())
                .build();
    }

    /**
     * Each call builds a new client and reads the stored credentials again, so values saved later
     * are used by the next client.
     */
    public static AmazonClient getClient() {
        return new AmazonClient(EvsarenPatient.getAppContext());
    }

    public TransferUtility getTransferUtility() {
        return transferUtility;
    }
}
