// Stand-in for Umeng's internal error reporter: logs the error.
package report;

import android.content.Context;
import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Context context, Throwable error) {
        Log.e("UMError", "internal error", error);
    }
}
