package callback

import com.alledex.base.common.BaseApp
import core.AppContextHolder

/** Index 19: the user declined the privacy policy; every screen closes and no SDK starts. */
class PrivacyDeclinedCallback(private val index: Int) : () -> Unit {
    override fun invoke() {
        if (index == 19) {
            (AppContextHolder.instance.context as? BaseApp)?.finishAll()
        }
    }
}
