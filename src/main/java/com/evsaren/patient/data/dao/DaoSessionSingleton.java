/*
 * Holds one process-wide greenDAO session over the writable database named "AttachmentUploadDb".
 * initialize must run before getDaoSession, which otherwise throws. initialize is synchronized, so
 * concurrent first calls create the session only once.
 */
package com.evsaren.patient.data.dao;

import android.content.Context;

import com.evsaren.patient.data.DaoMaster;
import com.evsaren.patient.data.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DaoSessionSingleton {
    private static DaoSession daoSession;

    /**
     * The constructor's only effect is assigning the static session; the instance itself is
     * discarded.
     */
    private DaoSessionSingleton(Context context) {
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(context, "AttachmentUploadDb");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            throw new RuntimeException("Dao session not initialized");
        }
        return daoSession;
    }

    public static synchronized void initialize(Context context) {
        if (daoSession == null) {
            new DaoSessionSingleton(context);
        }
    }
}
