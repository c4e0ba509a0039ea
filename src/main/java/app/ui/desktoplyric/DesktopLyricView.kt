package app.ui.desktoplyric

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.prefs.SharedPrefs
import app.ui.click.ClickHandler
import app.ui.theme.ThemeColors
import xb.musicplayer.databinding.LayoutDesktopLyricBinding
import xb.musicplayer.service.MusicService
import xb.musicplayer.ui.adapter.DesktopLyricColorAdapter

/**
 * The floating lyric overlay the service adds over other apps: two lines, the previous, play and
 * next buttons, and a settings panel with the lock and the lyric colour (swatches and RGB bars).
 */
class DesktopLyricView(val service: MusicService) : FrameLayout(service) {
    val binding = LayoutDesktopLyricBinding.inflate(LayoutInflater.from(service), this, true)

    /** Message 1: the colour set on the bars (arg1) is kept as the lyric's colour. */
    private val colorHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) SharedPrefs.putInt(service, "aplayer-theme", "float_lyric_text_color", msg.arg1)
        }
    }
    private val colorAdapter by lazy(LyricLazyProvider(this, 1))
    private val hidePanels = LyricViewUpdater(this, 0)

    init {
        arrayOf(binding.prevButton, binding.playButton, binding.nextButton).forEach { it.setOnClickListener(ClickHandler(1)) }
        setPlayIcon(service.isPlaying)
        binding.settingsButton.setOnClickListener {
            binding.settingsPanel.visibility = if (binding.settingsPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            closePanelsLater()
        }
        binding.lockButton.setOnClickListener {
            service.isDesktopLyricLocked = !service.isDesktopLyricLocked
            LyricViewUpdater(this, 1).run()
        }
        binding.colorButton.setOnClickListener {
            binding.colorPanel.visibility = View.VISIBLE
            binding.colorList.layoutManager = LinearLayoutManager(service, LinearLayoutManager.HORIZONTAL, false)
            binding.colorList.adapter = colorAdapter as DesktopLyricColorAdapter
            closePanelsLater()
        }
        val color = SharedPrefs.getInt(service, "aplayer-theme", "float_lyric_text_color", ThemeColors.primaryColor())
        binding.previewText.setTextColor(color)
        binding.redSeekBar.progress = Color.red(color)
        binding.greenSeekBar.progress = Color.green(color)
        binding.blueSeekBar.progress = Color.blue(color)
        arrayOf(binding.redSeekBar, binding.greenSeekBar, binding.blueSeekBar).forEach { it.setOnSeekBarChangeListener(LyricColorSeekListener(this)) }
        LyricViewUpdater(this, 1).run()
        refreshColors()
    }

    /** The view's handler is the one that keeps the colour (on the main thread, as the view's own). */
    override fun getHandler(): Handler = colorHandler

    /** The panels close by themselves a while after the last touch on their buttons. */
    private fun closePanelsLater() {
        colorHandler.removeCallbacks(hidePanels)
        colorHandler.postDelayed(hidePanels, 5000)
    }

    fun setPlayIcon(playing: Boolean) {
        binding.playButton.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    /** The current line takes the colour shown in the preview. */
    fun refreshColors() = binding.lineOne.setTextColor(binding.previewText.currentTextColor)

    companion object {
        /** The colour swatches' adapter of a desktop lyric view. */
        @JvmStatic
        fun adapter(view: DesktopLyricView) = view.colorAdapter as DesktopLyricColorAdapter
    }
}
