// Stand-in for Umeng's UMConfigure state that init after consent reads: the pre-init state (L0/c_2's),
// the policy-grant flags, the app key and channel.
package umeng

import L0.c_2
import android.content.Context

object DebugFlags {
    @JvmField val policyLock = Any()
    @JvmField var policyGrantInvoked = 0
    @JvmField var policyGrantResult = 0
    @JvmField val initLock = Any()
    @JvmField var isInit = false
    @JvmField var channel: String? = null
    val preInitLock: Any get() = c_2.g
    val preInitInvoked: Int get() = c_2.h
    val preInitDone: Boolean get() = c_2.appKey != null
    val appKey: String? get() = c_2.appKey

    fun preInit(context: Context, channel: String) {
        synchronized(c_2.g) { c_2.h = 1 }
        if (c_2.appKey == null) c_2.d(context, "")
        this.channel = channel
    }

    /** The compliance report goes out on every init. */
    fun needsPreInitCheck(context: Context?): Boolean = context != null

    /** The first envelope is the zero-number one until the cache is ready. */
    fun isZeroNumberSending(context: Context?): Boolean = !cache.CacheFlags.isReady

    fun prepare(context: Context) {
        synchronized(cache.CacheFlags.lock) { cache.CacheFlags.isReady = true }
    }
}
