/*
 * Gson-mappable notification payload whose fields mostly carry @SerializedName keys such as
 * gcm_title or inbox_expiry. NotificationId and notificationRead have no annotation, so Gson uses
 * their field names as keys. Every field has an initializer: strings start empty and numbers start
 * at zero. Because the class has only the implicit no-arg constructor, Gson keeps these defaults
 * for any key absent from the JSON.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.SerializedName;

public class NotificationModelMoEngage {



    /**
     * Unannotated, so its JSON key is NotificationId exactly; it defaults to 0.
     */
    private int NotificationId=0;

    public int getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(int notificationId) {
        NotificationId = notificationId;
    }

    /**
     * Read from inbox_expiry into a long; it stays 0L when the key is absent.
     */
    @SerializedName("inbox_expiry")
    private long ExpiryTime=0L;
    @SerializedName("gcm_activityName")
    private String ActivityName="";

    /**
     * The type comes in as a string, not a number, and the class does not interpret it.
     */
    @SerializedName("gcm_notificationType")
    private String NotificationType="";

    @SerializedName("push_from")
    private String PushFrom="";
    @SerializedName("gcm_alert")
    private String Message="";

    @SerializedName("gcm_title")
    private String Title="";

    @SerializedName("gcm_subtext")
    private String Summary="";

    public String getPushFrom() {
        return PushFrom;
    }

    public void setPushFrom(String pushFrom) {
        PushFrom = pushFrom;
    }

    /**
     * Declared between other members' accessors but mapped like the rest; it is empty when
     * gcm_image_url is missing.
     */
    @SerializedName("gcm_image_url")
    private String ImageURL="";
    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    @SerializedName("gcm_coupon_code")
    private String CouponCode="";

    /**
     * Unannotated like NotificationId, so its key is notificationRead; it is an int flag that
     * starts at 0.
     */
    private int notificationRead=0;

    public int getNotificationRead() {
        return notificationRead;
    }

    public void setNotificationRead(int notificationRead) {
        this.notificationRead = notificationRead;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public long getExpiryTime() {
        return ExpiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        ExpiryTime = expiryTime;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getNotificationType() {
        return NotificationType;
    }

    public void setNotificationType(String notificationType) {
        NotificationType = notificationType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }



}
