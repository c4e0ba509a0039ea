/*
 * Handles clicks on the player screen. With type 0 it handles the volume controls, and with any
 * other type it handles the back, play-mode, queue and more buttons. Play-mode clicks step the
 * service's mode through 1, 2 and 3 and update the button icon, the queue text and a toast to
 * match.
 */
package app.musicplayer.ui.activity

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.App
import kotlinx.coroutines.launch
import app.helper.MusicServiceHolder
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import xb.musicplayer.R
import xb.musicplayer.misc.menu.AudioPopupListener
import xb.musicplayer.ui.dialog.PlayQueueDialog
import app.musicplayer.util.ToastUtils

class PlayerClickListener( val type: Int, val activity: PlayerActivity) : View.OnClickListener {
  override fun onClick(view: View) {
    when(type) {
      0 -> {
        when (view.id) {
          R.id.volumePlus, R.id.volumeMinus -> {
            // The volume change runs in a coroutine launched on the activity, not directly inside
            // the click callback.
            activity.launch {
              activity.adjustVolume( view)
            }
          }
          R.id.volumeicon -> {
            // The volume controls replace the queue text only when topViewState is 2. The pending
            // hide is removed before it is posted again, so each tap restarts the 3-second timer
            // instead of stacking hides.
            if (activity.topViewState == 2) {
              PlayerActivity.animateVisibility(activity.binding.topBar.queueText , false)
              PlayerActivity.animateVisibility(activity.binding.topBar.volumeContainer , true)
              activity.handler.removeCallbacks(activity.hideVolumeRunnable)
              activity.handler.postDelayed(activity.hideVolumeRunnable, 3000L ) }
          }
        }
      }
      else -> {
        when (view.id) {
          R.id.back ->  activity.onBackPressed()
          R.id.nextplaymode ->  {
            val service = MusicServiceHolder.service
            // Modes cycle 1 to 2, 2 to 3, and 3 back to 1. With no service, curr is taken as 1, so
            // the icon and toast show mode 2 even though nothing is stored.
            val curr = service?.playMode ?: 1
            val mode = if ( curr == 3 ) 1 else curr + 1
            service?.playMode = mode
            // Each mode picks its own icon, and the tint colour depends only on whether the dark
            // theme is active.
            val drawble = when ( mode ) {
              1 -> { ThemeUtil.tintDrawable(App.getContext().resources.getDrawable(2131231554) , Color.parseColor( if(!ThemeColors.isDarkTheme()) "#6c6a6c" else "#6b6b6b"))}
              2 -> { ThemeUtil.tintDrawable(App.getContext().resources.getDrawable(2131231559) , Color.parseColor( if(!ThemeColors.isDarkTheme()) "#6c6a6c" else "#6b6b6b"))}
              else -> { ThemeUtil.tintDrawable(App.getContext().resources.getDrawable(2131231555) , Color.parseColor( if(!ThemeColors.isDarkTheme()) "#6c6a6c" else "#6b6b6b"))}
            }
            activity.binding.controlBar.playModeButton.setImageDrawable(drawble)
            val msg = when( mode ) {
              1 -> activity.getString( R.string.play_repeat )
              2 -> activity.getString( R.string.play_shuffle )
              else ->  activity.getString( R.string.play_loop_list )
            }
            // In mode 2 the queue text is left as it is; modes 1 and 3 rewrite it with the current
            // song's title.
            if ( mode != 2 ) activity.binding.topBar.queueText.text = activity.getString(R.string.now_queue , MusicServiceHolder.getCurrentSong().title )
            ToastUtils.show( activity , msg )
          }
          R.id.queue -> PlayQueueDialog().show( activity.supportFragmentManager , "PlayQueueDialog")
          R.id.action_more -> PopupMenu(activity , view, Gravity.TOP).apply {
            menuInflater.inflate(R.menu.menu_audio_item, this.menu)
            // The popup's actions apply to the song the activity is showing.
            setOnMenuItemClickListener(  AudioPopupListener( activity, activity.song) )
            show()
          }
        }
      }
    }
  }
}
