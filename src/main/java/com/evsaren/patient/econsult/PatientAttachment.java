/*
 * Mutable holder for one attachment: file path, file name, record type, media type, a local upload
 * status and a local id, all plain strings with no Gson annotations.
 */
package com.evsaren.patient.econsult;

public class PatientAttachment {
    private String filePath;
    private String fileName;
    private String type;
    private String mediaType;
    /**
     * Neither the status nor the local id is checked or limited here; any field stays null until
     * its setter is called, and a setter accepts null or duplicate values as given.
     */
    private String localuploadStatus;
    private String localId;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLocalId() {
        return localId;
    }

    public String getLocaluploadStatus() {
        return localuploadStatus;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getType() {
        return type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setLocaluploadStatus(String localuploadStatus) {
        this.localuploadStatus = localuploadStatus;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
