package holders

import android.view.View
import app.ads.FeedAdHolder
import com.bytedance.sdk.openadsdk.TTNativeAd

/** Hears the feed ad on screen: its show is reported and handed to the screen's callback. */
class FeedInteractionListener(val holder: FeedAdHolder) : TTNativeAd.AdInteractionListener {
    override fun onAdShow(ad: TTNativeAd) {
        holder.reportShow(ad.mediationManager?.showEcpm)
        holder.adLoader?.onAdShow()
    }

    // The SDK opens the ad's page itself.
    override fun onAdClicked(view: View, ad: TTNativeAd) {}
}
