// Stand-in for Umeng's OAID support check: this device has no vendor id service, so it is unsupported.
package app.devicesupport;

import android.content.Context;

public final class DeviceSupport {
    public static boolean supported;
    private static DeviceSupport instance;

    public static synchronized DeviceSupport getInstance(Context context) {
        if (instance == null) instance = new DeviceSupport();
        return instance;
    }
}
