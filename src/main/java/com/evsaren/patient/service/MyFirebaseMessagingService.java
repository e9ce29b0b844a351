/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. onMessageReceived asks MoEngage
 * whether a payload is its own; if so, the MoEngage push handler shows it and the parsed message
 * is stored in the local notifications table. Otherwise it shows a plain notification for the
 * notification part and routes the data part by type: video call, confirmed e-consult, media, or a
 * generic item shown through NotificationUtils. onNewToken passes each non-empty token to
 * MoEngage, and when it differs from the one in the package-named preferences, stores it and posts
 * it to the server with the saved access token. Gson and the SQLite helper are rebuilt for each
 * message, while notificationUtils is shared by the show methods.
 */
package com.evsaren.patient.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.moengage.core.Logger;
import com.moengage.push.PushManager;
import com.moengage.pushbase.push.MoEngageNotificationUtils;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.FcmRefreshBaseParameters;
import com.evsaren.patient.Parameters.NotificationItem;
import com.evsaren.patient.Parameters.NotificationModelMoEngage;
import com.evsaren.patient.R;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.econsult.videoCall.IncommingCallActivty;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.ConfirmedEconsultPushNotificationDto;
import com.evsaren.patient.model.NotificationDtoMedia;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.splashscreen.SplashScreen;
import com.evsaren.patient.util.NotificationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Replaced by each show helper and by handleNotification, so it holds whichever instance was
     * created last. handleDataMessage creates one only when none exists yet.
     */
    private NotificationUtils notificationUtils;
    private PrefManager prefManager;
    /**
     * Assigned in onNewToken to the same package-named preferences file that storeRegIdInPref
     * writes.
     */
    SharedPreferences sharedPreferences;
    private Gson gson;
    private SqliteHelper sqliteHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogActivity.log(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "Data: " + remoteMessage.getData().toString());
        if (remoteMessage == null)
            return;

        // The date pattern is month/day/two-digit year with a 12-hour time and an AM/PM marker.
        // Only date-typed fields of the parsed models use it.
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");
        gson = builder.create();
        sqliteHelper = new SqliteHelper(getApplicationContext());

        Map<String, String> data = remoteMessage.getData();

        // Chooses between the two branches below; MoEngage payloads never reach the type routing
        // in the else branch.
        boolean isMoEngageNotif = MoEngageNotificationUtils.isFromMoEngagePlatform(data);

        if (isMoEngageNotif) {
            // Lets MoEngage show the notification and execute its actions.
            PushManager.getInstance().getPushHandler().handlePushPayload(getApplicationContext(), data);

            // Logs each key and value of the raw payload map.
            Iterator it = data.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                LogActivity.log(TAG, "Key => " + pair.getKey() + " Value => " + pair.getValue());
            }

            try {
                // The flat string map becomes a JSON object, which Gson then maps onto the
                // MoEngage model's fields, ignoring keys it cannot map.
                JSONObject dataPayloadJson = new JSONObject(data);

                LogActivity.log(TAG, "Parsed JSON from MoEngage PutPartnerAddressDetails Payload: " + dataPayloadJson.toString());
                NotificationModelMoEngage notificationModelMoEngage = gson.fromJson(dataPayloadJson.toString(), NotificationModelMoEngage.class);

                // Only a model with a non-empty message is stored. Payloads without one are still
                // shown by MoEngage but never saved locally.
                if (notificationModelMoEngage != null && notificationModelMoEngage.getMessage() != null &&
                        !notificationModelMoEngage.getMessage().isEmpty()) {

                    String notificationTitle = notificationModelMoEngage.getTitle();

                    // Sometimes notification's title is null or empty, so we are replacing it with Evsaren.
                    if (notificationTitle == null || notificationTitle.equalsIgnoreCase("")
                            || notificationTitle.equalsIgnoreCase("null"))
                        notificationModelMoEngage.setTitle("Evsaren");

                    // Inserting notification in local database.
                    sqliteHelper.insertIntoNotificationsTable(notificationModelMoEngage);

                }
            } catch (Exception e) {
                // Any parse or database error is only logged, because MoEngage has already handled
                // the push by this point.
                LogActivity.logException(TAG, e);
            }
        } else {
            // The notification part and the data part are handled independently, so a push
            // carrying both can produce two notifications.
            if (remoteMessage.getNotification() != null) {
                LogActivity.log(TAG, "Notification Title: " + remoteMessage.getNotification().getTitle());
                LogActivity.log(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());

                // Only handling notification if title & body are not null or empty.
                if (remoteMessage.getNotification().getTitle() != null && !remoteMessage.getNotification().getTitle().isEmpty()
                        && remoteMessage.getNotification().getBody() != null && !remoteMessage.getNotification().getBody().isEmpty()) {
                    handleNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
                }
            }

            if (remoteMessage.getData().size() > 0) {
                JSONObject dataPayloadJson = null;
                String notificationType = "";

                try {
                    // Only the video-call type is read from a JSON string nested under the message
                    // key. The other types come from the top-level type key through
                    // getTypeNotification.
                    String dataField = remoteMessage.getData().get("message");
                    if (dataField != null && !dataField.isEmpty()) {
                        dataPayloadJson = new JSONObject(dataField);

                        // Get Notification type of the incoming notification.
                        if (dataPayloadJson.has("type")) {
                            notificationType = dataPayloadJson.getString("type");
                        }
                        Log.e(TAG, "Notification type: " + notificationType);


                    }

                    // If there is no message key, notificationType stays empty and dataPayloadJson
                    // stays null, so this branch is skipped and routing falls to the top-level
                    // type.
                    if (notificationType.equals("meetMedimetryVideoCall")) {
                        showIncommingCallLayout(dataPayloadJson);
                    } else if (getTypeNotification(data).equalsIgnoreCase("ConfirmedEconsultMessage")) {
                        // Parses the whole data map, not the nested message, into the e-consult
                        // model, and posts a notification only when the model has a non-empty
                        // code.
                        JSONObject dataPayloadJson1 = new JSONObject(
                                remoteMessage.getData());

                        ConfirmedEconsultPushNotificationDto confirmedEconsultPushNotificationDto = gson.fromJson(dataPayloadJson1.toString(),
                                ConfirmedEconsultPushNotificationDto.class);

                        if (confirmedEconsultPushNotificationDto != null && confirmedEconsultPushNotificationDto.getCode() != null
                                && !confirmedEconsultPushNotificationDto.getCode().isEmpty()) {
                            callPendingIntentForHomeScreen(confirmedEconsultPushNotificationDto);
                        }


                    } else if (getTypeNotification(data).equalsIgnoreCase("withMedia")) {
                        JSONObject dataPayloadJson1 = new JSONObject(
                                remoteMessage.getData());

                        // The staticPath field serves as the image URL and an empty timestamp is
                        // passed; tapping the notification opens the splash screen.
                        NotificationDtoMedia mediaNotificationDto = gson.fromJson(dataPayloadJson1.toString(),
                                NotificationDtoMedia.class);
                        Intent resultIntent = new Intent(getApplicationContext(), SplashScreen.class);
                        showNotificationWithMedia(getApplicationContext(), mediaNotificationDto.getTitle(), mediaNotificationDto.getBody(), "", resultIntent,mediaNotificationDto.getStaticPath(),mediaNotificationDto);

                    }
                    else {
                        // Reached both for type Other and for the empty string returned when the
                        // map has no type key. The data map is then parsed as a generic
                        // NotificationItem.
                        JSONObject dataPayloadJson1 = new JSONObject(
                                remoteMessage.getData());
                        LogActivity.log(TAG, "Parsed JSON from PutPartnerAddressDetails Payload: " + dataPayloadJson1.toString());

                        handleDataMessage(gson.fromJson(dataPayloadJson1.toString(), NotificationItem.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                LogActivity.log(TAG, "Notification doesn't contain any data");
            }
        }
    }

    /**
     * Maps the top-level type value to one of three labels: the two known types unchanged, Other
     * for any other value, and an empty string when the map is null or has no type key. For
     * example, type=withMedia gives withMedia and type=promo gives Other. The test here is
     * case-sensitive even though callers compare ignoring case, so withmedia gives Other.
     */
    private String getTypeNotification(Map<String, String> data) {
        if (data == null) return "";

        try {
            if (data.containsKey("type")) {
                // A type key mapped to null throws on equals; the exception is caught below and
                // the method returns the empty string.
                String notificationType = data.get("type");
                if (notificationType.equals("ConfirmedEconsultMessage"))
                    return "ConfirmedEconsultMessage";
                else if(notificationType.equals("withMedia"))
                return "withMedia";
                return "Other";
            }
        } catch (Exception e) {
            Logger.e("MoEngageNotificationUtils: isFromMoEngagePlatform ",
                    e);
        }
        return "";
    }


    /**
     * Each show helper sets NEW_TASK and CLEAR_TASK, so opening the target from a service context
     * starts a fresh task in place of any existing one.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Differs from the helper above only in passing imageUrl to the NotificationUtils overload
     * that takes it.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    private void showNotificationWithMedia(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl, NotificationDtoMedia notificationDto) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationWithMedia(context, title, message, timeStamp, intent, imageUrl,notificationDto);
    }

    // Saves the fcm token locally and sends it to the server.
    private void sendRegistrationToServer(final String token) {

        // Saves the token as the FCM key before the login check, so it is kept even when it cannot
        // be sent yet.
        prefManager = new PrefManager(this);
        prefManager.saveFcmKey(token);

        LogActivity.log(TAG, "sendRegistrationToServer: " + token);

        // With no access token nothing is sent, and the preference keeps the value that onNewToken
        // stored. The same token arriving later is therefore treated as already sent.
        if (prefManager.getAccessToken() != null) {
            APIInterface apiService = MetamugClient.getClient().create(APIInterface.class);
            // The server call carries a Bearer authorization header built from the saved access
            // token, with the new token as the second argument.
            Call<FcmRefreshBaseParameters> call = apiService.refreshFcmToken("Bearer " + prefManager.getAccessToken(), token);

            call.enqueue(new Callback<FcmRefreshBaseParameters>() {
                @Override
                public void onFailure(Call<FcmRefreshBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting cities");
                    try {
                        LogActivity.logException(TAG, t);
                    } catch (Exception e) {
                        LogActivity.logException(TAG, e);
                    }
                    // Cleared, so onNewToken sends the same token again when it comes again.
                    storeRegIdInPref("");
                }

                @Override
                public void onResponse(Call<FcmRefreshBaseParameters> call, Response<FcmRefreshBaseParameters> response) {
                    // Only a 2xx response keeps the token stored. Any other response clears it,
                    // just as a network failure does.
                    if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Refreshing FCM token is successful " + response.raw().request().url());
                        storeRegIdInPref(token);
                    } else {
                        LogActivity.log(TAG, "Error occurred while refreshing FCM token");
                        storeRegIdInPref("");
                    }
                }
            });

        } else {
            LogActivity.log(TAG, "Unable to send FCM token because access token is null");
        }
    }

    /**
     * commit writes the preference synchronously on the calling thread before returning.
     */
    private void storeRegIdInPref(String refreshedToken) {
        // This is the same package-named file that onNewToken reads.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("FCMRegistrationID", refreshedToken);
        editor.commit();
        LogActivity.log(TAG, "Saved FCM_Reg_Id = " + refreshedToken);
    }

    private void handleNotification(String notificationTitle, String notificationBody) {
        // Only shown while the app is in foreground.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

            Intent resultIntent = new Intent(getApplicationContext(), SplashScreen.class);
            resultIntent.putExtra("message", notificationBody);

            // Local time in year-month-day 24-hour form, passed on as the notification's time
            // text.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            LogActivity.log(TAG, "Current TimeStamp: " + timestamp);

            notificationUtils = new NotificationUtils(getApplicationContext());
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notificationUtils.showNotificationMessage(notificationTitle, notificationBody, timestamp, resultIntent);
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());

        }
    }

    /**
     * Copies the parsed item's fields, gives the title the same default as the MoEngage path, logs
     * each field, and shows the notification with or without an image. A null or empty URL, or the
     * text null, counts as no image.
     */
    private void handleDataMessage(NotificationItem notificationItem) {

        if (notificationItem != null) {

            int notificationType = notificationItem.getNotificationType();
            int isOneTime = notificationItem.getIsOneTime();
            String title = notificationItem.getTitle();
            String message = notificationItem.getMessage();
            String imageUrl = notificationItem.getImageURL();
            String expiry = notificationItem.getExpiry();
            String couponCode = notificationItem.getCouponCode();

            // Sometimes notification's title is null or empty, so we are replacing it with Evsaren.
            if (title == null || title.equalsIgnoreCase("") || title.equalsIgnoreCase("null"))
                title = "Evsaren";

            NotificationItem notificationModel = new NotificationItem();
            notificationModel.setNotificationType(notificationType);
            notificationModel.setIsOneTime(isOneTime);
            notificationModel.setTitle(title);
            notificationModel.setMessage(message);
            notificationModel.setImageURL(imageUrl);
            notificationModel.setExpiry(expiry);
            notificationModel.setCouponCode(couponCode);

            LogActivity.log(TAG, "NotificationType => " + notificationType);


            LogActivity.log(TAG, "IsOneTime => " + isOneTime);
            LogActivity.log(TAG, "Title => " + title);
            LogActivity.log(TAG, "Message => " + message);
            LogActivity.log(TAG, "ImageURL => " + imageUrl);
            LogActivity.log(TAG, "Expiry => " + expiry);
            LogActivity.log(TAG, "CouponCode => " + couponCode);

            Intent resultIntent = new Intent(getApplicationContext(), SplashScreen.class);
            resultIntent.putExtra("message", message);

            // check for image attachment
            if (notificationUtils == null) {
                notificationUtils = new NotificationUtils(getApplicationContext());
            }
            // The shared instance is needed here only for getCurrentDate. Both show helpers then
            // replace it with a new instance.
            if (imageUrl == null || imageUrl.equalsIgnoreCase("") || imageUrl.equalsIgnoreCase("null")) {
                showNotificationMessage(getApplicationContext(), title, message, notificationUtils.getCurrentDate(), resultIntent);
            } else {
                showNotificationMessageWithBigImage(getApplicationContext(), title, message, notificationUtils.getCurrentDate(), resultIntent, imageUrl);
            }
        } else {
            LogActivity.log(TAG, "NotificationItem == null");
        }
    }

    /**
     * Reads expiryOn as a long, userComment as the title and code as the consultation code. A
     * missing key throws JSONException, which is caught below, and no call screen appears.
     */
    private void showIncommingCallLayout(JSONObject dataPayloadJson) {

        try {
            long expiryTime = dataPayloadJson.getLong("expiryOn");

            Intent i = new Intent(MyFirebaseMessagingService.this, IncommingCallActivty.class);
            i.putExtra("expiryTime", expiryTime);
            i.putExtra("title", dataPayloadJson.getString("userComment"));
            i.putExtra("consultationCode", dataPayloadJson.getString("code"));

            // NEW_TASK is needed to start an activity from a service context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the call screen is already showing, its static instance is brought forward
            // instead of starting another, and the intent built above with the new extras is not
            // used.
            if (IncommingCallActivty.Active) {
                Log.e(TAG, "Incomming call activity is active: ");
                IncommingCallActivty.getInstance().bringToFront();
            } else {
                Log.e(TAG, "Incomming call activity is not active, starting: ");
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.e("data", "token of the device is this " + s);
        Log.e("data", "token of the device is this deviceToken" + s);
        Log.e("data", "token of the device is this " + s);
        LogActivity.log(TAG, "Refreshed token " + s);

        // A null or empty token stops here, before MoEngage or the server is told.
        if (s == null || s.isEmpty()) return;

        // MoEngage receives every non-empty token, whether or not it changed.
        PushManager.getInstance().refreshToken(getApplicationContext(), s);
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String FCM_Id = sharedPreferences.getString("FCMRegistrationID", null);

        // Compared ignoring case. The token is stored before it is sent; a failed send clears it,
        // so the same token is sent again when it arrives again.
        if (FCM_Id == null || FCM_Id.equalsIgnoreCase("") || !FCM_Id.equalsIgnoreCase(s)) {
            // SharedPreferences Does not have Latest FCM-registration-id save sharedPreferences and send to the server
            storeRegIdInPref(s);
            sendRegistrationToServer(s);

        } else {
            LogActivity.log(TAG, "FCM_ID is up-to-date");
        }
    }

    /**
     * Builds and posts the confirmed e-consult notification directly, using a channel id read from
     * a string resource. On Android O and later it creates the channel if it is missing. On older
     * versions it sets high priority on the builder instead, since channels do not exist there.
     */
    private void callPendingIntentForHomeScreen(ConfirmedEconsultPushNotificationDto dto) {
        String title = dto.getTitle();
        String body = dto.getBody();
        Context mContext = getApplicationContext();
        NotificationManager notificationManager;
        NotificationCompat.Builder notificationCompat;

        String channelId = mContext.getString(R.string.default_notification_channel_id);
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            if (notificationManager.getNotificationChannel(channelId) == null) {
                // The channel's visible name comes from the title of the e-consult notification
                // that first creates it, because the channel is created only once.
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId,
                        dto.getTitle(),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                // Android reads this array as alternating off and on durations in milliseconds,
                // starting with an initial delay.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationCompat = new NotificationCompat.Builder(mContext, channelId);

            Intent intent;
            // Logged-in users go straight to the home page and others go through the splash
            // screen; both intents carry the consultation extras.
            if (checkStatus()) {
                intent = new Intent(mContext, HomePageActivity.class);
            } else {
                intent = new Intent(mContext, SplashScreen.class);
            }

            // If either user id is null, toString throws. The remaining extras are skipped, but
            // the notification still opens the target without them.
            try {
                intent.putExtra("code", dto.getCode());

                intent.putExtra("doctorname", dto.getDoctorname());

                intent.putExtra("doctorUserId", dto.getDoctorUserId().toString());
                intent.putExtra("patientUserId", dto.getPatientUserId().toString());

                intent.putExtra("confirmedEconsultTime", dto.getConfirmedEconsultTime());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the
            // same target activity and request code, so only the newest notification's tap stays
            // usable.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);


            notificationCompat.setContentTitle(title)
                    .setSmallIcon(R.drawable.logo)
                    .setContentText(body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            notificationCompat = new NotificationCompat.Builder(mContext, channelId);

            Intent intent;
            if (checkStatus()) {
                intent = new Intent(mContext, HomePageActivity.class);
            } else {
                intent = new Intent(mContext, SplashScreen.class);
            }

            try {
                intent.putExtra("code", dto.getCode());
                intent.putExtra("doctorname", dto.getDoctorname());

                intent.putExtra("doctorUserId", dto.getDoctorUserId().toString());
                intent.putExtra("patientUserId", dto.getPatientUserId().toString());

                intent.putExtra("confirmedEconsultTime", dto.getConfirmedEconsultTime());

            } catch (Exception e) {
                e.printStackTrace();
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);


            notificationCompat.setContentTitle(title)
                    .setSmallIcon(R.drawable.logo)
                    .setContentText(body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        // The notification id is fixed at 0, so each new confirmed e-consult notification replaces
        // the previous one instead of adding another.
        notificationManager.notify(0, notificationCompat.build());
    }

    /**
     * Returns PrefManager's login flag unchanged.
     */
    public boolean checkStatus() {
        if (new PrefManager(getApplicationContext()).isLoggedIn()) {
            return true;
        } else {
            return false;
        }
    }
}
