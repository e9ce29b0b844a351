/*
 * The media attached to a notification: id, title, body, MIME type and two paths, filled by Gson
 * from JSON keys of the same names. Because the class is Serializable, an instance can go into an
 * Intent or Bundle extra.
 */
package com.evsaren.patient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationDtoMedia implements Serializable {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("mimetype")
    @Expose
    private String mimetype;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("staticPath")
    @Expose
    private String staticPath;

    public String getBody() {
        return body;
    }

    public long getId() {
        return id;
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

    /**
     * NotificationCentreEvsaren calls this after converting a notification's media data, so the id
     * becomes the enclosing notification's id rather than any id inside the media JSON.
     */
    public void setId(long id) {
        this.id = id;
    }
}
