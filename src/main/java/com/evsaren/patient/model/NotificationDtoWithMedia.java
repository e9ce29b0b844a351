/*
 * One notification as the server lists it: id, title, body, creation time as text, read flag and
 * optional media. NotificationCentreEvsaren reads the ids and read flags to choose which to mark
 * read, and passes the media data on to be shown when a row is tapped.
 */
package com.evsaren.patient.model;

import com.evsaren.patient.notification.MediaNotification;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationDtoWithMedia {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("read")
    @Expose
    private boolean read;
    @SerializedName("mediaNotification")
    @Expose
    private MediaNotification mediaNotification;

    public String getBody() {
        return body;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public Integer getId() {
        return id;
    }

    public MediaNotification getMediaNotification() {
        return mediaNotification;
    }

    /**
     * A reply without a "read" key leaves this primitive false, so that notification counts as
     * unread.
     */
    public boolean getRead() {
        return read;
    }

    public String getTitle() {
        return title;
    }
}
