/*
 * Serves files from the app's cache directory to clients of this content provider. onCreate
 * registers a matcher for any single path segment. openFile rejects URIs that don't match, maps
 * the last segment to a cache file, and requires isInsideDirectory to confirm the resolved path
 * lies under the cache directory before opening it read-only. The other provider operations return
 * null or zero.
 */
package com.almetra.scoretarot;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LogFileProvider extends ContentProvider {
    public static final String AUTHORITY = "it.my.app.LogFileProvider";
    private static final String CLASS_NAME = "LogFileProvider";
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The "*" pattern matches exactly one segment, so a URI with a nested path such as
        // authority/a/b does not match and openFile rejects it.
        uriMatcher.addURI(AUTHORITY, "*", 1);
        return true;
    }

    @SuppressLint("LongLogTag")
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Log.v(CLASS_NAME + " - openFile", "Called with uri: '" + uri + "'."+uri.getLastPathSegment());

        // Check uri format
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            default:
                Log.v(CLASS_NAME + " - openFile", "Unsupported uri: '" + uri + "'.");
                throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }

        // Open the file from the cache directory read-only
        File cacheDir = getContext().getCacheDir();
        // The segment is joined as given, so it may contain ".." and resolve elsewhere; the
        // canonical check below is what confines the result to the cache directory.
        String fullPath = cacheDir + File.separator + uri.getLastPathSegment();
        File file = new File(fullPath);
        if (!isInsideDirectory(cacheDir, file)) {
            Log.v(CLASS_NAME + " - openFile", "Unsupported uri: '" + uri + "'.");
            throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Canonical paths resolve "." and ".." and symbolic links before comparing. The appended
     * separator makes /cache2/x fail a check against /cache, and the directory itself does not
     * count as inside. Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(directoryPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
