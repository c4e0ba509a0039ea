/*
 * RxJava mapping function chosen by kind. 0 passes the value to a SizeSelectedCallback. 1 ignores
 * its input and decodes the default album drawable, giving a fallback bitmap. 2 and every other
 * kind hand the value to a PlaylistFunction. arg must be of the type its kind casts to.
 */
package app.musicplayer.ui.activity

import android.graphics.BitmapFactory
import io.reactivex.functions.Function
import app.playback.PlaylistFunction

/**
 * 供 RxJava 链使用的映射函数，kind 为分支编号。
 */
class FunctionAdapter(
    val kind: Int,
    val arg: Any,
) : Function<Any?, Any?> {
    override fun apply(t: Any): Any? = when (kind) {
        0 -> {
            val cb = arg as SizeSelectedCallback
            cb.invoke(t)
        }
        1 -> {
            // 出错时使用默认专辑图
            val activity = arg as PlayerActivity
            BitmapFactory.decodeResource(activity.resources, com.alledex.base.R.drawable.album_default)
        }
        2 -> {
            val provider = arg as PlaylistFunction
            provider.invoke(t)
        }
        else -> {
            val provider = arg as PlaylistFunction
            provider.invoke(t)
        }
    }
}
