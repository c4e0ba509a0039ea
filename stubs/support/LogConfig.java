// Stand-in for the OAID SDK's log switch.
package support;

public final class LogConfig {
    public static boolean enabled;

    private LogConfig() {
    }
}
