/*
 * Switches to the main dispatcher and tells nextStep whether the config lists any ads region.
 */
package com.alledex.base.device

import com.alledex.base.beans.AdConfigBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun notifyAdsAvailable(
    nextStep: (Boolean
) -> Unit, adConfigBean:AdConfigBean) {
    withContext(Dispatchers.Main) {
        nextStep.invoke(!adConfigBean.cfg?.ads.isNullOrEmpty())
    }
}
