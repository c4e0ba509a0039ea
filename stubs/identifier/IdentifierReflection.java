// Stand-in for Xiaomi's identifier SDK lookup: this device has no identifier provider class.
package identifier;

import java.lang.reflect.Method;

public final class IdentifierReflection {
    public static Class<?> idClass;
    public static Object idInstance;
    public static Method idMethod;

    private IdentifierReflection() {
    }
}
