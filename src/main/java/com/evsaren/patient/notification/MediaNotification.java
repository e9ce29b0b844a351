/*
 * Gson model holding a "to" string and a "data" object of type NotificationBodyData, each bound to
 * the JSON key of the same name. Absent keys leave the fields null.
 */
package com.evsaren.patient.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MediaNotification {

    public NotificationBodyData getData() {
        return data;
    }

    public String getTo() {
        return to;
    }

    public void setData(NotificationBodyData data) {
        this.data = data;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Expose
    @SerializedName("data")
    private NotificationBodyData data;

    @Expose
    @SerializedName("to")
    private String to;
}
