// Stand-in for Umeng's OAID lookup: as the SDK does, it picks the id supplier of the device's maker
// (Build.MANUFACTURER), and the suppliers are the app's own: RouterService(11) for Huawei and Honor,
// DeviceUtils for Samsung, LyricsHelper for Meizu (12) and Xiaomi. Other makers (among them OPPO and
// Coolpad, whose SDK clients are not stood in) answer null, as a device without an id service does.
package com.umeng.commonsdk.internal.utils;

import android.content.Context;
import android.os.Build;
import app.lyric.LyricsHelper;
import app.router.RouterService;
import app.util.device.DeviceUtils;
import java.util.Locale;

public final class c_2 {
    private c_2() {
    }

    public static String a(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "huawei":
            case "honor":
                return new RouterService(11).getDeviceId(context);
            case "samsung":
                return DeviceUtils.Companion.getInstance().a(context);
            case "meizu":
                return new LyricsHelper(12).a(context);
            case "xiaomi":
            case "redmi":
                return new LyricsHelper(0).a(context);
            default:
                return null;
        }
    }
}
