// Stand-in for Umeng's preference reader: a string from Umeng's default preferences.
package statcommon;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsReader {
    private PrefsReader() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = collections.C_2.c(context);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }
}
