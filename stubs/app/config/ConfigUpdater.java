// Stand-in for Umeng's online config updater: a refresh copies the imprint's current values.
package app.config;

import android.content.Context;

import app.imprint.ImprintService;

public final class ConfigUpdater {
    public static final ConfigState state = new ConfigState();

    public static synchronized void refresh(Context context) {
        state.values.clear();
        state.values.putAll(ImprintService.getInstance(context).values);
        state.refreshes++;
    }
}
