package app

import android.content.Context
import android.net.Uri
import app.lornetra.LorneTraModelLoader
import com.bumptech.glide.Glide
import java.io.InputStream
import com.alledex.base.common.BaseApp
import core.AppContextHolder
import keys.CommonKey

/** The music player's Application. */
class App : BaseApp() {
    override fun provideCommonKey(): CommonKey = CommonKey(this)

    override fun onCreate() {
        super.onCreate()
        Glide.get(this).registry.prepend(Uri::class.java, InputStream::class.java, LorneTraModelLoader.Factory())
    }

    companion object {
        @JvmStatic
        fun getContext(): Context = AppContextHolder.getContext()
    }
}
