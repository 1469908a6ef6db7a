/*
 * Turns a File into a Uri that can be handed to other apps: a FileProvider content Uri on Android
 * N and later, a plain file Uri before that.
 */
package com.caldatia.funny.caldatia.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileUriHelper {
    public static final FileUriHelper instance = new FileUriHelper();

    private FileUriHelper() {
    }

    /**
     * 新的文件Uri兼容
     */
    private final Uri getFileUri(Context context, File file) {
        //noinspection UnnecessaryLocalVariable
        Uri fileUriCompat = FileProvider.getUriForFile(context, "com.shinelive.echat.fileprovider",
                file);
        // getUriForFile throws IllegalArgumentException unless the authority names a provider
        // declared in the manifest whose paths cover the file.
        Intrinsics.checkExpressionValueIsNotNull(fileUriCompat, "FileProvider.getUriForFi…ES,\n                file)");
        return fileUriCompat;
    }

    public final Uri getUri(Context context, File file) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(file, "file");
        Uri fileUri;
        // From N on, passing a file Uri outside the app raises FileUriExposedException, which is
        // why the branches split here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = getFileUri(context, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        if (fileUri == null) {
            Intrinsics.throwNpe();
        }
        return fileUri;
    }
}
