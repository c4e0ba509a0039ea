// Stand-in for an OAID SDK's device-id provider interface.
package app.deviceid;

import android.content.Context;

public interface DeviceIdProvider {
    String getDeviceId(Context context);
}
