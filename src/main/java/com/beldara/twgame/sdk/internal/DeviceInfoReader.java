/*
 * Gathers identifiers and traits of the device: telephony IDs, screen size, a MAC address and a
 * persisted per-install ID, plus a static test for emulator-like builds. One shared instance is
 * built lazily from the first Context passed in. It keeps that Context and the Wi-Fi and telephony
 * services it looked up. getDeviceUniqueId prefers the ID stored by InstallIdStore, and only when
 * that is empty does it derive a new one through generateDeviceId and store it.
 */
package com.beldara.twgame.sdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfoReader {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DeviceInfoReader instance = null;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private Context context;


    /**
     * Later calls ignore their context and return the instance built with the first one. The
     * second null check inside the lock stops two threads that both passed the first check from
     * building two instances.
     */
    public static DeviceInfoReader getInstance(Context context) {
        if (instance == null) {
            synchronized (SingletonLock.class) {
                if (instance == null) {
                    instance = new DeviceInfoReader(context);
                }
            }
        }
        return instance;
    }

    private DeviceInfoReader(Context context) {
        this.context = context;
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, so the telephony call is made only with
     * the permission held.
     */
    public String getDeviceId() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telephonyManager.getDeviceId();
    }

    public String getSubscriberId() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telephonyManager.getSubscriberId();
    }

    /**
     * The larger side always comes first, so rotation does not change the result: 1080 wide by
     * 1920 high gives "1920x1080", and so does its landscape form.
     */
    public String getScreenSize() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return String.format(Locale.getDefault(), "%1$dx%2$d", Math.max(width, height), Math.min(width, height));
    }

    /**
     * A non-empty stored ID always wins, so the value stays the same across calls and runs until
     * the store loses it.
     */
    public String getDeviceUniqueId() {
        String deviceUniqueId = InstallIdStore.getInstance(context).getInstallId();
        if (TextUtils.isEmpty(deviceUniqueId)) {
            deviceUniqueId = generateDeviceId();
            InstallIdStore.getInstance(context).saveInstallId(deviceUniqueId);
        }
        return deviceUniqueId;
    }

    // 依次尝试ANDROID_ID、设备ID、MAC地址，都取不到时使用随机UUID
    private String generateDeviceId() {
        String uniqueId = null;
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // This one fixed ANDROID_ID value is discarded, so the chain moves on to the next
            // source.
            if (TextUtils.equals(uniqueId, "9774d56d682e549c")) {
                uniqueId = null;
            }
        }

        // Each later source is tried only while the ID is still null or empty. Sources that lack a
        // permission return null and simply pass the turn on.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = getDeviceId();
        }
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = getMacAddress();
        }

        if (TextUtils.isEmpty(uniqueId)) {
            // A random UUID differs on each generation and stays stable only because
            // getDeviceUniqueId saves it.
            uniqueId = UUID.randomUUID().toString();
        }
        return uniqueId;
    }

    /**
     * From API 23 the MAC comes from system files or interfaces. Earlier releases use the
     * WifiManager connection info.
     */
    public String getMacAddress() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return readWlanMac();
        } else {
            return readMacFromWifi(wifiManager);
        }
    }

    // 先读取wlan0的MAC地址，失败时改读eth0，再失败则从网络接口取得
    private String readWlanMac() {
        String macAddress = "";
        try {
            Process exec = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(exec.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            // Reads at most one line: a returned line ends the loop at once, and a null at end of
            // stream makes line null, which ends it on the next check and leaves macAddress empty.
            while (line != null && ((line = input.readLine()) == null)) {
            }
            if (line != null) {
                macAddress = line.trim();
            }
            input.close();
            exec.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (macAddress == null || "".equals(macAddress)) {
            try {
                // Uppercases the eth0 address and keeps its first 17 characters, six two-digit hex
                // groups with five colons. A missing or shorter file throws, which falls through
                // to readMacFromInterfaces.
                return readFile("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                return readMacFromInterfaces();
            }
        }
        return macAddress;
    }

    /**
     * Yields "" rather than null when no address is reported or the lookup throws.
     */
    private String readMacFromWifi(WifiManager wifiManager) {
        String macSerial = "";
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macSerial = wifiInfo.getMacAddress();
            if (TextUtils.isEmpty(macSerial)) {
                macSerial = "";
            }
        } catch (Exception e) {
            Log.e("mac", "get android low version mac error:" + e.getMessage());
        }
        return macSerial;
    }

    /**
     * Only an interface named wlan0 counts, and the first match returns. No match, a null hardware
     * address or any exception gives "".
     */
    private String readMacFromInterfaces() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte prints as two uppercase hex digits plus a colon, and the trailing
                    // colon is then dropped, so six bytes give e.g. "AA:BB:CC:DD:EE:FF".
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            Log.e("mac", "get android version 7.0 mac error:" + e.getMessage());
        }
        return "";
    }

    private String readFile(String filePath) throws Exception {
        FileReader fileReader = new FileReader(filePath);
        String result = readStream(fileReader);
        fileReader.close();
        return result;
    }

    private String readStream(Reader in) throws Exception {
        StringBuilder out = new StringBuilder();
        char[] buffer = new char[4096];
        for (int rsz = in.read(buffer); rsz >= 0; rsz = in.read(buffer)) {
            out.append(buffer, 0, rsz);
        }
        return out.toString();
    }

    /**
     * True if any test matches: emulator-like fingerprint, model, serial, manufacturer, brand and
     * device, or product strings; a network operator named "android"; or no app for a dial intent.
     * The "unknown" serial test applies only before Android O. The || chain stops at the first
     * true test, but the dial check has already run.
     */
    public static boolean isEmulator(Context context) {
        Intent dialInt = new Intent();
        dialInt.setData(Uri.parse("tel:12345678910"));
        dialInt.setAction(Intent.ACTION_DIAL);
        boolean check = dialInt.resolveActivity(context.getPackageManager()) != null;

        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android")
                || !check;
    }
}
