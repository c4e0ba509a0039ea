package com.alledex.base.inf

import com.alibaba.android.arouter.facade.template.IProvider

/** Attribution event log, routed by ARouter when the ad module provides one. */
interface IAdAppLog : IProvider {
    fun onEvent(event: String)
}
