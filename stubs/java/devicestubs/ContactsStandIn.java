/*
 * ContactsStandIn: a stand-in for the device's contacts database (authority com.android.contacts),
 * which Robolectric does not have. Tests register it with
 * Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY). It keeps groups,
 * raw contacts and data rows in an in-memory SQLite database and answers the URIs the app uses.
 */
package devicestubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, deleted INTEGER DEFAULT 0,"
                + " should_sync INTEGER, group_visible INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, aggregation_mode INTEGER)");
        StringBuilder cols = new StringBuilder();
        for (int i = 1; i <= 14; i++) cols.append(", data").append(i).append(" TEXT");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT" + cols + ", data15 BLOB)");
        // A phone row with its contact's name, as Phone.CONTENT_URI shows it.
        db.execSQL("CREATE VIEW phones AS SELECT p.*, n.data1 AS display_name FROM data p LEFT JOIN data n"
                + " ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "'"
                + " WHERE p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    /** groups, raw_contacts, data, or data/phones (the phones view); a trailing id picks one row. */
    private static String table(Uri uri) {
        return uri.getPathSegments().contains("phones") ? "phones" : uri.getPathSegments().get(0);
    }

    private static String byId(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (!last.matches("\\d+")) return selection;
        return "_id = " + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, byId(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), byId(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
