/*
 * Receives the notification a user tapped. NotificationCentreEvsaren implements it.
 */
package com.evsaren.patient.notification;

import com.evsaren.patient.model.NotificationDtoWithMedia;

public interface OpneNotification {
    void onNotificationClick(NotificationDtoWithMedia notification);
}
