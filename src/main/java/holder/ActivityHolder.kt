package holder

import android.app.Activity
import java.lang.ref.WeakReference

/** Holds a screen weakly, so a pending answer does not keep it alive. */
class ActivityHolder(activity: Activity) {
    val reference = WeakReference(activity)
}
