package app.musicplayer.ui.activity

import io.reactivex.functions.Action

/**
 * Kind 0 empties the app's cache folder and shows the new size (message 101); kind 1 empties the
 * image disk cache, which holds the downloaded covers.
 */
class ClearCacheAction(private val activity: SettingActivity, private val kind: Int) : Action {
    override fun run() {
        if (kind == 0) {
            activity.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            activity.cacheSize = 0
            activity.handler.sendEmptyMessage(101)
        } else {
            com.bumptech.glide.Glide.get(activity).clearDiskCache()
        }
    }
}
