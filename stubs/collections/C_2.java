// Stand-in for Umeng's default preferences (the "umeng_general_config" file).
package collections;

import android.content.Context;
import android.content.SharedPreferences;

public final class C_2 {
    private C_2() {
    }

    public static SharedPreferences c(Context context) {
        return context == null ? null : context.getSharedPreferences("umeng_general_config", 0);
    }
}
