// Stand-in for Umeng's log switch.
package statlog;

public final class DebugFlags {
    public static boolean enabled;

    private DebugFlags() {
    }
}
