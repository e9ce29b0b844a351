package com.evsaren.patient.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a notification payload: title, body, type, and media details given as the media,
 * mimetype, path and staticPath strings. Each is bound to the JSON key of the same name and
 * carried as plain text with no parsing or checks. Getters and setters only read and write the
 * fields, so any field absent from the JSON stays null.
 */
public class NotificationBodyData {
    public String getBody() {
        return body;
    }

    public String getMedia() {
        return media;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getPath() {
        return path;
    }

    public String getStaticPath() {
        return staticPath;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStaticPath(String staticPath) {
        this.staticPath = staticPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Expose
    @SerializedName("body")
    private String body;


    @Expose
    @SerializedName("media")
    private String media;

    @Expose
    @SerializedName("mimetype")
    private String mimetype;

    @Expose
    @SerializedName("path")
    private String path;

    @Expose
    @SerializedName("staticPath")
    private String staticPath;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("type")
    private String type;


}
