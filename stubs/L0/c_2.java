// Stand-in for Umeng's UMConfigure pre-init state: the lock, the pre-init flag, the page mode,
// and pre-init itself, which records the app key (no analytics are sent).
package L0;

import android.content.Context;
import com.umeng.analytics.MobclickAgent;

public final class c_2 {
    public static final Object g = new Object();
    public static int h;
    public static MobclickAgent.PageMode k = MobclickAgent.PageMode.AUTO;
    public static String appKey;

    private c_2() {
    }

    public static void d(Context context, String key) {
        synchronized (g) {
            appKey = key;
        }
    }
}
