package com.solvira.mytrot_youjin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

public class CommonUtil {
    private static final long DOUBLE_TAB_INTERVAL = 1000;
    private static long lastTab = -DOUBLE_TAB_INTERVAL;

    public static String getCurrentVersion(Context context)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True for a tap that comes within a second of the last one, which is then to be ignored.
     */
    public static boolean checkDoubleTab()
    {
        long now = SystemClock.elapsedRealtime();
        boolean bDouble = now - lastTab < DOUBLE_TAB_INTERVAL;
        lastTab = now;
        return bDouble;
    }
}
