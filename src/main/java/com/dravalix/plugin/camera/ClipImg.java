/*
 * Lets a Unity scene pick a photo from the gallery or the camera, crop it to a requested size,
 * save it as a JPEG and report the result. The static showChoiceDialog stores the target path,
 * crop size and quality on the single shared instance, then shows a chooser on the UI thread.
 * fromGallery and fromCamera start an activity, and the host activity must forward its results to
 * onActivityResult. That method turns a gallery or camera result into a crop request, and writes
 * the crop result to savePic before passing it to clipSuccess and the registered ClipImgListener.
 * m_context is assigned only by the constructor, so getInstance must first be called with an
 * Activity before any static entry point runs.
 */
package com.dravalix.plugin.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ClipImg {
    /**
     * API level from which CreateUri hands out FileProvider content URIs instead of file URIs.
     */
    static final int SPECIAL_VERSION = 24;
    /**
     * Created lazily by getInstance. The first context passed in is the one every later call uses.
     */
    private static ClipImg g_instance;
    /**
     * Shared with the static helpers and set only in the constructor. Both refer to the same
     * Activity whenever the context is non-null.
     */
    static Activity m_activity;
    static Context m_context;
    /**
     * Set by the static showChoiceDialog. The value "ARES_CHT" removes the Camera entry from the
     * chooser.
     */
    static String mAresType = null;
    static boolean showCamera = true;
    Button m_button;
    ImageView m_imageView;
    ClipImgListener m_listener;
    /**
     * Destination file for the camera capture and for the final JPEG. setPath deletes any existing
     * file at this path.
     */
    String savePic;
    /**
     * The three request codes let onActivityResult tell gallery, camera and crop results apart.
     */
    final int REQUEST_CODE = 9999;
    final int CAMERA_CODE = 10000;
    final int CROP_IMG = 10001;
    int m_width = 0;
    int m_height = 0;
    /**
     * JPEG quality from 0 to 100 passed to Bitmap.compress. The default of 70 is overwritten by
     * every setPath call.
     */
    int compressQuality = 70;

    /**
     * A non-null context that is not an Activity throws ClassCastException here.
     */
    private ClipImg(Context context) {
        m_context = context;
        if (context != null) {
            m_activity = (Activity) context;
        }
    }

    // From API 24 on, file URIs have to be shared through the FileProvider
    public static Uri CreateUri(File f) {
        if (Build.VERSION.SDK_INT >= SPECIAL_VERSION) {
            // The authority is the package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException unless a FileProvider is registered with that authority and
            // covers the file's directory.
            return FileProvider.getUriForFile(m_activity, m_activity.getPackageName() + ".fileprovider", f);
        }
        return Uri.fromFile(f);
    }

    @SuppressLint({"NewApi"})
    @TargetApi(19)
    public static String getPath(Context context, Uri uri) {
        Log.e("ClipImg", "getPath 1");
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Log.e("ClipImg", "getPath 2");
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            Log.e("ClipImg", "getPath 3");
            if (isExternalStorageDocument(uri)) {
                Log.e("ClipImg", "getPath 4");
                // A document id such as "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", giving the external storage directory plus "/DCIM/a.jpg". Any
                // volume other than primary yields null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if (!"primary".equalsIgnoreCase(type)) {
                    Log.e("ClipImg", "getPath 10");
                    return null;
                }
                Log.e("ClipImg", "getPath 5");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                Log.e("ClipImg", "getPath 6");
                String id = DocumentsContract.getDocumentId(uri);
                // An id like "raw:/storage/x.jpg" already carries the path, here "/storage/x.jpg".
                // Any other id is parsed as a long row id, and a non-numeric id throws
                // NumberFormatException.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue()), null, null);
            } else if (isMediaDocument(uri)) {
                Log.e("ClipImg", "getPath 7");
                // The part before the colon picks the MediaStore table. The part after it is the
                // row id matched against _id.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            } else {
                Log.e("ClipImg", "getPath 10");
                return null;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            Log.e("ClipImg", "getPath 8");
            // For the photos-app authority the last path segment is returned as the path. Every
            // other content URI is resolved through its _data column.
            return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
        } else if (!"file".equalsIgnoreCase(uri.getScheme())) {
            Log.e("ClipImg", "getPath 10");
            return null;
        } else {
            Log.e("ClipImg", "getPath 9");
            return uri.getPath();
        }
    }

    /**
     * Posts to the UI thread, shows the path in a toast, then sends it to the Unity object
     * "[ProgramRoot]" via NotifyChoosedPhoto. A failing send is only logged.
     */
    public static void clipSuccess(final String filePath) {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("ClipImg", "clipSuccess 1");
                Toast.makeText(ClipImg.m_context, "img:" + filePath, Toast.LENGTH_LONG).show();
                try {
                    Log.e("ClipImg", "clipSuccess 2");
                    UnityPlayer.UnitySendMessage("[ProgramRoot]", "NotifyChoosedPhoto", filePath);
                } catch (Exception e) {
                    Log.e("ClipImg", "clipSuccess 3");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the _data column from the first matching row, or returns null when there is no cursor
     * or no row. The finally block closes the cursor even on the early return.
     * getColumnIndexOrThrow throws if the provider has no _data column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Log.e("ClipImg", "getDataColumn 1");
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            Log.e("ClipImg", "getDataColumn 2");
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                Log.e("ClipImg", "getDataColumn 3");
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.e("ClipImg", "getDataColumn 4");
        return null;
    }

    /**
     * The context argument matters only while no instance exists. Later calls return the existing
     * instance whatever context they pass.
     */
    public static ClipImg getInstance(Context context) {
        if (g_instance == null) {
            g_instance = new ClipImg(context);
        }
        return g_instance;
    }

    /**
     * Each of these checks compares the URI authority with one fixed provider authority.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static String selectImage(Context context, Uri selectedImageUri) {
        String filemanagerstring = null;
        Log.e("ClipImg", "selectImage 1");
        if (selectedImageUri != null) {
            Log.e("ClipImg", "selectImage 2");
            String selectedImagePath = selectedImageUri.toString();
            if (selectedImagePath.substring(10, selectedImagePath.length()).startsWith("com.sec.android.gallery3d")) {
                Log.e("ClipImg", "selectImage 3");
                return null;
            }
        }
        String[] projection = {"_data"};
        Cursor cursor = selectedImageUri == null ? null : context.getContentResolver().query(selectedImageUri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            filemanagerstring = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        Log.e("ClipImg", "selectImage 4");
        return filemanagerstring;
    }

    /**
     * Does nothing if no listener is registered.
     */
    private void setListenerFail() {
        Log.e("ClipImg", "setListenerFail 1");
        if (this.m_listener != null) {
            Log.e("ClipImg", "setListenerFail 2");
            this.m_listener.onClipFail();
        }
        Log.e("ClipImg", "setListenerFail 3");
    }

    /**
     * clipSuccess runs first, and any exception from it is swallowed so the listener is still
     * told.
     */
    private void setListenerSuccess(String path, Bitmap bitmap) {
        try {
            clipSuccess(path);
        } catch (Exception e) {
        }
        if (this.m_listener != null) {
            Log.e("ClipImg", "setListenerSuccess 1");
            this.m_listener.onClipSuccess(path, bitmap);
            Log.e("ClipImg", "setListenerSuccess 2");
        }
    }

    /**
     * Static entry point: saves the chooser flags, resets the instance's path and crop settings
     * (deleting any old file), then shows the dialog on the UI thread.
     */
    public static void showChoiceDialog(String path, int cropWidth, int cropHeight, String aresTypeTmp, int compressQualityTmp, boolean showCameraTmp) {
        Log.e("ClipImg", "showChoiceDialog compressQuality=" + compressQualityTmp);
        mAresType = aresTypeTmp;
        showCamera = showCameraTmp;
        getInstance(m_context).setPath(path, cropWidth, cropHeight, compressQualityTmp);
        ((Activity) m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("ClipImg", "setListenerFail +++");
                ClipImg.getInstance(ClipImg.m_context).showChoiceDialog();
            }
        });
    }

    /**
     * Aspect and output size come from the same pair, so 200 by 100 asks for a 2:1 crop returned
     * at 200x100. return-data makes the crop app put the bitmap under "data" in the result extras,
     * which the CROP_IMG branch reads. The read and write grants let the crop app open a
     * FileProvider URI.
     */
    public void cropImage(Uri uri, int cropWidth, int cropHeight, int code) {
        Log.e("ClipImg", "cropImage 1");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", cropWidth);
        intent.putExtra("aspectY", cropHeight);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Log.e("ClipImg", "cropImage 2");
        ((Activity) m_context).startActivityForResult(intent, code);
    }

    /**
     * Does nothing when setPath has not supplied a path. The parent directories are created so the
     * camera app can write the full-size image straight to savePic through the "output" extra.
     */
    public void fromCamera() {
        Log.e("ClipImg", "fromCamera 1");
        if (this.savePic != null) {
            Log.e("ClipImg", "fromCamera 2");
            File output = new File(this.savePic);
            if (!output.exists()) {
                output.getParentFile().mkdirs();
            }
            Uri uri = CreateUri(output);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", uri);
            ((Activity) m_context).startActivityForResult(intent, CAMERA_CODE);
            Log.e("ClipImg", "fromCamera 3");
        }
    }

    /**
     * The resolveActivity check avoids ActivityNotFoundException when no app handles the pick. In
     * that case a toast is shown and the listener is not called.
     */
    public void fromGallery() {
        Log.e("ClipImg", "fromGallery 1");
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(m_context.getPackageManager()) != null) {
            ((Activity) m_context).startActivityForResult(intent, REQUEST_CODE);
            Log.e("ClipImg", "fromGallery 2");
            return;
        }
        Log.e("ClipImg", "no Activity hande ACTION_PICK");
        Toast.makeText(m_context, "没找到选择照片的程序（如相册）", Toast.LENGTH_LONG).show();
    }

    /**
     * A null intent fails every request except the camera one. With an "output" extra the camera
     * may return no intent, so that branch checks for the file instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ClipImg", "onActivityResult 1");
        try {
            if (data == null && requestCode != CAMERA_CODE) {
                setListenerFail();
                return;
            }
            Log.e("ClipImg", "onActivityResult 2");
            if (requestCode == REQUEST_CODE) {
                Log.e("ClipImg", "onActivityResult 3");
                if (this.savePic == null || this.savePic.length() <= 0) {
                    setListenerFail();
                    return;
                }
                Log.e("ClipImg", "onActivityResult 4");
                // A resolvable path is re-shared through CreateUri and sent to cropping. The
                // method then returns, and the crop result arrives later under CROP_IMG.
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    String selectPath = getPath(m_context, selectedImageUri);
                    if (selectPath != null && selectPath.length() > 0) {
                        File tmpFile = new File(selectPath);
                        Uri selectedImageUriRe = CreateUri(tmpFile);
                        cropImage(selectedImageUriRe, this.m_width, this.m_height, CROP_IMG);
                        return;
                    }
                }
                // If no path was resolved, the bitmap in the "data" extra is saved uncropped to
                // savePic and reported as the result.
                Log.e("ClipImg", "onActivityResult 5");
                Bitmap bitmap = null;
                if (bitmap == null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.e("ClipImg", "onActivityResult 6");
                        bitmap = (Bitmap) extras.get("data");
                        try {
                            FileOutputStream fos = new FileOutputStream(this.savePic);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, this.compressQuality, fos);
                            fos.close();
                            setListenerSuccess(this.savePic, bitmap);
                        } catch (FileNotFoundException e) {
                            Log.e("ClipImg", "onActivityResult 7");
                            e.printStackTrace();
                            new File(this.savePic).delete();
                            Toast.makeText(m_context, "Fail, try again!!", Toast.LENGTH_LONG).show();
                            setListenerFail();
                            return;
                        }
                    } else {
                        Log.e("ClipImg", "onActivityResult 8");
                        Toast.makeText(m_context, "pick img fail", Toast.LENGTH_LONG).show();
                        setListenerFail();
                    }
                }
            }
            // A missing file after capture is taken to mean the user cancelled. setPath deleted
            // any earlier file, so an existing file here must come from this capture.
            if (requestCode == CAMERA_CODE) {
                Log.e("ClipImg", "onActivityResult 9");
                if (this.savePic != null) {
                    this.savePic.length();
                }
                Log.e("ClipImg", "onActivityResult 10");
                File f = new File(this.savePic);
                if (!f.exists()) {
                    Toast.makeText(m_context, "User cancel", Toast.LENGTH_LONG).show();
                    setListenerFail();
                    return;
                }
                Log.e("ClipImg", "onActivityResult 11");
                // The captured file goes on to cropping with the stored size. Success or failure
                // is reported only when the CROP_IMG result arrives.
                Uri uri = CreateUri(f);
                if (uri != null) {
                    Log.e("ClipImg", "onActivityResult 12");
                    cropImage(uri, this.m_width, this.m_height, CROP_IMG);
                }
            }
            // The cropped bitmap from the extras overwrites savePic as a JPEG at compressQuality,
            // and that path is then reported.
            if (requestCode == CROP_IMG) {
                Log.e("ClipImg", "onActivityResult 13");
                if (this.savePic == null || this.savePic.length() <= 0) {
                    setListenerFail();
                    return;
                }
                Log.e("ClipImg", "onActivityResult 14");
                data.getData();
                Bitmap bitmap = null;
                if (bitmap == null) {
                    Log.e("ClipImg", "onActivityResult 15");
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Log.e("ClipImg", "onActivityResult 16");
                        bitmap = (Bitmap) extras.get("data");
                        try {
                            FileOutputStream fos = new FileOutputStream(this.savePic);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, this.compressQuality, fos);
                            fos.close();
                            setListenerSuccess(this.savePic, bitmap);
                        } catch (FileNotFoundException e) {
                            Log.e("ClipImg", "onActivityResult 17");
                            e.printStackTrace();
                            new File(this.savePic).delete();
                            Toast.makeText(m_context, "Fail, try again!!!", Toast.LENGTH_LONG).show();
                            setListenerFail();
                            return;
                        }
                    } else {
                        setListenerFail();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ClipImg", "onActivityResult 18");
            e.printStackTrace();
            setListenerFail();
            return;
        }
        Log.e("ClipImg", "onActivityResult 19");
    }

    public void setOnClipListener(ClipImgListener listener) {
        this.m_listener = listener;
    }

    /**
     * Deleting an existing file matters because the camera branch takes the file's existence as
     * proof that a capture happened.
     */
    public void setPath(String path, int cropWidth, int cropHeight, int compressQualityTmp) {
        this.savePic = path;
        this.m_width = cropWidth;
        this.m_height = cropHeight;
        this.compressQuality = compressQualityTmp;
        File file = new File(this.savePic);
        if (file.exists()) {
            file.delete();
        }
        Log.e("ClipImg", "setPath 1");
    }

    /**
     * Item index 0 is Gallery and index 1 is Camera. When the camera is hidden only index 0
     * exists. Cancel just dismisses the dialog without notifying the listener.
     */
    public void showChoiceDialog() {
        Log.e("ClipImg", "showChoiceDialog 2");
        new AlertDialog.Builder(m_context).setTitle("Type").setItems(showCamera && !"ARES_CHT".equals(mAresType) ? new String[]{"Gallery", "Camera"} : new String[]{"Gallery"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Log.e("ClipImg", "showChoiceDialog 3");
                    ClipImg.this.fromGallery();
                }
                if (which == 1) {
                    Log.e("ClipImg", "showChoiceDialog 4");
                    ClipImg.this.fromCamera();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("ClipImg", "showChoiceDialog 5");
                dialog.dismiss();
            }
        }).show();
        Log.e("ClipImg", "showChoiceDialog 6");
    }
}
