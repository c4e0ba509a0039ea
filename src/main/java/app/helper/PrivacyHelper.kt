/*
 * Shows the privacy agreement from the IPrivacyAgreement provider found through RouterService,
 * guarded by a flag. instance gives one shared object, created lazily under a lock.
 */
package app.helper

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.common.CommonUtils
import app.router.RouterService
import com.alledex.base.inf.IPrivacyAgreement
import kotlin.LazyThreadSafetyMode

class PrivacyHelper {

    /**
     * Per instance, so the once-only check holds only when callers share instance.
     */
    private var initialized = false

    fun init(act: AppCompatActivity) {
        if(initialized){
            if (CommonUtils.isDebug) {
                Log.d("PrivacyHelper", "already init return")
            }
            return
        }
        // The flag is set before the provider lookup, so a missing provider still counts as done
        // and later calls return early.
        initialized = true
        RouterService.getInstance()
        val privacyAgreement = RouterService.getProvider(IPrivacyAgreement::class.java) as IPrivacyAgreement?
        privacyAgreement?.showAgreement(act)
    }
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ PrivacyHelper() }
    }
}
