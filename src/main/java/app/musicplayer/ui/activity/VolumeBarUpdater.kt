package app.musicplayer.ui.activity

/** Kind 2: shows a new music volume on the player's volume bar. */
class VolumeBarUpdater(private val activity: PlayerActivity, private val volume: Int, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) activity.binding.topBar.volumeSeekbar.progress = volume
    }
}
