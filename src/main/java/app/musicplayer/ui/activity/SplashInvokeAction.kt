/*
 * Boolean callback for SplashActivity's launch flow. Mode 0 first initializes PrivacyHelper. On
 * true it then starts the SDK and waits for it, and on false it continues the launch. Any other
 * mode handles the privacy check: it goes straight on if privacy was already agreed, and otherwise
 * it shows the privacy dialog or continues the launch.
 */
package app.musicplayer.ui.activity

import android.util.Log
import app.common.CommonUtils
import app.common.EventReporter
import app.helper.PrivacyHelper
import callback.PrivacyDeclinedCallback
import privacy.PrivacyDialog

internal class SplashInvokeAction(
    private val activity: SplashActivity,
    private val mode: Int
) : (Boolean) -> Unit {

    /**
     * Only mode 0 reads result; the other mode ignores it.
     */
    override fun invoke(result: Boolean) {
        when (mode) {
            0 -> {
                PrivacyHelper.instance.init(activity)
                if (result) {
                    activity.prepareSdkStart()
                    activity.waitSdkStartSuccess()
                } else {
                    activity.continueLaunch()
                }
            }
            else -> {
                if (admanager.AppAdManager.instance.isPrivacyAgreed()) {
                    activity.onPrivacyAgreed()
                } else {
                    val adManager = admanager.AppAdManager.instance
                    if (CommonUtils.debugEnabled) {
                        Log.d("AppAdManager", "isPrivacyShowInSplash")
                    }
                    // The privacy dialog is shown in the splash unless the ad config places it elsewhere
                    var showPrivacy = true
                    if (adManager.adManager != null) {
                        // A missing config or cfg counts as pripos 0, so the dialog still shows;
                        // for example, pripos 1 skips the dialog and continues the launch.
                        val pripos = adManager.config?.cfg?.pripos ?: 0
                        if (pripos != 0) {
                            showPrivacy = false
                        }
                    }
                    if (showPrivacy) {
                        EventReporter.getInstance().trackDialogShown("PAGE_SPLASH")
                        PrivacyDialog(activity, PrivacyAgreedCallback(5, activity), PrivacyDeclinedCallback(19)).show()
                    } else {
                        activity.continueLaunch()
                    }
                }
            }
        }
    }
}
