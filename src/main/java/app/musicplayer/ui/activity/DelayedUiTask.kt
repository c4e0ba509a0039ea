/*
 * Runnable with two jobs picked by mode. Mode 0 shows a LyricRowWrapper on a LockScreenActivity's
 * lyric view. Any other mode records a changed CustomCover and refreshes a MainActivity. The
 * argument order differs per mode: activity first for mode 0, cover first otherwise. A wrong
 * pairing fails with a ClassCastException inside run.
 */
package app.musicplayer.ui.activity

import lornetra.LorneTra
import lyric.LyricRowWrapper
import xb.musicplayer.R
import xb.musicplayer.bean.misc.CustomCover

internal class DelayedUiTask(
    private val mode: Int,
    private val arg0: Any,
    private val arg1: Any
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val activity = arg0 as LockScreenActivity
                val wrapper = arg1 as LyricRowWrapper
                activity.currentLyric = wrapper
                val row = activity.currentLyric
                // Null and NO_LYRICS both show the empty-row text, BLANK clears the view, and any
                // other row prints line one and line two separated by a newline.
                if (row == null || activity.currentLyric === LyricRowWrapper.NO_LYRICS) {
                    activity.binding.tvLyric.setTextWithAnimation(R.string.player_empty_row)
                } else if (activity.currentLyric === LyricRowWrapper.BLANK) {
                    activity.binding.tvLyric.text = ""
                } else {
                    activity.binding.tvLyric
                        .setTextWithAnimation("%s\n%s".format(
                            activity.currentLyric?.lineOne?.content,
                            activity.currentLyric?.lineTwo?.content
                        ))
                }
            }
            else -> {
                val cover = arg0 as CustomCover
                val activity = arg1 as MainActivity
                when (cover.type) {
                    // Type 1 bumps albumCoverCount, type 2 bumps artistCoverCount and any other
                    // value bumps otherCoverCount; the counts are flushed before Glide's memory is
                    // cleared.
                    1 -> LorneTra.albumCoverCount++
                    2 -> LorneTra.artistCoverCount++
                    else -> LorneTra.otherCoverCount++
                }
                LorneTra.flush()
                com.bumptech.glide.Glide.get(activity).clearMemory()
                activity.refreshLibrary()
                activity.handler.sendEmptyMessage(100)
            }
        }
    }
}
