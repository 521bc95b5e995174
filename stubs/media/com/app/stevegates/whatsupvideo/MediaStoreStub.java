// Stand-in for the host's media store, for the tests and the start under Robolectric (which has
// none): a ContentProvider for the authority "media" that answers the video and audio queries of
// the app from the files under external storage as they are at the moment of the query, with
// their real sizes and MP4 durations. Selection, arguments and sort order run in SQLite.
package com.app.stevegates.whatsupvideo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.Media;

import com.app.stevegates.whatsupvideo.util.Mp4Edit;

import org.robolectric.Robolectric;

import java.io.File;

public class MediaStoreStub extends ContentProvider {

    /**
     * Registers the stand-in with the running Robolectric application.
     */
    public static void register() {
        Robolectric.buildContentProvider(MediaStoreStub.class).create("media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (" + Media._ID + " INTEGER PRIMARY KEY, " + Media.DATA + " TEXT, "
                + Media.DISPLAY_NAME + " TEXT, " + Media.SIZE + " INTEGER, " + Media.DURATION + " INTEGER, "
                + Media.DATE_ADDED + " INTEGER, " + Media.DATE_TAKEN + " INTEGER)");
        add(db, Environment.getExternalStorageDirectory(), uri.getPath().contains("/video/")
                ? ".*\\.(mp4|3gp|mkv|webm)" : ".*\\.(m4a|mp3|aac|wav)");
        return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void add(SQLiteDatabase db, File dir, String pattern) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                add(db, file, pattern);
            } else if (file.getName().toLowerCase().matches(pattern)) {
                ContentValues row = new ContentValues();
                row.put(Media.DATA, file.getPath());
                row.put(Media.DISPLAY_NAME, file.getName());
                row.put(Media.SIZE, file.length());
                row.put(Media.DURATION, duration(file.getPath()));
                row.put(Media.DATE_ADDED, file.lastModified() / 1000);
                row.put(Media.DATE_TAKEN, file.lastModified());
                db.insert("media", null, row);
            }
        }
    }

    private static long duration(String path) {
        try {
            return Math.round(Mp4Edit.duration(path) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
