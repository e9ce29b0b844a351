/*
 * Gson request body for one attachment with five string fields: attachment_type, channel, code,
 * mime and url. The Java fields and accessors keep the snake_case keys, so each SerializedName
 * equals its field name.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MMAttachmentRequest {

    public String getAttachment_type() {
        return this.attachment_type;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCode() {
        return this.code;
    }

    public String getMime() {
        return this.mime;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Each field starts as null, so any value not set before serialization stays null. With Gson's
     * default settings, null fields are left out of the JSON.
     */
    @Expose
    @SerializedName("attachment_type")
    private String attachment_type;
    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("mime")
    private String mime;
    @Expose
    @SerializedName("url")
    private String url;

}
