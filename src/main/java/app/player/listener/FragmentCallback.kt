package app.player.listener

import app.ui.theme.ThemeUtil
import function.Provider
import xb.musicplayer.R
import xb.musicplayer.ui.activity.base.BaseActivity

/** Kind 0 builds a screen's loading dialog. */
class FragmentCallback(private val kind: Int, private val target: Any) : Provider {
    override fun invoke(): Any {
        val activity = target as BaseActivity
        return ThemeUtil.createThemedDialog(activity)
            .content(R.string.loading)
            .progress(true, 0)
            .cancelable(false)
            .build()
    }
}
