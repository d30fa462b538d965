/*
 * Static helpers that check installed and running state through the package manager and activity
 * manager of the application held by AppContextHolder.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class AppUtils {

    /**
     * Blank names and packages the package manager cannot find both give false; otherwise the
     * result is the installed app's enabled flag, so an installed but disabled app also gives
     * false.
     */
    public static boolean isAppEnabled(String packageName) {
        if (TextChecks.isBlank(packageName)) {
            return false;
        }

        PackageManager packageManager = AppContextHolder.getApplication().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when some running process has foreground importance and a process name equal to
     * the application's own package name.
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) AppContextHolder.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A missing activity manager or an empty process list gives false instead of failing.
        if (processes == null || processes.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(AppContextHolder.getApplication().getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
