/*
 * Serves a fixed set of phone contacts to the app in tests. install creates an instance under the
 * contacts authority and fills it with name and number pairs, and the app's queries read them back
 * through a MatrixCursor shaped by the requested projection. Only URIs under the phone numbers
 * table get a cursor; other URIs get null. Rows keep insertion order unless the sort order starts
 * with the display name column. Inserts, deletes and updates all throw.
 */
package com.evsaren.patient.emergency;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The phone's contacts for a test: a contacts provider answering queries on the phone numbers
 * table (Phone.CONTENT_URI), one row per number, in the order the query asks for.
 */
public class PhoneContacts extends ContentProvider {

    /**
     * Each row is {id, name, number}; ids are 1-based in insertion order.
     */
    private final List<String[]> rows = new ArrayList<>();

    /** Registers the provider under the contacts authority with these {name, number} pairs. */
    public static PhoneContacts install(String... namesAndNumbers) {
        // Robolectric creates the provider and registers it under ContactsContract.AUTHORITY, so
        // content resolver queries on that authority reach it.
        PhoneContacts contacts = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
        // Arguments come in pairs; an odd count fails on the last name with an index out of
        // bounds.
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            // The first pair gets id "1", the second "2", and so on.
            contacts.rows.add(new String[]{String.valueOf(contacts.rows.size() + 1), namesAndNumbers[i], namesAndNumbers[i + 1]});
        }
        return contacts;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI outside the phone numbers table gets a null cursor.
        if (!uri.toString().startsWith(Phone.CONTENT_URI.toString())) return null;
        // Sorting a copy leaves the stored order intact for later queries.
        List<String[]> sorted = new ArrayList<>(rows);
        // Sorts by name in case-sensitive String order when the sort order starts with
        // Phone.DISPLAY_NAME, and reverses that order when it ends in DESC. A null or any other
        // sort order keeps insertion order.
        if (sortOrder != null && sortOrder.startsWith(Phone.DISPLAY_NAME)) {
            Comparator<String[]> byName = Comparator.comparing(r -> r[1]);
            sorted.sort(sortOrder.endsWith("DESC") ? byName.reversed() : byName);
        }
        // The requested projection sets the cursor's columns; it must not be null, since its
        // length sizes every row.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : sorted) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Id, name and number come from the row, HAS_PHONE_NUMBER is always "1", and any
                // other requested column is null.
                values[i] = projection[i].equals(Phone._ID) ? row[0] : projection[i].equals(Phone.DISPLAY_NAME) ? row[1]
                        : projection[i].equals(Phone.NUMBER) ? row[2] : projection[i].equals(Phone.HAS_PHONE_NUMBER) ? "1" : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert, delete and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
