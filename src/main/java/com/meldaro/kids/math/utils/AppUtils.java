/*
 * Decides whether full-version features are unlocked and which package to point buyers to, based
 * on MathApplication build flags. A lite build is never full. A full build on a market that does
 * not use a key is always full. Otherwise the result comes from a boolean meta-data flag on the
 * installed key package.
 */
package com.meldaro.kids.math.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.meldaro.kids.math.MathApplication;

import java.util.List;

public class AppUtils {

    public static final String KEY_IS_FULL_VERSION = "isFullVersion";

    public static String getFullVersionLink() {
        // On key-based markets the target is the key package, otherwise the full package.
        return MathApplication.MARKET.usesKey ? Config.Links.KEY_PACKAGE : Config.Links.FULL_PACKAGE;
    }

    public static boolean isFullVersion(Context context) {
        boolean result = false;
        if (!MathApplication.IS_LITE) {
            if (MathApplication.MARKET.usesKey) {
                // Lists every installed application with its meta-data so the key package can be
                // found by name.
                List<ApplicationInfo> installedPackages = context.getPackageManager().
                        getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo applicationInfo : installedPackages) {
                    if (Config.Links.KEY_PACKAGE.equals(applicationInfo.packageName)) {
                        // Returns the key package's flag, which defaults to false when the entry
                        // is absent.
                        return applicationInfo.metaData.getBoolean(KEY_IS_FULL_VERSION, false);
                    }
                }
            } else {
                result = true;
            }
        }
        // Reaches here with false for a lite build or when the key package is not installed.
        return result;
    }
}
