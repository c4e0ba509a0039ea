package holders

import android.app.Activity
import android.view.ViewGroup
import app.ads.FeedAdHolder
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

/** Hears the feed ad load: the ad's view goes to the screen's callback; a failure is reported and handed on. */
class FeedLoadListener(val holder: FeedAdHolder) : TTAdNative.FeedAdListener {
    override fun onError(code: Int, message: String) {
        holder.reportLoadFailed(code, message)
        holder.adLoader?.onLoadFailed(code, message)
    }

    override fun onFeedAdLoad(ads: List<TTFeedAd>) {
        val ad = ads.firstOrNull() ?: return onError(-1, "no ad")
        holder.feedAd = ad
        ad.setDislikeCallback(holder.adRef?.get() as? Activity, holder.state)
        ad.registerViewForInteraction(ad.adView as ViewGroup, holder.callback)
        holder.adLoader?.onLoaded(ad.adView)
    }
}
