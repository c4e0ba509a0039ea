package com.alledex.ad

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alledex.base.inf.IAdAppLog
import com.bytedance.applog.AppLog

/** The ad module's attribution event log: each page or click event goes to the AppLog SDK. */
@Route(path = "/ad/applog", name = "AdAppLog")
class AdAppLog : IAdAppLog {
    override fun init(context: Context?) {}

    override fun onEvent(event: String) = AppLog.onEventV3(event)
}
