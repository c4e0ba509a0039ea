package app.musicplayer.ui.activity

import com.alledex.base.device.DeviceInfoCallback
import com.alledex.base.helper.OaidHelper
import com.alledex.base.helper.PrivacyConfig
import com.tencent.mmkv.MMKV
import ui.ViewInfo

/** Kind 5: the user agreed to the privacy policy; consent is saved and reported, and the splash goes on. */
class PrivacyAgreedCallback(private val kind: Int, private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        if (kind == 5) {
            MMKV.defaultMMKV().putBoolean("sp_agree_privacy", true)
            PrivacyConfig.instance.privacyNotAgreed = false
            OaidHelper.instance.getOaid("privacyAgree", DeviceInfoCallback(2, ViewInfo(activity.getPageName())), true)
            activity.onPrivacyAgreed()
        }
    }
}
