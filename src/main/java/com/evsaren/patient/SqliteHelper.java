/*
 * Local SQLite store holding three tables that onCreate creates together: partner search history,
 * received notifications and partner service details. Each table has an integer uid primary key
 * that SQLite assigns on insert, and the history and notification readers use it to return the ten
 * newest rows first. The insert methods write one row per call without checking for duplicates.
 * The getters map rows back into the Parameters model classes, while updateNotifications and
 * getPendingNotificationsCount track the read flag. Every method opens the database itself, and
 * several close it before returning.
 */
package com.evsaren.patient;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evsaren.patient.Parameters.NotificationItem;
import com.evsaren.patient.Parameters.NotificationModelMoEngage;
import com.evsaren.patient.Parameters.PartnerSearchHistoryParameters;
import com.evsaren.patient.Parameters.PartnerServicesDetailsParameters;

import java.util.ArrayList;
import java.util.List;

public class SqliteHelper extends SQLiteOpenHelper {
    private static String TAG = "SqliteHelper";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which drops and recreates all
     * three tables and so discards their rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String KEY_PARTNER_COMPANY_NAME = "partner_company_name";
    private static final String KEY_PARTNER_AREA = "partner_area";
    private static final String KEY_PARTNER_ADDRESS = "partner_address";
    private static final String KEY_PARTNER_CATEGORY = "partner_category";
    private static final String KEY_PARTNER_ID = "partner_id";
    private static final String KEY_PARTNER_SERVICE = "partner_service";
    /**
     * Primary key column of all three tables. As an INTEGER PRIMARY KEY it aliases the rowid, so
     * each insert normally gets a larger value than the existing rows, and ORDER BY uid DESC lists
     * the newest rows first.
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final String KEY_EXPIRY_TIME = "expiry_time";
    private static final String KEY_ACTIVITY_NAME = "activity_name";
    private static final String KEY_NOTIFICATION_TYPE = "notification_type";
    private static final String KEY_NOTIFICATION_PUSH_FROM = "push_from";
    private static final String KEY_NOTIFICATION_MESSAGE = "notification_message";
    private static final String KEY_NOTIFICATION_TITLE = "notification_title";
    private static final String KEY_SERVICE_NAME = "service_name";
    private static final String KEY_SERVICE = "service";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_SERVICE_TYPE_NAME = "service_type_name";
    private static final String KEY_PARTNER_TYPE_CODE = "service_partner_type_code";
    private static final String KEY_NOTIFICATION_SUMMARY = "notification_summary";
    private static final String KEY_NOTIFICATION_IMAGE_URL = "notification_image_url";
    private static final String KEY_NOTIFICATION_COUPON_CODE = "notification_coupon_code";
    /**
     * Stored as INTEGER: 0 marks a notification as unread, and updateNotifications sets it to 1.
     */
    private static final String KEY_NOTIFICATION_READ = "notification_read";
    private static final String KEY_SERVICE_IMAGE = "service_image";
    private static final String DATABASE_NAME = "patientApp";
    private static final String TABLE_PATIENT_SEARCH_HISTORY = "search_history";
    private static final String TABLE_PATIENT_NOTIFICATIONS = "patient_notifications";
    private static final String TABLE_PARTNER_DETAILS = "partner_details";
    private static final String TABLE_SYNC_ATTACHMENT = "sync_attachment";

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Removes the whole database file through the Context, not only the tables; the next open
     * creates it again through onCreate.
     */
    public void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }

    public boolean deletePartnerSearchHistoryById(String partnerID) {
        LogActivity.log(TAG, "Getting partner search history");
        List<PartnerSearchHistoryParameters> partnerSearchHistoryParameters = new ArrayList<>();
        String deleteQuery = "DELETE FROM " + TABLE_PATIENT_SEARCH_HISTORY + " WHERE " + KEY_PARTNER_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();

        // The DELETE is issued through rawQuery and runs when the returned cursor is stepped,
        // which the getCount call below does before the cursor and database are closed. The method
        // returns true whatever the number of rows removed.
        Cursor cursor = db.rawQuery(deleteQuery, new String[]{String.valueOf(partnerID)});
        LogActivity.log(TAG, "Count " + cursor.getCount());
        cursor.close();
        db.close();
        return true;
    }

    public ArrayList<NotificationItem> getNotifications() {
        ArrayList<NotificationItem> lstNotfications = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Returns at most the ten newest notifications, read or unread, ordered by uid
            // descending; an empty table gives an empty list.
            Cursor cursor = db.rawQuery("select * from " + TABLE_PATIENT_NOTIFICATIONS + " ORDER BY " + KEY_UID + " DESC LIMIT 10", null);
            while (cursor.moveToNext()) {
                NotificationItem notificationItem = new NotificationItem();
                String notificationID = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_ID));
                String notificationType = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_TYPE));
                String pushFrom = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_PUSH_FROM));
                String summary = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_SUMMARY));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_TITLE));
                String message = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_MESSAGE));
                String expiryTime = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EXPIRY_TIME));

                String imageURL = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_IMAGE_URL));
                String couponCode = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_COUPON_CODE));
                int notificationRead = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_READ));
                LogActivity.log(TAG, "id " + notificationID + " Type " + notificationType + " title " + title + " Notification read " + notificationRead);
                // notification_id and notification_type are TEXT columns read here with getInt, so
                // SQLite converts the stored text, and text that is not a number comes back as 0.
                notificationItem.setNotificationID(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_ID)));
                notificationItem.setNotificationType(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_TYPE)));
                notificationItem.setTitle(title);
                notificationItem.setMessage(message);
                notificationItem.setExpiry(expiryTime);
                notificationItem.setImageURL(imageURL);
                notificationItem.setCouponCode(couponCode);
                lstNotfications.add(notificationItem);
            }
            cursor.close();
        } catch (SQLException e) {
            // On SQLException the items gathered so far are still returned.
            LogActivity.log(TAG, "Exception occurred " + e.toString());
        }
        return lstNotfications;
    }

    public com.evsaren.patient.Parameters.PartnerServicesDetailsParameters getPartnerDetails(String serviceTypeName) {
        LogActivity.log(TAG, "Service Type Passed " + serviceTypeName + " where " + KEY_SERVICE_TYPE_NAME);
        com.evsaren.patient.Parameters.PartnerServicesDetailsParameters partnerServicesDetailsParameters = new PartnerServicesDetailsParameters();
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            // The type name is bound as a parameter, so its text is matched as a value and not
            // parsed as SQL.
            Cursor cursor = db.rawQuery("Select * from " + TABLE_PARTNER_DETAILS + " where " + KEY_SERVICE_TYPE_NAME + " = ?", new String[]{String.valueOf(serviceTypeName)});
            LogActivity.log(TAG, "Cursor count " + cursor.getCount());
            // Each matching row overwrites the same object, so when several rows share one type
            // name the last row read wins. With no match, the new object is returned with its
            // fields unset rather than null.
            while (cursor.moveToNext()) {
                String serviceName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SERVICE_NAME));
                String service = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SERVICE));
                String serviceID = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SERVICE_ID));
                String serviceTypename = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SERVICE_TYPE_NAME));
                String partnerTypeCD = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PARTNER_TYPE_CODE));
                String serviceImg = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SERVICE_IMAGE));
                partnerServicesDetailsParameters.setServiceName(serviceName);
                partnerServicesDetailsParameters.setService(service);
                // service_id and the partner type code are stored as TEXT by
                // insertIntoPartnerServices and parsed back here. A null or non-numeric value
                // throws NumberFormatException, which the SQLException handler below does not
                // catch.
                partnerServicesDetailsParameters.setServiceId(Integer.parseInt(serviceID));
                partnerServicesDetailsParameters.setTypeName(serviceTypename);
                partnerServicesDetailsParameters.setPartnerTypeCD(Integer.parseInt(partnerTypeCD));
                partnerServicesDetailsParameters.setServiceImg(serviceImg);
            }
            cursor.close();
            return partnerServicesDetailsParameters;
        } catch (SQLException e) {
            LogActivity.log(TAG, "Sql exception in update notifications " + e.toString());
            // null is returned only for an SQLException, not for a missing row.
            return null;
        }
    }

    public List<PartnerSearchHistoryParameters> getPartnerSearchHistory() {
        LogActivity.log(TAG, "Getting partner search history");
        List<PartnerSearchHistoryParameters> partnerSearchHistoryParameters = new ArrayList<>();
        // Selects the ten newest entries by uid; the moveToFirst check below skips the loop when
        // the table is empty, giving an empty list.
        String selectQuery = "SELECT  * FROM " + TABLE_PATIENT_SEARCH_HISTORY + " ORDER BY " + KEY_UID + " DESC LIMIT 10";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        LogActivity.log(TAG, "Count " + cursor.getCount());
        if (cursor.moveToFirst()) {

            do {
                LogActivity.log(TAG, "Address " + cursor.getString(cursor.getColumnIndex(KEY_PARTNER_ADDRESS)));
                LogActivity.log(TAG, "Company name " + cursor.getString(cursor.getColumnIndex(KEY_PARTNER_COMPANY_NAME)));
                PartnerSearchHistoryParameters partnerSearchHistoryParameters1 = new PartnerSearchHistoryParameters();
                partnerSearchHistoryParameters1.setCompanyname(cursor.getString(cursor.getColumnIndex(KEY_PARTNER_COMPANY_NAME)));
                partnerSearchHistoryParameters1.setArea(cursor.getString(cursor.getColumnIndex(KEY_PARTNER_AREA)));
                partnerSearchHistoryParameters1.setAddress(cursor.getString(cursor.getColumnIndex(KEY_PARTNER_ADDRESS)));
                partnerSearchHistoryParameters1.setCategory(cursor.getString(cursor.getColumnIndex(KEY_PARTNER_CATEGORY)));
                partnerSearchHistoryParameters1.setPartnerid(cursor.getString(cursor.getColumnIndex(KEY_PARTNER_ID)));
                partnerSearchHistoryParameters1.setPartnerService(cursor.getString(cursor.getColumnIndex(KEY_PARTNER_SERVICE)));
                partnerSearchHistoryParameters.add(partnerSearchHistoryParameters1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return partnerSearchHistoryParameters;
    }

    public boolean getPartnerSearchHistoryById(String partnerID) {
        LogActivity.log(TAG, "Getting partner search history");
        List<PartnerSearchHistoryParameters> partnerSearchHistoryParameters = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_PATIENT_SEARCH_HISTORY + " WHERE " + KEY_PARTNER_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(partnerID)});
        LogActivity.log(TAG, "Count " + cursor.getCount());
        // True when at least one history row carries this partner ID. Because insertSearchHistory
        // adds a row on every call, a partner can appear in several rows.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return found;
    }

    public int getPendingNotificationsCount() {
        LogActivity.log(TAG, "Updating notifications started");
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Counts only rows whose read flag equals 0; a row with a NULL flag fails the
            // comparison and is left out. This is the same selection updateNotifications marks, so
            // after that call the count is 0 until new unread rows are inserted. An SQLException
            // yields 0.
            Cursor cursor = db.rawQuery("Select * from " + TABLE_PATIENT_NOTIFICATIONS + " where " + KEY_NOTIFICATION_READ + " = 0", null);
            int count = cursor.getCount();
            cursor.close();
            return count;

        } catch (SQLException e) {
            LogActivity.log(TAG, "Sql exception in get pending notifcation count " + e.toString());
            return 0;
        }
    }

    public int getServiceCount() {
        LogActivity.log(TAG, "Getting services count");
        // Every row of partner_details is counted, across all service type names.
        String selectQuery = "SELECT  * FROM " + TABLE_PARTNER_DETAILS;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // This getCount fills the cursor before db.close(). The count is then read from the
        // cursor before it is closed.
        LogActivity.log(TAG, "Count " + cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public void insertIntoNotificationsTable(NotificationModelMoEngage notificationModelMoEngage) {
        LogActivity.log(TAG, "Inside notifications insert");
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // uid is not set, so SQLite assigns it, and that ordering is what lets
            // getNotifications list this row first.
            values.put(KEY_NOTIFICATION_ID, notificationModelMoEngage.getNotificationId());
            values.put(KEY_EXPIRY_TIME, notificationModelMoEngage.getExpiryTime());
            values.put(KEY_ACTIVITY_NAME, notificationModelMoEngage.getActivityName());
            values.put(KEY_NOTIFICATION_TYPE, notificationModelMoEngage.getNotificationType());
            values.put(KEY_NOTIFICATION_PUSH_FROM, notificationModelMoEngage.getPushFrom());
            values.put(KEY_NOTIFICATION_MESSAGE, notificationModelMoEngage.getMessage());
            values.put(KEY_NOTIFICATION_TITLE, notificationModelMoEngage.getTitle());
            values.put(KEY_NOTIFICATION_SUMMARY, notificationModelMoEngage.getSummary());
            values.put(KEY_NOTIFICATION_IMAGE_URL, notificationModelMoEngage.getImageURL());
            values.put(KEY_NOTIFICATION_COUPON_CODE, notificationModelMoEngage.getCouponCode());
            values.put(KEY_NOTIFICATION_READ, notificationModelMoEngage.getNotificationRead());
            // insert reports a failed insert by returning -1 rather than throwing, and the
            // returned row ID is not read here.
            db.insert(TABLE_PATIENT_NOTIFICATIONS, null, values);
            db.close();
            LogActivity.log(TAG, "Successfully inserted notification");
        } catch (SQLException e) {
            LogActivity.log(TAG, "Exception occured whike inserting notifications " + e.toString());
        }

    }

    public void insertIntoPartnerServices(PartnerServicesDetailsParameters partnerServicesDetailsParameters) {
        LogActivity.log(TAG, "Inside Partner services list service name " + partnerServicesDetailsParameters.getServiceName() + " Service type name " + partnerServicesDetailsParameters.getTypeName());
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_SERVICE_NAME, partnerServicesDetailsParameters.getServiceName());
            values.put(KEY_SERVICE, partnerServicesDetailsParameters.getService());
            // service_id and the partner type code go into TEXT columns, and getPartnerDetails
            // parses them back with Integer.parseInt. This table's partner_company_name column is
            // never filled and stays NULL.
            values.put(KEY_SERVICE_ID, partnerServicesDetailsParameters.getServiceId());
            values.put(KEY_SERVICE_TYPE_NAME, partnerServicesDetailsParameters.getTypeName());
            values.put(KEY_PARTNER_TYPE_CODE, partnerServicesDetailsParameters.getPartnerTypeCD());
            values.put(KEY_SERVICE_IMAGE, partnerServicesDetailsParameters.getServiceImg());
            db.insert(TABLE_PARTNER_DETAILS, null, values);
            LogActivity.log(TAG, "Successfully inserted partner service");
            db.close();
        } catch (SQLException e) {
            LogActivity.log(TAG, "Exception occured whike inserting services " + e.toString());
        }

    }

    public void insertSearchHistory(String partnerCompanyName, String partnerArea, String partnerAddress, String partnerCategory, String partnerID, String partnerService) {
        LogActivity.log(TAG, "Inside Search history insert");
        SQLiteDatabase db = this.getWritableDatabase();
        LogActivity.log(TAG, "Company name " + partnerCompanyName);
        LogActivity.log(TAG, "Area " + partnerArea);
        LogActivity.log(TAG, "Address " + partnerAddress);
        LogActivity.log(TAG, "Category " + partnerCategory);
        LogActivity.log(TAG, "Partner id " + partnerID);
        LogActivity.log(TAG, "Partner Service " + partnerService);
        // Defining ContentValues
        ContentValues values = new ContentValues();
        // Values are stored as given, and a null argument stores NULL in that column.
        values.put(KEY_PARTNER_COMPANY_NAME, partnerCompanyName);
        values.put(KEY_PARTNER_AREA, partnerArea);
        values.put(KEY_PARTNER_ADDRESS, partnerAddress);
        values.put(KEY_PARTNER_CATEGORY, partnerCategory);
        values.put(KEY_PARTNER_ID, partnerID);
        values.put(KEY_PARTNER_SERVICE, partnerService);
        // Each call appends a new row with a fresh uid, even for a partner already in the history;
        // getPartnerSearchHistoryById can tell whether such a row exists.
        db.insert(TABLE_PATIENT_SEARCH_HISTORY, null, values);
        db.close();
        LogActivity.log(TAG, "Successfully inserted");

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogActivity.log(TAG, "Inside SqliteDatabase");
        // Called by SQLiteOpenHelper when the database is first created. Apart from uid, only
        // notification_read is typed INTEGER and every other column is TEXT, so numeric fields
        // come back as strings unless read with getInt.
        String CREATE_TABLE_SEARCH_HISTORY = "CREATE TABLE " + TABLE_PATIENT_SEARCH_HISTORY + "("
                + KEY_UID + " INTEGER PRIMARY KEY," + KEY_PARTNER_COMPANY_NAME + " TEXT," + KEY_PARTNER_AREA + " TEXT," + KEY_PARTNER_ADDRESS + " TEXT," + KEY_PARTNER_CATEGORY + " TEXT," + KEY_PARTNER_ID + " TEXT," + KEY_PARTNER_SERVICE + " TEXT" + ")";
        String CREATE_TABLE_PATIENT_NOTIFICATIONS = "CREATE TABLE " + TABLE_PATIENT_NOTIFICATIONS + "("
                + KEY_UID + " INTEGER PRIMARY KEY," + KEY_NOTIFICATION_ID + " TEXT," + KEY_EXPIRY_TIME + " TEXT," + KEY_ACTIVITY_NAME + " TEXT," + KEY_NOTIFICATION_TYPE + " TEXT," + KEY_NOTIFICATION_PUSH_FROM + " TEXT," + KEY_NOTIFICATION_MESSAGE + " TEXT," + KEY_NOTIFICATION_TITLE + " TEXT," + KEY_NOTIFICATION_SUMMARY + " TEXT," + KEY_NOTIFICATION_IMAGE_URL + " TEXT," + KEY_NOTIFICATION_COUPON_CODE + " TEXT," + KEY_NOTIFICATION_READ + " INTEGER " + ")";

        String CREATE_TABLE_PARTNER_DETAILS = "CREATE TABLE " + TABLE_PARTNER_DETAILS + "("
                + KEY_UID + " INTEGER PRIMARY KEY," + KEY_PARTNER_COMPANY_NAME + " TEXT," + KEY_SERVICE_NAME + " TEXT," + KEY_SERVICE + " TEXT," + KEY_SERVICE_ID + " TEXT," + KEY_SERVICE_TYPE_NAME + " TEXT," + KEY_PARTNER_TYPE_CODE + " TEXT," + KEY_SERVICE_IMAGE + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_SEARCH_HISTORY);
        db.execSQL(CREATE_TABLE_PATIENT_NOTIFICATIONS);
        db.execSQL(CREATE_TABLE_PARTNER_DETAILS);
        LogActivity.log(TAG, "Database Created");
    }

    /**
     * Runs when DATABASE_VERSION is raised above the stored version. The tables are dropped first,
     * so onCreate can create them again on the existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogActivity.log(TAG, "Inside on Upgrade");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PATIENT_SEARCH_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PATIENT_NOTIFICATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARTNER_DETAILS);
        onCreate(db);
    }

    public void updateNotifications() {
        LogActivity.log(TAG, "Updating notifications started");
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // For each unread row, notification_read is set to 1 on every row that shares its
            // notification_id, so duplicate rows of one ID are marked together. update returns the
            // number of rows it changed.
            Cursor cursor = db.rawQuery("Select * from " + TABLE_PATIENT_NOTIFICATIONS + " where " + KEY_NOTIFICATION_READ + " = 0", null);
            LogActivity.log(TAG, "Cursor count " + cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTIFICATION_ID));
                ContentValues cv = new ContentValues();
                cv.put(KEY_NOTIFICATION_READ, 1);
                if (db.update(TABLE_PATIENT_NOTIFICATIONS, cv, KEY_NOTIFICATION_ID + " = ?", new String[]{id}) != -1) {
                    LogActivity.log(TAG, "Row updated " + id);
                } else {
                    LogActivity.log(TAG, "Row not updated " + id);
                }
            }
            cursor.close();
        } catch (SQLException e) {
            LogActivity.log(TAG, "Sql exception in update notifications " + e.toString());
        }

    }

}
