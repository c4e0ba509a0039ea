/*
 * Copies each toggle of the player settings switch into the value set through
 * Song.Companion.setSHOW_DISPLAYNAME, passing true or false unchanged.
 */
package app.musicplayer.ui.activity;

import preference.OnSwitchChangeListener;
import xb.musicplayer.bean.mp3.Song;

public final class DisplayNameSwitchListener implements OnSwitchChangeListener {
    public final PlayerSettingActivity activity;

    public DisplayNameSwitchListener(PlayerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSwitchChanged(boolean z) {
        Song.Companion.setSHOW_DISPLAYNAME(z);

        int i = PlayerSettingActivity.initialValue;
    }
}
