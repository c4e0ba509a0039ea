// Stand-in for Umeng's settings store: strings in its own preferences file.
package store;

import android.content.Context;

public final class PrefsStore {
    private PrefsStore() {
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("umeng_common_config", 0).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("umeng_common_config", 0).getString(key, null);
    }
}
