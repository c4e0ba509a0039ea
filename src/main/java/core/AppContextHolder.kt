package core

import android.content.Context

/**
 * The application context, set once by BaseApp.onCreate and read from anywhere in the process.
 */
object AppContextHolder {
    lateinit var appContext: Context

    @JvmField
    val instance: AppContextHolder = this

    @get:JvmName("context")
    val context: Context
        get() = appContext

    @JvmStatic
    fun getContext(): Context = appContext
}
