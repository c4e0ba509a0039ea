package app.helper

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.common.CommonUtils
import com.alledex.base.inf.IPrivacyAgreement
import kotlin.LazyThreadSafetyMode

class PrivacyHelper {

    /**
     * Per instance, so the once-only check holds only when callers share lazyInstance.
     */
    private var initialized = false

    fun init(act: AppCompatActivity) {
        if(initialized){
            if (CommonUtils.isDebug) {
                Log.d("PrivacyHelper", "already init return")
            }
            return
        }
        // Set before the lookup, so the agreement is never retried even when no provider is found.
        initialized = true
        val privacyAgreement = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IPrivacyAgreement::class.java)
        privacyAgreement?.showAgreement(act)
    }
    companion object {
        val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ PrivacyHelper() }
    }
}
