/*
 * Serves the "media" authority from one in-memory SQLite table named files, keyed by an
 * autoincrement _id. Rows come from app inserts or from scan, which HostDownloadManager calls
 * after a download. Query, update and delete accept either a whole-table URI or one ending in a
 * numeric id, and where() turns that id into a filter. A row's DATA column names a real file on
 * disk: openFile opens that file and delete removes it. AppHost sets up a new provider before each
 * test, so each test starts with an empty store.
 */
package com.galnerel.project.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

/**
 * The host's media store (authority "media"), which Robolectric leaves out: one SQLite table of
 * audio files on shared storage that the app queries, inserts into and updates, and whose rows
 * open as the real files.
 */
public class HostMediaStore extends ContentProvider {

    /**
     * The columns besides _id: onCreate makes one untyped column for each, and insert drops any
     * key not listed here.
     */
    private static final List<String> COLUMNS = Arrays.asList(MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.IS_RINGTONE, MediaStore.Audio.AudioColumns.IS_ALARM,
            MediaStore.Audio.AudioColumns.IS_NOTIFICATION, MediaStore.Audio.AudioColumns.IS_MUSIC,
            MediaStore.MediaColumns.IS_PENDING);

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) gives an in-memory database, so rows live only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        // AUTOINCREMENT keeps ids from being reused after a delete, so an old row URI never points
        // at a newer file.
        StringBuilder sql = new StringBuilder("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column);
        }
        db.execSQL(sql.append(")").toString());
        return true;
    }

    /** Registers the file as the media scanner would: relative path and name from its place on shared storage. */
    public Uri scan(File file, String mimeType) {
        String root = Environment.getExternalStorageDirectory().getPath() + "/";
        // Repeated slashes collapse to one, e.g. "a//b/c.mp3" becomes "a/b/c.mp3", so the prefix
        // cut below lines up.
        String path = file.getPath().replaceAll("/+", "/");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // This takes the text between the storage root and the file name. With root "R/", a path
        // of "R/Music/x.mp3" and a name of "x.mp3", it gives "Music/". The file must lie under the
        // root.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, path.substring(root.length(), path.length() - file.getName().length()));
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // Going through insert applies the same column filter and id handling as app inserts.
        return insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues();
        for (String key : values.keySet()) {
            if (COLUMNS.contains(key)) {
                // Values are stored as strings, so in these untyped columns a SIZE or DURATION
                // compares and sorts as text.
                row.put(key, values.getAsString(key));
            }
        }
        // An app insert usually gives only RELATIVE_PATH and DISPLAY_NAME. The path is then built
        // under the root, e.g. "Ringtones/" and "a.mp3" give root + "/Ringtones/a.mp3", with
        // slashes collapsed.
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            String dir = Environment.getExternalStorageDirectory().getPath() + "/"
                    + row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/";
            row.put(MediaStore.MediaColumns.DATA, (dir + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).replaceAll("/+", "/"));
        }
        // The new row id becomes the last path segment, which where() later turns back into an _id
        // filter.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, db.insert("files", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike insert, the values are written as given, without the column filter.
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The files are removed before the rows, while their paths can still be read.
        try (Cursor c = query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports audio/mpeg, whatever MIME_TYPE the row holds.
        return "audio/mpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // With no numeric id in the URI this matches all rows, and the first one is opened.
        try (Cursor c = query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(c.getString(0));
            // Creating the parent folder lets a write mode create a file that does not yet exist.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    private static String where(Uri uri, String selection) {
        String path = uri.getLastPathSegment();
        // Only an all-digit last segment counts as an id: ".../media/7" adds "_id = 7", while a
        // URI ending in a name keeps the selection as it is.
        if (path == null || !path.matches("\\d+")) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        // The parentheses keep an OR in the caller's selection from binding past the id test.
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }
}
