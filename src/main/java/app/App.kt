/*
 * Application subclass. On create it puts a Glide loader for Uri to InputStream ahead of the
 * built-in ones. It also observes the audio media store and answers every change with the same
 * local broadcast.
 */
package app

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.musicplayer.util.FileUtils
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
        // prepend makes LorneTraModelLoader tried before Glide's default Uri loaders.
        Glide.get(this).registry.prepend(Uri::class.java, InputStream::class.java, LorneTraModelLoader.Factory())
        // The media store is watched for the app's life: each change tells the screens to reload.
        contentResolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                // The observer watches descendant URIs too, and selfChange is ignored, so each
                // change sends the intent. The main-looper Handler runs this on the main thread.
                override fun onChange(selfChange: Boolean) =
                    FileUtils.sendLocalBroadcast(Intent("remix.myplayer.media_store.change"))
            })
    }

    companion object {
        /**
         * getContext reads AppContextHolder, not this instance.
         */
        @JvmStatic
        fun getContext(): Context = AppContextHolder.getContext()
    }
}
