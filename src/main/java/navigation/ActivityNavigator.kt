package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Opens the web page screen, and the image picker whose answer comes back to the activity. */
object ActivityNavigator {
    const val REQUEST_IMAGE = 260

    fun openWebPage(context: Context, title: String, url: String) {
        val intent = Intent().setClassName(context, "com.alledex.base.common.CommonWebActivity")
            .putExtra("web_title", title)
            .putExtra("web_url", url)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openPlayer(activity: Activity) =
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
}
