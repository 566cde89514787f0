/*
 * Static helpers for an Android plugin that cover view, locale, package and network queries, plus
 * a tamper-checked key/value store. writePlatConfig and readPlatConfig share the "vectorNative"
 * preferences file. Each value is stored next to an MD5 tag built from a device-bound prefix
 * (getIemiKey, which combines the Wi-Fi MAC and the device ID) plus the value. Reads return the
 * caller's default when the recomputed tag differs, and Md5 supplies the lowercase hex digest for
 * both.
 */
package com.vector.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Utility {
    /**
     * 获取根视图
     */
    public static ViewGroup getRootView(Activity context)
    {
        return ((ViewGroup)context.getWindow().getDecorView());
    }
    /**
     * 检查GSP是否可用
     */
    public static boolean isGooglePlayEnable(Context context)
    {
        PackageInfo packageInfo=null;
        try
        {
            // If the Play Store package is not installed, the thrown exception leaves packageInfo
            // null, so the method returns false.
            packageInfo= context.getPackageManager().getPackageInfo("com.android.vending",0);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return packageInfo!=null;
    }
    /**
     * 获取语言
     */
    public static String getLanguage()
    {
        // Locale's toString form, e.g. "en_US" for English in the United States.
        return Locale.getDefault()+"";
    }
    /**
     * 生成Md5码
     */
    public static String Md5(String input,String defaultRes) {
        byte[] hashBytes=null;
        try {
            hashBytes= MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return defaultRes;
        }catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return defaultRes;
        }
        // Each byte becomes two hex digits, so an MD5 digest gives 32 characters.
        StringBuilder sb = new StringBuilder(hashBytes.length * 2);
        for (byte b : hashBytes) {
            // Masking with 255 maps the signed byte to 0–255, and values below 16 get a leading
            // zero, e.g. byte 10 gives "0a" rather than "a", while byte -1 gives "ff".
            if ((b & 255) < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 255));
        }
        return sb.toString();
    }
    /**
     * 生成与设备相关的校验前缀（MAC地址 + IMEI）
     */
    public static String getIemiKey(Context context) {
        // Changing this prefix, the MAC or the device ID changes every tag, so values written
        // earlier then fail verification in readPlatConfig.
        return "bitch,do not change!!!" + getLocalMacAddress(context) + getIMEI(context);
    }
    /**
     * 写入值及其校验码
     */
    public static void writePlatConfig(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("vectorNative", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // The tag is stored under the key plus "_key", and on digest failure the fallback string
        // is stored instead.
        editor.putString(key + "_key", Md5(getIemiKey(context) + value, "vectorNative_code_error"));
        // commit writes synchronously, so a read right after sees both entries.
        editor.commit();
    }
    /**
     * 读取值并校验，校验失败时返回默认值
     */
    public static String readPlatConfig(Context context, String key, String defaultRet) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("vectorNative", Context.MODE_PRIVATE);
        // A missing key yields defaultRet, which is then hashed like a stored value.
        String useValue = sharedPreferences.getString(key, defaultRet);
        String calcKey = Md5(getIemiKey(context) + useValue, "vectorNative_code_error");
        // A missing tag reads as the fallback string, and any mismatch with the fresh digest
        // returns the default.
        if (!sharedPreferences.getString(key + "_key", "vectorNative_code_error").equals(calcKey)) {
            return defaultRet;
        }
        return useValue;
    }
    /**
     *获取版本码
     */
    public static String getVersionCode(Context context) {
        String res = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode as a decimal string, which stays empty if the package lookup fails.
            res = "" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            NetworkInfo mNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // A null context or a null active network (no connection) gives false.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    private static String getLocalMacAddress(Context context) {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // A null MAC becomes the text "null" when concatenated into the prefix.
        return info.getMacAddress();
    }

    private static String getIMEI(Context context) {
        // Used only when the telephony call throws, e.g. without the phone-state permission.
        String res = "vectorSB";
        try {
            res = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        return res;
    }
    public static String readAppMetaValue(Context context,String driverName) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // Null when the entry is absent or not a string, and empty when the lookup fails.
                value = bundle.getString(driverName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
