/*
 * Reports whether packages are installed by asking the PackageManager for their info.
 * isAnyPackageInstalled runs that lookup over a fixed list of patcher package names and stops at
 * the first one found.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for installed packages, in particular for tools that patch in-app purchases.
 */
public class CheckInstallPatcher {

    /**
     * Known package names of Lucky Patcher and of the billing services it installs.
     */
    private static final String[] PATCHER_PACKAGES = {
            "com.chelpus.lackypatch",
            "com.chelpus.luckypatcher",
            "com.dimonvideo.luckypatcher",
            "com.forpda.lp",
            "com.android.vending.billing.InAppBillingService.LUCK",
            "com.android.vending.billing.InAppBillingService.CLON",
            "com.android.vending.billing.InAppBillingService.LOCK",
            "com.android.vending.billing.InAppBillingService.CRAC",
            "com.android.vending.billing.InAppBillingService.COIN"
    };

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 requests no extra details; only whether the lookup succeeds matters, and
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when any known in-app purchase patcher is installed.
     */
    public static boolean isAnyPackageInstalled(Context context) {
        // Returns at the first match, so later names in the list are not queried.
        for (String packageName : PATCHER_PACKAGES) {
            if (isPackageInstalled(context, packageName))
                return true;
        }
        return false;
    }
}
