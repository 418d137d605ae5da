/*
 * A content provider over a single SQLite table with one row per local file. Queries on images
 * list rows, images/# narrows them to one _id, and folders runs the same query as DISTINCT. Every
 * cursor it returns watches imagesUri. Insert, delete and update all notify imagesUri, so open
 * cursors of any of the three uris reload after any change. Insert and update accept only the
 * images uri, while delete also accepts images/#.
 */
package com.videogo.filesmgt;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * The store of my files (Image.Content): captures, recordings and cloud downloads, one row each,
 * in the private database "images.db". Folders are the distinct folder names of the rows.
 */
public class ImageProvider extends ContentProvider {

    private static final String TABLE = "images";
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final int FOLDERS = 3;
    /**
     * Uris that fit none of the three patterns match as NO_MATCH, and every method that takes a
     * uri throws for them, except getType.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(Image.Content.AUTHORITY, "images", IMAGES);
        // The # wildcard matches only a numeric segment, so images/abc is NO_MATCH.
        MATCHER.addURI(Image.Content.AUTHORITY, "images/#", IMAGE_ID);
        MATCHER.addURI(Image.Content.AUTHORITY, "folders", FOLDERS);
    }

    /**
     * Set in onCreate; the database file itself is opened on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private SQLiteOpenHelper mHelper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "images.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // downloadComplete defaults to 1, so a row inserted without it counts as complete. A
            // cloud download that finishes also sets it to 1 by filePath.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                    + " filePath TEXT, thumbPath TEXT, folderName TEXT, createdTime INTEGER, deviceSerial TEXT,"
                    + " cameraId TEXT, channelNo INTEGER, fileId TEXT, downloadComplete INTEGER DEFAULT 1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mHelper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        switch (MATCHER.match(uri)) {
            case FOLDERS:
                // DISTINCT applies to the whole projection, so each folder appears once only when
                // the caller projects just folderName. With projection {folderName, _id} every row
                // comes back.
                builder.setDistinct(true);
                break;
            case IMAGE_ID:
                // parseId reads the last segment as a long, so images/42 adds _id=42, which is
                // ANDed with any selection the caller passes.
                builder.appendWhere("_id=" + ContentUris.parseId(uri));
                break;
            case IMAGES:
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        Cursor cursor = builder.query(mHelper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        // The cursor watches imagesUri whatever uri was queried, so folder lists also refresh when
        // rows change.
        cursor.setNotificationUri(getContext().getContentResolver(), Image.Content.imagesUri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Both folders and unmatched uris report the directory type.
        return MATCHER.match(uri) == IMAGE_ID ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the collection uri is accepted; inserting into images/5 throws.
        if (MATCHER.match(uri) != IMAGES) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which yields null and sends no
        // notification.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(Image.Content.imagesUri, null);
        return ContentUris.withAppendedId(Image.Content.imagesUri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (MATCHER.match(uri)) {
            case IMAGES:
                // A null selection deletes every row.
                count = mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
                break;
            case IMAGE_ID:
                // For a single-row uri the caller's selection and arguments are ignored, and only
                // the id is bound.
                count = mHelper.getWritableDatabase().delete(TABLE, "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // Notifies even when nothing was deleted.
        getContext().getContentResolver().notifyChange(Image.Content.imagesUri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != IMAGES) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // A null selection updates every row.
        int count = mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(Image.Content.imagesUri, null);
        return count;
    }
}
