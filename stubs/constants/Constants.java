// Stand-in for Umeng's envelope key names.
package constants;

public final class Constants {
    public static final String[] VALUES = {"analytics", "session", "ekv"};

    private Constants() {
    }
}
