package com.alledex.base.helper

import android.os.Handler
import android.os.Looper

/** Runs SDK start-up work: on the main thread when asked, otherwise on a thread named after the task. */
class ThreadHelper {
    fun execute(name: String, task: Runnable, onMainThread: Boolean) {
        if (onMainThread) Handler(Looper.getMainLooper()).post(task) else Thread(task, name).start()
    }

    companion object {
        val instance: ThreadHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ThreadHelper() }
    }
}
