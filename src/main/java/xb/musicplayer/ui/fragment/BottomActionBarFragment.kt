/*
 * Shows the current song and play state from the music service holder and repaints whenever a
 * local broadcast says the song, play state or tags changed. The receiver and binding live only
 * between onCreateView and onDestroyView; the gesture detector opens PlayerActivity on a tap or
 * upward fling, and the play button broadcasts a toggle request.
 */
package xb.musicplayer.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.helper.MusicServiceHolder
import app.musicplayer.ui.activity.PlayerActivity
import app.musicplayer.util.FileUtils
import app.musicplayer.util.PlayerIntents
import xb.musicplayer.databinding.LayoutBottomActionBarBinding

/** The bar under the lists: the playing song and a play button; a tap or an upward fling opens the player. */
class BottomActionBarFragment : Fragment() {
    /**
     * Null outside the view's lifetime, so late broadcasts reach refresh() and stop there.
     */
    private var binding: LayoutBottomActionBarBinding? = null
    lateinit var gestureDetector: GestureDetector
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LayoutBottomActionBarBinding.inflate(inflater, container, false)
        this.binding = binding
        gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent) = true
            override fun onSingleTapUp(e: MotionEvent): Boolean = true.also { showPlayer() }
            // Screen y grows downward, so only a negative vertical velocity, an upward fling,
            // opens the player; other flings return false.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean =
                (velocityY < 0).also { if (it) showPlayer() }
        })
        binding.songInfo.setOnTouchListener(BottomActionBarTouchListener(this))
        binding.playButton.setOnClickListener {
            FileUtils.sendLocalBroadcast(PlayerIntents.createIntent(PlayerIntents.TOGGLE, false))
        }
        val filter = IntentFilter("remix.myplayer.meta.change").apply {
            addAction("remix.myplayer.play_state.change")
            addAction("remix.myplayer.tag_change") // the playing song's tags were edited
        }
        // Paired with the unregister in onDestroyView, so the receiver lives exactly as long as
        // the view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, filter)
        // Fills the bar now instead of waiting for the first broadcast.
        refresh()
        return binding.root
    }

    override fun onDestroyView() {
        // The fragment is still attached here, so requireContext works and the receiver stops
        // before the view is gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        binding = null
        super.onDestroyView()
    }

    /** Shows the playing song and whether it plays. */
    fun refresh() {
        val binding = binding ?: return
        val song = MusicServiceHolder.getCurrentSong()
        binding.songTitle.text = song.title
        binding.songArtist.text = song.artist
        binding.playButton.setImageResource(
            if (MusicServiceHolder.isPlaying()) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    /**
     * Needs the fragment attached, as requireContext throws otherwise.
     */
    fun showPlayer() = startActivity(Intent(requireContext(), PlayerActivity::class.java))
}
