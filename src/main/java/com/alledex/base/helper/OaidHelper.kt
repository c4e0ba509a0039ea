/*
 * Gives callers a device id string through ResultCallback. When a value is stored under
 * "sp_user_oaid", it is returned at once and one background refresh is started. With no stored
 * value, a fetch is allowed only if privacy consent is stored, the flavor code is 2 or force is
 * set; the callback is then queued in callbacks and one OaidTask thread runs unless a fetch is
 * already loading. Each thread is started only after its listener is assigned to
 * MiitUtils.listener.
 */
package com.alledex.base.helper

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.LazyThreadSafetyMode
import com.alledex.base.R
import L0.MiitUtils
import L0.OaidTask
import app.prefs.PrefsHelper
import app.result.ResultCallback
import core.AppContextHolder
import app.common.CommonUtils

class OaidHelper {
    /**
     * Set when a first fetch starts; while true, later calls without a stored value only queue
     * their callback.
     */
    var loading = false
    /**
     * While true, calls that find a stored value return it without starting another refresh.
     */
    var refreshing = false
    val callbacks = CopyOnWriteArrayList<ResultCallback>()

    companion object {
        // ObjectFactory(2) builds the OaidHelper; SYNCHRONIZED lazy yields one instance even if
        // first read from several threads at once.
        val instance: OaidHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ObjectFactory(2).invoke() as OaidHelper }
    }

    fun getOaid(where: String?, callback: ResultCallback, force: Boolean) {
        val prefs = CommonUtils.prefs
        val localOaid = PrefsHelper.getString("sp_user_oaid", "")
        if (localOaid.length > 0) {
            if (CommonUtils.isDebug) Log.d(
                "OaidHelper",
                "have local oaid....>$localOaid"
            )
            // The stored value reaches the callback synchronously, before any refresh result.
            callback.onResult(localOaid)
            /**
             * 有历史记录,先返回记录,再刷新一次
             */
            if (!refreshing) {
                if (CommonUtils.isDebug) Log.d("OaidHelper", "start refresh oaid")
                refreshing = true
                val context = AppContextHolder.context
                val listener = OaidRefreshListener(9)
                if (context != null) {
                    val applicationContext = context.applicationContext
                    // Assigned before the thread starts, so the task's result goes to this
                    // listener.
                    MiitUtils.listener = listener
                    Thread(OaidTask(applicationContext, 0)).start()
                }
            }
        } else {
            // The pkg string resource must parse as an integer, or toInt throws
            // NumberFormatException.
            val flavorCode=AppContextHolder.context.getString(R.string.pkg).toInt()
            if (CommonUtils.isDebug) Log.d(
                "OaidHelper",
                "get channel....>$flavorCode..where>$where"
            )
            /**
             * sp中记录的隐私授权信息，不需要listener监听读取，可在任意线程读取用户的选择
             */
            val agree = PrefsHelper.getBoolean(prefs, "sp_agree_privacy")
            // With agree false, flavorCode 1 and force false, the callback gets "" and is not
            // queued; flavorCode 2 or force true lets the fetch go ahead without consent.
            if (!agree && flavorCode != 2 && !force) {//未同意隐私协议且非强制获取,不去获取
                if (CommonUtils.isDebug) Log.d("OaidHelper", "not permit get oaid....>")
                callback.onResult("")
                return
            } else callbacks.add(callback)
            /**
             * 无历史记录,同时尚未正在加载中,立即重新获取oaid
             */
            if (loading) {
                if (CommonUtils.isDebug) Log.d("OaidHelper", "is loading....>")
                // The callback was already queued above, so it waits for the running fetch.
                return
            }
            loading = true
            val context = AppContextHolder.context
            val listener = OaidListener(5, this)
            if (context != null) {
                val applicationContext = context.applicationContext
                MiitUtils.listener = listener
                Thread(OaidTask(applicationContext, 0)).start()
            }
        }
    }
}
