/*
 * Describes one attachment as a URL, a download value, a comment, a role and a nested
 * AttachmentInfo. Gson fills it, and it is also Serializable for Java serialization.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MMAttachment implements Serializable {
    public AttachmentInfo getAttachmentInfo() {
        return attachmentInfo;
    }

    public String getComment() {
        return comment;
    }

    public String getDownload() {
        return download;
    }

    public String getRole() {
        return this.role;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAttachmentInfo(AttachmentInfo attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * This field is public as well as reachable through its getter, so code can assign it
     * directly. AttachmentInfo must stay Serializable for this class to serialize.
     */
    @Expose
    @SerializedName("attachmentInfo")
    public AttachmentInfo attachmentInfo;

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("download")
    private String download;
    @Expose
    @SerializedName("comment")
    private String comment;

    /**
     * The explicit null is the same as the default for a String field, and it stays when the JSON
     * has no role key.
     */
    @Expose
    @SerializedName("role")
    private String role = null;


    /**
     * Prints url, download and comment only; role and attachmentInfo are not included, and the
     * label reads MmAttachment.
     */
    @Override
    public String toString() {
        return "MmAttachment{" +
                "url='" + url + '\'' +
                ", download='" + download + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
