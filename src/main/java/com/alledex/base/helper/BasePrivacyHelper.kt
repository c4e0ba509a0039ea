/*
 * Starts third-party SDKs once the user has accepted the privacy agreement, as an implementation
 * of IPrivacyAgreement. showAgreement forwards to onPrivacyAgreed only when consent was already
 * stored. onPrivacyAgreed then runs four stages in order on the calling thread: ad setup,
 * analytics setup, crash reporting setup, and finally the referrer report and OAID request. The
 * analytics and crash stages are guarded by an initialized flag on their helper singletons, so
 * repeated calls skip them, while the ad stage and the final stage run again on every call. Both
 * guarded stages throw IllegalStateException when CommonKey.instance is null, and that exception
 * leaves onPrivacyAgreed, so the stages after it do not run.
 */
package com.alledex.base.helper

import agent.UmengAgent
import app.session.UserIdentityStore
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import core.AppContextHolder
import asms.AsmsAgent
import cache.CacheFlags
import com.alibaba.android.arouter.facade.annotation.Route
import com.alledex.base.device.DeviceInfoCallback
import com.alledex.base.device.DeviceRunnable
import com.alledex.base.inf.IPrivacyAgreement
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.umeng.analytics.pro.L
import admanager.AppAdManager
import keys.CommonKey
import dispatch.WorkDispatch
import org.json.JSONObject
import report.ErrorReporter
import sdkconfig.SdkConfig
import store.PrefsStore
import umeng.CompatCheckThread
import umeng.DebugFlags
import app.common.CommonUtils
import com.umeng.commonsdk.internal.utils.b_2

/**
 * Registered with ARouter under /common/BasePrivacyHelper, so a lookup by that path yields this
 * implementation of IPrivacyAgreement.
 */
@Route(name = "BasePrivacyHelper", path = "/common/BasePrivacyHelper")
class BasePrivacyHelper : IPrivacyAgreement {

    /**
     * All setup waits for onPrivacyAgreed, so calling init before consent has no side effects.
     */
    override fun init(context: Context) {
        // do nothing
    }

    /** A user who agreed before gets the SDKs started on each launch; without consent nothing starts. */
    override fun showAgreement(activity: AppCompatActivity) {
        if (AppAdManager.instance.isPrivacyAgreed()) onPrivacyAgreed(activity)
    }

