// Stand-in for Umeng's device utilities: the main-process check and the app's version.
package util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The main process is the one named as the package; a failed package lookup gives version "" and
 * code "0".
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
