package xb.musicplayer.ui.fragment.base

import androidx.fragment.app.Fragment

/** Base of the music screens' fragments. */
open class BaseFragment : Fragment() {
    /** A string resource's text. */
    fun stringOf(resId: Int): String = getString(resId)
}
