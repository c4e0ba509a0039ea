package app.player.listener

import app.ui.theme.ThemeUtil
import function.Provider
import xb.musicplayer.R
import xb.musicplayer.ui.activity.base.BaseActivity

/**
 * Kind 0 builds a screen's loading dialog, kind 9 the song of a WebDAV file menu, kind 10 starts
 * the folder scan of the songs tab.
 */
class FragmentCallback(private val kind: Int, private val target: Any) : action.ProviderAction(kind, null) {
    override fun invoke(): Any = when (kind) {
        9 -> {
            val menu = target as xb.musicplayer.misc.menu.WebDavItemPopupListener
            xb.musicplayer.bean.mp3.Song.Remote(menu.fileItem.displayName(), menu.webDav.base() + menu.fileItem.uri.path,
                menu.webDav.account, menu.webDav.pwd)
        }
        10 -> (target as xb.musicplayer.ui.fragment.SongFragment).startScan()
        else -> ThemeUtil.createThemedDialog(target as BaseActivity)
            .content(R.string.loading)
            .progress(true, 0)
            .cancelable(false)
            .build()
    }
}
