package com.alledex.base.device

import agent.UmengAgent
import com.alledex.base.helper.UmengHelper
import core.AppContextHolder
import dispatch.WorkDispatch

/** Kind 1: once analytics may start, the first session begins (work event 4352, its start time). */
class DeviceRunnable(private val kind: Int, private val helper: UmengHelper) : Runnable {
    override fun run() {
        if (kind == 1) {
            val context = AppContextHolder.instance.context
            WorkDispatch.sendEvent(context, 4352, UmengAgent.getInstance(context).callback, System.currentTimeMillis())
        }
    }
}
