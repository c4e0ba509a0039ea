package app.ui.desktoplyric

import android.view.LayoutInflater
import android.widget.FrameLayout
import xb.musicplayer.databinding.LayoutDesktopLyricBinding
import xb.musicplayer.service.MusicService

/** The floating lyric overlay the service adds over other apps: two lines and a play button. */
class DesktopLyricView(val service: MusicService) : FrameLayout(service) {
    val binding = LayoutDesktopLyricBinding.inflate(LayoutInflater.from(service), this, true)

    init {
        binding.playButton.setOnClickListener {
            app.musicplayer.util.FileUtils.sendLocalBroadcast(app.musicplayer.util.PlayerIntents.createIntent(2, false))
        }
        setPlayIcon(service.isPlaying)
    }

    fun setPlayIcon(playing: Boolean) {
        binding.playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }
}
