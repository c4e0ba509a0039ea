package app

import android.content.Context
import com.alledex.base.common.BaseApp
import core.AppContextHolder
import keys.CommonKey

/** The music player's Application. */
class App : BaseApp() {
    override fun provideCommonKey(): CommonKey = CommonKey(this)

    companion object {
        @JvmStatic
        fun getContext(): Context = AppContextHolder.getContext()
    }
}
