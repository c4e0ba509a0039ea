/*
 * Lists the library's songs, lets the user tick several, and adds their ids to the playlist named
 * in the intent extras. Taps go into a shared MultiChoice that keeps the ticks. onClick reads
 * those ticks, runs the playlist insert off the main thread and sends success and failure to
 * separate actions.
 */
package app.musicplayer.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.itemevents.ViewEventListener
import app.musicplayer.util.MediaRepository
import app.playback.PlaylistRepository
import choice.MultiChoice
import io.reactivex.Single
import rx.RxSchedulers
import xb.musicplayer.R
import xb.musicplayer.databinding.ActivitySongChooseBinding
import xb.musicplayer.ui.activity.base.BaseMusicActivity
import xb.musicplayer.ui.adapter.SongAdapter

/**
 * Picks songs from the library to add to a playlist (extras "playlist_id" and "playlist_name").
 * Confirm adds the ticked songs and tells how many; cancel just closes.
 */
class SongChooseActivity : BaseMusicActivity() {
    lateinit var binding: ActivitySongChooseBinding
    var playlistName = ""
    /**
     * Stays -1 when the intent carries no "playlist_id" extra.
     */
    private var playlistId = -1L
    /**
     * Lazy, so it is built on first use in onCreate, once the activity exists; the adapter is
     * attached to it there.
     */
    private val choice by lazy { MultiChoice(this, 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySongChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        playlistId = intent.getLongExtra("playlist_id", -1L)
        playlistName = intent.getStringExtra("playlist_name") ?: ""
        binding.titleText.text = playlistName
        val adapter = SongAdapter(choice, binding.recyclerView)
        choice.adapter = adapter
        adapter.onItemClickListener = object : ViewEventListener {
            override fun onItemClick(position: Int, v: View) {
                // Turns selection mode on before the tap is handled, so the first tap already
                // ticks a song.
                choice.isActive = true
                choice.handleSelection(adapter.getItem(position), position)
            }

            // A long press does exactly what a tap does.
            override fun onItemLongClick(position: Int, v: View) = onItemClick(position, v)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.cancelButton.setOnClickListener(SongChooseClickListener(this, 0))
        binding.confirmButton.setOnClickListener(SongChooseClickListener(this, 1))
        // Songs load on the IO scheduler and are shown on the main thread; a load error is
        // swallowed and the list stays empty.
        RxSchedulers.ioToMain(Single.fromCallable { MediaRepository.getSongs() })
            .subscribe({ adapter.setData(it) }, {})
    }

    fun onClick(view: View) {
        // Any other button, or confirm with nothing ticked, just closes the screen.
        if (view.id != R.id.confirm_button || choice.items.isEmpty()) {
            finish()
            return
        }
        // Ticked items that are not songs are skipped.
        val ids = choice.items.mapNotNull { (it as? xb.musicplayer.bean.mp3.Song)?.id }
        RxSchedulers.ioToMain(
            PlaylistRepository.getInstance().addAudioIdsToPlaylist(ids, playlistId)
        ).subscribe(DispatchConsumer(11, SongChooseInvokeAction(this, 0)), DispatchConsumer(11, SongChooseInvokeAction(this, 1)))
    }

    companion object {
        @JvmField
        val initialValue = 0
    }
}
