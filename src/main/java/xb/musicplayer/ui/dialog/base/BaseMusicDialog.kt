package xb.musicplayer.ui.dialog.base

import android.os.Bundle

/**
 * A dialog over the music library: it knows whether storage may be read, and is told when the
 * data it shows changes.
 */
abstract class BaseMusicDialog : BaseDialog() {
    var hasPermission = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasPermission = com.bumptech.glide.c_2.b()
    }

    open fun onDataChanged(s: String?) {}
    open fun onDataSetChanged() {}
}
