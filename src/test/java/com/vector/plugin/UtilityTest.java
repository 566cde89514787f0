/*
 * Checks each Utility helper under Robolectric by staging device state through shadows of the
 * package, telephony, Wi-Fi and connectivity services, then asserting on what the helper returns.
 * Two helpers keep the staging in one place: appInfo exposes the app's mutable package record, and
 * phone sets the telephony device id that the key and stored-config tests rely on. The locale test
 * restores the default locale afterwards.
 */
package com.vector.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Edits to the returned record are seen by later package-manager lookups, which is how the
     * version code and metadata are staged.
     */
    private PackageInfo appInfo() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    /**
     * Returns the shadow so a caller can also withdraw the read-phone-state permission, as the key
     * test does.
     */
    private ShadowTelephonyManager phone(String id) {
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setDeviceId(id);
        return phone;
    }

    @Test
    public void rootViewIsDecorView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity.getWindow().getDecorView(), Utility.getRootView(activity));
    }

    @Test
    public void googlePlayNeedsVendingPackage() {
        assertFalse(Utility.isGooglePlayEnable(app));
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(vending);
        assertTrue(Utility.isGooglePlayEnable(app));
    }

    @Test
    public void languageIsDefaultLocale() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            assertEquals("zh_CN", Utility.getLanguage());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void md5PadsLowBytes() {
        // The empty-string digest contains the bytes 0x00 and 0x09, which must print as 00 and 09
        // for the 32-character result to match.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utility.Md5("", "err"));
    }

    @Test
    public void iemiKeyIsPrefixMacAndDeviceId() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        phone("356938035643809");
        // The key is the fixed prefix, then the Wi-Fi MAC address, then the device id, with no
        // separators.
        assertEquals("bitch,do not change!!!02:11:22:33:44:55356938035643809", Utility.getIemiKey(app));
        phone("1").setReadPhoneStatePermission(false);
        // Without the read-phone-state permission, the device id part becomes the literal fallback
        // while the prefix and MAC stay the same.
        assertEquals("bitch,do not change!!!02:11:22:33:44:55vectorSB", Utility.getIemiKey(app));
    }

    @Test
    public void platConfigRejectsMissingTamperedAndForeignValues() {
        phone("1");
        Utility.writePlatConfig(app, "coins", "10");
        assertEquals("10", Utility.readPlatConfig(app, "coins", "0"));
        assertEquals("0", Utility.readPlatConfig(app, "gems", "0"));
        phone("2");
        // A value written under device id 1 reads as the default once the device id is 2, so
        // stored values are tied to the device.
        assertEquals("0", Utility.readPlatConfig(app, "coins", "0"));
        phone("1");
        // Writing the preference file directly, bypassing writePlatConfig, yields a value that
        // readPlatConfig refuses.
        app.getSharedPreferences("vectorNative", Context.MODE_PRIVATE).edit().putString("coins", "99").commit();
        assertEquals("0", Utility.readPlatConfig(app, "coins", "0"));
    }

    @Test
    public void versionCodeIsAppVersion() {
        appInfo().versionCode = 42;
        assertEquals("42", Utility.getVersionCode(app));
    }

    @Test
    public void networkConnectedOnlyWithActiveNetwork() {
        // The test expects an active network at start, so this check is true until the network is
        // cleared.
        assertTrue(Utility.isNetworkConnected(app));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(Utility.isNetworkConnected(app));
        assertFalse(Utility.isNetworkConnected(null));
    }

    @Test
    public void appMetaValueReadsMetaData() {
        appInfo().applicationInfo.metaData = null;
        assertEquals("", Utility.readAppMetaValue(app, "channel"));
        Bundle meta = new Bundle();
        meta.putString("channel", "store");
        appInfo().applicationInfo.metaData = meta;
        assertEquals("store", Utility.readAppMetaValue(app, "channel"));
    }
}
