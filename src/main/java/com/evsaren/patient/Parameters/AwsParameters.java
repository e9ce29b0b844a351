/*
 * Holds storage and queue connection settings that Gson reads from the keys sqsSecretKey,
 * sqsAccessKey, s3BucketName and sqsRegion. They are exposed both as public fields and through
 * plain getters and setters, and every field starts as an empty string.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AwsParameters {

    @Expose
    @SerializedName("sqsSecretKey")

    public String  awsSecret= "";

    @Expose
    @SerializedName("sqsAccessKey")

    public String awsAccess = "";

    @Expose
    @SerializedName("s3BucketName")

    public String awsBucket = "";

    public String awsBucketWithSlash = "";

    @Expose
    @SerializedName("sqsRegion")

    public String awsSqsRegion = "";

    public String getAwsAccess() {
        return awsAccess;
    }

    public String getAwsBucket() {
        return awsBucket;
    }

    public String getAwsBucketWithSlash() {
        return awsBucketWithSlash;
    }

    public String getAwsSecret() {
        return awsSecret;
    }

    public String getAwsSqsRegion() {
        return awsSqsRegion;
    }

    public void setAwsAccess(String awsAccess) {
        this.awsAccess = awsAccess;
    }

    public void setAwsBucket(String awsBucket) {
        this.awsBucket = awsBucket;
    }

    public void setAwsBucketWithSlash(String awsBucketWithSlash) {
        this.awsBucketWithSlash = awsBucketWithSlash;
    }

    public void setAwsSecret(String awsSecret) {
        this.awsSecret = awsSecret;
    }

    public void setAwsSqsRegion(String awsSqsRegion) {
        this.awsSqsRegion = awsSqsRegion;
    }
}
