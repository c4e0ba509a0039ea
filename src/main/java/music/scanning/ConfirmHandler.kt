/*
 * Handles a dialog button press with a chained Rx job. It loads the owner's playlists and turns
 * the id list into songs fetched by id through ListHandler kind 1. It then hands those songs with
 * the checked flags to Callback kind 5. Work runs on the io scheduler, and the outcome is shown as
 * a toast of kind 2 on the main thread.
 */
package music.scanning

import android.app.Activity
import app.player.listener.Callback
import app.player.listener.CallbackConsumer
import choice.MultiChoice
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class ConfirmHandler(private val owner: MultiChoice, val checkedFlags: Array<Boolean>, val dialog: MaterialDialog, val activity: Activity) :
    MaterialDialog.SingleButtonCallback {

    /**
     * The dialog passed to this method is not used. The constructor's dialog is the one shown on
     * subscribe and later dismissed by DismissAction kind 1, which also refreshes the owner.
     */
    override fun onClick(dialog: MaterialDialog, position: DialogAction) {
        val disposable = owner.loadPlaylists()
            .flatMap(DelegatingFunction<Any, SingleSource<Any>>(3, ListHandler(owner, 1)))
            .flatMap(DelegatingFunction<Any, SingleSource<Any>>(5, Callback(5, owner, checkedFlags)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(
                CallbackConsumer(
                    11,
                    ProgressDialogStarter(
                        this.dialog,
                        1
                    )
                )
            )
            .doFinally(
                DismissAction(
                    this.dialog,
                    owner,
                    1
                )
            )
            .subscribe(
                CallbackConsumer(
                    4,
                    SelectionResultToast(
                        activity,
                        2
                    )
                )
            )
        // Tracking the disposable with the owner's other subscriptions lets it be disposed
        // together with them.
        owner.disposables.add(disposable)
    }
}
