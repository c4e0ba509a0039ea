/*
 * Runs one of two desktop lyric UI updates. Kind 0 hides the settings and colour panels; any other
 * kind sets the lock button icon to match the service's locked flag.
 */
package app.ui.desktoplyric

import android.view.View

import xb.musicplayer.R

class LyricViewUpdater(val owner:DesktopLyricView, val kind:Int): Runnable {
    override fun run() {
        when(kind){
            0 -> {
                val lyricBinding = owner.binding
                lyricBinding.settingsPanel.visibility = View.GONE
                lyricBinding.colorPanel.visibility = View.GONE
            }
            else -> {
                owner.binding.lockButton.setImageResource(
                    if (owner.service.isDesktopLyricLocked) R.drawable.ic_lock_outline_white_24dp else R.drawable.ic_lock_open_white_24dp
                )
            }
        }
    }
}
