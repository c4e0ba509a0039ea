// Stand-in for Umeng's event-name key encoder (Base64 of the name).
package stattrack;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class TrackNameEncoder {
    private TrackNameEncoder() {
    }

    public static String encode(String name) {
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
