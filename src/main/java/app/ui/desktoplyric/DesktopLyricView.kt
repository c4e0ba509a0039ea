package app.ui.desktoplyric

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.click.ClickHandler
import xb.musicplayer.databinding.LayoutDesktopLyricBinding
import xb.musicplayer.service.MusicService

/** The floating lyric overlay the service adds over other apps: two lines and the previous, play and next buttons. */
class DesktopLyricView(val service: MusicService) : FrameLayout(service) {
    val binding = LayoutDesktopLyricBinding.inflate(LayoutInflater.from(service), this, true)

    init {
        arrayOf(binding.prevButton, binding.playButton, binding.nextButton).forEach { it.setOnClickListener(ClickHandler(1)) }
        setPlayIcon(service.isPlaying)
    }

    fun setPlayIcon(playing: Boolean) {
        binding.playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }
}
