/*
 * Routes a view click by kind to one of four actions on a MultiChoice owner: refresh, load all
 * playlists, count songs behind a progress dialog, or reset. Background work runs on the io
 * scheduler and results arrive on the main thread. Each subscription is kept in the owner's
 * disposables.
 */
package music.scanning

import android.app.Activity
import android.view.View
import app.dialogs.DialogHelper
import app.player.listener.Callback
import app.player.listener.CallbackConsumer
import choice.MultiChoice
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class ClickHandler(val owner: MultiChoice, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.kind) {
            0 -> this.owner.refresh()
            1 -> run {
                val activity: Activity? = this.owner.activityRef.get()
                // When activityRef no longer yields an activity, the click is ignored and nothing
                // is subscribed.
                if (activity != null) {
                    // A successful load goes to Callback kind 2 with the activity and owner, and
                    // an error goes to SelectionResultToast kind 0.
                    this.owner.disposables.add(this.owner.repository.loadAllPlaylists()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            CallbackConsumer(7, Callback(2, activity, this.owner)),
                            CallbackConsumer(8, SelectionResultToast(activity, 0))
                        )
                    )
                }
            }
            2 -> run {
                val activity: Activity? = this.owner.activityRef.get()
                if (activity != null) {
                    val progressDialog = DialogHelper.progressBuilder(activity, activity.getString(2131886124)).build()
                    // ListHandler kind 0 turns the loaded id list into a Single of its resolved
                    // song count. The progress dialog is shown on subscribe. DismissAction kind 0
                    // closes it and refreshes the owner after success, error or disposal.
                    this.owner.disposables.add(this.owner.loadPlaylists()
                        .flatMap(DelegatingFunction<Any, SingleSource<Any>>(0, ListHandler(this.owner, 0)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(CallbackConsumer(5, ProgressDialogStarter(progressDialog, 0)))
                        .doFinally(DismissAction(progressDialog, this.owner, 0))
                        .subscribe(CallbackConsumer(6, this.owner))
                    )
                }
            }
            else -> MultiChoice.reset(this.owner)
        }
    }
}
