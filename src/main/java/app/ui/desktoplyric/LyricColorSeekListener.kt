/*
 * Rebuilds the desktop lyric colour from three RGB seek bars on every progress change. It
 * recolours the preview, the bars and the labels at once, then hands the colour to owner.handler
 * after a short delay.
 */
package app.ui.desktoplyric

import android.graphics.Color
import android.os.Message
import android.widget.SeekBar

import app.musicplayer.util.ColorUtil
import tint.WidgetTint

class LyricColorSeekListener(val owner:DesktopLyricView): SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
        var rgb_color = Color.rgb(owner.binding.redSeekBar.progress, owner.binding.greenSeekBar.progress, owner.binding.blueSeekBar.progress)
        // Colours flagged by needsLightFallback are swapped for a fixed near-white, the same
        // substitution LyricLazyProvider applies to the saved colour.
        if (ColorUtil.needsLightFallback(rgb_color)) {
            rgb_color = Color.parseColor("#F9F9F9")
        }
        owner.binding.previewText.setTextColor(rgb_color)
        WidgetTint.tintSeekBar(owner.binding.redSeekBar, rgb_color)
        WidgetTint.tintSeekBar(owner.binding.greenSeekBar, rgb_color)
        WidgetTint.tintSeekBar(owner.binding.blueSeekBar, rgb_color)
        owner.binding.redLabel.setTextColor(rgb_color)
        owner.binding.greenLabel.setTextColor(rgb_color)
        owner.binding.blueLabel.setTextColor(rgb_color)
        owner.refreshColors()
        // Removing any pending message 1 before posting a new one means a fast drag delivers only
        // the last colour, in arg1, 100 ms after the final change.
        owner.handler.removeMessages(1)
        owner.handler.sendMessageDelayed(
                        Message.obtain(owner.handler, 1, rgb_color, 0), 100)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
