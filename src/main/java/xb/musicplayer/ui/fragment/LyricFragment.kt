package xb.musicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.FragmentLrcBinding

/** The player's lyric page for the song it shows. */
class LyricFragment : Fragment() {
    var song: Song? = null
    var binding: FragmentLrcBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLrcBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun stringOf(resId: Int): String = getString(resId)
}
