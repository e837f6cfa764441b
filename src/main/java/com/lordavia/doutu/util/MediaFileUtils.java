/*
 * File and media helpers. They cover the app folder on external storage, timestamped file names,
 * extension handling, writing and rotating bitmaps, reading EXIF rotation, and asking the media
 * scanner to index a file. getFilePath resolves a content Uri to a filesystem path: it parses
 * document ids from the external storage, downloads and media providers, or reads the _data column
 * of a MediaStore query.
 */
package com.lordavia.doutu.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFileUtils {
    public static File getAppDirectory() {
        // Uses a "DouTu" folder directly under external storage. The mkdir result is not checked,
        // so the File comes back even if creation failed.
        File dir = new File(Environment.getExternalStorageDirectory(), "DouTu");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }


    public static String createFileName(boolean isGif) {
        Date date = new Date(System.currentTimeMillis());
        // The quoted literal produces "DouTu_" followed by 14 digits from year to second. Two
        // calls in the same second give the same name. Locale.US keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'DouTu'_yyyyMMddHHmmss", Locale.US);
        String fileName;
        if (isGif){
            fileName = dateFormat.format(date) + ".gif";
        }else {
            fileName = dateFormat.format(date) + ".jpg";
        }
        return fileName;
    }

    /**
     * 去掉文件名的扩展名
     */
    public static String removeExtension(final String within) {
        if (within == null || within.length() <= 0) {
            return within;
        }
        // The last dot wins: "a.b.gif" gives "a.b", ".hidden" gives "", and a name with no dot
        // comes back unchanged.
        int li = within.lastIndexOf('.');
        if (li > -1 && li < within.length()) {
            return within.substring(0, li);
        }
        return within;
    }


    /**
     * Returns extension part without initial dot.
     */
    public static String getExtension(final String name) {
        int li;
        // A null name throws NullPointerException. With no dot the result is null.
        if ((li = name.lastIndexOf(".")) < 0) {
            return null;
        }
        // Pre-increment skips the dot, so "x.gif" gives "gif". "x." and "x. " give null because
        // the trimmed remainder is empty.
        String ext = name.substring(++li);
        return "".equals(ext.trim()) ? null : ext;
    }


    public static void saveBitmap(Bitmap bitmap, String fileUrl) {
        File file = new File(fileUrl);
        // Any existing file is removed first. Output is always PNG, whatever extension the path
        // has, and the quality value has no effect for PNG. Errors are only printed, so the caller
        // cannot detect a failed write.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 95, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void scanFile(Context context, String filePath){
        Uri uri = Uri.fromFile(new File(filePath));
        // Asks the media scanner to index the file so gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
        context.sendBroadcast(intent);
    }
    public static Bitmap rotateBitmap(Bitmap bitmap,float rotation){
        Matrix    matrix = new Matrix();
        matrix.postRotate(rotation);
        // Returns a new rotated bitmap with filtering; the source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
    }

    /**
     * 获取照片的Exif信息中的角度
     * @param path 照片路径
     * @return 照片被旋转的角度
     */
    public static int getExifRotation(String path){
        int orientation;
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations, like a read failure, leave the result at 0.
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }
    private static boolean isExternalStorageDocument(Uri uri){
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri){
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri){
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns "" for a null context or uri. It also returns "" for an unrecognised document
     * authority or media type, and null when a query finds no row.
     */
    public static String getFilePath(Context context, Uri uri){
        if (context == null || uri == null) {
            return "";
        }
        String filePath = "";
        // Document Uris exist only from KitKat, so older devices always take the generic branch
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context,uri)){
            // ExternalStorageProvider
            String docId = DocumentsContract.getDocumentId(uri);
            if (isExternalStorageDocument(uri)){
                // "primary:DCIM/a.jpg" resolves to the external storage root plus "/DCIM/a.jpg".
                // Non-primary volumes leave the result "".
                String[] split = docId.split(":");
                if (split.length >= 2) {
                    final String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
            }else if (isDownloadsDocument(uri)){
                // DownloadsProvider
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));

                filePath = queryDataColumn(context,contentUri,null,null);
            }else if (isMediaDocument(uri)){
                // MediaProvider
                final String[] split = docId.split(":");
                if (split.length >= 2){
                    final String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    final String selection = "_id=?";
                    final String[] selectionArgs = new String[] {
                            split[1]
                    };

                    if (contentUri != null) filePath = queryDataColumn(context,contentUri,selection,selectionArgs);
                }
            }
        }else {
            // MediaStore (and general)
            filePath = "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : queryDataColumn(context,uri,null,null);
        }

        return filePath;
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        // Reads only the first row. The finally block closes the cursor on every path, including
        // the early return. A null cursor or an empty result gives null, and a provider without
        // the column makes getColumnIndexOrThrow throw.
        Cursor cursor = null;
        final String column = MediaStore.Files.FileColumns.DATA;
        final String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return null;
    }
}
