package com.alledex.base.helper

import app.result.ResultCallback
import com.tencent.mmkv.MMKV

/** Keeps the OAID fetched at start, so later requests have it at once. */
class PreInitTask : ResultCallback {
    override fun onResult(result: Any?) {
        val oaid = result as String?
        if (!oaid.isNullOrEmpty()) MMKV.defaultMMKV().putString("sp_user_oaid", oaid)
    }
}
