/*
 * Gson model for one notification entry with four string fields. Their keys are
 * notification_title, notification_date, notification_content and notification_read. Each defaults
 * to an empty string, so absent keys do not leave nulls. @Expose on every field keeps all four
 * included when Gson is built to exclude fields without that annotation.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationParameters {
    @SerializedName("notification_title")
    @Expose
    private String notificationTitle = "";

    @SerializedName("notification_date")
    @Expose
    private String notificationDate = "";

    @SerializedName("notification_content")
    @Expose
    private String notificationContent = "";

    /**
     * The read state is a string kept exactly as received; nothing here turns it into a boolean.
     */
    @SerializedName("notification_read")
    @Expose
    private String notificationRead = "";

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public String getNotificationRead() {
        return notificationRead;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    public void setNotificationRead(String notificationRead) {
        this.notificationRead = notificationRead;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }
}
