package action

import app.musicplayer.ui.activity.MainActivity

/** Kind 0: the storage permission answer on the main screen; granted hides the hint and runs the action. */
class PermissionResultAction(private val kind: Int, private val activity: MainActivity, private val action: ProviderAction) :
    (Any?) -> Unit {
    override fun invoke(granted: Any?) {
        if (granted == true) {
            activity.permissionSnackbar?.dismiss()
            action.invoke()
        }
    }
}
