package com.alledex.base.helper

import L0.MiitUtils
import com.tencent.mmkv.MMKV

/** Kind 5: the OAID that OaidHelper asked for arrived; it is stored and handed to the waiting callers. */
class OaidListener(private val kind: Int, private val target: Any) : MiitUtils.Listener {
    override fun onOaid(oaid: String) {
        val helper = target as OaidHelper
        helper.loading = false
        if (oaid.isNotEmpty()) MMKV.defaultMMKV().putString("sp_user_oaid", oaid)
        val waiting = ArrayList(helper.callbacks)
        helper.callbacks.clear()
        waiting.forEach { it.onResult(oaid) }
    }
}
