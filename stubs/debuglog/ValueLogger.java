// Stand-in for the mediation SDK's debug log of a value.
package debuglog;

import android.util.Log;

public final class ValueLogger {
    private ValueLogger() {
    }

    public static void log(String message, Object value) {
        Log.d("TTMediationSDK", message + value);
    }
}