    /**
     * The activity is used only by the ad stage; the analytics and crash stages take their context
     * from AppContextHolder instead.
     */
    override fun onPrivacyAgreed(activity: AppCompatActivity) {
        // Every debug log in this method is gated by CommonUtils.debugEnabled, so release runs
        // stay silent apart from the Log.e and ErrorReporter calls.
        if (CommonUtils.debugEnabled) Log.d("BaseLog", "BasePrivacyHelper onAgreementAccepted")

        AppAdManager.instance.apply {
            // Only initialize ads when the config actually contains ad entries
            val adCfgList = config?.cfg?.ads
            // A null config, a null cfg or an empty ads list all skip ad setup; for example ads =
            // [] only logs the debug message.
            if (adCfgList != null && adCfgList.isNotEmpty()) {
                init()
                // adManager may still be null after init(), in which case the safe call skips the
                // app log setup.
                adManager?.initAppLog(activity)
            } else {
                if (CommonUtils.debugEnabled) Log.d("AppAdManager", "no need to init after privacy")
            }
        }

        // The umeng label lets each return@umeng leave only this stage, so the crash reporting and
        // OAID stages still run when analytics setup stops early.
        UmengHelper.instance.apply umeng@{
            // A repeat call finds initialized already true and only logs an error line.
            if (initialized) {
                if (CommonUtils.debugEnabled) Log.e("UmengHelper", "initAfterPrivacy already init")
                return@umeng
            }
            // The key is checked before any event is sent, so a missing key leaves initialized
            // false and sends nothing for this stage.
            if (CommonKey.instance == null) throw IllegalStateException("CommonKey has not been initialized!")
            val appContextHolder = AppContextHolder.instance
            val context = appContextHolder.context
            WorkDispatch.sendEvent(context, 32800, UmengAgent.getInstance(context).callback, null)
            // Both policy flags are written under policyLock, the same lock that is held further
            // down when they are read for the compliance report.
            synchronized(DebugFlags.policyLock) {
                DebugFlags.policyGrantInvoked = 1
                DebugFlags.policyGrantResult = 1
            }
            // The grant result just written (1) goes out as the payload of this event.
            WorkDispatch.sendEvent(
                context,
                32792,
                UmengAgent.getInstance(context).callback,
                DebugFlags.policyGrantResult
            )
            // initialized is set right after handing the runnable to ThreadHelper and before the
            // synchronous setup below, so an early return or failure further down is not retried
            // on a later call.
            ThreadHelper.instance.execute("initAfterPrivacy", DeviceRunnable(1, this@umeng), false)
            initialized = true
            if (CommonUtils.debugEnabled) Log.d("UmengHelper", "initAfterPrivacy....>")
            val appContext = appContextHolder.context
            val channelValue = appContextHolder.context.getString(2131886339)
            // Parsing and re-printing normalizes the channel resource, e.g. "05" becomes "5"; this
            // runs outside any try, so the resource must hold a numeric string.
            val channelNum = Integer.parseInt(channelValue).toString()
            // A null context ends the analytics stage here, with initialized already true.
            if (appContext == null) return@umeng
            // Any Throwable from the SDK sequence below is swallowed by the outer catch, after
            // which control continues with the remote config step.
            try {
                // isInit is only set at the end of this stage, so once it is true the stage
                // returns here and skips remote config and prepare as well.
                if (DebugFlags.isInit) return@umeng
                val ctx = appContext.applicationContext
                try {
                    val asmsClass: Class<*>? = AsmsAgent::class.java
                    if (asmsClass == null) {
                        Log.e(
                            "UMConfigure",
                            "--->>> SDK 初始化失败，请检查是否集成umeng-asms-1.2.x.aar库。<<<--- "
                        )
                        CompatCheckThread(ctx, 0).start()
                        return@umeng
                    }
                } catch (th: Throwable) {
                }
                // Optional SDKs must expose the "isZyb" marker field to be compatible
                try {
                    // Looking the push SDK up by name keeps it optional: ClassNotFoundException
                    // becomes null and the compatibility check is skipped.
                    val pushAgentClass = try {
                        Class.forName("com.umeng.message.PushAgent")
                    } catch (e: ClassNotFoundException) {
                        null
                    }
                    if (pushAgentClass != null) {
                        // A missing isZyb field throws NoSuchFieldException, which maps to false,
                        // logs the version warning and starts CompatCheckThread with code 1; setup
                        // still continues.
                        val hasZybField = try {
                            pushAgentClass.getDeclaredField("isZyb") != null
                        } catch (th: Throwable) {
                            false
                        }
                        if (!hasZybField) {
                            Log.e(
                                "UMLog",
                                "基础组件库9.3.x版本仅支持6.2.0及更高版本推送SDK、7.1.0及更高版本分享SDK。"
                            )
                            CompatCheckThread(ctx, 1).start()
                        }
                    }
                } catch (th: Throwable) {
                }
                // Same compatibility check for the share SDK, reported with code 2.
                try {
                    val shareApiClass = try {
                        Class.forName("com.umeng.socialize.UMShareAPI")
                    } catch (e: ClassNotFoundException) {
                        null
                    }
                    if (shareApiClass != null) {
                        val hasZybField = try {
                            shareApiClass.getDeclaredField("isZyb") != null
                        } catch (th: Throwable) {
                            false
                        }
                        if (!hasZybField) {
                            Log.e(
                                "UMLog",
                                "基础组件库9.3.x版本仅支持6.2.0及更高版本推送SDK、7.1.0及更高版本分享SDK。"
                            )
                            CompatCheckThread(ctx, 2).start()
                        }
                    }
                } catch (th: Throwable) {
                }
                // preInitDone is read under preInitLock before and after DebugFlags.preInit; if
                // preInit did not set it, the stage ends without starting any SDK.
                val preInitDone = synchronized(DebugFlags.preInitLock) { DebugFlags.preInitDone }
                if (!preInitDone) {
                    DebugFlags.preInit(ctx, channelNum)
                    val preInitDoneNow = synchronized(DebugFlags.preInitLock) { DebugFlags.preInitDone }
                    if (!preInitDoneNow) return@umeng
                }
                // The current app key is stored under "appkey" on every run; a failed write is
                // reported and setup continues.
                val toWrite = DebugFlags.appKey
                if (ctx != null && toWrite != null) {
                    try {
                        PrefsStore.putString(ctx, "appkey", toWrite)
                    } catch (e: Throwable) {
                        ErrorReporter.report(ctx, e)
                    }
                }
                // lastAppKey holds the key saved by an earlier run; a failed read is reported and
                // treated as no earlier key.
                var lastAppKey: String? = null
                if (ctx != null) {
                    try {
                        lastAppKey = PrefsStore.getString(ctx, "last_appkey")
                    } catch (th: Throwable) {
                        ErrorReporter.report(ctx, th)
                        lastAppKey = null
                    }
                }
                // last_appkey is rewritten only for a non-empty key that differs, e.g. stored "A"
                // and current "B" writes "B", while equal keys skip the write.
                if (!TextUtils.isEmpty(DebugFlags.appKey) && DebugFlags.appKey != lastAppKey) {
                    TextUtils.isEmpty(lastAppKey)
                    val toWrite2 = DebugFlags.appKey
                    if (ctx != null && toWrite2 != null) {
                        try {
                            PrefsStore.putString(ctx, "last_appkey", toWrite2)
                        } catch (th: Throwable) {
                            ErrorReporter.report(ctx, th)
                        }
                    }
                }
                val str2 = DebugFlags.channel
                if (ctx != null && str2 != null) {
                    try {
                        PrefsStore.putString(ctx, "channel", str2)
                    } catch (th: Throwable) {
                        ErrorReporter.report(ctx, th)
                    }
                }
                // The UserIdentityStore calls use reflection with isAccessible so non-public
                // methods can be reached; one catch covers the whole block, so a failure at any
                // step skips every later step in it.
                try {
                    val declaredMethod = UserIdentityStore::class.java.getDeclaredMethod(
                        "init",
                        Context::class.java
                    )
                    if (declaredMethod != null) {
                        declaredMethod.isAccessible = true
                        declaredMethod.invoke(UserIdentityStore::class.java, ctx)
                        // With header_first_resume enabled, L.a(ctx).d() is called after the log
                        // line; otherwise only the disabled message is logged.
                        if (CacheFlags.isEnabled("header_first_resume")) {
                            b_2.d("MobclickRT", "--->>> FirstResumeTrigger enabled.")
                            L.a(ctx).d()
                        } else {
                            b_2.d("MobclickRT", "--->>> FirstResumeTrigger disabled.")
                        }
                    }
                    // When the game agent class is absent, forName throws and the catch skips both
                    // setGameScenarioType and the exception-catch step below.
                    Class.forName("com.umeng.analytics.game.UMGameAgent")
                    val declaredMethod2 = UserIdentityStore::class.java.getDeclaredMethod(
                        "setGameScenarioType",
                        Context::class.java
                    )
                    if (declaredMethod2 != null) {
                        declaredMethod2.isAccessible = true
                        declaredMethod2.invoke(UserIdentityStore::class.java, ctx)
                    }
                    // disableExceptionCatch is invoked only when SdkConfig.flags contains the
                    // letter e; for example flags "de" invokes it, while "" does not.
                    if (SdkConfig.flags.indexOf("e") >= 0) {
                        val declaredMethod3 =
                            UserIdentityStore::class.java.getDeclaredMethod("disableExceptionCatch")
                        if (declaredMethod3 != null) {
                            declaredMethod3.isAccessible = true
                            declaredMethod3.invoke(UserIdentityStore::class.java)
                        }
                    }
                } catch (th2: Throwable) {
                }
                // The push message prefs get the same app key and channel; this block catches only
                // Exception, so an Error such as NoClassDefFoundError escapes to the outer catch
                // and ends the SDK sequence.
                try {
                    val cls = Class.forName("com.umeng.message.MessageSharedPrefs")
                    val declaredMethod4 = cls.getDeclaredMethod(
                        "getInstance",
                        Context::class.java
                    )
                    if (declaredMethod4 != null) {
                        val invoke = declaredMethod4.invoke(cls, ctx)
                        if (invoke != null) {
                            val declaredMethod5 = cls.getDeclaredMethod(
                                "setMessageAppKey",
                                String::class.java
                            )
                            if (declaredMethod5 != null) {
                                declaredMethod5.isAccessible = true
                                declaredMethod5.invoke(invoke, DebugFlags.appKey)
                            }
                            val declaredMethod6 = cls.getDeclaredMethod(
                                "setMessageChannel",
                                String::class.java
                            )
                            if (declaredMethod6 != null) {
                                declaredMethod6.isAccessible = true
                                declaredMethod6.invoke(invoke, DebugFlags.channel)
                            }
                            if (!TextUtils.isEmpty(null)) {
                                val declaredMethod7 = cls.getDeclaredMethod(
                                    "setMessageAppSecret",
                                    String::class.java
                                )
                                if (declaredMethod7 != null) {
                                    declaredMethod7.isAccessible = true
                                    declaredMethod7.invoke(invoke, null)
                                }
                            }
                        }
                    }
                } catch (th3: Exception) {
                }
                try {
                    val cls2 = Class.forName("com.umeng.socialize.UMShareAPI")
                    try {
                        // Setting APPKEY has its own catch, so a failure there does not prevent
                        // the init call below.
                        cls2.getField("APPKEY").set("APPKEY", DebugFlags.appKey)
                    } catch (th6: Exception) {
                    }
                    if (cls2 != null) {
                        val declaredMethod8 = cls2.getDeclaredMethod(
                            "init",
                            Context::class.java, String::class.java
                        )
                        if (declaredMethod8 != null) {
                            declaredMethod8.isAccessible = true
                            declaredMethod8.invoke(
                                cls2, ctx, DebugFlags.appKey
                            )
                        }
                    }
                } catch (th7: Throwable) {
                }
                try {
                    // The error and crash modules are each looked up in their own try, so a
                    // missing class skips only its own block.
                    val cls3 = Class.forName("com.umeng.error.UMError")
                    val declaredMethod9 = cls3.getDeclaredMethod(
                        "init",
                        Context::class.java
                    )
                    if (declaredMethod9 != null) {
                        declaredMethod9.isAccessible = true
                        declaredMethod9.invoke(cls3, ctx)
                    }
                } catch (th8: Throwable) {
                }
                try {
                    val cls4 = Class.forName("com.umeng.umcrash.UMCrash")
                    val declaredMethod10 = cls4.getDeclaredMethod(
                        "init",
                        Context::class.java,
                        String::class.java,
                        String::class.java
                    )
                    if (declaredMethod10 != null) {
                        declaredMethod10.isAccessible = true
                        // The crash module receives both the app key and the channel stored
                        // earlier.
                        declaredMethod10.invoke(
                            cls4,
                            ctx,
                            DebugFlags.appKey,
                            DebugFlags.channel
                        )
                    }
                } catch (th9: Throwable) {
                }
                try {
                    // invoke gets a null receiver, which reflection accepts only for a static
                    // method, and ctx comes from applicationContext and must be an Application to
                    // match the first parameter; otherwise invoke throws and the catch skips this
                    // module.
                    val declaredMethod11 =
                        Class.forName("com.umeng.vt.facade.EventFacade")
                            .getDeclaredMethod(
                                "init",
                                Application::class.java,
                                String::class.java,
                                String::class.java,
                                Int::class.javaPrimitiveType,
                                String::class.java
                            )
                    if (declaredMethod11 != null) {
                        declaredMethod11.invoke(
                            null,
                            ctx,
                            DebugFlags.appKey,
                            DebugFlags.channel,
                            1,
                            null
                        )
                        // The success line is logged only after invoke returns without throwing.
                        b_2.d("MobclickRT", "--->>>初始化 EventFacade 成功.")
                    }
                } catch (th10: Throwable) {
                }
                try {
                    val declaredMethod12 =
                        Class.forName("com.umeng.vt.common.VTTracker")
                            .getDeclaredMethod(
                                "init",
                                Application::class.java,
                                String::class.java
                            )
                    if (declaredMethod12 != null) {
                        // Same null-receiver static call, with ctx again passed as the Application
                        // argument.
                        declaredMethod12.invoke(null, ctx, DebugFlags.appKey)
                        b_2.d("MobclickRT", "--->>>初始化 VTTracker 成功.")
                    }
                } catch (th11: Throwable) {
                }
                synchronized(DebugFlags.initLock) {
                }
                // When needsPreInitCheck(ctx) is true, any missing preInit or policy grant call is
                // logged, and the three counters are sent as a JSON payload, all while policyLock
                // is held.
                if (DebugFlags.needsPreInitCheck(ctx)) {
                    synchronized(DebugFlags.policyLock) {
                        if (DebugFlags.preInitInvoked == 0) {
                            Log.e(
                                "UMConfigure",
                                "检测到SDK初始化过程遗漏UMConfigure.preInit函数，请参考【友盟+】合规指南: https://developer.umeng.com/docs/119267/detail/182050"
                            )
                        }
                        if (DebugFlags.policyGrantResult == 0) {
                            Log.e(
                                "UMConfigure",
                                "检测到未调用隐私授权API，详情见：https://developer.umeng.com/docs/119267/detail/182050"
                            )
                        }
                        //进行上报
                        try {
                            // Any failure while building or sending the report is caught, so the
                            // send logic below still runs.
                            val jSONObject = JSONObject()
                            jSONObject.put(
                                "preInitInvoked",
                                DebugFlags.preInitInvoked
                            )
                            jSONObject.put(
                                "policyGrantInvoked",
                                DebugFlags.policyGrantInvoked
                            )
                            jSONObject.put(
                                "policyGrantResult",
                                DebugFlags.policyGrantResult
                            )
                            WorkDispatch.sendEvent(
                                ctx,
                                32793,
                                UmengAgent.getInstance(ctx).callback,
                                jSONObject
                            )
                        } catch (th12: Throwable) {
                        }
                    }
                }
                // Exactly one branch runs: the zero-number path always sends its event, while the
                // normal path sends only when CacheFlags.isReady, read under CacheFlags.lock, is
                // true.
                if (DebugFlags.isZeroNumberSending(ctx)) {
                    b_2.b("MobclickRT", "--->>> 走零号报文发送逻辑")
                    WorkDispatch.sendEvent(
                        ctx,
                        32781,
                        UmengAgent.getInstance(ctx).callback,
                        null
                    )
                } else {
                    b_2.b("MobclickRT", "--->>> 走正常逻辑.")
                    val isReady = synchronized(CacheFlags.lock) {
                        CacheFlags.isReady
                    }
                    if (isReady) {
                        WorkDispatch.sendEvent(
                            ctx,
                            32791,
                            UmengAgent.getInstance(ctx).callback,
                            null
                        )
                    }
                }
            } catch (th13: Throwable) {
            }
            // Remote config is reached after the SDK sequence finishes or throws, but not after
            // any of its early returns.
            try {
                val applicationContext = appContext.applicationContext
                val cls5 = Class.forName("com.umeng.cconfig.UMRemoteConfig")
                // getInstance is invoked with the class as receiver, and init is then called on
                // the returned object with the application context.
                val declaredMethod13 = cls5.getDeclaredMethod("getInstance")
                if (declaredMethod13 != null) {
                    val invoke2 = declaredMethod13.invoke(cls5)
                    if (invoke2 != null) {
                        val declaredMethod14 = cls5.getDeclaredMethod(
                            "init",
                            Context::class.java
                        )
                        if (declaredMethod14 != null) {
                            declaredMethod14.isAccessible = true
                            declaredMethod14.invoke(invoke2, applicationContext)
                        }
                    }
                }
            } catch (th14: Exception) {
            }
            // isInit is set last, which marks the full sequence as done for the isInit check near
            // the start of this stage.
            DebugFlags.prepare(appContext.applicationContext)
            if (!DebugFlags.isInit) {
                DebugFlags.isInit = true
            }
        }

        // Here the CommonKey check comes before the initialized check, so a missing key throws
        // even on repeat calls.
        BuglyHelper.instance.apply {
            if (CommonKey.instance == null) throw IllegalStateException("CommonKey has not been initialized!")
            if (!initialized) {
                if (CommonUtils.debugEnabled) Log.d("BuglyHelper", "initBugly....>")
                // initialized is set before the strategy is built, so an exception further down is
                // not retried on a later call.
                initialized = true
                val appContextHolder = AppContextHolder.instance
                val strategy = CrashReport.UserStrategy(appContextHolder.context)
                // The OAID stored in MMKV under sp_user_oaid becomes the device ID; an absent
                // entry decodes to the "" default, and a null result also maps to "".
                val oaid: String? = MMKV.defaultMMKV().decodeString("sp_user_oaid", "")
                strategy.deviceID = oaid ?: ""

                // An empty channelName is replaced by Build.MODEL and stored back in CommonUtils,
                // so later reads see the same value.
                if (CommonUtils.channelName.isEmpty())
                    CommonUtils.channelName = Build.MODEL
                strategy.deviceModel = CommonUtils.channelName

                // The label is derived from the channel resource once and then cached in
                // CommonUtils. Only "1", "3", "4" and "5" get their own labels. Any other value,
                // including an empty string or "2", falls to the else label.
                if (CommonUtils.packageLabel.isEmpty()) {
                    val channelValue = appContextHolder.context.getString(2131886339)
                    // Map the channel number resource to the store name
                    val name = when (channelValue) {
                        "1" -> "xiaomi"
                        "3" -> "honor"
                        "4" -> "oppo"
                        "5" -> "vivo"
                        else -> "huawei"
                    }
                    CommonUtils.packageLabel = name
                    val msg = "getChannelNum...>" + channelValue + "..getChannelName>" + name
                    if (CommonUtils.debugEnabled) Log.d("CommonUtils", msg)
                }

                // appChannel always reads the cached label, so later calls reuse the first derived
                // value without reading the resource again.
                strategy.appChannel = CommonUtils.packageLabel

                // The debuggable result is passed as the debug-mode argument of initCrashReport.
                val debuggable = CommonUtils.isDebuggable(appContextHolder.context)
                CrashReport.initCrashReport(appContextHolder.context, "YOUR_BUGLY_APP_ID", debuggable, strategy)
            }
        }

        // This runs on every call, outside both initialized guards, and is reached only when
        // neither earlier stage threw.
        CommonUtils.reportHuaweiReferrer()
        // The launch is reported once the OAID is known (DeviceInfoCallback 1).
        OaidHelper.instance.getOaid("appStart", DeviceInfoCallback(1, PrivacyConfig.instance), false)
    }
}
