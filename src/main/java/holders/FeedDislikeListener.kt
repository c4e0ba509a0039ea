package holders

import app.ads.FeedAdHolder
import com.bytedance.sdk.openadsdk.TTAdDislike

/** Hears the user close the feed ad: the screen's callback closes its ad area. */
class FeedDislikeListener(val holder: FeedAdHolder) : TTAdDislike.DislikeInteractionCallback {
    override fun onSelected(position: Int, value: String, enforce: Boolean) {
        holder.feedAd = null
        holder.adLoader?.onAdClose()
    }
}
