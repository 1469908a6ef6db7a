/*
 * Writes a bitmap as a JPEG at quality 100 to crop_head.jpg in the directory
 * FileInfoUtil.getDirectory returns, and returns false when opening or writing the file throws.
 */
package com.caldatia.funny.caldatia.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * 图片保存
 */
public final class BitmapSaver {
    public static final BitmapSaver instance = new BitmapSaver();

    private BitmapSaver() {
    }

    public final boolean saveBitmap(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        // The name is fixed, so each save overwrites the previous crop.
        File f = new File(FileInfoUtil.getDirectory(), "crop_head.jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
