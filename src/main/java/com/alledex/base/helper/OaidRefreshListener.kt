package com.alledex.base.helper

import L0.MiitUtils
import com.tencent.mmkv.MMKV

/** Kind 9: a refreshed OAID arrived; it replaces the stored one and the refresh is over. */
class OaidRefreshListener(private val kind: Int) : MiitUtils.Listener {
    override fun onOaid(oaid: String) {
        if (oaid.isNotEmpty()) MMKV.defaultMMKV().putString("sp_user_oaid", oaid)
        OaidHelper.instance.refreshing = false
    }
}
