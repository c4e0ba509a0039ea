package collections;

/* The callers named it kotlin.collections.z_2; it lives outside kotlin.*, which Robolectric loads outside its Android sandbox. */
/** The analytics core's per-app-key store (a, b) and its debug settings (c, d). */
public final class z_2 {
    private z_2() {
    }

    public static android.content.Context a;
    /** The app key the per-key files are named after. */
    public static String b = "";

    public static void b(android.content.Context context) {
        if (a == null && context != null) a = context.getApplicationContext();
        if (L0.c_2.appKey != null) b = L0.c_2.appKey;
    }

    public static void c(android.content.Context context, String key, String value) {
        b(context);
        a.getSharedPreferences("umeng_debug_" + b, 0).edit().putString(key, value).commit();
    }

    public static void d(android.content.Context context) {
        b(context);
        a.getSharedPreferences("umeng_debug_" + b, 0).edit().clear().commit();
    }
}
