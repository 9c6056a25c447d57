/*
 * Requests one runtime permission at a time and reports the outcome to a Unity object as
 * "permission|true|mark" or "permission|false|mark". RequestPermission stores the caller's mark in
 * a static field, then either asks the system or, if the permission is already granted, reports
 * success at once. The activity's result handler is expected to call OnRequestPermissionsResult,
 * which reads that same mark. A second request before the first is answered therefore replaces the
 * mark reported with the first.
 */
package com.dravalix.ares.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.dravalix.ares.UnityPlayerNativeActivity;

public class PermissionRequester {
    /**
     * Set by SetContext; the methods here take the activity as a parameter instead.
     */
    public static Activity mContext;
    public static void SetContext(Activity context){
        mContext = context ;
    }

    /**
     * Holds only the mark of the latest request.
     */
    static String mMark = "" ;

    static String PERMISSION_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    static String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO ;
    static String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE ;
    static String PERMISSION_CAMERA = Manifest.permission.CAMERA ;

    /**
     * Request codes passed to requestPermissions; any permission not listed gets code 0.
     */
    static int PERMISSION_LOCATION_INDEX = 10;
    static int PERMISSION_RECORD_AUDIO_INDEX = 11;
    static int PERMISSION_WRITE_EXTERNAL_STORAGE_INDEX = 12;
    static int PERMISSION_CAMERA_INDEX = 13;

    /**
     * Below Android M every permission counts as granted. On M and later, apps targeting M or
     * higher use ContextCompat's check, and others use PermissionChecker.
     */
    static boolean CheckSelfPermission(Activity context ,String perm){
        boolean res = true ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ( getTargetSdkVersion(context) >= Build.VERSION_CODES.M ){
                res = (ContextCompat.checkSelfPermission(context,perm) == PackageManager.PERMISSION_GRANTED ) ;
            }else {

                res = (PermissionChecker.checkSelfPermission(context,perm) == PackageManager.PERMISSION_GRANTED) ;
            }
        }
        return res;
    }

    /**
     * True on Android M or later, the level where runtime permission requests apply.
     */
    static Boolean IsHigherThan(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only grantResults decides true or false; context and requestCode do not affect the message.
     * Example: RECORD_AUDIO granted with mark "voice" sends
     * "android.permission.RECORD_AUDIO|true|voice".
     */
    public static void OnRequestPermissionsResult(Activity context , String permission,int grantResults,int requestCode){

        if (grantResults == PackageManager.PERMISSION_GRANTED ){
            //权限申请成功
            UnityPlayerNativeActivity.sendMsg2Unity("SDK_Object","OnPermissionRequest",permission + "|" + "true" + "|" + mMark);
            Log.e("Unity" , "Permission granted: " + permission);
        }else{
            UnityPlayerNativeActivity.sendMsg2Unity("SDK_Object","OnPermissionRequest",permission + "|" + "false" + "|" + mMark);
            Log.e("Unity" , "Permission denied: " + permission);
        }
        Log.e("Unity" , "Mark: " + mMark);
    }

    public static void RequestPermission(Activity context , String permission,String mark){
        mMark = mark ;
        int index = 0 ;
        if (PERMISSION_LOCATION.equals(permission)) {
            index = PERMISSION_LOCATION_INDEX;
        }else if(PERMISSION_RECORD_AUDIO.equals(permission)){
            index = PERMISSION_RECORD_AUDIO_INDEX ;
        }else if (PERMISSION_WRITE_EXTERNAL_STORAGE.equals(permission)){
            index = PERMISSION_WRITE_EXTERNAL_STORAGE_INDEX ;
        }else if (PERMISSION_CAMERA.equals(permission)){
            index = PERMISSION_CAMERA_INDEX;
        }

        // An already granted permission skips the system dialog and reports through the same
        // result method, so Unity gets one message either way.
        if (!CheckSelfPermission(context,permission)){
            Log.e("Unity", "CheckSelfPermission == false");
            ActivityCompat.requestPermissions(context,new String[]{permission},index);

        }else{
            Log.e("Unity", "CheckSelfPermission == true");
            OnRequestPermissionsResult(context,permission ,PackageManager.PERMISSION_GRANTED,index);
        }
    }
    /**
     * Returns 0 for a null context, which sends CheckSelfPermission down the PermissionChecker
     * branch.
     */
    private static int getTargetSdkVersion(Activity context) {
        int targetSdkVersion = 0;
        if( context == null){
            Log.e("Unity" , "getTargetSdkVersion: activity == null");
            return targetSdkVersion ;
        }
        targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        return targetSdkVersion;
    }
}
