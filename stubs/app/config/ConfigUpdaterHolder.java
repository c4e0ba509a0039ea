// Stand-in for Umeng's online config updater singleton.
package app.config;

public final class ConfigUpdaterHolder {
    public static final ConfigUpdater instance = new ConfigUpdater();

    private ConfigUpdaterHolder() {
    }
}
