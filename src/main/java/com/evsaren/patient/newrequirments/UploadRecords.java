/*
 * Callback that receives a file path and a media type; UploadFileDescription implements it.
 */
package com.evsaren.patient.newrequirments;

public interface UploadRecords {

    public void getFilePath(String path, String mediaType);
}
