package xb.musicplayer.ui.dialog.base

import android.os.Bundle
import common.StoragePermission

/**
 * A dialog over the music library: it knows whether storage may be read, and is told when the
 * data it shows changes.
 */
abstract class BaseMusicDialog : BaseDialog() {
    var hasPermission = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasPermission = StoragePermission.isGranted()
    }

    open fun onDataChanged(s: String?) {}
    open fun onDataSetChanged() {}
}
