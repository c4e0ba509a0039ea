/*
 * Sets up the process at start: it reports foreground and background moves, keeps a launch counter
 * and a one-time install id in MMKV, decides whether debug logging is on, starts the router,
 * records privacy consent and runs the analytics pre-init. Order in onCreate matters: MMKV is
 * initialized before any read, the app context is stored before getContext, and the router is
 * initialized before the ad logger is fetched from it. The activity callbacks keep activityStack
 * and the started-activity count current.
 */
package com.alledex.base.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.alledex.base.R
import com.alledex.base.helper.OaidHelper
import com.alledex.base.helper.PreInitTask
import com.alledex.base.helper.PrivacyConfig
import com.alledex.base.inf.IAdAppLog
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import core.AppContextHolder
import keys.CommonKey
import com.alibaba.android.arouter.launcher.ARouter
import app.router.ARouterCore
import app.router.RouterService
import rx.RxSchedulers
import state.AppStateTracker
import app.prefs.PrefsHelper
import app.common.CommonUtils
import app.common.EventReporter
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Stack
import java.util.UUID
import state.StartedActivities

abstract class BaseApp : Application(), LifecycleObserver {

    /**
     * Holds each activity that has been created and not yet destroyed, oldest at the bottom; only
     * the callbacks registered in onCreate add or remove entries.
     */
    val activityStack = Stack<Activity>()

    /** Closes every screen of the app. */
    fun finishAll() = activityStack.toList().forEach { it.finish() }

    override fun onCreate() {
        super.onCreate()
        // The process-wide lifecycle reports the app as a whole, so ON_RESUME and ON_STOP mark
        // entering the foreground and the background rather than single screens.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                val msg = "app state. change>${event.name}"
                if (CommonUtils.debugEnabled) {
                    Log.d("AppEventManager", msg)

                }
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // 应用回到前台时的逻辑
                        AppStateTracker.instance.setForeground(true)

                        val eventReporter by EventReporter.instanceLazy
                        eventReporter.logger.logEvent("APP_FOREGROUND", "app", null)
                    }

                    Lifecycle.Event.ON_STOP -> {
                        // 应用切到后台时的逻辑
                        AppStateTracker.instance.setForeground(false)

                        val eventReporter by EventReporter.instanceLazy
                        eventReporter.logger.logEvent("APP_BACKGROUND", "app", null)
                    }

                    else -> {
                        // 其他生命周期事件
                    }
                }
            }
        )
        CommonKey.key = provideCommonKey()
        MMKV.initialize(this)
        // Read-then-write counts process starts: a first launch reads 0 and stores 1, and the next
        // stores 2.
        var launchCount = MMKV.defaultMMKV().decodeInt("sp_launch_count", 0)
        MMKV.defaultMMKV().putInt("sp_launch_count", ++launchCount)
        var installUUID = MMKV.defaultMMKV().decodeString("sp_first_install_uuid", "")
        // A new id is made only when none is stored, so the install time is written once with it;
        // a UUID without dashes gives 32 lowercase hex characters, and the time is in seconds.
        if (installUUID.isNullOrEmpty()) {
            installUUID =
                UUID.randomUUID().toString().replace("-", "").lowercase()
            MMKV.defaultMMKV().putString("sp_first_install_uuid", installUUID)
            val ts = System.currentTimeMillis() / 1000
            MMKV.defaultMMKV().putLong("sp_first_install_time", ts)
        }
        AppContextHolder.appContext = applicationContext
        val context = AppContextHolder.getContext()
        if (CommonUtils.isDebuggable(context)) {
            CommonUtils.debugEnabled = true
        } else {
            // Download 目录下存在以包名 MD5 命名的文件时开启日志
            val appPackageName = context.packageName
            var key = ""
            // Builds the file name from the MD5 of the package name as 32 lowercase hex
            // characters, two per byte; %02x prints a negative byte as its unsigned value.
            try {
                val digest = MessageDigest.getInstance("MD5")
                val bytes = appPackageName.toByteArray(Charsets.UTF_8)
                digest.update(bytes)
                val hash = digest.digest()
                var hex = ""
                for (b in hash) {
                    hex += String.format("%02x", b)
                }
                key = hex
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            val file = "/storage/emulated/0/Download/$key"
            // In a non-debuggable build, logging turns on only if this file exists in the shared
            // Download folder.
            if (RxSchedulers.fileExists(file)) {
                CommonUtils.debugEnabled = true;
                if (CommonUtils.debugEnabled)
                    Log.d("BaseLog", "have local log file:$file")

            }
        }
        // ARouter's log and debug switches take effect only if set before ARouter.init.
        if (CommonUtils.isDebuggable(this)) {
            //打开调试日志
            ARouter.openLog()
            ARouter.openDebug()
        }

        //初始化路由服务
        ARouter.init(this)
        ARouterCore.init(this)

        val value = PrivacyConfig.instance
        // A missing or false consent flag leaves privacyNotAgreed true; it is set before the OAID
        // request and preInit so both see the current consent.
        value.privacyNotAgreed = !PrefsHelper.decodeBool(CommonUtils.prefs, "sp_agree_privacy")
        val oaidHelper = OaidHelper.instance
        oaidHelper.getOaid("preInit", PreInitTask(), false)
        if (CommonKey.key == null) {
            throw IllegalStateException("CommonKey has not been initialized!")
        }
        preInit(AppContextHolder.getContext())

        // The nullable cast leaves adLog null when no provider is registered, which is why callers
        // use ?. on it.
        CommonUtils.adLog = RouterService.getProvider(IAdAppLog::class.java) as IAdAppLog?
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                activityStack.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
                // Raised on start and lowered on stop, so it counts started activities: A and B
                // started, then A stopped, leaves 1.
                StartedActivities.foregroundActivityCount++
            }

            override fun onActivityPaused(activity: Activity) {

            }


            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

            }

            override fun onActivityStopped(activity: Activity) {
                StartedActivities.foregroundActivityCount--
            }
        })
    }

    abstract fun provideCommonKey(): CommonKey

    private fun preInit(context: Context){
        if(CommonUtils.debugEnabled){
            Log.d("UmengHelper", "pre init....>")
        }
        // Round-tripping through Int turns "007" into "7"; a non-numeric game_id throws
        // NumberFormatException and stops startup.
        val gameId = context.getString(R.string.game_id).toInt().toString();
        synchronized(L0.c_2.g) {
            L0.c_2.h = 1
        }
        L0.c_2.d(context, gameId)

        L0.c_2.k = MobclickAgent.PageMode.AUTO
    }
}
