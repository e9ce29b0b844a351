/*
 * Holds an S3 bucket name, an object key and the local file path for one image. Equality and hash
 * are based only on the key, so two models with different paths compare equal if their ids match.
 */
package com.evsaren.patient.glide;

public class ImageModel {

    String imageId;
    String bucketName;
    String localPath;

    public ImageModel(){};

    public String getBucketName() {
        return bucketName;
    }

    public String getId() {
        return imageId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setId(String id) {
        this.imageId = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }


    /**
     * The class must match exactly. `imageId` must be set before the object is compared or hashed,
     * because a null id throws `NullPointerException` here and in `hashCode`.
     */
    public boolean equals(Object o)  {
        if (this == o) {
            return true;
        }
        if (o == null || ImageModel.class != o.getClass()) {
            return false;
        }
        ImageModel imageModel = (ImageModel) o;
        return imageId.equals(imageModel.imageId);
    }

    public int hashCode() {
        return imageId.hashCode();
    }

}
