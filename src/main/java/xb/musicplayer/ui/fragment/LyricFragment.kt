package xb.musicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.lyric.LyricsHelper
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import rx.RxSchedulers
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.FragmentLrcBinding

/** The player's lyric page for the song it shows: the song's .lrc file beside it, else the online search's. */
class LyricFragment : Fragment() {
    var song: Song? = null
    var binding: FragmentLrcBinding? = null
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLrcBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        song?.let { showSong(it) }
    }

    override fun onDestroyView() {
        loading?.dispose()
        binding = null
        super.onDestroyView()
    }

    /** Shows this song's lyrics once they are read; a result for an earlier song is dropped. */
    fun showSong(song: Song) {
        this.song = song
        if (binding == null) return
        loading?.dispose()
        // The last song's lines go at once, so none of them shows for this one.
        binding?.lrcView?.setLrcRows(null)
        loading = RxSchedulers.ioToMain(Single.fromCallable { LyricsHelper.readLrcFile(song) })
            .subscribe(FragmentResultConsumer(0, song.id, this), FragmentResultConsumer(1, song.id, this))
    }

    fun stringOf(resId: Int): String = getString(resId)
}
