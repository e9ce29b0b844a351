/*
 * greenDAO open helper through which DaoSessionSingleton opens its named database. onUpgrade has
 * an empty body, so a schema version change alters no existing tables.
 */
package com.evsaren.patient.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evsaren.patient.data.DaoMaster;

public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    String logTag = DatabaseUpgradeHelper.class.getSimpleName();

    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void updateDatabase(int oldVersion, SQLiteDatabase db) {
    }


    private void updateDatabaseVersion1(SQLiteDatabase db) {
    }
}
