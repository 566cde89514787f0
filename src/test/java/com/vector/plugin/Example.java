// Example: plays the host app under Robolectric and prints what each Utility call returns. Not a test.
package com.vector.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        // Builds an activity through its full lifecycle, so it has a window whose root view
        // Utility.getRootView can return.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The package manager shadow's mutable record is edited in place, so the version code and
        // metadata set below are what the later Utility calls read back.
        PackageInfo info = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
        info.versionCode = 3;
        info.applicationInfo.metaData = new Bundle();
        // Gives readAppMetaValue a channel entry, so the last line prints store.
        info.applicationInfo.metaData.putString("channel", "store");
        System.out.println("getRootView: " + Utility.getRootView(a).getClass().getSimpleName());
        System.out.println("isGooglePlayEnable: " + Utility.isGooglePlayEnable(a));
        System.out.println("getLanguage: " + Utility.getLanguage());
        System.out.println("Md5(hello): " + Utility.Md5("hello", "error"));
        System.out.println("getIemiKey: " + Utility.getIemiKey(a));
        // The write must come before the read on the next line; with no stored coins value, the
        // read would print its default 0.
        Utility.writePlatConfig(a, "coins", "10");
        System.out.println("readPlatConfig(coins): " + Utility.readPlatConfig(a, "coins", "0"));
        System.out.println("getVersionCode: " + Utility.getVersionCode(a));
        System.out.println("isNetworkConnected: " + Utility.isNetworkConnected(a));
        System.out.println("readAppMetaValue(channel): " + Utility.readAppMetaValue(a, "channel"));
    }
}
