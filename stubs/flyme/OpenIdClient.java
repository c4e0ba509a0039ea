// Stand-in for Meizu's OpenID (OAID) SDK client: this device has no OAID service, so it is never
// supported and answers no identifier.
package flyme;

import android.content.Context;
import android.database.Cursor;

public final class OpenIdClient {
    private static final OpenIdClient INSTANCE = new OpenIdClient();
    public final Object cache = new CachedOpenId();

    public static OpenIdClient getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(Context context, boolean forceQuery) {
        return false;
    }

    public void reset(Context context) {
    }

    public static Result parse(Cursor cursor) {
        Result result = new Result();
        if (cursor.moveToFirst()) {
            result.value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
            result.code = cursor.getInt(cursor.getColumnIndexOrThrow("code"));
            result.expiresAt = cursor.getLong(cursor.getColumnIndexOrThrow("expired"));
        }
        return result;
    }

    public static final class Result {
        public String value;
        public long expiresAt;
        public int code;
    }
}
