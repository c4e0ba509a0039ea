// Stand-in for Umeng's SDK config: the option letters ("e" turns exception catching off); none are set.
package sdkconfig;

public final class SdkConfig {
    public static String flags = "";

    private SdkConfig() {
    }
}
