/*
 * Starts system activities for picking, taking and cropping images and for choosing files, and
 * turns their results into file paths. Each launcher calls startActivityForResult on the given
 * activity. The image launchers use fixed request codes exposed through cameraRequestCode,
 * cropRequestCode and pickRequestCode, and the file chooser takes its code from the caller, so the
 * activity's result handler can tell the results apart. resolveImagePath maps a returned Uri to a
 * path by document provider or scheme and reads media rows through getDataColumnPath.
 * createVideoThumbnail builds a small video thumbnail and passes it on together with the result of
 * saving it.
 */
package com.caldatia.funny.caldatia.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File
import java.lang.ref.SoftReference
import com.caldatia.funny.caldatia.util.FileUriHelper.instance as FileUriHelper
import com.caldatia.funny.caldatia.util.BitmapSaver.instance as BitmapSaver

/**
 * @description 图片选择
 *
 */
object ImagePicker {

    /**
     * The request codes derive from 1101: camera is 1102, crop is 1103 and pick is 1104.
     */
    private val REQUEST_BASE = 1101

    private val REQUEST_CAMERA = REQUEST_BASE + 1

    private val REQUEST_CROP = REQUEST_BASE + 2

    private val REQUEST_PICK = REQUEST_BASE + 3

    val cameraRequestCode: Int
        get() = REQUEST_CAMERA


    /**

     * 相册中读取图片的地址

     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun resolveImagePath(data: Intent, activity: Activity): String? {
        // Returns null for document authorities other than media and downloads, for schemes other
        // than content and file, and when the query finds no row.
        var imagePath: String? = null
        val softReference = SoftReference<Activity>(activity)
        val uri = data.data
        if (DocumentsContract.isDocumentUri(softReference.get(), uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if (uri == null) {
                throw NullPointerException()
            }
            if ("com.android.providers.media.documents" == uri.authority) {
                // The second ':'-separated part is the row id. For example, a docId of "image:42"
                // gives the selection "_id=42". A docId without ':' makes the [1] index throw.
                val id = docId.split(":".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                imagePath = getDataColumnPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, softReference.get()!!)
            } else if ("com.android.providers.downloads.documents" == uri!!.authority) {
                // Downloads document ids are a row number, "raw:" and the file's path, or "msf:"
                // and a media store file number on newer Android.
                if (docId.startsWith("raw:")) return docId.substring(4)
                // For example, "msf:17" gives the external files Uri with id 17. The id "17" has
                // no ':', so substringAfter keeps it whole and it gives public_downloads/17. A
                // non-numeric id makes Long.valueOf throw.
                val contentUri = ContentUris.withAppendedId(if (docId.startsWith("msf:")) MediaStore.Files.getContentUri("external") else Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(docId.substringAfter(':')))
                imagePath = getDataColumnPath(contentUri, null, softReference.get()!!)
            }
        } else {
            if (uri == null) {
                throw NullPointerException()
            }
            if ("content".equals(uri.scheme, true)) {
                imagePath = getDataColumnPath(uri, null, softReference.get()!!)
            } else if ("file".equals(uri.scheme, true)) {
                imagePath = uri.path
            }
        }
        return imagePath
    }

    /**

     * 通过 Uri 和 selection 来获取真实的图片路径

     */

    fun getDataColumnPath(uri: Uri, selection: String?, activity: Activity): String? {
        var path: String? = null
        val softReference = SoftReference<Activity>(activity)

        // Queries all columns with the given selection and reads the DATA column of the first row.
        // No cursor or no rows give null, and the finally block closes the cursor even when
        // reading throws.
        val cursor = softReference.get()!!.contentResolver.query(uri, null, selection, null, null)
        if (cursor != null) {
            try {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            }
            } finally {
            cursor.close()
            }
        }
        return path
    }

    /**

     * 打开相册

     */
    fun openGallery(activity: Activity) {
        val softReference = SoftReference<Activity>(activity)

        // The picked image comes back under pickRequestCode.
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        softReference.get()!!.startActivityForResult(intent, REQUEST_PICK)
    }

    /**
     * 打开相机

     */
    fun openCamera(activity: Activity, tempImageFile: File) {
        val softReference = SoftReference<Activity>(activity)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With EXTRA_OUTPUT set, the camera writes the photo to tempImageFile's Uri, so the caller
        // reads that file after the REQUEST_CAMERA result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.getUri(activity, tempImageFile))
        softReference.get()!!.startActivityForResult(intent, REQUEST_CAMERA)
    }

    /**

     * 裁剪图片

     */
    fun cropImage(uri: Uri, activity: Activity) {
        val softReference = SoftReference<Activity>(activity)
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")

        // Asks for a square 1:1 crop that may be scaled.
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)

        intent.putExtra("scale", true)

        val cropFileUri = Uri.fromFile(FileInfoUtil.getCropFile(activity))


        // Setting return-data to false together with EXTRA_OUTPUT means the JPEG crop is read from
        // FileInfoUtil's crop file, not from the result intent.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropFileUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true) // no face detection


        softReference.get()!!.startActivityForResult(intent, REQUEST_CROP)
    }

    /**

     * 打开文件选择器

     */
    fun openFileChooser(fileType: String, activity: Activity, requestCode: Int) {
        val softReference = SoftReference<Activity>(activity)
        val intent = Intent()
        // From KitKat on, the type is set to any and EXTRA_MIME_TYPES narrows it to fileType.
        // Older versions set fileType as the type directly. The result comes back under the
        // caller's requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType("*/*")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf(fileType))
        } else {
            intent.type = fileType
        }
        intent.setAction(Intent.ACTION_GET_CONTENT)
        softReference.get()!!.startActivityForResult(Intent.createChooser(intent, "Select Media"), requestCode)
    }

    /**
     * @param videoPath 视频路径
     * @param listener  回调缩略图的保存结果和缩略图
     */
    fun createVideoThumbnail(videoPath: String, listener: (file: Boolean, bitmap: Bitmap) -> Unit) {
        // Any exception, whether from building the thumbnail, saving it or the listener itself, is
        // printed and swallowed. If it happens before the listener runs, the listener is never
        // called.
        try {
            val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND)//创建缩略图
            listener(BitmapSaver.saveBitmap(bitmap), bitmap)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    val cropRequestCode: Int
        get() = REQUEST_CROP

    val pickRequestCode: Int
        get() = REQUEST_PICK
}
