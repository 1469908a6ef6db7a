/*
 * Keeps the app's working files in one directory, and turns a picked Uri into a local file
 * described by its path, mime type and size. basePath is computed once, when the class loads, by
 * calling getDirectory. The crop file, the record file and every file copied by getFileInfo live
 * under basePath. getFileInfo reads file uris in place, but copies a content uri into that
 * directory under its display name before describing it.
 */
package com.caldatia.funny.caldatia.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.caldatia.funny.caldatia.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * The app's working files (crops, thumbnails, recordings) and the local file behind a picked uri.
 */
public final class FileInfoUtil {
    /**
     * During class initialisation basePath is still null, so this first getDirectory call falls
     * back to the external files directory, or to internal storage when that is unavailable.
     */
    public static final String basePath = getDirectory().getAbsolutePath() + File.separator;

    private FileInfoUtil() {
    }

    /** One directory for the process, the one basePath names (files written here are read there). */
    public static File getDirectory() {
        // After initialisation basePath is set, so later calls rebuild that same directory instead
        // of asking the Context again.
        File dir = basePath != null ? new File(basePath) : MyApp.getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = MyApp.getContext().getFilesDir();
        }
        // The result of mkdirs is ignored; it returns false when the directory already exists.
        dir.mkdirs();
        return dir;
    }

    /**
     * The names are fixed, so each new crop or recording replaces the previous file at the same
     * path.
     */
    public static File getCropFile(Context context) {
        return new File(basePath, "clip_photo.jpg");
    }

    public static File getRecordFile() {
        return new File(basePath, "record_video.mp4");
    }

    /**
     * Returns false both for a missing file and for a delete that fails.
     */
    public static boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }

    /** path, mime and size of the local file behind the uri; a content uri is copied here first. */
    public static Hashtable<String, Object> getFileInfo(Context context, Uri uri) {
        try {
            File file;
            if ("file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            } else {
                // This name is used when the provider has no display name. A later pick with the
                // same name overwrites the earlier copy.
                String name = "picked_file";
                try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                }
                file = new File(basePath, name);
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // Catches a file uri that points at nothing or at a directory.
            if (!file.isFile()) {
                return null;
            }
            // The provider's type is tried first, then a guess from the file extension, then a
            // generic binary type.
            String mime = context.getContentResolver().getType(uri);
            if (mime == null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
            }
            Hashtable<String, Object> info = new Hashtable<>();
            info.put("path", file.getAbsolutePath());
            info.put("mime", mime == null ? "application/octet-stream" : mime);
            // The long length is narrowed to int, so a size above Integer.MAX_VALUE wraps.
            info.put("size", (int) file.length());
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
