/*
 * Keeps a reference to a PlayerActivity under the PlayerCallback type, with no callback methods
 * overridden here.
 */
package app.musicplayer.ui.activity;

import player.PlayerCallback;

public final class PlayerActivityHolder implements PlayerCallback {
    public final PlayerActivity activity;

    public PlayerActivityHolder(PlayerActivity activity) {
        this.activity = activity;
    }
}
