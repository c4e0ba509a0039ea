package app.config

import android.content.Context
import android.content.Intent

/** Opens the web page screen with a title and an address. */
object ActivityNavigator {
    fun openWebPage(context: Context, title: String, url: String) {
        val intent = Intent().setClassName(context, "com.alledex.base.common.CommonWebActivity")
            .putExtra("web_title", title)
            .putExtra("web_url", url)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
