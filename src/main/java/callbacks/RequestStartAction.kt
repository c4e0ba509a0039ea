package callbacks

import app.common.CommonUtils
import kotlin.jvm.internal.Ref

/**
 * Runs when a request starts. Kind 5 stamps the start time into the Ref; other kinds log the
 * events about to be uploaded.
 */
class RequestStartAction(private val kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> (target as Ref.LongRef).element = System.currentTimeMillis()
            else -> CommonUtils.logDebug("AppEventManager", "upload start: $target")
        }
    }
}
