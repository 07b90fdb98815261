/*
 * Reads the installed app's versionCode from the package manager, and returns 0 when the package
 * lookup fails.
 */
package com.ellefen.one_day.utile;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 当前版本号，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
