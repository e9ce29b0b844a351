/*
 * Mutable notification record with string fields for coupon code, expiry, image URL, message and
 * title. It also has int fields for ID, type, read marker and a one-time flag, each behind a plain
 * getter and setter. No field has an initializer, so strings start as null and ints as 0 until a
 * setter or reflective mapper fills them.
 */
package com.evsaren.patient.Parameters;

public class NotificationItem {
    private String CouponCode;
    private String Expiry;
    private String ImageURL;
    private String Message;
    private String Title;

    /**
     * Kept as an int, not a boolean; the class applies no range, so any value set is kept.
     */
    private int MarkedAsRead;
    public int getIsOneTime() {
        return isOneTime;
    }

    public void setIsOneTime(int isOneTime) {
        this.isOneTime = isOneTime;
    }

    /**
     * Declared after its accessors; field order has no effect on access, and like the other ints
     * it starts at 0.
     */
    private int isOneTime;
    public String getCouponCode() {
        return CouponCode;
    }

    public String getExpiry() {
        return Expiry;
    }

    public String getImageURL() {
        return ImageURL;
    }



    public int getMarkedAsRead() {
        return MarkedAsRead;
    }

    public String getMessage() {
        return Message;
    }

    public int getNotificationID() {
        return NotificationID;
    }

    public int getNotificationType() {
        return NotificationType;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Both default to 0 when never set.
     */
    private int NotificationID;
  private int NotificationType;

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public void setExpiry(String expiry) {
        Expiry = expiry;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }



    public void setMarkedAsRead(int markedAsRead) {
        MarkedAsRead = markedAsRead;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNotificationID(int notificationID) {
        NotificationID = notificationID;
    }

    public void setNotificationType(int notificationType) {
        NotificationType = notificationType;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
